/*
 * Generic calibration data blockette 390. It holds begin time, flags, duration, amplitude and
 * reserved fields as raw byte arrays, plus a channel name. The fields are assigned only through
 * the setters, and getters and setters pass the arrays by reference.
 */
package ca.syberia.seed.blockettes;

import ca.syberia.util.EndianReader;

public class GenericCalibration_390 extends DataBlockette
{

    private byte beginTime[];
    private byte calibrationFlags[];
    private byte calibrationDuration[];
    private byte amplitude[];
    private String channel = null;
    private byte reserved[];

    public GenericCalibration_390()
    {
    }

    public GenericCalibration_390(EndianReader shortReader, EndianReader intReader, double version)
    {
        super(390, version);
    }

    public Blockette clone(EndianReader shortReader, EndianReader intReader, double version)
    {
        // Lets a registered prototype produce a new instance for each blockette met in a data
        // record.
        return new GenericCalibration_390(shortReader, intReader, version);
    }

    public byte[] getBeginTime()
    {
        return beginTime;
    }

    public void setBeginTime(byte beginTime[])
    {
        this.beginTime = beginTime;
    }

    public byte[] getCalibrationFlags()
    {
        return calibrationFlags;
    }

    public void setCalibrationFlags(byte calibrationFlags[])
    {
        this.calibrationFlags = calibrationFlags;
    }

    public byte[] getCalibrationDuration()
    {
        return calibrationDuration;
    }

    public void setCalibrationDuration(byte calibrationDuration[])
    {
        this.calibrationDuration = calibrationDuration;
    }

    public byte[] getAmplitude()
    {
        return amplitude;
    }

    public void setAmplitude(byte amplitude[])
    {
        this.amplitude = amplitude;
    }

    public String getChannel()
    {
        return channel;
    }

    public void setChannel(String channel)
    {
        this.channel = channel;
    }

    public byte[] getReserved()
    {
        return reserved;
    }

    public void setReserved(byte reserved[])
    {
        this.reserved = reserved;
    }
}
