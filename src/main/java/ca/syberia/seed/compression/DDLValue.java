/*
 * Pairs a decoded integer with the number of bits it came from, so that takeTwosComplement can
 * later restore its sign from that width.
 */
package ca.syberia.seed.compression;

public class DDLValue {
    private long value;
    private int width;

    public DDLValue() {
        this(0,0);
    }
    public DDLValue(long aLong) {
        this(aLong,0);
    }
    public DDLValue(long aLong, int aWidth) {
        setValue(aLong);
        setWidth(aWidth);
    }

    public void setValue(long aLong) {
        value = aLong;
    }

    public void setWidth(int aInt) {
        width = aInt;
    }

    public int getWidth() {
        return width;
    }

    public long getValue() {
        return value;
    }

    /**
     * Sign-extends the low width bits by moving them to the top of an int and shifting them back
     * arithmetically. With width 4 and value 15, 15 << 28 followed by >> 28 gives -1. The int cast
     * drops any bits above bit 31.
     */
    public void takeTwosComplement() {
        int anInt = (int) getValue();
        anInt = anInt << (32 - getWidth());
        anInt = anInt >> (32 - getWidth());

        setValue(anInt);
    }

    public String toString() {
        return new StringBuffer("Value: ").append(value).append(" width: ").append(width).toString();
    }

    public boolean equals(Object anObject) {
        if (this == anObject) {
            return true;
        }
        if ((anObject instanceof DDLValue) == false)  return false;

        DDLValue aDDLValue = (DDLValue) anObject;

        if ((aDDLValue.getWidth() == getWidth()) &&
            (aDDLValue.getValue() == getValue())) {
                return true;
        }
        return false;
    }
}
