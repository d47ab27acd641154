/*
 * Data source backed by a single SEED file. Each operation builds a fresh SeedManager, which
 * getSeedManager has read the file into, and hands listing, loading, saving and deleting to it.
 * The work is wrapped in a Status push/pop pair so the status text is restored on every exit.
 * Writes and deletions call setChanged. Manager errors are shown through ErrorDisplay and reported
 * as false or null, except that event-list read errors are rethrown. The persisted settings hold
 * only the file path.
 */
package ca.syberia.atlas;

import ca.syberia.seed.SeedManager;
import ca.syberia.seed.SeedReaderException;
import ca.syberia.seed.SeedWriterException;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.List;

public class SeedDataSource extends DataSource
{
    private File file;

    public SeedDataSource (File aFile)
    { 
	file = aFile; 
	// The source starts out unchanged; only setSource, saves and deletions mark it changed.
	clearChanged();
    }

    public SeedDataSource (String aFileName)
    { 
	this (new File(aFileName)); 
	clearChanged();
    }

    public File getFile ()
    { return file; }

    public boolean validSeedFile()
    throws FileNotFoundException
    {
        SeedManager aSeedManager = new SeedManager();
	return(aSeedManager.validSeedFile(getFile()));
    }

    /**
     * Re-reads the file on every call. A missing file only posts a status message, and the manager
     * is returned without a successful read; reader errors propagate to the caller.
     */
    private SeedManager getSeedManager () 
    throws SeedReaderException
    {
	SeedManager aSeedManager = new SeedManager();

	try
	{
	    aSeedManager.readSeed(getFile());
	} 
	catch(FileNotFoundException e)
	{
	    Status.print ("File:\n" + getFile().getPath() + "\ndoesn't exist.");
	}
	catch(SeedReaderException e)
	{ throw e; }
	
        return aSeedManager;
    }

    public void setSource (File aFile)
    { file = aFile; setChanged(); }

    public SeedEventList getEventList (double startTime,double endTime)
    throws SeedReaderException
    {
	Status.push (toString() + ": obtaining event list");
	try
	{
	    SeedEventList eventList = getSeedManager().getSeedEventList (startTime,endTime);
	    return eventList;
	}
	catch (SeedReaderException e) { throw e; }
	finally { Status.pop(); }
    }

    public SourceTreeNode createSourceTreeNode(Settings properties, AppSettings customSet)
    {
	SeedSourceTreeNode node = new SeedSourceTreeNode(this, properties, customSet);

	// A file with no stored filters gets a default "All Events" filter, whose infinite bounds mean
	// no time or age restriction in SeedEventFilter.
	if (node.getChildCount() == 0)
	{
	    SeedEventFilter filter = new SeedEventFilter ("All Events",
							  Double.POSITIVE_INFINITY,
							  Double.POSITIVE_INFINITY,
							  Double.POSITIVE_INFINITY);
	    node.createNode(filter, -1); 
	}

	return node;
    }

    public void saveSource (Settings properties)
    {
	properties.openPage ("SeedDataSource",true); 
	properties.setProperty ("FileName",toString());
	properties.closePage();
    }

    public static DataSource loadSource (Settings properties)
    {
	// Returns null when no SeedDataSource page or no FileName was stored.
	if (!properties.openPage ("SeedDataSource",false)) return null;
	String aFileName = properties.getProperty ("FileName");
	if (aFileName == null) return null;	
	properties.closePage();

	return new SeedDataSource (aFileName);
    }

    public String toString ()
    { return getFile().getPath(); }

    public String getShortName ()
    { return getFile().getName(); }

    public SeismicEventID getSeismicEventIdFromSeismicEvent (SeismicEvent event)
    { return getSeedManager().getSeedEventIdFromSeismicEvent (event); }

    public boolean saveEvent (SeismicEvent event,SeismicEventID eventId,boolean forceWrite)
    throws SaveEventException
    {
	try
	{
	    Status.push (toString() + ": saving event: " + event + " to seed file");
	    getSeedManager().writeSeedEvents (getFile(),event,eventId);
	    setChanged();
	}
	catch(SeedWriterException e)
	{ ErrorDisplay.display ("Got a SeedWriter error: " + e.getMessage(),
				"Seed Data Source"); return false; }
	finally
	{
	    Status.pop();
	}
	return true;
    }

    public SeismicEvent loadEvent (SeismicEventID eventId,boolean copyFlag)
    throws EventNoLongerAccessableException
    {
	// The copy flag applies to this one load only; loadEvent's finally block resets it to false.
	setCopyEvent (copyFlag);
	return loadEvent (eventId);
    }

    public SeismicEvent loadEvent (SeismicEventID eventId)
    throws EventNoLongerAccessableException
    {
	try
	{
	    Status.push (toString() + ": loading event: " + eventId + " from seed file");

	    // Only SeedEventId ids can be resolved; any other id, or an id the file no longer holds,
	    // raises EventNoLongerAccessableException.
	    if (!(eventId instanceof SeedEventId))
		throw new EventNoLongerAccessableException (eventId,this);
	    
	    SeedManager manager  = getSeedManager();
	    SeedEventId seedEventId = (SeedEventId) eventId;

	    // The caller's id is replaced by the manager's full id, whose time span control is what
	    // builds the event.
	    seedEventId = manager.getFullSeedEventId (seedEventId);
	    if (seedEventId == null)
		throw new EventNoLongerAccessableException (eventId,this);

	    SeismicEvent event = 
                manager.createSeismicEvent (seedEventId.getTimeSpanControl());

	    // discrete filters are centered only when the event is not being loaded as a copy.
	    if (!canCopyEvent())
		event.centerDiscreteFiltersIfNoneCentered();
            
	    event.notifyHierarchy();
	    return event;
	}	
	catch(SeedReaderException e)
	{ 
	    // Reader errors are shown to the user, and the method then falls through to return null.
	    ErrorDisplay.display ("Got a SeedReader error: " + e.getMessage(),
				  "Seed Data Source");
	}
	finally
	{ 
	    setCopyEvent(false);
	    Status.pop();
	}
	return null;
    }

    public boolean deleteEvents(List eventIds)
    {
	boolean returnValue = true;

	Status.push (toString()+": deleting multiple events from a seed file");

	try
	{
	    getSeedManager().deleteSeedEvents (getFile(),eventIds);
	    setChanged();
	}
	catch(SeedWriterException e)
	{
	    ErrorDisplay.display ("Got a Seed Writer error: " + e.getMessage(),
				  "Seed Data Source");
	    returnValue = false;
	}
	finally
	{
	    Status.pop();
	}
	return returnValue;
    }

    public boolean deleteEvent (SeismicEventID eventId,boolean traceOnly)
    {
	Status.push (toString()+": deleting event: " + eventId + " from seed file");
	try
	{
	    getSeedManager ().deleteSeedEvent (getFile(),eventId);
	    setChanged();
	}
	catch(SeedWriterException e)
	{
	    ErrorDisplay.display ("Got a Seed Writer error: " + e.getMessage(),
				  "Seed Data Source");
	    return false;
	}
	finally
	{
	    Status.pop();
	}
	return true;
    }

    public boolean isSame (DataSource source)
    {
	if (!(source instanceof SeedDataSource))
	    return false;
	    
	SeedDataSource fSource = (SeedDataSource) source;
	// Two SEED sources are the same when their File objects are equal, which compares the abstract
	// path names.
	if (fSource.getFile().equals(getFile()))
	    return true;
	
	return false;
    }
    
    public void dispose () {}

    public boolean canSave () 
    { return true; }

    /**
     * Responses are only read from the file, matching the empty delete and save methods below.
     */
    public boolean canSaveInstrumentResponseHistory()
    { return false; }

    public ChannelResponse getChannelResponse (ChannelInfo channel,double tOn,double tOff)
    throws IOException
    { return getSeedManager().getChannelResponse (channel,tOn,tOff); }

    public List getChannelResponseList (ChannelInfo channel)
    { return getSeedManager().getChannelResponseList (channel); }

    public void deleteChannelResponse (ChannelInfo channel,double tOn)
    {}

    public void saveChannelResponse (ChannelResponse response)
    throws IOException
    {}

    public void populateChannelInfo (ChannelInfo channel)
    {
	SeedManager manager;
	try { manager = getSeedManager(); }
	catch (SeedReaderException e)
	{
	    ErrorDisplay.display ("Got a SeedReader error: " + e.getMessage(),
				  "Seed Data Source");
	    return;
	}
	// A channel that is not in the file is left as it is, for the caller to ask the user.
	try { manager.populateChannelInfo (channel); }
	catch (SeedReaderException e) {}
    }

    public boolean verifyConnection ()
    { return true; }

}
