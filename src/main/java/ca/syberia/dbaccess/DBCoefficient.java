/*
 * Holds one coefficient value with a type letter, 'N' or 'D', and an index, and compares two of
 * them using DBObject's tolerance test.
 */
package ca.syberia.dbaccess;

public class DBCoefficient extends DBObject
{
    private double value = 0.0;
    private char type = 'N'; // n or d
    private long index = 0;

    public DBCoefficient()
    {}

    public DBCoefficient(DBCoefficient original)
    {
        setValue(original.getValue());
        setType(original.getType());
        setIndex(original.getIndex());
    }

    public DBCoefficient(double value, char type, long index)
    {
        setValue(value);
        setType(type);
        setIndex(index);
    }

    public void setValue(double value)
    {
        this.value = value;
    }

    public double getValue()
    {
        return value;
    }

    public void setType(char type)
    {
        // The letter is upper-cased first, so 'd' is stored as 'D'; any other letter, such as 'x',
        // is silently ignored and the previous type ('N' by default) stays.
        type = Character.toUpperCase(type);
        if (type == 'N' || type == 'D')
            this.type = type;
    }

    public char getType()
    {
        return type;
    }

    public void setIndex(long index)
    {
        this.index = index;
    }

    public long getIndex()
    {
        return index;
    }

    /**
     * The value matches within a relative tolerance, while index and type must match exactly; a
     * null copy throws NullPointerException.
     */
    public boolean isEqual(DBCoefficient copy)
    {
        if ((areDoublesSame(this.getValue(), copy.getValue())) &&
            (this.getIndex() == copy.getIndex()) &&
            (this.getType() == copy.getType()))
            return true;

        return false;
    }
}
