/*
 * Holds one seismic station's identity (network, station and location code), its on and off times
 * and its position, along with a list of its channels that this object observes. Name setters
 * uppercase their input and map null to "", and each setter marks the object changed. Constructors
 * run the setters and then clear the changed mark. Equality, ordering and station matching all
 * rest on the network, station and location triple only, so times, position and channels never
 * affect them. Copies made by clone() carry the identity, times and a cloned position but not the
 * channel list.
 */
package ca.syberia.atlas;

import ca.syberia.dbaccess.DBStation;

/**
 * The StationInfo class stores information about the station
 * where an arrival was observed.  StationInfo objects can contain
 * ChannelInfo objects to represent channels at the station.
 *
 * <p>
 * Station:  A station is a geographic location where a group of
 * seismometers makes observations.  A station can have one or
 * more seismometers recording a single component of motion.  Each
 * seismometer is referred to as a channel.
 *
 * <p>
 * Station Latitude Longitude and Elevation: These values
 * represent the observation location for that station.
 */

public class StationInfo 
   		     extends HierarchalObservable
                  		     implements Cloneable, Comparable
{
   /**
    * Stays null after the no-argument constructor and after clone(); the other constructors set
    * it.
    */
   ChannelInfoList channelList = null;
   /**
    * Stored uppercase, and set to "" when the setters receive null.
    */
   String stationName;
   String networkName;
   String location;
   double timeOn;
   double timeOff;
   /**
    * Owned by this object. Latitude, longitude and elevation are read and written through it.
    */
   SurfaceLocation geographicLocation;

    /**
     * Names are left null here, and the getters report them as "".
     */
    public StationInfo() 
    {
        geographicLocation = new SurfaceLocation();
        clearChanged();
    }

    /**
     * Constructor for StationInfo.
     * Station information is defined by the parameters aStationName,
     * aNetworkName and aLocation.  Station position and a ChannelInfoList containing
     * the channels at this station are also required.
     * @param aStationName
     * @param aNetworkName
     * @param aLocation
     * @param timeOn
     * @param timeOff
     * @param latitude	Station latitude.
     * @param longitude	Station longitude.
     * @param elevation		Station elevation.
     * @param channels	A list containing channel information for all the channels recording
     *							from this station.
     */
    public StationInfo(String aStationName, 
    		String aNetworkName, 
    		String aLocation, 
    		double timeOn, 
    		double timeOff, 
    		double latitude, 
    		double longitude, 
    		double elevation, 
    		ChannelInfoList channels)
    {
        // Each setter calls setChanged(); clearChanged() at the end means a freshly built object
        // carries no pending change.
        setStationName(aStationName);
        setNetworkName(aNetworkName);
        setLocation(aLocation);
        setChannelInfoList(channels);
        this.timeOn = timeOn;
        this.timeOff = timeOff;
        geographicLocation = new SurfaceLocation(latitude, longitude, elevation);
        setChannelInfoList(channels);
        clearChanged();
    }

    public StationInfo(String aStationName, 
    		String aNetworkName, 
    		String aLocation)
    {
       // Uses time on 0.0, time off 1.0E10, a zero position and a new empty channel list.
       this(aStationName, 
       		aNetworkName, 
       		aLocation, 
       		0.0, 
       		1.0E10, 
       		0.0, 
       		0.0, 
       		0.0, 
       		new ChannelInfoList());
    }

    public StationInfo(DBStation dbStation)
    {
        // Identity, times and position come from the database row. The channel list starts empty.
        this(dbStation.getStation(), 
        		dbStation.getNetwork(), 
        		dbStation.getLocation(),
        		dbStation.getTimeOn(),
        		dbStation.getTimeOff(),
        		dbStation.getLatitude(),
        		dbStation.getLongitude(),
        		dbStation.getElevation(),
        		new ChannelInfoList());
    }

    /**
     * Takes the identity, times and position from the channel. The channel itself is not added to
     * the new, empty channel list.
     */
    public StationInfo(ChannelInfo channel)
    {
        this(channel.getStationName(), 
        		channel.getNetworkName(), 
        		channel.getLocation(), 
        		channel.getTimeOn(), 
        		channel.getTimeOff(), 
        		channel.getLatitude(), 
        		channel.getLongitude(), 
        		channel.getElevation(), 
        		new ChannelInfoList());
    }
    
    

    /**
     * Returns the Station name of the station.
     * @return String   */
    public String getStationName() 
    {
       // Never returns null, because a null field is reported as "".
       if(stationName == null)
       {
           return "";
       }
       return stationName;
    }

    /**
     * Returns the network name of the station.
     * @return String   */
    public String getNetworkName() 
    {
        if(networkName == null)
        {
            return "";
        }
        return networkName;
    }

    /**
     * Returns the location code of the station.
     * @return String   */
    public String getLocation() 
    {
        if(location == null)
        {
            return "";
        }
        return location;
    }
    
    /**
     * Returns the time on of the station.
     * @return double   */
    public double getTimeOn() 
    {
        return timeOn;
    }
    
   /**
     * Returns the time off of the station.
     * @return double   */
    public double getTimeOff() 
    {
        return timeOff;
    }
    
    /**
     * Returns the geographicLocation of the station.
     * @return SurfaceLocation
     */
    public SurfaceLocation getGeographicLocation() 
    {
       // Returns the object itself rather than a copy, so changes made through it skip
       // setChanged().
       return geographicLocation;
    }

    /**
     * Returns the latitude of the station.
     * @return double
     */
    public double getLatitude() 
    {
        return getGeographicLocation().getLatitude();
    }

    /**
     * Returns the latitude of the station as a string.
     * @return String
     */
    public String getLatitudeAsString(int numFracDigits) 
    {
        return getGeographicLocation().getLatitudeAsString(numFracDigits);
    }

    /**
     * Returns the latitude of the station as a string.
     * @return String
     */
    public String getLatitudeAsString() 
    {
        return getGeographicLocation().getLatitudeAsString();
    }

    /**
     * Returns the longitude of the station.
     * @return double
     */
    public double getLongitude() 
    {
       return getGeographicLocation().getLongitude();
    }

    /**
     * Returns the longitude of the station as a string.
     * @return String
     */
    public String getLongitudeAsString(int numFracDigits) 
    {
       return getGeographicLocation().getLongitudeAsString(numFracDigits);
    }

    /**
     * Returns the longitude of the station as a string.
     * @return String
     */
    public String getLongitudeAsString() 
    {
       return getGeographicLocation().getLongitudeAsString();
    }

    /**
     * Returns the elevation of the station.
     * @return double
     */
    public double getElevation() 
    {
      return getGeographicLocation().getElevation();
    }

    /**
     * Returns the elevation of the station as a string.
     * @return String
     */
    public String getElevationAsString(int numFracDigits) 
    {
       return getGeographicLocation().getElevationAsString(numFracDigits);
    }

    /**
     * Returns the elevation of the station as a string.
     * @return String
     */
    public String getElevationAsString() 
    {
       return getGeographicLocation().getElevationAsString();
    }
    

    /**
     * Returns the list of channels for this station.
     * @return ChannelInfoList   */
    public ChannelInfoList getChannelInfoList() 
    {
        return channelList;
    }

    /**
     * Set station name and enforce case conventions.
     * @param aStationName
     */
    public void setStationName(String aStationName) 
    {
       // Uppercases the name, so "ulm" is stored as "ULM"; null becomes "".
       if(aStationName != null)
       {
          stationName = aStationName.toUpperCase();
       }
       else
       {
          stationName = "";
       }
       setChanged();
    }

    /**
     * Set network name and enforce case conventions.
     * @param aNetworkName
     */
    public void setNetworkName(String aNetworkName) 
    {
       if(aNetworkName != null)
       {
          networkName = aNetworkName.toUpperCase();
       }
       else
       {
          networkName = "";
       }
       setChanged();
    }

    /**
     * Set location code and enforce case conventions.
     * @param aLocation
     */
    public void setLocation(String aLocation) 
    {
       if(aLocation != null)
       {
          location = aLocation.toUpperCase();
       }
       else
       {
          location = "";
       }
       setChanged();
    }
    
    /**
     * Set the time on of the station.
     * @param timeOn
     */
    public void setTimeOn(double timeOn) 
    {
       this.timeOn = timeOn;
       setChanged();
    }
    
    /**
     * Set the time off of the station.
     * @param timeOff
     */
    public void setTimeOff(double timeOff) 
    {
       this.timeOff = timeOff;
       setChanged();
    }
    
    /**
     * Set the latitude of the station.
     * @param latitude	double.
     */
    public void setLatitude(double latitude) 
    {
        // Updates the shared SurfaceLocation in place and then marks this object changed.
        getGeographicLocation().setLatitude(latitude);
        setChanged();
    }

    /**
     * Set the longitude of the station.
     * @param longitude		double.
     */
    public void setLongitude(double longitude) 
    {
        getGeographicLocation().setLongitude(longitude);
        setChanged();
    }

    /**
     * Set the elevation of the station.
     * @param elevation		double.
     */
    public void setElevation(double elevation) 
    {
        getGeographicLocation().setElevation(elevation);
        setChanged();
    }

    /**
     * Set the list of channels.
     * Note: This list is shared between objects so use the clone() 
     * method if you want a separate copy of this channel list for your object.
     * @param list	The list to assign to the observed channel list for this object.
     */
    public void setChannelInfoList(ChannelInfoList list) 
    {
        // Stops observing the previous list and then observes the given one as the new channel
        // list, so this object follows changes in a list that other objects may share.
        if(channelList != null)unobserveHierarchalObservable(channelList);
        channelList = list;
        observeHierarchalObservable(channelList);
        setChanged();
    }
    /**
     * Clone returns a copy of this StationInfo object.
     * @return Object
     */
    public Object clone() 
    {
        // The no-argument constructor leaves the channel list null, and copy() does not set it, so
        // the clone has no channel list.
        StationInfo sInfo = new StationInfo();
        copy(sInfo);
        return sInfo;
    }

    /**
     * Copy method initializes the incoming station info with
     * a copy of this station info object
     * @param sInfo StationInfo
     */
    public void copy(StationInfo sInfo) 
    {
        sInfo.networkName = networkName;
        sInfo.stationName = stationName;
        sInfo.location = location;
        sInfo.timeOn = timeOn;
        sInfo.timeOff = timeOff;
        // The position is cloned so the copy and this object do not share one SurfaceLocation. The
        // names are strings and can be shared.
        sInfo.geographicLocation = (SurfaceLocation)geographicLocation.clone();
    }

    /**
     * Returns my printable network, station and location code.
     * @return String   */
    public String toString() 
    {
        return getStationString();
    }

    /**
     * Return the constant identifier for the station
     * @return String   */
    public String getStationString() 
    {
       // Example: network "CN", location "" and station "ULM" give "Network: CN Location:
       // Station: ULM".
       return new StringBuffer("Network: ").append(getNetworkName())
                                               .append(" Location: ")
                                               .append(getLocation())
                                               .append(" Station: ")
                                               .append(getStationName())
                                               .toString();
    }

    /**
     * Does this object represent the same station as aStationInfo,
     * where aStationInfo may be the same object as this or any other StationInfo.
     * @param aStationInfo	The station in question for which comparison is made.
     * @return  boolean   	Returns true if same station, false if not.
     */
    public boolean sameStation(StationInfo aStationInfo) 
    {
       // Null never matches. An object that equals this one matches at once. Otherwise network,
       // station and location are compared in that order, and the first mismatch ends the test.
       if(aStationInfo == null)return false;
       if(aStationInfo.equals(this))return true;
       if(equalsCheckingNull(aStationInfo.getNetworkName(),
                        getNetworkName()))
       {
          if(equalsCheckingNull(aStationInfo.getStationName(),
                           getStationName()))
          {
                if(equalsCheckingNull(aStationInfo.getLocation(),
                                               getLocation()))
                {
                    return true;
                }
          }
       }
       return false;
    }

  /**
   * Does this station contain channel aChannelInfo.
   * @param aChannelInfo	ChannelInfo object to test.
   * @return  boolean   	Returns true if channel is part of this station.
   */
    public boolean channelIsPartOfStation(ChannelInfo aChannelInfo) 
    {
       if(aChannelInfo == null)return false;
       if(equalsCheckingNull(aChannelInfo.getNetworkName(),
                        getNetworkName()))
       {
          if(equalsCheckingNull(aChannelInfo.getStationName(),
                           getStationName()))
          {
             if(equalsCheckingNull(aChannelInfo.getLocation(),
                                            getLocation()))
             {
                 return true;
             }
          }
       }
       return false;
    }

  /**
   * Test whether this object is the same as the incoming StationInfo
   * object, where a network name of "??" on either side matches any network.
   * @param aStationInfo		StationInfo
   * @return  boolean   	Returns true if the stations are equal.
   */
   public boolean equalsWithNetworkInQuestion(StationInfo aStationInfo) 
   {
       // Works on clones, so overwriting the network name never changes either original or marks
       // it changed.
       StationInfo info1 = (StationInfo)clone();
       StationInfo info2 = (StationInfo)aStationInfo.clone();

       // An unknown network on either side makes both compare as unknown.
       if(info1.getNetworkName().equals("??") ||
          info2.getNetworkName().equals("??"))
       {
          info1.setNetworkName("??");
          info2.setNetworkName("??");
       }

       return info1.equals(info2);
   }

  /**
   * Test this StationInfo object for equality with another object.
   * @param anObject	 The object to test for equality with this object.
   * @return  boolean   	Returns true if anObject is the same as this object else false.
   */
    public boolean equals(Object anObject) 
    {
        if (this == anObject) 
        {
            return true;
        }

        if (!(anObject instanceof StationInfo)) 
        {
            return false;
        }

        StationInfo aStationInfo = (StationInfo) anObject;

        if(equalsCheckingNull(aStationInfo.getNetworkName(),
                         getNetworkName()))
        {
            if(equalsCheckingNull(aStationInfo.getStationName(),
                             getStationName()))
            {
                if(equalsCheckingNull(aStationInfo.getLocation(),
                                               getLocation()))
                {
                    return true;
                }
            }
        }
        return false;
    }

  /**
   * This method returns a string that identifies this object uniquely.
   * It returns network, station and location concatenated.
   * @return String
   */
    public String getIdentifierStrings() 
    {
       // Concatenates with no separators. For example, "CN", "ULM" and "00" give "CNULM00".
       return new StringBuffer( getNetworkName())
                                             .append(getStationName())
                                             .append(getLocation())
                                             .toString();
    }

  /**
   * This method returns a string that identifies the station to the user.
   * @return String
   */
    public String getTraceLabel() 
    {
       // Network and station joined by a dot, such as "CN.ULM". The location is left out.
       return new StringBuffer(getNetworkName())
                                             .append(".")
                                             .append(getStationName())
                                             .toString();
    }

    /**
      * Compare this object with another object of the same class type.
      * This version of compareTo orders StationInfo objects
      * alphabetically by their identifier strings.
      *
      * @param anObject
      * @return int
      */
    public int compareTo(Object anObject) 
    {
        if ((this == anObject) || this.equals(anObject)) 
        {
           return 0;
        }

        StationInfo aStationInfo = (StationInfo) anObject;
        String thisStation = getIdentifierStrings();
        String otherStation = aStationInfo.getIdentifierStrings();
        return thisStation.compareTo(otherStation);
    }

}
