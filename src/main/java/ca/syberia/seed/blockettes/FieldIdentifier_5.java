/*
 * Field identifier blockette 5. The stream constructor reads the logical record length and the
 * beginning time, and clone lets a prototype instance build new ones from a stream.
 */
package ca.syberia.seed.blockettes;

import ca.syberia.seed.SeedInputStream;

public class FieldIdentifier_5 extends Blockette
{
    private int recordLength = 0;
    private double beginTime = 0.0D;

    public FieldIdentifier_5()
    {
    }

    public FieldIdentifier_5(SeedInputStream stream, int length, double version)
    {
        super(5, length, version);
        // The first four characters are skipped without being stored.
        stream.skip(4L);
        // record length is stored as a power of two
        setRecordLength((int)Math.pow(2D, stream.readInteger(2)));
        setBeginTime(stream.readTime());
    }

    public Blockette clone(SeedInputStream stream, int length, double version)
    {
        return new FieldIdentifier_5(stream, length, version);
    }

    public int getRecordLength()
    {
        return recordLength;
    }

    public void setRecordLength(int length)
    {
        recordLength = length;
    }

    public double getBeginTime()
    {
        return beginTime;
    }

    public void setBeginTime(double beginTime)
    {
        this.beginTime = beginTime;
    }
}
