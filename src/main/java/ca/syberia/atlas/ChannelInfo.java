/*
 * Describes one seismic channel: its network, station, channel and location codes, an id, time on
 * and off, azimuth, dip and a SurfaceLocation. The code setters store uppercase text and turn null
 * into an empty string, and the getters also return empty strings for null fields, so text
 * comparisons never see null. Identity for equals, compareTo and list membership rests only on the
 * four codes, while equalsCompletely adds the numeric fields and position.
 */
package ca.syberia.atlas;

import ca.syberia.dbaccess.DBStation;

/**
 * when adding to use ChannelInfo a new field:
 * 		constructor
 * 		getter/setter/changing methods (if required)
 * 		clone()
 * 		equals()
 * 		isEmpty()
 */
public class ChannelInfo extends HierarchalObservable 
		implements Cloneable, Comparable {

	/**
	 * Database channel id; not part of equals or compareTo.
	 */
	long idChan;
	String channelName;
	String stationName;
	String networkName;
    String location;
	double timeOn;
	double timeOff;
	double azimuth;
	double dip;
	
	/**
	 * Left null by the no-argument constructor; getSurfaceLocation creates a default one on first
	 * access.
	 */
	SurfaceLocation surfaceLocation;

	public ChannelInfo() {
		clearChanged();
	}
	
	public ChannelInfo(long idChan, String aStationName, String aChannelName,
            String aNetworkName, String aLocation, double timeOn,
            double timeOff, double latitude, double longitude,
            double elevation, double azimuth, double dip) {
		
		this.idChan = idChan;
		
		setChannelName(aChannelName);
		setStationName(aStationName);
		setNetworkName(aNetworkName);
		setLocation(aLocation);
		surfaceLocation = new SurfaceLocation(latitude, longitude, elevation);
		this.timeOn = timeOn;
		this.timeOff = timeOff;
		this.azimuth = azimuth;
		this.dip = dip;

		// Clears the changed flag that the four name setters above raised, so building an object
		// never looks like an edit.
		clearChanged();
	}

	public ChannelInfo(long idChan, String aStationName, String aChannelName,
            String aNetworkName, String aLocation) {
		// Forwards with time on 0, the fixed time off shown, and zero position, azimuth and dip.
		this(idChan, aStationName, aChannelName, aNetworkName, aLocation,
				0, 10000000000.0d, 0.0, 0.0, 0.0, 0.0, 0.0);
	}
	
	/**
	 * Copies every column of the DBStation; the code strings are uppercased by the setters in the
	 * main constructor.
	 */
	public ChannelInfo(DBStation dbStation) {
		this(dbStation.getIdChan(), dbStation.getStation(),
				dbStation.getChannel(), dbStation.getNetwork(),
                dbStation.getLocation(), dbStation.getTimeOn(), dbStation.getTimeOff(),
				dbStation.getLatitude(), dbStation.getLongitude(), dbStation.getElevation(),
				dbStation.getAzimuth(), dbStation.getDip());
	}

	/**
	 * @return idChan The id of the Channel running in the IDC (Station/Channel// database system).
	 * Defined to be a unique id for each Network, Station, Channel and Location.  Generally only
	 * of use if you are going to add this information to a working database.
	 */
	public long getIdChan() {
		return idChan;
	}

	/**
	 * @return the channelName, which is actually the channel code.  That is, HHZ.
	 * Never returns null.
	 */
	public String getChannelName() {
		if (channelName == null) {
			return "";
		}
		return channelName;
	}

	/**
	 * @return the stationName in the IDC (Station/Channel//database system)
	 * convention.
	 */
	public String getStationName() {
		if (stationName == null) {
			return "";
		}
		return stationName;
	}

    /**
     * @return the networkName
     */
    public String getNetworkName() {
		if (networkName == null) {
			return "";
		}
		return networkName;
    }
    
    /**
     * @return the location
     */
    public String getLocation() {
        if (location == null)
            return "";
        return location;
    }

	/**
	 * @return time on
	 */
	public double getTimeOn() {
		return timeOn;
	}

	/**
	 * @return time off
	 */
	public double getTimeOff() {
		return timeOff;
	}

	/**
	 * @return the surfaceLocation of this station.
	 */
	public SurfaceLocation getSurfaceLocation() {
		// Lazy creation means getLatitude, setLatitude and the other position methods always get a
		// usable object, even on a channel built without a position.
		if (surfaceLocation == null)
			surfaceLocation = new SurfaceLocation();
		return surfaceLocation;
	}

	/**
	 * Convenience method.
	 * @return the latitude of the surfaceLocation of this channel
	 */
	public double getLatitude() {
		return getSurfaceLocation().getLatitude();
	}

	/**
	 * Convenience method.
	 * @return the longitude of the surfaceLocation of this channel
	 */
	public double getLongitude() {
		return getSurfaceLocation().getLongitude();
	}

	/**
	 * Convenience method.
	 * @return the elevation of the surfaceLocation of this channel
	 */
	public double getElevation() {
		return getSurfaceLocation().getElevation();
	}

	/**
	 * @return azimuth or strike (depending on whether applicable)
	 */
	public double getAzimuth() {
		return azimuth;
	}

	/**
	 * @return the azimuth as a string in the default decimal pattern
	 */
	public String getAzimuthAsString() {
		return getAzimuthAsString(defaultDecimalPattern);
	}
	/**
	 * @return the azimuth as a string in the given decimal pattern
	 */
	public String getAzimuthAsString(String pattern) {
		return getDecimalFormat(pattern).format(getAzimuth());
	}

	/**
	 * @return dip
	 */
	public double getDip() {
		return dip;
	}

	/**
	 * @return the dip as a string in the default decimal pattern
	 */
	public String getDipAsString() {
		return getDipAsString(defaultDecimalPattern);
	}
	
	/**
	 * @return the dip as a string in the given decimal pattern
	 */
	public String getDipAsString(String pattern) {
		return getDecimalFormat(pattern).format(getDip());
	}

    /**
     * Copies id, times, azimuth, dip and a cloned position from cInfo but leaves the four code
     * fields alone, so this object keeps its identity under equals; the changed flag is not
     * touched.
     */
    public void setChannelInfoData(ChannelInfo cInfo) {
        azimuth = cInfo.azimuth;
        dip = cInfo.dip;
        surfaceLocation = (SurfaceLocation)cInfo.getSurfaceLocation().clone();
        timeOff = cInfo.timeOff;
        timeOn = cInfo.timeOn;
        
        idChan = cInfo.idChan;
    }
	
	/**
	 * Collapses the interval to the single instant given, so 5.0 sets both time on and time off to
	 * 5.0.
	 */
	public void setTimeOnAndTimeOffTo(double time) {
		setTimeOn(time);
		setTimeOff(time);
	}
	
	/**
	 * @param idChan The id of the Channel running in the IDC (Station/Channel// database system).
	 * Defined to be a unique id for each Network, Station, Channel and Location.  Generally only
	 * of use if you are going to add this information to a working database.
	 */
	public void setIdChan(long idChan) {
		this.idChan = idChan;
		setChanged();
	}

	/**
	 * @param aChannelName, which is actually the channel code.  That is, HHZ.
	 */ 
	public void setChannelName(String aChannelName) {
		if (aChannelName != null) {
			// Uppercasing here makes codes that come in through setters compare without regard to
			// case, so "hhz" and "HHZ" give equal channels.
			this.channelName = aChannelName.toUpperCase();
		} else {
			this.channelName = "";
		}
		setChanged();
	}

	/**
	 * @param aStationName is defined to be the station name
	 */
	public void setStationName(String aStationName) {
		if (aStationName != null) {
			this.stationName = aStationName.toUpperCase();
		} else {
			this.stationName = "";
		}
		setChanged();
	}

	/**
	 * @param aNetworkName
	 */
	public void setNetworkName(String aNetworkName) {
		if (aNetworkName != null) {
			this.networkName = aNetworkName.toUpperCase();
		} else {
			this.networkName = "";
		}
		setChanged();
	}

    /**
     * @param aLocation
     */
    public void setLocation(String aLocation) {
        if (aLocation != null) {
            this.location = aLocation.toUpperCase();
        } else {
            this.location = "";
        }
        setChanged();
    }

	/**
	 * @param timeOn
	 */
	public void setTimeOn(double timeOn) {
		// Unlike the code and id setters, the numeric setters leave the changed flag untouched.
		this.timeOn = timeOn;
	}

	/**
	 * @param timeOff
	 */
	public void setTimeOff(double timeOff) {
		this.timeOff = timeOff;
	}

	/**
	 * @param latitude The latitude of the channel
	 */
	public void setLatitude(double latitude) {
		getSurfaceLocation().setLatitude(latitude);
	}

	/**
	 * @param longitude The longitude of the channel
	 */
	public void setLongitude(double longitude) {
		getSurfaceLocation().setLongitude(longitude);
	}

	public void setElevation(double elevation) {
		getSurfaceLocation().setElevation(elevation);
	}

	/**
	 * @param azimuth or strike (depending on whether applicable)
	 */
	public void setAzimuth(double azimuth) {
		this.azimuth = azimuth;
	}

	/**
	 * @param dip
	 */
	public void setDip(double dip) {
		this.dip = dip;
	}

	/**
	 * Creates a clones of this ChannelInfo
	 * @return a new ChannelInfo that has the same values in it as this one
	 */
	public Object clone() {
		ChannelInfo cInfo = new ChannelInfo();
		copy(cInfo);
		return cInfo;
	}

	/**
	 * Copys the values into cInfo from this ChannelInfo
	 * @param cInfo
	 */
	public void copy(ChannelInfo cInfo) {
		// Writes fields directly rather than through setters, so cInfo's changed flag is not
		// raised; the position is cloned so that the two objects do not share it.
		cInfo.idChan = idChan;
		cInfo.channelName = channelName;
		cInfo.networkName = networkName;
		cInfo.stationName = stationName;
		cInfo.location = location;
		cInfo.timeOn = timeOn;
		cInfo.timeOff = timeOff;
		cInfo.surfaceLocation = (SurfaceLocation)getSurfaceLocation().clone();
		cInfo.azimuth = azimuth;
		cInfo.dip = dip;
	}

	public String toString() {
		return getStationString() + " Channel: " + getChannelName();
	}

	public String getStationString() {
		return "Network: " + getNetworkName()
				+ " Location: " + getLocation()
				+ " Station: " + getStationName();
	}

	/**
	 * Determines if the given info relates to the same station as this information.
	 * @param aChannelInfo
	 * @return true if the stationName, networkName and location are the same as this one 
	 */
	public boolean sameStation(ChannelInfo aChannelInfo) {
        if (aChannelInfo == null)
            return false;

		if (aChannelInfo.equals(this))
			return true;
		
		// Ignores the channel code, so HHZ and HHN at the same network, station and location count
		// as the same station.
		if (equalsCheckingNull(aChannelInfo.getNetworkName(), getNetworkName()) 
				&& equalsCheckingNull(aChannelInfo.getStationName(), getStationName())
                && equalsCheckingNull(aChannelInfo.getLocation(), getLocation()))
			return true;
		else
			return false;
	}

	/**
	 * Determines if two ChannelInfo are equal with the network of one info
	 * in question.  This occurs when not all networks are supplied with a
	 * station structure, in particular when there is no network.
	 * @param aChannelInfo
	 * @return true if the given info equals this info as far as equals is
	 * concerned, treating a "??" network as matching any network.
	 */
	public boolean equalsWithNetworkInQuestion(ChannelInfo aChannelInfo) {

		// Works on clones so that overwriting the network below never alters either original.
		ChannelInfo thisInfo = (ChannelInfo)clone();
		ChannelInfo otherInfo = (ChannelInfo)aChannelInfo.clone();

		// With networks "??" and "CN", both become "??" and station, channel and location decide
		// the result; two real networks that differ still compare unequal.
		if (thisInfo.getNetworkName().equals("??")
				|| otherInfo.getNetworkName().equals("??")) {
			thisInfo.setNetworkName("??");
			otherInfo.setNetworkName("??");
		}
		return thisInfo.equals(otherInfo);
	}

	public boolean equals(Object anObject) {
		if (this == anObject)
			return true;

		if (!(anObject instanceof ChannelInfo))
			return false;

		ChannelInfo aChannelInfo = (ChannelInfo) anObject;

		// only the same if the channel, network, station and location are the same
		if (equalsCheckingNull(aChannelInfo.getChannelName(), getChannelName())
				&& equalsCheckingNull(aChannelInfo.getNetworkName(), getNetworkName())
				&& equalsCheckingNull(aChannelInfo.getStationName(), getStationName())
                && equalsCheckingNull(aChannelInfo.getLocation(), getLocation()))
			return true;

		return false;
	}

	public int hashCode() {
		return (getChannelName() + "." + getNetworkName() + "."
				+ getStationName() + "." + getLocation()).hashCode();
	}

	/**
	 * Does everything as equals currently does but also checks to see that
	 * surfaceLocation and all the numerical fields are equal.
	 * @param anObject
	 * @return if all main fields between this ChannelInfo and the given
	 * Object are the same fields.
	 */
	public boolean equalsCompletely(Object anObject) {
		if (this == anObject)
			return true;

		if (!(anObject instanceof ChannelInfo))
			return false;

		ChannelInfo aChannelInfo = (ChannelInfo) anObject;

		if (!equals(anObject))
			return false;
		else {
			// Numeric fields are compared with ==, so even a rounding difference makes the
			// channels unequal.
			if (aChannelInfo.getAzimuth() == getAzimuth() && 
				aChannelInfo.getDip() == getDip() &&
				equalsCheckingNull(aChannelInfo.getSurfaceLocation(), 
						getSurfaceLocation()) &&
				aChannelInfo.getTimeOff() == getTimeOff() &&
				aChannelInfo.getTimeOn() == getTimeOn())
				return true;
		}
		return false;
	}
	
	/**
	 * @return the network, station, channel and location names put together.
	 */
	public String getIdentifierStrings() {
		// No separators are added, so network XX, station AB, channel HHZ and an empty location
		// give "XXABHHZ"; compareTo sorts by this key.
		return getNetworkName() + getStationName() + getChannelName()
                + getLocation();
	}

	/**
	 * 
	 * @return the network, station and channel names delimited by "."
	 */
    public String getTraceLabel() {
        return getNetworkName() + "." + getStationName() + "."
                + getChannelName();
    }

	public int compareTo(Object anObject) {
		// Equal channels return 0 before the cast; an object that is not a ChannelInfo fails
		// equals and then throws ClassCastException at the cast below.
		if (this == anObject || equals(anObject))
			return 0;
		
		ChannelInfo aChannelInfo = (ChannelInfo) anObject;
		
		String thisStationChannel = getIdentifierStrings();
		String otherStationChannel = aChannelInfo.getIdentifierStrings();
		
		// Lexical order of the joined codes: network first, then station, channel and location.
		return thisStationChannel.compareTo(otherStationChannel);
	}
	
	public boolean isEmpty() {
	    // True only when every number is zero, the position reports empty and all four codes are
	    // empty strings.
	    if (getAzimuth() == 0.0 && getDip() == 0.0 
	    		&& getIdChan() == 0
				&& getSurfaceLocation().isEmpty()
				&& getTimeOn() == 0.0 && getTimeOff() == 0.0 
                && (getChannelName() == null || equalsCheckingNull(getChannelName(), ""))
                && (getStationName() == null || equalsCheckingNull(getStationName(), ""))
                && (getNetworkName() == null || equalsCheckingNull(getNetworkName(), ""))
                && (getLocation() == null || equalsCheckingNull(getLocation(), "")))
	        return true;
	    return false;
	}
	
	/**
	 * Uses the position's own emptiness test, creating the position first if it was null.
	 */
	public boolean hasNoLocation() {
		return getSurfaceLocation().isEmpty();
	}
}
