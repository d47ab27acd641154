/*
 * Represents a station identifier blockette (type 50): call letters, coordinates, channel and
 * comment counts, site name, endianness flags, start and end times, update flag and network id. It
 * is filled either from a SeedInputStream in a fixed field order or from a name pair or
 * ChannelInfo. writeBlockette emits the fields in that same order. updateStationsTimesUsingChannel
 * widens the station's time span to cover each channel passed to it, treating zero as an unset
 * time.
 */
package ca.syberia.seed.blockettes;

import ca.syberia.atlas.ChannelInfo;
import ca.syberia.seed.SeedInputStream;
import ca.syberia.seed.SeedOutputStream;

public class StationIdentifier_50 extends Blockette
{

	private String stationCallLetters;
	private double latitude;
	private double longitude;
	private double elevation;
	private int numberChannels;
	private int numberComments;
	private String siteName;
	private int network;
	private boolean intBigEndian;
	private boolean shortBigEndian;
	private double startTime;
	private double endTime;
	private String updateFlag;
	private String networkId;

	// constructor =================================================================

	public StationIdentifier_50()
	{
		// New stations start with update flag N; the stream constructor replaces it with the value
		// read.
		super(50);
		setUpdateFlag("N");
	}

	public StationIdentifier_50(String aStationName, String aNetworkName)
	{
		this();
		setStationCallLetters(aStationName);
		setNetworkId(aNetworkName);
		// Stations built this way default to big-endian ints and shorts, which writeBlockette
		// writes as 3210 and 10.
		setIntBigEndian(true);
		setShortBigEndian(true);
	}
	
	public StationIdentifier_50(ChannelInfo aChannelInfo)
	{
		this(aChannelInfo.getStationName(), aChannelInfo.getNetworkName());
	}
	
	public StationIdentifier_50(SeedInputStream aSeedInputStream, int aBlocketteIntro, double aVersion)
	{
		super(50, aBlocketteIntro, aVersion);
		// Call letters are read as 5 characters and trimmed by the setter, so padded letters come
		// back without trailing spaces.
		setStationCallLetters(aSeedInputStream.readString(5));
		setLatitude(aSeedInputStream.readDouble(10));
		setLongitude(aSeedInputStream.readDouble(11));
		setElevation(aSeedInputStream.readDouble(7));
		setNumberChannels(aSeedInputStream.readInteger(4));
		setNumberComments(aSeedInputStream.readInteger(3));
		setSiteName(aSeedInputStream.readString());
		setNetwork(aSeedInputStream.readInteger(3));
		// Only the exact string 3210 marks big-endian ints, and only 10 marks big-endian shorts;
		// any other indicator is taken as not big-endian.
		String endianIndicator = aSeedInputStream.readString(4);
		setIntBigEndian(endianIndicator.equals("3210"));
		setShortBigEndian(aSeedInputStream.readString(2).equals("10"));
		setStartTime(aSeedInputStream.readTime());
		setEndTime(aSeedInputStream.readTime());
		setUpdateFlag(aSeedInputStream.readString(1));
		// The network id is read only when isAtLeastVersion23() holds; otherwise it stays null.
		if (isAtLeastVersion23())
		{
			setNetworkId(aSeedInputStream.readString(2));
		}
	}

	// methods =====================================================================

	public Blockette clone(SeedInputStream aSeedInputStream, int aBlocketteIntro, double aVersion)
	{
		return (Blockette) new StationIdentifier_50(aSeedInputStream, aBlocketteIntro, aVersion);
	}

	public void writeBlockette(SeedOutputStream aSeedOutputStream)
	{
		aSeedOutputStream.writeString(getStationCallLetters(), 5);
		// Each numeric field is written with the same first width as the matching read, so written
		// records line up with what the stream constructor expects.
		aSeedOutputStream.writeDouble(getLatitude(), 10, 6);
		aSeedOutputStream.writeDouble(getLongitude(), 11, 6);
		aSeedOutputStream.writeDouble(getElevation(), 7, 1);
		aSeedOutputStream.writeInteger(getNumberChannels(), 4);
		aSeedOutputStream.writeInteger(getNumberComments(), 3);
		
		aSeedOutputStream.writeVariableStringLengthAtleastOneCharacterLongWithMaxLength(getSiteName(), 60);
		aSeedOutputStream.writeInteger(getNetwork(), 3);
		// The indicators written here are the same ones the stream constructor tests for, so a
		// station read as big-endian is written back as big-endian.
		if (isIntBigEndian())
		{
			aSeedOutputStream.writeInteger(3210, 4);				//big endian
		}
		else
		{
			aSeedOutputStream.writeString("0123", 4);				//little endian
		}
		if (isShortBigEndian())
		{
			aSeedOutputStream.writeInteger(10, 2);
		}
		else
		{
			aSeedOutputStream.writeInteger(1, 2);
		}
		aSeedOutputStream.writeTime(getStartTime());
		// an unset (zero) end time is written as a null string
		if (getEndTime() == 0) {
			aSeedOutputStream.writeString(null);
		}else{
			aSeedOutputStream.writeTime(getEndTime());
		}
			
		aSeedOutputStream.writeString(getUpdateFlag(), 1);
		aSeedOutputStream.writeString(getNetworkId(), 2);
	}

	public void updateStationsTimesUsingChannel(ChannelIdentifier_52 aChannel)
	{
		// A null channel leaves the times unchanged.
		if (aChannel == null)
			return;
		// A zero start or end time counts as unset and is replaced outright; otherwise the span
		// only grows. For example, a start of 100 and a channel starting at 50 gives 50, and an
		// end of 200 and a channel ending at 300 gives 300.
		if (getStartTime() == 0)
			setStartTime(aChannel.getStartTime());
		else		
			setStartTime(Math.min(getStartTime(), aChannel.getStartTime()));
		if (getEndTime() == 0)
			setEndTime(aChannel.getEndTime());
		else		
			setEndTime(Math.max(getEndTime(), aChannel.getEndTime()));
	}
	public String getStationCallLetters()
	{
		return stationCallLetters;
	}

	/**
	 * Trims surrounding spaces; a null argument throws NullPointerException from trim.
	 */
	public void setStationCallLetters(String aStationCallLetters)
	{
		stationCallLetters = aStationCallLetters.trim();
	}

	public ComponentId getComponentId()
	{
		// Only the call letters, network id, start time and end time come from this station; the
		// other arguments are empty strings or zeros.
		ComponentId aComponentId = new ComponentId(getStationCallLetters(), "", "", 0, getNetworkId(), getStartTime(), getEndTime(), 0, 0, 0, 0, 0, 0);
		return aComponentId;
	}
	
	public double getLatitude()
	{
		return latitude;
	}

	public void setLatitude(double aLatitude)
	{
		latitude = aLatitude;
	}

	public double getLongitude()
	{
		return longitude;
	}

	public void setLongitude(double aLongitude)
	{
		longitude = aLongitude;
	}
	public double getElevation()
	{
		return elevation;
	}

	public void setElevation(double aElevation)
	{
		elevation = aElevation;
	}

	public int getNumberChannels()
	{
		return numberChannels;
	}
	
	public void setNumberChannels(int anInt)
	{
		numberChannels = anInt;
	}
	
	/**
	 * Adds one to the channel count that writeBlockette emits.
	 */
	public void incrementNumberChannels()
	{
		this.numberChannels++;
	}

	public int getNumberComments()
	{
		return numberComments;
	}
	
	public void setNumberComments(int anInt)
	{
		numberComments = anInt;
	}
	
	public String getSiteName()
	{
		return siteName;
	}
	
	public void setSiteName(String aSiteName)
	{
		siteName = aSiteName;
	}

	public int getNetwork()
	{
		return network;
	}

	public void setNetwork(int anInt)
	{
		network = anInt;
	}

	public boolean isIntBigEndian()
	{
		return intBigEndian;
	}
	
	public void setIntBigEndian(boolean aBoolean)
	{
		intBigEndian = aBoolean;
	}
	
	public boolean isShortBigEndian()
	{
		return shortBigEndian;
	}
	
	public void setShortBigEndian(boolean aBoolean)
	{
		shortBigEndian = aBoolean;
	}

	public double getStartTime()
	{
		return startTime;
	}
	
	public void setStartTime(double aStartTime)
	{
		startTime = aStartTime;
	}

	public double getEndTime()
	{
		return endTime;
	}
	
	public void setEndTime(double aEndTime)
	{
		endTime = aEndTime;
	}

	public String getUpdateFlag()
	{
		return updateFlag;
	}

	public void setUpdateFlag(String aUpdateFlag)
	{
		updateFlag = aUpdateFlag;
	}
	
	public String getNetworkId()
	{
		return networkId;
	}

	public void setNetworkId(String aString)
	{
		networkId = aString;
	}
}
