/*
 * Decodes a record according to its format dictionary. Text formats are read as one string, and
 * integer-difference formats are handed to DecodeIntegerDifferencesCompression. The other methods
 * interpret DDL key strings: W loads bytes into a fresh working buffer, B sets the bit width and
 * refills the buffer, D extracts bits and C restores the sign. These primitives share the reader
 * offset and the buffer, so they must run in key order.
 */
package ca.syberia.seed.compression;

import ca.syberia.seed.blockettes.DataFormatDictionary_30;
import ca.syberia.util.EndianReader;

public class DecodeDDL extends Decode {
    private DataFormatDictionary_30 dataFormat;
    private String text;
    private DDLWorkingBuffer buffer;


    public DecodeDDL(EndianReader aReader, int numOfSamples,
                     int length, DataFormatDictionary_30 aDataFormat) {
        super(aReader,numOfSamples,length);

        dataFormat = aDataFormat;

    }

    /**
     * Any family other than text or integer differences throws UnhandledDDLException.
     */
    public double[] decode() {
        if (dataFormat.isFamilyASCIITextOrNonASCIIText()) {
            decodeText();
        } else if (dataFormat.isFamilyIntegerDifferencesCompression()) {
                decodeIntegerDifferences();
               correctNumberOfSamples("DDL",false);
        } else {
                 throw new UnhandledDDLException("This program only handles Data formats ASCII text, Non ASCII Text and Integer Difference Compression.  it does not yet handle Gain Ranged Format or Integer Format.");
        }
        return getSamples();
    }

    /**
     * With an initial sample of 0, addToSamples stores 0 as the first sample, whatever the first
     * difference is.
     */
    public int getInitialSample() {
        return 0;
    }

    /**
     * For text families this returns the string read by decode, so decode must run first.
     */
    public Object getResults() {
        if (dataFormat.isFamilyASCIITextOrNonASCIIText()) {
            return text;
        } else {
            return super.getResults();
        }
    }

    public DataFormatDictionary_30 getDataFormat() {
        return dataFormat;
    }

    public void setWorkingBuffer(DDLWorkingBuffer aBuffer) {
        buffer = aBuffer;
    }

    public DDLWorkingBuffer getWorkingBuffer() {
        return buffer;
    }

    /**
     * Finds the nearest W, B, D or C, hands that primitive the rest of the string and resumes one
     * character later. Tracing "D0-15 C2": D reads 16 bits, then C2 sign-extends them. A string
     * without D returns 0.
     */
    public long decodeValue(String decoderSubString) {
        int startIndex = getNextIndex(decoderSubString,"WBDC",0);
        DDLValue aDDLValue = new DDLValue(0);

        while (startIndex != -1){
            char primative =  decoderSubString.charAt(startIndex);
            String stringAfterCode =  decoderSubString.substring(startIndex+1);

            switch (primative) {
                case 'B':
                    decodeB(stringAfterCode);
                    break;
                case 'C':
                    decodeC(stringAfterCode, aDDLValue);
                    break;
                case 'D':
                    aDDLValue = decodeD(stringAfterCode);
                    break;
                case 'W':
                    decodeW(stringAfterCode);
                    break;
                default:
                    throw new UnhandledDDLException(new StringBuffer(
                            "This program cannot process: ")
                            .append(decoderSubString).toString());
            }
            startIndex =  getNextIndex(decoderSubString,"WBDC",startIndex+1);
        }

        return aDDLValue.getValue();

    }

    /**
     * Accepts only B or W, so the buffer can be prepared without producing a value.
     */
    public void readWorkingBuffer(String aString) {
        switch (aString.charAt(0)) {
            case 'B':
                decodeB(aString.substring(1));
                break;
            case 'W':
                decodeW(aString.substring(1));
                break;
            default:
                throw new UnhandledDDLException(new StringBuffer(
                        "This program cannot process: ")
                        .append(aString).toString());
        }
    }

    /**
     * Three forms are handled: "D " reads the width last set by B, "Dn" reads the next n bits, and
     * "Dn-m" skips n bits and then reads m - n + 1 bits.
     */
    public DDLValue decodeD(String aString) {
        DDLValue aDDLValue = null;

        if (aString.charAt(0) == ' ') {
            int numBits = getWorkingBuffer().getValueLength();
            return new DDLValue(buffer.getBitsFrom(0, numBits), numBits);
        }

        /* If there is a dash get the first part of the string */
        int indexOfDash = getNextIndex(aString, "-", 0);
        String stringWithNumber = aString;
        if (indexOfDash != -1) {
            stringWithNumber =  aString.substring(0,indexOfDash);
        }

        int n = getIntFromString(stringWithNumber);

        String subString = getStringAfterInt(aString, n);
        // An empty rest or a space after the number means a plain width, so for "D8 C2" the rest
        // is " C2" and 8 bits are read.
        if (subString.length() == 0 || subString.charAt(0) == ' ') {
            return new DDLValue(getWorkingBuffer().getBitsFrom(0, n),n);
        } else if (subString.charAt(0) == '-' ||  n == 0) {
            int m = getIntFromString(subString,1);
            return new DDLValue(getWorkingBuffer().getBitsFrom(n, m - n + 1), m - n + 1);
        } else {
            throw new UnhandledDDLException(new StringBuffer(
                        "This program can not figure out D").append(aString).toString());
        }
    }

    /**
     * Only complement 2 is supported. After sign extension, a 1 after the first space or comma
     * negates the value, so "2 1" flips the sign.
     */
    public void decodeC(String aString, DDLValue aDDLValue) {

        int complement = getIntFromString(aString);

        if (complement != 2) {
            throw new UnhandledDDLException("This program only currently handels 2 complement");
        }

        aDDLValue.takeTwosComplement();

        String stringAfterNumber = getStringAfterSymbols(aString,0);
        if (stringAfterNumber.length() > 0 && stringAfterNumber.charAt(0) == '1') {
            aDDLValue.setValue(aDDLValue.getValue() * -1L);
        }
    }

    public void decodeW(String aString) {
        int numOfBytesToRead =  getIntFromString(aString);

        String stringAfterInt = getStringAfterInt(aString, numOfBytesToRead);

        if ((stringAfterInt.length() > 0) && (stringAfterInt.charAt(0) != ' ')) {
            throw new UnhandledDDLException(new StringBuffer("This program cannot handle W")
                    .append(aString).toString());
        }

        decodeW(numOfBytesToRead);
    }

    
    /**
     * Replaces any existing buffer with one holding exactly these bytes, with the cursor at 0, so
     * unread bits in the old buffer are lost.
     */
    public void decodeW(int numOfBytesToRead) {
        if (numOfBytesToRead < 0 || numOfBytesToRead > getRecordLength()) {
            throw new UnhandledDDLException(new StringBuffer("Number of bytes to read out of range: ")
                    .append(numOfBytesToRead).toString());
        }
        byte bytes[] = new byte[numOfBytesToRead];

        for (int i = 0; i < numOfBytesToRead; i++) {
            bytes[i] = getReader().readByte();
        }

        setWorkingBuffer(new DDLWorkingBuffer(bytes));
    }

    public void decodeB(String aString) {
        int numOfBitsToRead =  getIntFromString(aString);
        String stringAfterInt = getStringAfterInt(aString, numOfBitsToRead);
        int bytesToRead;

        if ((stringAfterInt.length() > 0) && (stringAfterInt.charAt(0) != ' ')) {
            throw new UnhandledDDLException(new StringBuffer("This program cannot handle B")
                    .append(aString).toString());
        }

        // With no buffer yet, only enough bytes to hold the width are read; for example, 12 bits
        // read 2 bytes.
        if (getWorkingBuffer() == null) {
            bytesToRead = DDLWorkingBuffer.numBytesForBits(numOfBitsToRead);
            decodeW(bytesToRead);
            getWorkingBuffer().setValueLength(numOfBitsToRead);
        } else if (getWorkingBuffer().canReadBits(numOfBitsToRead)) {
            getWorkingBuffer().setValueLength(numOfBitsToRead);
        } else {
            // The reader backs up over the bytes that hold the leftover bits, re-reads them along
            // with the bytes still needed, and puts the cursor on the first leftover bit. With 3
            // bits left and 10 wanted, 1 more byte is needed, 2 bytes are read and the cursor
            // starts at 8 - 3 = 5, leaving 11 bits.
            int bitsLeftToRead = getWorkingBuffer().bitsLeftToRead();
            int numOfBitsNeeded = numOfBitsToRead - bitsLeftToRead;

            bytesToRead = DDLWorkingBuffer.numBytesForBits( numOfBitsNeeded);

            int bytesLeft = DDLWorkingBuffer.numBytesForBits(bitsLeftToRead);
            getReader().setOffset(getReader().getOffset() - bytesLeft);
            decodeW(bytesToRead + bytesLeft);
            getWorkingBuffer().setCurrentIndex(bytesLeft*8 - bitsLeftToRead);
            getWorkingBuffer().setValueLength(numOfBitsToRead);
        }
    }

    /**
     * The key starts with a repeat count, and the value spec after the first space or comma is
     * decoded that many times. Each value goes to addToSamples unless discard is set; the bits are
     * consumed either way.
     */
    public void decodeY(String decodeSamples, boolean discard) {
        int numOfRepeats = getIntFromString(decodeSamples);
        String afterTheNumber = getStringAfterSymbols(decodeSamples);

        for (int i = 0; i < numOfRepeats; i++) {
            int value = (int) decodeValue(afterTheNumber);
            if (discard == false) {
                addToSamples(value);
            } 
        }
    }

    /**
     * Returns the smallest index at or after fromIndex of any listed character; length + 1 is the
     * sentinel meaning none was found, and it becomes -1.
     */
    public int getNextIndex(String stringToCheck, String charsToCheckFor, int fromIndex) {
        int finalIndex = stringToCheck.length() + 1;
        for (int i = 0; i < charsToCheckFor.length(); i++) {
            int index = stringToCheck.indexOf(charsToCheckFor.charAt(i), fromIndex);
            if (index < finalIndex && index != -1) {
                finalIndex = index; 
            }
        }

        if (finalIndex == stringToCheck.length() + 1) {
            finalIndex = -1;
        }

        return finalIndex;
    }

    public int getIntFromString(String aString ) {
        return getIntFromString(aString, 0);
    }

    /**
     * Parses from startIndex up to the next space or comma, or to the end, so ("-15 C2", 1) parses
     * "15". Text that is not digits makes Integer.parseInt throw NumberFormatException.
     */
    public int getIntFromString(String aString, int startIndex) {
        int endIndex = safeEndIndex(aString, getNextIndex(aString," ,", startIndex));
        String stringContainingNumberOnly = aString.substring(startIndex, endIndex);
        return Integer.parseInt(stringContainingNumberOnly);
    }

    public void changeOffsetOfReader(String aString) {
        int firstByteToRead = getIntFromString(aString);
        getReader().setOffset(getReader().getOffset() + firstByteToRead);
    }

    public String getStringAfterSymbols(String aString) {
        return getStringAfterSymbols(aString,0);
    }

    public String getStringAfterSymbols(String aString, int startIndex) {
        int spaceIndex = getNextIndex(aString, "  ,", startIndex);
        if (spaceIndex == -1 || spaceIndex + 1 > aString.length()) {
            return "";
        } else {
            return aString.substring(spaceIndex + 1);
        }
    }

    /**
     * Returns what follows the first occurrence of the number's decimal text, or the whole string
     * if that text is absent, so ("12 D", 12) gives " D".
     */
    public String getStringAfterInt(String aString, int anInt) {
        String intString = Integer.toString(anInt);
        int index =  aString.indexOf(intString);
        if (index == -1) return aString;

        return aString.substring(index+intString.length());
    }

    protected int safeEndIndex(String aString, int endIndex) {
        if (endIndex == -1) {
            endIndex = aString.length() ;
        }
        return endIndex;
    }

    protected String getDecoderKey(int anIndex) {
        return ((String) dataFormat.getDecoderKeys().get(anIndex)).toUpperCase();
    }

    protected int getNumberOfDecodeKeys() {
        return dataFormat.getNumberKeys();
    }

    private void decodeText() {
        text = getReader().readString(getRecordLength());
    }

    /**
     * The sample count is copied along with the samples, so later base-class calls see the decoded
     * total.
     */
    private void decodeIntegerDifferences() {
        Decode aDecoder = new DecodeIntegerDifferencesCompression(this.getReader(), getNumberOfSamples(),
                                               getRecordLength(), this.getDataFormat());
            aDecoder.decode();
            setSamples(aDecoder.getSamples());
            setSampleCount(aDecoder.getSampleCount());
    }
}
