/*
 * Holds one station's contribution to an event magnitude: the magnitude value, its weight code,
 * two database ids and the channel it was measured on. Each of the three constructors leaves the
 * object in the unchanged state, so only later setter calls mark it as changed. Subclasses supply
 * clone() and reuse copy() to duplicate the shared fields. equals() compares every field, so the
 * fields, copy() and equals() must be kept in step.
 */
package ca.syberia.atlas;

import ca.syberia.dbaccess.DBStationMagnitude;

public abstract class StationMagnitude extends HierarchalObservable implements Cloneable
{
	/* Changes made here should be reflected in clone() and equals() in subclasses */

	private long idMagLink;
	private long idMag;
	private double magnitude;
	private int wtCode;
	private ChannelInfo channel;

	public StationMagnitude()
	{
		clearChanged();
	}

	//constructor for reading from DB
	public StationMagnitude(DBStationMagnitude dbSMag)
	{
		this(	dbSMag.getIdMagLink(),
				dbSMag.getIdMagnitude(),
				dbSMag.getMagnitude(),
				dbSMag.getWtCode(),
				null);
		// The delegated constructor was given a null channel, so the channel is built here from
		// the record's station.
		channel = new ChannelInfo(dbSMag.getStation());
		clearChanged(); //need to have a clean state everytime we construct something from the db
	}

	//constructor for manual
	public StationMagnitude(long idMagLink, //probably 0 here
							long idMag,          
							double mag,
							int wtCode,
							ChannelInfo channel)
	{
		this.idMagLink = idMagLink;
		this.idMag = idMag;
		this.magnitude = mag;
		this.wtCode = wtCode;
		this.channel = channel;
		clearChanged();
	}	
	
	public abstract Object clone();
	
	/**
	 * Copies the fields into an instance a subclass has already created. The channel is cloned
	 * rather than shared, so this object's channel must not be null.
	 */
	protected void copy(StationMagnitude sMag)
	{					
		sMag.idMagLink = this.idMagLink;
		sMag.idMag = this.idMag;
		sMag.magnitude = this.magnitude;
		sMag.wtCode = this.wtCode;
		sMag.channel = (ChannelInfo)this.channel.clone();
	}
	
	public long getIdMag()
	{
		return idMag;
	}
	
	public long getIdMagLink()
	{
		return idMagLink;
	}
	
	public ChannelInfo getChannelInfo()
	{
		return channel;
	}
	
	public double getMagnitude()
	{
		return magnitude;
	}
	
	public String getMagnitudeAsString()
	{
		// Uses the inherited default decimal pattern.
		return getMagnitudeAsString(defaultDecimalPattern);
	}
	
	public String getMagnitudeAsString(String pattern)
	{
		return getDecimalFormat(pattern).format(getMagnitude());
	}
	
	public int getMagnitudeWtCode()
	{
		return wtCode;
	}
	
	public void setIdMag(long anId)
	{
		idMag = anId;
		setChanged();
	}
	
	public void setIdMagLink(long anId)
	{
		idMagLink = anId;
		setChanged();
	}
		
	public void setChannelInfo(ChannelInfo channel)
	{
		this.channel = channel;
		setChanged();
	}
	
	/**
	 * Unlike the id and channel setters, these two setters do not call setChanged().
	 */
	public void setMagnitude(double magnitude)
	{
		this.magnitude = magnitude;
	}
	
	public void setMagnitudeWtCode(int wtCode)
	{
		this.wtCode = wtCode;
	}
	
	public boolean equals(Object anObject)
	{
		if(this == anObject)
			return true;
			
		if(! (anObject instanceof StationMagnitude) )
			return false;
			
		StationMagnitude anSMag = (StationMagnitude) anObject;
				
		// Magnitudes are compared with exact double equality. Channels go through
		// equalsCheckingNull, so two null channels count as equal.
		if(	anSMag.getIdMagLink() != getIdMagLink() ||			
			anSMag.getIdMag() != getIdMag() ||			 			
			anSMag.getMagnitude() != getMagnitude() ||
			anSMag.getMagnitudeWtCode() != getMagnitudeWtCode() ||
			!equalsCheckingNull(anSMag.getChannelInfo(), getChannelInfo()) )
		{
			return false;
		}
		return true;
	}
}
