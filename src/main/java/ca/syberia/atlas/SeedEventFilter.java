/*
 * Selects SEED events either by a rolling age or by a fixed time window. Any eventAge other than
 * positive infinity overrides the window: events older than that many milliseconds before now
 * fail, and the getters report a window running from now minus the age to infinity. Otherwise
 * startTime and endTime each bound the event time unless they are infinite. Settings round-trip
 * through a SeedEventFilter page.
 */
package ca.syberia.atlas;

public class SeedEventFilter extends SeedFilter
{
    /**
     * Positive infinity is the value that switches off a bound or the age test.
     */
    public final static double NOT_USED = 1d/0d;

    private double startTime,endTime,eventAge;

    /**
     * In age mode the start is now minus the age, in milliseconds, instead of the stored
     * startTime.
     */
    public double getStartTime ()
    { return (eventAge != Double.POSITIVE_INFINITY) ? System.currentTimeMillis() - eventAge : startTime; }
  
    public void setStartTime (double time)
    { startTime = time; setChanged(); }
  
    public double getEndTime ()
    { return (eventAge != Double.POSITIVE_INFINITY) ? Double.POSITIVE_INFINITY : endTime; }

    public void setEndTime (double time)
    { endTime = time; setChanged(); }

    public double getEventAge ()
    { return eventAge; }

    public void setEventAge (double age)
    { eventAge = age; setChanged(); }
  
    public SeedEventFilter (String name,double startTime,double endTime,double age)
    {
	super (name);
        setStartTime(startTime);
	setEndTime(endTime);
	setEventAge (age);
	
	// Each setter above flags a change, so the flag is cleared to make a new filter start out
	// unchanged.
	clearChanged();
    }

  public boolean doesConform (SeedEventId event)
  {
      if (eventAge != Double.POSITIVE_INFINITY)
      {
	  // Event times are in seconds and are scaled by 1000 to match the millisecond filter values;
	  // e.g. an age of 3600000 rejects events more than an hour old.
	  if (System.currentTimeMillis() - event.getEventTime()*1000 > eventAge)
	      return false;
      }
      else
      {
	  if (startTime != Double.POSITIVE_INFINITY && event.getEventTime()*1000 < startTime)
	      return(false);
	  if (endTime != Double.POSITIVE_INFINITY && event.getEventTime()*1000 > endTime)
	      return(false);
      }
      return true;
  }

  
  public static SeedFilter loadFilter (Settings properties)
  {
      String  name;
      double  startTime,endTime,eventAge;

      if (!properties.openPage ("SeedEventFilter",false)) return null;
      try
      {
	  name      = properties.getProperty ("name");
	  startTime = Helper.stringToDouble(properties.getProperty ("startTime"));
      
	  endTime   = Helper.stringToDouble(properties.getProperty ("endTime"));

          eventAge  = Helper.stringToDouble(properties.getProperty ("eventAge"));
      }
      catch(NumberFormatException e)
      { properties.closePage(); return null; }
      properties.closePage();

      return new SeedEventFilter (name,startTime,endTime,eventAge);
  }

  public void saveSettings (Settings properties)  
  {
      if (!properties.openPage ("SeedEventFilter",true)) return;
      properties.setProperty ("name",      getName());
      // The getters are saved rather than the fields, so in age mode the stored start is the
      // computed time; the saved age still takes precedence when the filter is reloaded.
      properties.setProperty ("startTime", String.valueOf(getStartTime()));
      properties.setProperty ("endTime",   String.valueOf(getEndTime()));
      properties.setProperty ("eventAge",  String.valueOf(getEventAge()));
      properties.closePage();
  }
}
