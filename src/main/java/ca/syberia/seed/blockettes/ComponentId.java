/*
 * Identifies one channel by station, location, channel, subchannel and network, and carries its
 * active time range and position. It is filled from a ChannelInfo or from explicit values, or
 * piece by piece from a SEED stream through the stream constructor, readLocation and readTimes.
 * The matching write methods use the same field widths, and createChannelInfo converts the values
 * back into a ChannelInfo. Two partial identity checks ignore case, and equals also compares the
 * subchannel and both times.
 */
package ca.syberia.seed.blockettes;

import ca.syberia.atlas.ChannelInfo;
import ca.syberia.seed.SeedConstants;
import ca.syberia.seed.SeedInputStream;
import ca.syberia.seed.SeedOutputStream;
import ca.syberia.seed.SeedWriterException;

public class ComponentId implements SeedConstants
{
	private String station = "";
	private String location = "";
	private String channel = "";
	private int subChannel;
	private String network = "";
	double timeOn;
	/**
	 * Starts at the same large value the five-argument constructor passes, so a ComponentId whose
	 * off time is never set does not hit the zero check in writeTimes.
	 */
	double timeOff = 10000000000.0D;
	double latitude;
	double longitude;
	double elevation;
	double azimuth;
	double dip;
	double depth;
	public ComponentId()
	{
	}
	/**
	 * The subchannel and depth are fixed at 0, because the ChannelInfo supplies neither here.
	 */
	public ComponentId(ChannelInfo aChannelInfo)
	{
		this( aChannelInfo.getStationName(),aChannelInfo.getLocation(),aChannelInfo.getChannelName(),
			0,aChannelInfo.getNetworkName(),
			aChannelInfo.getTimeOn(),aChannelInfo.getTimeOff(),
			aChannelInfo.getLatitude(),aChannelInfo.getLongitude(),
			aChannelInfo.getElevation(),aChannelInfo.getAzimuth(),
			aChannelInfo.getDip(),0.0);
	}
	public ComponentId(String aStation, String aLocation, String aChannel, int aSubChannel,
		String aNetwork)
	{
		// Times and coordinates default to zero, except the off time, which gets the same large
		// default as the field.
		this(aStation,aLocation,aChannel,aSubChannel,aNetwork,0.0,10000000000.0D,0.0,0.0,0.0,0.0,0.0,0.0);
	}
	public ComponentId(String aStation, String aLocation, String aChannel,
				int aSubChannel, String aNetwork,
				double timeOn_, double timeOff_,
				double latitude_, double longitude_, double elevation_, double azimuth_, double dip_, double depth_)
	{
		// Every string setter calls trim, so a null string argument throws NullPointerException.
		setStation(aStation);
		setLocation(aLocation);
		setChannel(aChannel);
		setSubChannel(aSubChannel);
		setNetwork(aNetwork);
		setTimeOn(timeOn_);
		setTimeOff(timeOff_);
		setLatitude(latitude_);
		setLongitude(longitude_);
		setElevation(elevation_);
		setAzimuth(azimuth_);
		setDip(dip_);
		setDepth(depth_);

	}
	/**
	 * Location (2 characters) and channel (3) are always read, while station (5 characters) and
	 * subchannel (4 digits) are read only when their flags are set. The flags must match the
	 * layout of the blockette being parsed, and fields that are not read keep their defaults.
	 */
	public ComponentId(SeedInputStream stream, boolean readStation, boolean readSubChannel)
	{
		if (readStation)
			setStation(stream.readString(5));
		setLocation( stream.readString(2) );
		setChannel( stream.readString(3) );
		if (readSubChannel)
			setSubChannel( stream.readInteger(4) );
	}
	/**
	 * Latitude, longitude and elevation take 10, 11 and 7 characters. With readExtra, depth,
	 * azimuth and dip follow at 5 characters each, in the same order writeLocation uses.
	 */
	public void readLocation(SeedInputStream stream, boolean readExtra)
	{
		setLatitude( stream.readDouble(10) );
		setLongitude( stream.readDouble(11) );
		setElevation( stream.readDouble(7) );
		if (readExtra)
		{
			setDepth( stream.readDouble(5) );
			setAzimuth( stream.readDouble(5) );
			setDip( stream.readDouble(5) );
		}
	}
	public void readTimes(SeedInputStream stream)
	{
		setTimeOn( stream.readTime() );
		setTimeOff( stream.readTime() );
	}
	public void writeNetwork(SeedOutputStream stream)
	{
		stream.writeString(getNetwork(), 2);
	}
	/**
	 * Mirrors the stream constructor with the same optional fields and widths, so the flags passed
	 * here must match the ones used when reading.
	 */
	public void write(SeedOutputStream stream, boolean writeStation, boolean writeSubChannel)
	{
		if (writeStation)
			stream.writeString( getStation() ,5 );
		stream.writeString( getLocation() ,2 );
		stream.writeString( getChannel() ,3 );
		if (writeSubChannel)
			stream.writeInteger( getSubChannel(), 4);
	}
	public void writeLocation(SeedOutputStream stream, boolean writeExtra)
	{
		// Latitude and longitude keep six decimals and elevation keeps one; the optional extras
		// keep one each.
		stream.writeDouble(getLatitude(),10,6);
		stream.writeDouble(getLongitude(),11,6);
		stream.writeDouble(getElevation(),7,1);
		if (writeExtra)
		{
			stream.writeDouble(getDepth(),5,1);
			stream.writeDouble(getAzimuth(),5,1);
			stream.writeDouble(getDip(),5,1);
		}
	}
	public void writeTimes(SeedOutputStream stream)
	{
		writeTimes(stream,false);
	}
	/**
	 * An off time of exactly 0.0 counts as no end time. It either throws SeedWriterException
	 * naming the channel or, when endTimeEmpty is true, passes null to writeString in place of a
	 * time.
	 */
	public void writeTimes(SeedOutputStream stream, boolean endTimeEmpty)
	{
		stream.writeTime( getTimeOn() );
		if (getTimeOff()==0.0)
		{
			if (!endTimeEmpty)
				throw new SeedWriterException("Error determining the end time for: " + toString());
			else
				stream.writeString(null);
		}
		else
			stream.writeTime( getTimeOff() );
	}
	/**
	 * Compares channel and location ignoring case, so "bhz"/"00" matches "BHZ"/"00"; station and
	 * network are not checked.
	 */
	public boolean sameChannelAndLocation(ComponentId aComponentId)
	{
		if( this.getChannel().equalsIgnoreCase(aComponentId.getChannel()) &&
		 this.getLocation().equalsIgnoreCase(aComponentId.getLocation()) )
		{
			return true;
		}

		return false;
	}

	/**
	 * Checks only station and network, ignoring case.
	 */
	public boolean sameStationAndNetwork(ComponentId aComponentId)
	{
		if( this.getStation().equalsIgnoreCase(aComponentId.getStation()) &&
		 this.getNetwork().equalsIgnoreCase(aComponentId.getNetwork()) )
		{
			return true;
		}
		return false;
	}
	public String toString()
	{
		return "Station: " + getStation() + " Location: " + getLocation() +
			" Channel: " + getChannel() + " Sub Channel: " + getSubChannel()
			+ " Network: " + getNetwork();
	}
	public ChannelInfo createChannelInfo()
	{
		// The elevation passed on is elevation minus depth, so 250.0 with a depth of 12.5 gives
		// 237.5. The first argument is always 0.
		ChannelInfo aChannelInfo = new ChannelInfo(
			0L,
			this.getStation(), this.getChannel(), this.getNetwork(), this.getLocation(),
			this.getTimeOn(), this.getTimeOff(),
			this.getLatitude(), this.getLongitude(),
			this.getElevation() - this.getDepth(), this.getAzimuth(),
			this.getDip()
			);

		return aChannelInfo;
	}

	public double getTimeOn()
	{
		return timeOn;
	}
	public double getTimeOff()
	{
		return timeOff;
	}
	public double getLatitude()
	{
		return latitude;
	}
	public double getLongitude()
	{
		return longitude;
	}
	public double getElevation()
	{
		return elevation;
	}
	public double getAzimuth()
	{
		return azimuth;
	}
	public double getDip()
	{
		return dip;
	}
	public double getDepth()
	{
		return depth;
	}
	public void setTimeOn(double timeOn_)
	{
		timeOn = timeOn_;
	}
	public void setTimeOff(double timeOff_)
	{
		timeOff = timeOff_;
	}
	public void setLatitude(double latitude_)
	{
		latitude = latitude_;
	}
	public void setLongitude(double longitude_)
	{
		longitude = longitude_;
	}
	public void setElevation(double elevation_)
	{
		elevation = elevation_;
	}
	public void setAzimuth(double azimuth_)
	{
		azimuth = azimuth_;
	}
	public void setDip(double dip_)
	{
		dip = dip_;
	}
	public void setDepth(double depth_)
	{
		depth = depth_;
	}
	public String getStation()
	{
		return station;
	}
	public void setStation(String id)
	{
		station = id.trim();
	}
	public String getLocation()
	{
		return location;
	}
	public void setLocation(String id)
	{
		location = id.trim();
	}
	public String getChannel()
	{
		return channel;
	}
	public void setChannel(String id)
	{
		channel = id.trim();
	}
	public int getSubChannel()
	{
		return subChannel;
	}
	public void setSubChannel(int anInt)
	{
		subChannel = anInt;
	}
	public String getNetwork()
	{
		return network;
	}
	public void setNetwork(String id)
	{
		network = id.trim();
	}
	
	/**
	 * Compares the subchannel, all four text fields and both times through Blockette helpers.
	 * Coordinates are not compared, so two components at different positions but with the same
	 * names and times are equal.
	 */
	public boolean equals(Object anObject)
	{
		if (this == anObject)
			return true;
		if (!(anObject instanceof ComponentId))
			return false;
		
		ComponentId aComponentId = (ComponentId)anObject;
		if ((aComponentId.getSubChannel()==this.getSubChannel()) &&
				Blockette.equalsCheckingNull(aComponentId.getChannel(),this.getChannel()) &&
				Blockette.equalsCheckingNull(aComponentId.getLocation(),this.getLocation()) &&
				Blockette.equalsCheckingNull(aComponentId.getNetwork(),this.getNetwork()) &&
				Blockette.equalsCheckingNull(aComponentId.getStation(),this.getStation()) &&
				Blockette.equalTimes(aComponentId.getTimeOn(),this.getTimeOn()) &&				
				Blockette.equalTimes(aComponentId.getTimeOff(),this.getTimeOff()))
		{
			return true;
		}
		return false;
	}
}
