/*
 * Packs control codes of a fixed bit width into a DDLWorkingBuffer, where the first numberToSkip
 * slots are padding and the next numberOfUsable slots hold codes. getControlCodes unpacks the
 * codes from the buffer's cursor while its array is still empty, then keeps returning that array.
 * setControlCode and writeControlCodes work on the same array, so reads go before edits and before
 * writing back.
 */
package ca.syberia.seed.compression;

public class ControlCodeInfo  {
    private int numberOfUsable;
    private int width;
    private boolean leftToRight;
    private int numberToSkip;

    private DDLWorkingBuffer buffer;
    private int controlCodes[] = new int[0];

    public ControlCodeInfo() {}

    /**
     * The buffer covers every slot, skipped ones included, so 3 usable and 1 skipped code of width
     * 2 give 8 bits. The code array is also sized to all slots, so getControlCodes returns it as
     * stored and never reads the buffer; values go in through setControlCode.
     */
    public ControlCodeInfo(int numUsable, int aWidth, int numSkip, boolean aBoolean) {
        this(numUsable, aWidth, aBoolean, numSkip ,new DDLWorkingBuffer((numUsable + numSkip)*aWidth) );
        controlCodes = new int[numUsable + numSkip];
    }

    public ControlCodeInfo(int numUsable, int aWidth, int numSkip) {
         this(numUsable, aWidth, numSkip, true);
    }

    public ControlCodeInfo(int numUsable, int aWidth) {
         this(numUsable, aWidth, 0, true);
    }

    public ControlCodeInfo(int numUsable, int aWidth, boolean aBoolean, int numSkip, DDLWorkingBuffer aBuffer) {
        setNumberOfUsable(numUsable);
        setWidth(aWidth);
        setLeftToRight(aBoolean);
        setNumberToSkip(numSkip);
        setControlBuffer(aBuffer);
    }

    /**
     * Unpacking happens only while the array is empty, so edits made through setControlCode stay
     * in place for later calls.
     */
    public int[] getControlCodes() {
        if (controlCodes.length != 0) {
            return controlCodes;
        }
        controlCodes = new int[getNumberOfUsable()];
            if (!isLeftToRight()) {
                throw new UnhandledDDLException("Can only handle Big Endian Order");
            } 
            // The first read moves past the skipped slots, e.g. 2 bits for one skipped slot of
            // width 2. Later reads start where the previous read ended, because getBitsFrom adds
            // its first argument to the cursor.
            controlCodes[0] = (int) getControlBuffer().getBitsFrom(getNumberOfBitsToSkip(), getWidth());
            for (int i = 1; i < getNumberOfUsable(); i++) {
                controlCodes[i] = (int) getControlBuffer().getBitsFrom(0, getWidth());
            }

        return controlCodes;
    }

    public int getControlCode(int index) {
        return getControlCodes()[index];
    }

    public void setControlCode(int index, int value) {
          getControlCodes()[index] = value;
    }

    /**
     * Writes each slot at the buffer's cursor, width bits each: zeros for skipped slots, then the
     * codes. The buffer's own array is returned, or a reversed copy when the order is not left to
     * right, so {a, b, c} becomes {c, b, a}.
     */
    public byte[] writeControlCodes() {
        for (int i = 0; i <  numberToSkip; i++) {
            getControlBuffer().writeBits(getWidth(), 0);
        }
        for (int i = getNumberToSkip(); i < getNumber(); i++) {
            getControlBuffer().writeBits(getWidth(),getControlCode(i - getNumber() + getControlCodes().length));
        }

        byte bytes[] = getControlBuffer().getBytes();

        if (isLeftToRight()) {
            return bytes;
        } else {
            byte reorderedBytes[] = new byte[bytes.length];
            for (int i = 0; i < bytes.length; i++) {
                reorderedBytes[i] = bytes[bytes.length - i -1];
            }
            return reorderedBytes;
        }
    }

    /**
     * Bits in front of the first usable code; for example, 2 skipped slots of width 4 give 8.
     */
    public int getNumberOfBitsToSkip() {
        return getNumberToSkip() * getWidth();
    }

    public int getNumberOfControlBits() {
        return getControlBuffer().getNumberOfBits();
    }

    public int getNumber() {
        return getNumberOfUsable() + getNumberToSkip();
    }

    public int getNumberOfUsable() {
        return numberOfUsable;
    }

    public void setNumberOfUsable(int anInt) {
        numberOfUsable = anInt;
    }


    public int getWidth() {
        return width;
    }

    public void setWidth(int anInt) {
        width = anInt;
    }

    public boolean isLeftToRight() {
        return leftToRight;
    }

    public void setLeftToRight(boolean aBoolean) {
        leftToRight = aBoolean;
    }

    public int getNumberToSkip() {
        return numberToSkip;
    }

    public void setNumberToSkip(int anInt) {
        numberToSkip = anInt;
    }

    public DDLWorkingBuffer getControlBuffer() {
        return buffer;
    }

    public void setControlBuffer(DDLWorkingBuffer aBuffer) {
        buffer = aBuffer;
    }

    /**
     * The cached code array takes no part in the comparison, and buffers are compared through
     * DDLWorkingBuffer.equals.
     */
    public boolean equals(Object anObject) {
        if (this == anObject) {
            return true;
        }
        if ((anObject instanceof ControlCodeInfo) == false)  return false;

        ControlCodeInfo aControlCodeInfo = (ControlCodeInfo) anObject;

        if ((aControlCodeInfo.getWidth() == getWidth()) &&
            (aControlCodeInfo.isLeftToRight() == isLeftToRight()) &&
            (aControlCodeInfo.getNumberOfUsable() == getNumberOfUsable()) &&
            (aControlCodeInfo.getNumberToSkip() == getNumberToSkip()) &&
            ((aControlCodeInfo.getControlBuffer() == null && getControlBuffer() == null) ||
           (aControlCodeInfo.getControlBuffer() != null && aControlCodeInfo.getControlBuffer().equals(getControlBuffer())))) {
           return true;
        }
        return false;
    }
}
