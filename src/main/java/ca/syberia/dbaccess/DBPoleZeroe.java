/*
 * Holds one complex pole or zero: real and imaginary parts, a type letter 'P' or 'Z' and an id,
 * with a tolerant equality check.
 */
package ca.syberia.dbaccess;

public class DBPoleZeroe extends DBObject
{
    private double real = 0.0;
    private double imag = 0.0;
    private char type = 'Z'; //  p or z
    private long id = 0;

    public DBPoleZeroe()
    {}

    public DBPoleZeroe(DBPoleZeroe original)
    {
        setReal(original.getReal());
        setImag(original.getImag());
        setType(original.getType());
        setID(original.getID());
    }

    public DBPoleZeroe(double real, double imag, char type, long id)
    {
        setReal(real);
        setImag(imag);
        setType(type);
        setID(id);

    }

    public long getID()
    {
        return this.id;
    }

    public void setID(long id)
    {
        this.id = id;
    }

    public void setReal(double value)
    {
        this.real = value;
    }

    public double getReal()
    {
        return this.real;
    }

    public void setImag(double value)
    {
        this.imag = value;
    }

    public double getImag()
    {
        return this.imag;
    }

    public void setType(char type)
    {
        // Upper-cases the letter, so 'p' is stored as 'P'; anything else is ignored and the
        // previous type ('Z' by default) is kept.
        type = Character.toUpperCase(type);
        if (type == 'P' || type == 'Z')
            this.type = type;
    }

    public char getType()
    {
        return this.type;
    }

    /**
     * Both parts match within DBObject's relative tolerance, so 1.0 and 1.0000000000000004 count
     * as equal, while type and id must match exactly; a null copy throws NullPointerException.
     */
    public boolean isEqual(DBPoleZeroe copy)
    {
        if ((areDoublesSame(this.getReal(), copy.getReal())) &&
            (areDoublesSame(this.getImag(), copy.getImag())) &&
            (this.getType() == copy.getType()) &&
            (this.getID() == copy.getID()) )
            return true;

        return false;
    }
}
