/*
 * Exposes a database as a shared data source for seismic events and channel responses. Instances
 * are cached per database/user/password key with a reference count, so every getInstance call must
 * be paired with one dispose, and the last dispose shuts the connection down. setSource opens the
 * DBAccess and builds the event-info, catalog and seismic-event sources on it, and all other
 * methods reach the database through getDbAccess. Loading an event marks it with status "off" and
 * this host so other sessions see it locked, then attaches each trace's channel response. Saving
 * writes the event, commits, then writes each trace's response, skipping identical ones and,
 * unless forced, ones that conflict with an overlapping stored response.
 */
package ca.syberia.atlas;

import ca.syberia.dbaccess.DBAccess;
import ca.syberia.dbaccess.DBChanResp;
import ca.syberia.dbaccess.DBChanRespStage;
import ca.syberia.dbaccess.DBCoefStage;
import ca.syberia.dbaccess.DBCoefficient;
import ca.syberia.dbaccess.DBException;
import ca.syberia.dbaccess.DBPoleZeroe;
import ca.syberia.dbaccess.DBPolesZeroesStage;
import ca.syberia.dbaccess.DBStation;
import ca.syberia.math.Complex;

import java.io.IOException;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Vector;

import javax.swing.JOptionPane;

public class EwDataSource extends DataSource {
	private CatalogSource 		catalogSource;
	private EventInfoSource 	eventInfoSource;
	private SeismicEventSource	seismicEventSource;
	private DBAccess 			dbAccess;
	/**
	 * Holds the event most recently returned by loadEvent; each load overwrites it.
	 */
	private SeismicEvent 		event;
	/**
	 * Status written when this host opens an event; isEventOn treats any status other than empty
	 * or "on" as locked.
	 */
	private String 				EVENT_STATUS_OFF="off";
	private static int 			EVENT_NAME_NO=50;
    /**
     * Set after verifyConnection obtains a connection, so later calls skip the check and the
     * unlock prompt.
     */
    private boolean     		connectionChecked=false;
    private String				database;
    private String				user;
    private String				passwd;
	/**
	 * Shared by all instances: maps the concatenation database+user+passwd to the single instance
	 * for those values.
	 */
	private static HashMap 		instance=new HashMap();
	/**
	 * Reference count under the same key as instance; getInstance adds one and dispose subtracts
	 * one.
	 */
	private static HashMap 		sourceCount=new HashMap();

    private EwDataSource (String database, String user, String passwd) throws InvalidDatabaseException {
        setSource(database,user,passwd);
        // setSource raised the changed flag; clearing it here means a new instance starts
        // unchanged.
        clearChanged();
    }

    /**
     * Returns the cached instance for the key or creates and caches one, and in both cases adds
     * one to its count. Two calls with the same values return the same object with count 2, and
     * only the second dispose closes the connection. If construction throws, nothing is cached or
     * counted.
     */
    public static EwDataSource getInstance(String database, String user, String passwd) throws InvalidDatabaseException {
    	EwDataSource dataSource;

    	if (instance.containsKey(database+user+passwd)) {
    		dataSource=(EwDataSource)instance.get(database+user+passwd);
    		setCountSource(database,user,passwd,1);
    	}
    	else {
    		dataSource=new EwDataSource(database,user,passwd);
			instance.put(database+user+passwd, dataSource);
			setCountSource(database,user,passwd,1);
    	}
     	return dataSource;
    }

    public String getDatabase() {
    	return database;
    }

    public String getUser() {
    	return user;
    }

    public String getPassword() {
    	return passwd;
    }

    private String getLocalHost() {
		return Atlas.getHostName();
	}

    /**
     * Note the DBAccess argument order: database, password, user, then this host's name. On
     * success the three dependent sources are rebuilt on the new connection and observers are
     * flagged; a DBException becomes InvalidDatabaseException carrying its message.
     */
    public DBAccess setSource(String database, String user, String passwd) throws InvalidDatabaseException {
    	
    	this.database=database;
    	this.user=user;
    	this.passwd=passwd;
    	
        try {
            setDbAccess(new DBAccess(database, passwd, user, getLocalHost()));
        }
        catch (DBException e) {
            throw new InvalidDatabaseException("DBException message: "+e.getMessage());
        }
        eventInfoSource=new EventInfoSource(getDbAccess());
        // The catalog is named from the database name plus ".cat" and shares the event info source
        // created just above.
        catalogSource=new CatalogSource(database+".cat",eventInfoSource);
        seismicEventSource=new SeismicEventSource(getDbAccess());
        setChanged();
        return getDbAccess();
    }

    private void setDbAccess(DBAccess aDBAccess) {
		dbAccess=aDBAccess;
	}

	private DBAccess getDbAccess() {
		return dbAccess;
	}

	/**
	 * A failed query gives an empty string, which licenseAllowsAccess then never matches against
	 * the host name.
	 */
	public String getDatabaseServerName() {
		try {
			return getDbAccess().getDatabaseServerName();
		}
		catch (DBException e) {
			return "";
		}
	}

  // HashMap methods
	public void removeInstance(String source) {
		// Expects the same database+user+passwd key getInstance builds; the count is not touched
		// here.
		instance.remove(source);
	}

	public int getCountSource(String db, String user, String passwd) {
		String dbUserPasswd=db+user+passwd;
		// Unboxing throws NullPointerException if this key was never counted.
		int count=((Integer)sourceCount.get(dbUserPasswd)).intValue();
		return count;
	}

	/**
	 * Adds value to the stored count, or stores value itself when the key is absent: +1 on an
	 * absent key gives 1, another +1 gives 2, and dispose's -1 brings it back to 1.
	 */
	public static void setCountSource(String database, String user, String passwd, int value) {
            Integer i=(Integer)sourceCount.get(database+user+passwd);
            if (i==null) {
        	sourceCount.put(database+user+passwd, new Integer(value));
        }
        else{
            sourceCount.put(database+user+passwd, new Integer(i.intValue()+value));
 		}
	}

  // DB Source Class methods

    public CatalogSource getCatalogSource() {
        return catalogSource;
    }

    public EventInfoSource getEventInfoSource() {
        return eventInfoSource;
    }

    public SeismicEventSource getSeismicEventSource() {
        return seismicEventSource;
    }


	/**
	 * Combines stations whose stored event data is newer with channels whose response a non-forced
	 * save would refuse; a DBException is rethrown as IOException.
	 */
	public ChangedChannelList getStationsWithNewerData(SeismicEvent anEvent, SeismicEventID eventId) throws IOException {
    	ChangedChannelList newerStations=new ChangedChannelList();
    	
    	try {
    		newerStations.add(getSeismicEventSource().getStationsWithNewerData(anEvent));
    		newerStations.add(getStationsWithNewerChannelResponse(anEvent));
    		return newerStations;
    	}
    	catch (DBException e) {
    		throw new IOException(e.toString());
    	}
    }
    
    /**
     * A trace is reported only if it has a response and the overlap check below rejects it,
     * meaning a stored response overlaps it in time but differs in function.
     */
    public ChangedChannelList getStationsWithNewerChannelResponse(SeismicEvent anEvent) throws IOException {
    	ChangedChannelList stations=new ChangedChannelList();
    	
    	try {
    		TraceList traces=anEvent.getTraceList();
    		for (int curTrace=0;curTrace<traces.getTraceCount();curTrace++) {
    			Trace trace=traces.getTrace(curTrace);
    			if (trace.getChannelResponse()!=null)
    				if (!shouldResponseBeWrittenIfNotForced(trace.getChannelResponse()))
    					stations.add(trace.getChannelInfo(),"Channel response changed.");
    		}
    		return stations;
    	}
    	catch (DBException e) {
    		throw new IOException(e.toString());
    	}
    }

    /**
     * Converts the response to its database form and compares it with every stored response of the
     * channel. Returns false only when some stored response overlaps in time, differs in function
     * and no open-ended exemption applies; with no stored responses it returns true.
     */
    public boolean shouldResponseBeWrittenIfNotForced(ChannelResponse response)
    													throws DBException {
    	
    	DBChanResp dbResp=getDBChanRespFromChannelResponse(response);
    	List chanResps=getDbAccess().getChanRespList((int)response.getChannel().getIdChan());

    	// Equal on and off times mark an open-ended response: tOn 100, tOff 100 gives an end of
    	// infinity, while tOn 100, tOff 200 gives 200.
    	double dbEnd=(dbResp.getTOff()==dbResp.getTOn())?Double.POSITIVE_INFINITY:dbResp.getTOff();
    	response.getChannel().getIdChan();
    	
    	for (int curResp=0;curResp<chanResps.size();curResp++) {
    		DBChanResp dbCur=(DBChanResp)chanResps.get(curResp);
    		
    		dbCur=getDbAccess().getChanResp(dbCur.getID());
	    	double curEnd=(dbCur.getTOff()==dbCur.getTOn())?Double.POSITIVE_INFINITY:dbCur.getTOff();
	    	// Intervals are treated as half-open. New 100–200 against stored 200–300 gives 200<200
	    	// false, so no overlap; against stored 150–300 both tests hold.
	    	boolean foundOverlap=(dbCur.getTOn()<dbEnd)&&
								 (curEnd>dbResp.getTOn());
	    	boolean isEqual=dbCur.isEqualInFunction(dbResp);
	    	// An overlap is ignored when the new response is open-ended and the stored one starts
	    	// later, or the stored one is open-ended and the new one starts later. New 100–open
	    	// against a different stored 150–300 is therefore not a conflict.
	    	boolean shouldNotCheck=((dbEnd==Double.POSITIVE_INFINITY)&&
	    							(dbCur.getTOn()>dbResp.getTOn()))||
	    						   ((curEnd==Double.POSITIVE_INFINITY)&&
	    						    (dbResp.getTOn()>dbCur.getTOn()));
	    	
	    	if (foundOverlap) {
	    		if (!isEqual) {
	    			if (!shouldNotCheck)
	    				return false;
	    		}
	    	}
    	}
    	
    	return true;
    }

    /**
     * Returns false without touching responses if the event source refuses the save. The event is
     * committed first, so a later response failure leaves it saved; each response is committed on
     * its own and the first failure shows an error and stops, keeping earlier ones.
     */
    public boolean saveEvent(SeismicEvent anEvent, SeismicEventID eventID, boolean forceWrite) throws SaveEventException {
        if (!getSeismicEventSource().saveSeismicEvent(anEvent,forceWrite))
            return false;

        try {
            getDbAccess().commitDatabase();
        }
        catch (Exception e) {
            ErrorDisplay.display(e);
            return false;
        }

    	TraceList traces=anEvent.getTraceList();
    	for (int curTrace=0;curTrace<traces.getTraceCount();curTrace++) {
    		Trace trace=traces.getTrace(curTrace);
    		if (trace.getChannelResponse()!=null) {
    			Status.push(trace.getChannelInfo().getTraceLabel()+": Saving channel response");
    			try {
    				saveChannelResponse(trace.getChannelResponse(),forceWrite);
    			}
    			catch (IOException e) {
    				ErrorDisplay.display(e);
    				return false;
    			}
    			finally {
    				// Popping in finally keeps the status stack balanced on both success and
    				// failure.
    				Status.pop();
    			}
    		}
    	}

        return true;
    }

    /**
     *  create a seismicEventID object from a Ew SeismicEvent and DataSource
     */

	public SeismicEventID getSeismicEventIdFromSeismicEvent(SeismicEvent event) {
        try {
			// Any DBException from the lookup yields null instead of an exception.
			EventInfo anEventInfo=getEventInfoSource().createEventInfo(event.getEventDescriptor().getIdEvent());
			return new EwEventId(anEventInfo);
        }
        catch (DBException e) {
        	return null;
        }
	}

    /**
     * Releases every lock held by host and commits; a DBException is swallowed, so callers cannot
     * tell whether it worked.
     */
    public void unlockEvents(String host) {
        try {
			getDbAccess().unlockEvents(host);
			getDbAccess().commitDatabase();
        }
        catch (DBException e) {
        }
    }

    public SeismicEvent loadEvent(SeismicEventID eventId, boolean copyFlag) throws EventNoLongerAccessableException {
        // The copy flag lasts for this one load only, because loadEvent resets it in its finally
        // block.
        setCopyEvent(copyFlag);
        return loadEvent(eventId);
    }

	/**
	 * Returns null when the user declines the lock dialog or a DBException occurs, and throws when
	 * the event no longer exists. The id must be an EwEventId or the cast fails.
	 */
	public SeismicEvent loadEvent(SeismicEventID eventId) throws EventNoLongerAccessableException {
        try {
        	long idEvent=((EwEventId)eventId).getId();

            if (!getDbAccess().doesEventExist(idEvent))
                throw new EventNoLongerAccessableException(eventId, this);

            // Locking only happens when the source can save and this is not a copy load; otherwise
            // the event is read without any status change.
            if (getDbAccess().canSave() && !canCopyEvent()) {
                if (!isEventOn(idEvent)) {  // if event status not "on" => locked
                    String dialogName=eventId.toString();
                    String host=getEventLockingHostName(idEvent);

                    // The event is already locked: the dialog names the locking host and the user
                    // may still open it, in which case it is marked locked.
                    LockWindow lw=new LockWindow(dialogName,host);
                    lw.show();
                    if (!lw.wasOkSelected())
                        return null;

                    event=loadEventInfo(eventId);
                    event.setIsLocked();
                }
                else{        //  event status is empty or "on"
                    // Either updates the existing extension row or creates a name row with an
                    // empty name; both record status "off" and this host, and the commit makes the
                    // lock visible before loading.
                    if (getDbAccess().doesItemExist(idEvent,EVENT_NAME_NO)) { //this event exist in extension table
                        getDbAccess().saveEventExtension(idEvent,EVENT_STATUS_OFF, getLocalHost());
                    }
                    else {                                                    // there are no event info for this event
                        getDbAccess().saveEventName(idEvent,new String(""),EVENT_STATUS_OFF, getLocalHost());
                    }
                    getDbAccess().commitDatabase();
                    event=loadEventInfo(eventId);
                }
            }
            else
                event=loadEventInfo(eventId);
            
            return event;
        } catch (DBException e) {
            try {
                getDbAccess().rollBack("Error: "+e);
            }
            catch (DBException e2) {
            }
            ErrorDisplay.display(e);
        } finally {
            // Runs on every path, including returns and exceptions, so a copy flag never carries
            // over to the next load.
            setCopyEvent(false);
        }

        return null;
    }

    
    /**
     * Reads the event without locking and returns null if it is absent. Each trace gets the
     * response from getBestChannelResponse, or failing that the one stored for its channel at the
     * trace start time; any exception leaves that trace without a response and moves on.
     */
    public SeismicEvent loadEventInfo(SeismicEventID eventId) {
        SeismicEvent event=seismicEventSource.getSeismicEvent(((EwEventId)eventId).getId());
        if (event==null)
        	return event;
        
        TraceList traces=event.getTraceList();
        for (int curTrace=0;curTrace<traces.getTraceCount();curTrace++) {
        	Trace trace=traces.getTrace(curTrace);
        	Status.push(trace.getChannelInfo().getTraceLabel()+": Loading channel response");
        	try {
	        	ChannelResponse resp=getBestChannelResponse(trace.getChannelInfo(),trace.getTimeStart());
	        	if (resp==null)
	        		resp=new ChannelResponse(
							 getDbAccess().getEWChanResp(
							 	trace.getChannelInfo().getIdChan(),
							 	trace.getTimeStart()
							 ),trace.getChannelInfo());
	        	trace.setChannelResponse(resp);
        	}
        	catch (Exception e) {
        	}
        	finally {
        		Status.pop();
        	}
        }
        
        return event;
    }

    /**
     * Empty or "on" means unlocked; "off" or any other value means locked, and a database error
     * also counts as locked.
     */
    public boolean isEventOn(long idEvent) {
        try {
            String eventStatus=getDbAccess().getEventStatus( idEvent);
            if (eventStatus.equals("")||eventStatus.equals("on"))
                return true;
            else
                return false;
        }
        catch (DBException e) {
            return false;
        }
    }

    /**
     * Returns null on a database error; the result is shown in the lock dialog.
     */
    public String getEventLockingHostName(long idEvent) {
        try {
            return getDbAccess().getEventLockingHostName(idEvent);
        }
        catch (DBException e) {
            return null;
        }
    }

    public void closeEvent(SeismicEvent event) {
        // Read-only sources skip closing entirely; a commit failure is shown to the user rather
        // than thrown.
        if (canSave()) {
        	getSeismicEventSource().closeSeismicEvent(event);
        	try {
        		getDbAccess().commitDatabase();
        	}
        	catch (Exception e) {
        		ErrorDisplay.display(e);
        	}
        }
    }

    public SourceTreeNode createSourceTreeNode(Settings properties, AppSettings customSet) {
    	return new EwSourceTreeNode(this,customSet);
    }

	/**
	 * Writes the three connection values under the keys that loadSource reads back from the same
	 * page.
	 */
	public void saveSource(Settings properties) {
		properties.openPage("EwDataSource",true);

		properties.setProperty("db",database);
		properties.setProperty("user",user);
		properties.setProperty("passwd",passwd);

		properties.closePage();
	}

	/**
	 * A missing page or any missing key raises InvalidDataSourceException. The source comes from
	 * getInstance, so it shares the cached instance and count; if the license refuses, dispose
	 * undoes that count and null is returned.
	 */
	public static DataSource loadSource(Settings properties) throws InvalidDataSourceException {
		if (!properties.openPage("EwDataSource",false))
			throw new InvalidDataSourceException();

		String db=properties.getProperty("db");
		String user=properties.getProperty("user");
		String passwd=properties.getProperty("passwd");

		if ((db==null)||(user==null)||(passwd==null))
			throw new InvalidDataSourceException();

		properties.closePage();

		try {
    		EwDataSource dataSource=EwDataSource.getInstance(db,user,passwd);
                if (dataSource.licenseAllowsAccess())
                    return dataSource;
                else {
                    dataSource.dispose();
                    return null;
                }
		}
		catch (InvalidDatabaseException e) {
			throw new InvalidDataSourceException();
		}
	}

	public String toString() {
    	return database;
	}

    public String getShortName() {
        return toString();
    }

    /**
     * Refuses access only when the license forbids connecting to a database on another host and
     * this source can save, unless the license also grants the second permission and the local
     * host name equals the server name, ignoring case. Read-only sources are always allowed.
     */
    public boolean licenseAllowsAccess() {
    	if (!License.getInstance().allowedToConnectToDataBaseFromOtherHost() && canSave()) {
    		if (License.getInstance().allowedToCreateOracleDataSources()
                    && Atlas.getHostName().equalsIgnoreCase(getDatabaseServerName())) {
    			return true;
            }
    		return false;
    	}
    	return true;
    }

    /**
     * Equal exactly when all three connection values match, the same values that form the cache
     * key.
     */
    public boolean isSame(DataSource source) {
    	if (!(source instanceof EwDataSource))
    		return false;
    	
    	EwDataSource eSource=(EwDataSource)source;
    	if (eSource.database.equals(database)&&
    		eSource.user.equals(user)&&
    		eSource.passwd.equals(passwd))
    		return true;
    	else
    		return false;
    }

    /**
     * The count is read before it is decremented, so only a dispose that finds it at 1 removes the
     * cached instance and shuts the connection. With count 2 the first call leaves 1 and keeps the
     * connection; the next call drops it to 0 and closes. Shutdown errors are ignored.
     */
    public void dispose() {
        int count=getCountSource(database,user,passwd);
    
        setCountSource(database,user,passwd,-1);
        if ((count==1)&&(dbAccess!=null)) {
            removeInstance(database+user+passwd);
        	try {
            	dbAccess.shutdown();
        	}
        	catch (Exception e) {
        	}
        	dbAccess=null;
        }
    }

	public boolean canSave() {
		// Locking follows the same rule as saving.
		return getSeismicEventSource().canSave();
	}
	
	public boolean canLockEvents() {
		return canSave();
	}
	
	public ChannelResponse getChannelResponse(ChannelInfo channel, double tOn, double tOff)
												throws IOException {
		
		DBChanResp response=null;
		
		// The channel ID is refreshed from the station table first; if that lookup fails, the
		// existing ID is used.
		updateChannelID(channel);
		try {
			response=getDbAccess().getChanResp(channel.getIdChan(),tOn,tOff);
		}
		catch (DBException e) {
			throw new IOException(e.toString());
		}
		
		// Null means nothing is stored for this channel over the given interval.
		if (response==null)
			return null;
		
		return new ChannelResponse(response,channel);
	}

	/**
	 * Returns an empty Vector on a database error and the database list itself when it is empty.
	 * Otherwise each entry becomes a ChannelResponseInfo holding only its on and off times.
	 */
	public List getChannelResponseList(ChannelInfo channel) {
		updateChannelID(channel);
		List chans;
		try {
			chans=getDbAccess().getChanRespList(channel.getIdChan());
		}
		catch (DBException e) {
			return new Vector();
		}

		if (chans.size()<=0)
			return chans;
		else {
			List result=new Vector(chans.size());

			for (Iterator iter=chans.iterator(); iter.hasNext();) {
				DBChanResp info=(DBChanResp)iter.next();
				result.add(new ChannelResponseInfo(info.getTOn(),info.getTOff(),channel));
			}
			return result;
		}
	}

	public void deleteChannelResponse(ChannelInfo channel, double tOn) {
		updateChannelID(channel);
		try {
			// Deletes and commits; on failure the work is rolled back and every error is
			// swallowed.
			getDbAccess().deleteChannelResponse(channel.getIdChan(),tOn);
			getDbAccess().commitDatabase();
		}
		catch (DBException e) {
			try {
				getDbAccess().rollBack("Error: "+e);
			}
			catch (DBException e2) {
			}
		}
	}
	
	public void saveChannelResponse(ChannelResponse response) throws IOException {
	    // Callers of this form always force the write, bypassing the overlap check.
	    saveChannelResponse(response,true);
	}

	/**
	 * Any DBException from saving or committing rolls back and is rethrown as IOException.
	 */
	public void saveChannelResponse(ChannelResponse response, boolean forceWrite) throws IOException {
		saveChannelResponseNoCommit(response,forceWrite);

		try {
			getDbAccess().commitDatabase();
		}
		catch (DBException e) {
			try {
				getDbAccess().rollBack("Error: "+e);
			}
			catch (DBException e2) {
			}
			throw new IOException(e.toString());
		}		
	}
	
	/**
	 * Does not commit, so callers can group several writes. Does nothing when a stored response
	 * with the same times and function exists, or, when not forced, when the overlap check rejects
	 * it; a DBException rolls back uncommitted work and is rethrown.
	 */
	public void saveChannelResponseNoCommit(ChannelResponse response, boolean forceWrite) throws IOException {
		updateChannelID(response.getChannel());
		try {
			DBChanResp dbResp=getDBChanRespFromChannelResponse(response);
			List chanResps=getDbAccess().getChanRespList((int)response.getChannel().getIdChan(),
							dbResp.getTOn(),dbResp.getTOff());
			response.getChannel().getIdChan();
			for (int index=0;index<chanResps.size();index++) {
				DBChanResp curResp=(DBChanResp)chanResps.get(index);
				curResp=getDbAccess().getChanResp(curResp.getID());
				// Only an exact time match counts: stored 100–200 with an equal function ends the
				// save, while stored 100–250 does not.
				if ((curResp.getTOn()==dbResp.getTOn())&&(curResp.getTOff()==dbResp.getTOff()))
					if (curResp.isEqualInFunction(dbResp))
						return; // ok - the identical response exists in the db
			}
	
			if (!forceWrite)
				if (!shouldResponseBeWrittenIfNotForced(response))
					return;
			// Reached only when no identical response exists and the write is forced or passes the
			// overlap check.
			getDbAccess().saveChannelResponse(dbResp,(int)response.getChannel().getIdChan());
		}
		catch (DBException e) {
			try {
				getDbAccess().rollBack("Error: "+e);
			}
			catch (DBException e2) {
			}
			throw new IOException(e.toString());
		}		
	}

	/**
	 * Builds a database response with the response's times and ID 0, adding one stage per filter
	 * whose generic form is a coefficient or poles-zeroes filter; filters with no generic form are
	 * skipped.
	 */
	private DBChanResp getDBChanRespFromChannelResponse(ChannelResponse response) {
		DBChanResp dbResp=new DBChanResp(response.getStartTime(),response.getEndTime(),0L);
		
		
		FilterGroup filters=response.getFilterGroup();
		for (int curStage=0;curStage<filters.size();curStage++) {
			Filter filter=filters.getFilter(curStage);
			GenericFilter filt=filter.toGenericFilter();
			DBChanRespStage respStage=null;
			if (filt!=null) {
		      	if (filt instanceof CoefFilter) {
		      		CoefFilter coefFilt=(CoefFilter)filt;
		      		DBCoefStage stage=new DBCoefStage();
		      		
		      		// 1: symmetric ('E'), 2: anti-symmetric ('O'), otherwise none
		      		switch (coefFilt.getNumerSymmetry()) {
		      			case 1 :
		      				stage.setCoefSymmetry('E');
		      				break;
		      			case 2 :
		      				stage.setCoefSymmetry('O');
		      				break;
		      			default :
		      				stage.setCoefSymmetry('N');
		      				break;
		      		}
		      		
		      		// Numerator coefficients are tagged 'N' and denominators 'D', each numbered
		      		// from 0 in its own list: three numerators and two denominators give N0–N2 and
		      		// D0–D1.
		      		for (int curCoef=0;curCoef<coefFilt.getNumNumerCoefs();curCoef++)
		      			stage.addCoef(new DBCoefficient(coefFilt.getNumerCoef(curCoef),'N',curCoef));
		      		for (int curCoef=0;curCoef<coefFilt.getNumDenomCoefs();curCoef++)
		      			stage.addCoef(new DBCoefficient(coefFilt.getDenomCoef(curCoef),'D',curCoef));

		      		respStage=stage;
		      	}
		      	else 
		      		if (filt instanceof PolesZeroesFilter) {
		      			PolesZeroesFilter pzFilt=(PolesZeroesFilter)filt;
		      			DBPolesZeroesStage stage=new DBPolesZeroesStage();
		      			
		      			// 'C' when the filter assumes conjugate pairs, 'N' otherwise.
		      			stage.setSymmetry(pzFilt.getAssumeConjugate()?'C':'N');
		      			
		      			// Zeroes are tagged 'Z' and poles 'P', each numbered from 0 in its own
		      			// list.
		      			for (int curNum=0;curNum<pzFilt.getNumZeroes();curNum++) {
		      				Complex num=pzFilt.getZero(curNum);
		      				stage.addPoleZeroe(new DBPoleZeroe(num.getReal(),num.getImag(),'Z',curNum));
		      			}
		      			
		      			for (int curNum=0;curNum<pzFilt.getNumPoles();curNum++) {
		      				Complex num=pzFilt.getPole(curNum);
		      				stage.addPoleZeroe(new DBPoleZeroe(num.getReal(),num.getImag(),'P',curNum));
		      			}
		      			respStage=stage;
		      		}
				respStage.setDecimation(filt.getDecimation());
				respStage.setDelay(filt.getDelay());
				respStage.setInputSampleRate(filt.getInputSampleRate());
				respStage.setInputUnits(filt.getInputUnits());
				respStage.setName(filt.getName());
				respStage.setOutputUnits(filt.getOutputUnits());
				respStage.setSampleOffset(filt.getFirstXOffset());
				respStage.setStage(filt.getStage());
				// 'C' for s-plane filters and 'D' for all others.
				respStage.setType(filt.isSPlane()?'C':'D');
				respStage.setGain(filt.getGain());
				respStage.setGainFreq(filt.getGainFreq());
		
				dbResp.addStage(respStage);
			}
		}
		
		return dbResp;
	}

	public List getChannelList(String stationName, String channelName,
							   String networkName, String location)
													throws DBException {
		// The list returned by the database is changed in place, each DBStation replaced by a
		// ChannelInfo.
		List channels=getDbAccess().getStationList(stationName,channelName,networkName,location);
		for (int index=0;index<channels.size();index++)
			channels.set(index,new ChannelInfo((DBStation)channels.get(index)));
		return channels;
	}
	
	/**
	 * Copies the ID of the first matching station record without checking time ranges. Returns
	 * false and leaves the ID unchanged on a database error or when nothing matches.
	 */
	public boolean updateChannelID(ChannelInfo channel) {
		List list=null;
		try {
			list=getChannelList(channel.getStationName(), channel.getChannelName(),
								channel.getNetworkName(), channel.getLocation());
		}
		catch (DBException e) {
			return false;
		}
		if ((list!=null)&&(list.size()>0)) {
			channel.setIdChan(((ChannelInfo)list.get(0)).getIdChan());
			return true;
		}
		return false;
	}

	
	/**
	 * Only the first successful check does any work. A null connection returns false and leaves
	 * the flag unset, so the next call retries. A SQLException is shown and returns false, while a
	 * DBException is ignored and returns true.
	 */
	public boolean verifyConnection() {
		if (!connectionChecked()) {
            try {
                Status.push("Verifying database connection... ");
                if (getDbAccess().getConnection()==null) // try to instantiate connection
                    return false;

                // The flag is set before the lock query, so a DBException there still counts the
                // connection as checked.
                setConnectionChecked();
                if (getDbAccess().areEventsLocked(getLocalHost())) // unlock events locked by this host in an earlier session
                    if (JOptionPane.showConfirmDialog(
						LocJDialog.getDefaultCenterComponent(),
						"Events are locked from a previous session.\nWould you like to unlock them?",
						"Warning!",
						JOptionPane.YES_NO_OPTION)==JOptionPane.YES_OPTION)
                            unlockEvents(getLocalHost());
            }
            catch (SQLException s) {
                ErrorDisplay.display("Can not connect to database \n"+s.getMessage(),"Warning");
                return false;
            }
            catch (DBException s) {
            }
            finally {
                Status.pop();
            }
            return true;
        }
        return true;
	}

    private void setConnectionChecked() {
        connectionChecked=true;
    }

    private boolean connectionChecked() {
        return connectionChecked;
    }
    
    /**
     * Uses the first station record whose on/off range fully contains the channel's range, copying
     * position, orientation and ID and replacing the channel's times with the station's. Channel
     * 100–200 matches station 50–300 but not 150–300; with no match or a database error the
     * channel is left unchanged.
     */
    public void populateChannelInfo(ChannelInfo cInfo) {
		ArrayList sList = null;
		try {
			sList=getDbAccess().getStationList(
				cInfo.getStationName(), cInfo.getChannelName(),
				cInfo.getNetworkName(), cInfo.getLocation());
	    }
	    catch (DBException e) {
	       return;
	    }
		
		if (sList != null && sList.size() != 0) {
			for (Iterator iter = sList.iterator(); iter.hasNext();) {
				DBStation dbStation = (DBStation)(iter.next());
				if (cInfo.getTimeOn() >= dbStation.getTimeOn() &&
					cInfo.getTimeOn() <= dbStation.getTimeOff() &&
					cInfo.getTimeOff() >= dbStation.getTimeOn() &&
					cInfo.getTimeOff() <= dbStation.getTimeOff())	{
					cInfo.setAzimuth(dbStation.getAzimuth());
					cInfo.setDip(dbStation.getDip());
					cInfo.setElevation(dbStation.getElevation());
					cInfo.setIdChan(dbStation.getIdChan());
					cInfo.setLatitude(dbStation.getLatitude());
					cInfo.setLongitude(dbStation.getLongitude());
					cInfo.setTimeOff(dbStation.getTimeOff());
					cInfo.setTimeOn(dbStation.getTimeOn());		
					break;
				}
			}
		}
    }
	
	public boolean doesEventNameExist(String eventName) {
		try {
			return getDbAccess().doesEventNameExist(eventName);
		} catch (DBException e) {
			// A database error reports the name as existing, so callers treat it as already taken.
			return true;
		}
	}
	
	/**
	 * Passes straight through to the database, returning its length for the named character
	 * column.
	 */
	public int getCharColumnLength(String tableName, String columnName)
									throws DBException {
		return getDbAccess().getCharColumnLength(tableName,columnName);
	}
};
