/*
 * Parses a telemetry identifier blockette (type 8) from a SeedInputStream into a record length, a
 * ComponentId and four times: begin, end, station effective and channel effective. Fields are read
 * in a fixed order, so each read depends on the one before leaving the stream at the right place.
 * With the no-argument constructor, the numeric fields stay at zero and the component id stays
 * null.
 */
package ca.syberia.seed.blockettes;

import ca.syberia.seed.SeedInputStream;

public class TelemetryIdentifier_8 extends Blockette
{
	private int recordLength = 0;
	private double beginTime = 0;
	private double endTime = 0;
    private double stationEffectiveTime = 0;
	private double channelEffectiveTime = 0;
    private ComponentId componentId;
    
    // constructor =================================================================
    
    public TelemetryIdentifier_8()
    {
    }

    public TelemetryIdentifier_8(SeedInputStream aSeedInputStream, int aBlocketteIntro, double aVersion)
    {
        super(8, aBlocketteIntro, aVersion);
		// After skip(4), the exponent is read with width 2; an exponent of 12 gives a record
		// length of 4096.
		aSeedInputStream.skip(4);
        // record length is stored as a power of two
        setRecordLength((int)Math.pow(2, aSeedInputStream.readInteger(2)));
        setComponentId(new ComponentId(aSeedInputStream, true, false));  
        setBeginTime(aSeedInputStream.readTime());
        setEndTime(aSeedInputStream.readTime());
        setStationEffectiveTime(aSeedInputStream.readTime());
        setChannelEffectiveTime(aSeedInputStream.readTime());
		// The network is read only when isAtLeastVersion23() holds, and it is set on the
		// ComponentId that was already built.
		if (isAtLeastVersion23())
		{
			getComponentId().setNetwork(aSeedInputStream.readString(2));
		}
    }
    
    // methods =====================================================================

    public Blockette clone(SeedInputStream aSeedInputStream, int aBlocketteIntro, double aVersion)
    {
        return (Blockette) new TelemetryIdentifier_8(aSeedInputStream, aBlocketteIntro, aVersion);
    }

    public void setComponentId(ComponentId aComponentId)
    {
        componentId = aComponentId;
    }

    /**
     * Returns the stored object itself, so changing that object changes this blockette's component
     * id.
     */
    public ComponentId getComponentId()
    {
        return componentId;
    }

    public int getRecordLength()
    {
    	return recordLength;
    }

    public void setRecordLength(int aRecordLength)
    {
		recordLength = aRecordLength;
    }

    public double getBeginTime()
    {
    	return beginTime;
    }

    public void setBeginTime(double aBeginTime)
    {
		beginTime = aBeginTime;
    }

    public double getEndTime()
    {
    	return endTime;
    }

    public void setEndTime(double anEndTime)
    {
		endTime = anEndTime;
    }
    public double getStationEffectiveTime()
    {
    	return stationEffectiveTime;
    }

    public void setStationEffectiveTime(double aEffectiveTime)
    {
		stationEffectiveTime = aEffectiveTime;
    }

    public double getChannelEffectiveTime()
    {
    	return channelEffectiveTime;
    }

    public void setChannelEffectiveTime(double aChannelEffectiveTime)
    {
		channelEffectiveTime = aChannelEffectiveTime;
    }
}
