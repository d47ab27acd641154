/*
 * Reads a byte array as a big-endian bit stream with one cursor, counted in bits from the top bit
 * of byte 0. getBitsFrom and writeBits both load the bytes a field spans into a long, shift the
 * field into place and advance the same cursor. valueLength is a width kept for callers; the reads
 * here never use it.
 */
package ca.syberia.seed.compression;

public class DDLWorkingBuffer {
    private static final int numBitsPerByte = 8;
    private byte bytes[];
    private int currentIndex;
    /**
     * Capacity in bits, which every bounds check uses; it can be smaller than the array holds.
     */
    private int bufferLength;
    private int valueLength;

    public DDLWorkingBuffer(byte someBytes[]) {
        this(someBytes, someBytes.length*numBitsPerByte);
    }

    public DDLWorkingBuffer(int length) {
        this(new byte[numBytesForBits(length)], length);
    }

    public DDLWorkingBuffer(byte someBytes[], int length) {
        setBytes(someBytes);
        setCurrentIndex(0);
        bufferLength = length;
        valueLength = bufferLength;
    }

    /**
     * Rounds up, so 13 bits need 2 bytes, 16 bits need 2 and 0 bits need 0.
     */
    public static int numBytesForBits(int numBits) {
        int numBytes = numBits / numBitsPerByte;
        int widthModNumBitsPerByte = numBits % numBitsPerByte;
        if (widthModNumBitsPerByte != 0) {
            numBytes++;
        }
        return numBytes;
    }

    public void setCurrentIndex(int anInt) {
        currentIndex = anInt;
    }

    public void resetCurrentIndex() {
        setCurrentIndex(0);
    }

    public int getCurrentIndex() {
        return currentIndex;
    }

    public int getValueLength() {
        return valueLength;
    }

    public void setValueLength(int anInt) {
        valueLength = anInt;
    }

    public void setBytes(byte someBytes[]) {
        bytes = someBytes;
    }


    public void setByte(int index, byte aByte) {
        bytes[index] = aByte;
    }

    public byte[] getBytes() { 
        return bytes;
    }

    public byte getByte(int index) {
        return bytes[index];
    }

    public int getNumberOfBits() {
        return size();
    }

    public int size() {
        return bufferLength;
    }

    /**
     * The cursor moves by startIndex before the bounds check, so if the check throws, the cursor
     * has already moved. Example with the cursor at 3 and width 6: 2 bytes load as a 16-bit value,
     * the shift is 16 - 3 - 6 = 7, and masking with 63 leaves bits 3 to 8.
     */
    public long getBitsFrom(int startIndex, int width) {
        addToCurrentIndex(startIndex);

        if (getCurrentIndex() + width > size()) {
            throw new UnhandledDDLException("Tried to get more bits from the buffer then there are left in the buffer");
        }

        int byteIndex = getCurrentIndex()/numBitsPerByte;
        int indexWithinByte = getCurrentIndex() - byteIndex * numBitsPerByte;

        long byteValue = getBytes(byteIndex, getNumBytesFromWidth(width));

        int bitsToRightShift = getNumBitsToShift(indexWithinByte, width);

        addToCurrentIndex(width);

        long mask = (long)Math.pow(2,width) -1;
        return (byteValue >> bitsToRightShift) & mask;
    }

    public boolean canReadBits(int width) {
         if (getCurrentIndex() + width <= size()) {
            return true;
         }
         return false;
    }

    public int bitsLeftToRead() {
        return size() - getCurrentIndex();
    }

    /**
     * The value is added into the loaded bytes without being masked, so it must fit in width bits
     * and the target bits must be zero, as in a newly allocated buffer.
     */
    public void writeBits(int width, int value) {
        if (getCurrentIndex() + width > size()) {
            throw new UnhandledDDLException(new StringBuffer("Tried to write more bits to the buffer then")
                        .append(" there are bits left in the buffer.  Number of bits to write: ")
                        .append(width).append(" bits available: ")
                        .append(size() - getCurrentIndex()).toString());
        }

        int byteIndex = getCurrentIndex()/numBitsPerByte;
        int indexWithinByte = getCurrentIndex() - byteIndex*numBitsPerByte;

        long byteValue = getBytes(byteIndex, getNumBytesFromWidth(width));

        int bitsToLeftShift = getNumBitsToShift(indexWithinByte, width);

        byteValue += (value << bitsToLeftShift);

        writeBytes(byteValue, byteIndex, getNumBytesFromWidth(width));

        addToCurrentIndex(width);
    }

    /* Helper methods */
    private int getNumBitsToShift(int indexWithinByte, int width) {
        // This shift puts the field's last bit at bit 0 of the loaded bytes; for width 9 starting
        // at bit 0, two bytes load and the shift is 16 - 9 = 7.
        int numberOfBits = getNumBytesFromWidth(width)*numBitsPerByte;

        return (numberOfBits - indexWithinByte - width)%numBitsPerByte;
    }

    
    /**
     * Counts the bytes the field touches from the cursor. It adds one byte when the width's
     * leftover bits plus the cursor's offset cross a byte edge, or when a whole-byte width starts
     * mid-byte. Width 6 at bit 3 gives 6 + 3 > 8, so 2 bytes.
     */
    private int getNumBytesFromWidth(int width) {
        int numBytes = numBytesForBits(width);
        int widthModNumBitsPerByte = width % numBitsPerByte;
        int currentIndexModNumBitsPerByte = getCurrentIndex() % numBitsPerByte;

        if (widthModNumBitsPerByte + currentIndexModNumBitsPerByte > numBitsPerByte ||
            widthModNumBitsPerByte == 0 && currentIndexModNumBitsPerByte != 0) {
            numBytes++;
        }

        return numBytes;
    }

    /**
     * Joins the bytes big-endian; masking with 0xFF keeps negative bytes from sign-extending.
     */
    private long getBytes(int byteIndex, int numberOfBytes) {
        long value = 0;
        for (int i = 0; i < numberOfBytes; i++) {
            value = (value << numBitsPerByte) | (getByte(i + byteIndex) & 0xFF);
        }
        return value;
    }

    /**
     * The inverse of getBytes: it splits the long back into bytes, most significant first.
     */
    private void writeBytes(long value, int byteIndex, int numberOfBytes) {
        for (int i = 0; i < numberOfBytes; i++) {
            byte byteValue = (byte) ((value >> ((numberOfBytes - i - 1)*numBitsPerByte)) & 0xFF);
            setByte(i + byteIndex, byteValue);
        }
    }

    private void addToCurrentIndex(int anInt) {
        setCurrentIndex(getCurrentIndex() + anInt);
    }

    /**
     * Compares the cursor, the bit capacity and the byte contents; valueLength is not compared.
     */
    public boolean equals(Object anObject) {
        if (this == anObject) {
            return true;
        }
        if ((anObject instanceof DDLWorkingBuffer) == false)  return false;

        DDLWorkingBuffer aDDLWorkingBuffer = (DDLWorkingBuffer) anObject;

        if ((aDDLWorkingBuffer.getCurrentIndex() == getCurrentIndex()) &&
            (aDDLWorkingBuffer.size() == size()) &&
            bytesTheSame(aDDLWorkingBuffer.getBytes())) {
            return true;
        }
        return false;
    }

    private boolean bytesTheSame(byte bytes[]) {
        if (bytes.length != getBytes().length) {
            return false;
        }
        for (int i = 0; i < bytes.length; i++) {
            if (bytes[i] != getBytes()[i]) {
                return false;
            }
        }
        return true;
    }

}
