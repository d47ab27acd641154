/*
 * Reads a generic event detection data blockette: three floats for amplitude, period and
 * background estimate, an unsigned flags byte, one skipped byte, the onset time and a 24-character
 * detector name. Two readers are used, one for the floats and one for the rest. They keep separate
 * offsets, so the short reader has to be advanced past the floats by hand. readExtraData is an
 * empty hook between onset time and name, which subclasses with this layout can fill, using the
 * (type, version) constructor to set their own type.
 */
package ca.syberia.seed.blockettes;

import ca.syberia.seed.DataRecord;
import ca.syberia.util.EndianReader;

public class GenericEventDetection_200 extends DataBlockette
{

    private double amplitude;
    private double period;
    private double backgroundEstimate;
    private int eventDetectionFlags;
    private double onsetTime;
    private String eventDetectorName;

    public GenericEventDetection_200()
    {
    }

    public GenericEventDetection_200(EndianReader shortReader, EndianReader intReader, double version)
    {
        this(200, version);
        readInData(shortReader, intReader);
    }

    public GenericEventDetection_200(int aType, double aVersion)
    {
        super(aType, aVersion);
    }

    public Blockette clone(EndianReader shortReader, EndianReader intReader, double version)
    {
        return new GenericEventDetection_200(shortReader, intReader, version);
    }

    protected void readInData(EndianReader shortReader, EndianReader intReader)
    {
        setAmplitude(intReader.readFloat());
        setPeriod(intReader.readFloat());
        setBackgroundEstimate(intReader.readFloat());
        // skip past the three floats already read through the int reader
        shortReader.setOffset(12 + shortReader.getOffset());
        setEventDetectionFlags(shortReader.readUByte());
        // Discards the byte between the flags and the onset time.
        shortReader.readByte();
        setOnsetTime(DataRecord.readTime(shortReader));
        // Called before the name is read, so any fields a subclass reads here sit between the
        // onset time and the detector name.
        readExtraData(shortReader, intReader);
        setEventDetectorName(shortReader.readString(24));
    }

    protected void readExtraData(EndianReader shortReader, EndianReader intreader)
    {
    }

    public double getAmplitude()
    {
        return amplitude;
    }

    public void setAmplitude(double amplitude)
    {
        this.amplitude = amplitude;
    }

    public double getPeriod()
    {
        return period;
    }

    public void setPeriod(double period)
    {
        this.period = period;
    }

    public double getBackgroundEstimate()
    {
        return backgroundEstimate;
    }

    public void setBackgroundEstimate(double estimate)
    {
        backgroundEstimate = estimate;
    }

    public int getEventDetectionFlags()
    {
        return eventDetectionFlags;
    }

    public void setEventDetectionFlags(int flags)
    {
        eventDetectionFlags = flags;
    }

    public double getOnsetTime()
    {
        return onsetTime;
    }

    public void setOnsetTime(double time)
    {
        onsetTime = time;
    }

    public String getEventDetectorName()
    {
        return eventDetectorName;
    }

    public void setEventDetectorName(String name)
    {
        eventDetectorName = name;
    }
}
