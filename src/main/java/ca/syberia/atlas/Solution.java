/*
 * Bundles an origin with its pick, coda-duration pick, peak-amplitude pick, magnitude and arrival
 * lists, plus the trial starting values used when the solution is located again. Each child is
 * registered through observeHierarchalObservable, and localUpdate clears the located flag whenever
 * a pick-related child reports a change. Every setter goes through solutionChanged, which keeps
 * two separate states: an unsaved-edits flag that isChanged reads and hasBeenSaved resets, and the
 * Observable changed flag. Trial values follow a fixed order of precedence: user-set value, then
 * the origin, then the earliest pick or the start depth from the application's hypo settings.
 */
package ca.syberia.atlas;

import ca.syberia.dbaccess.DBSolution;

import java.util.Observable;

public class Solution extends HierarchalObservable implements Cloneable
{
         /**
          * Each of the six child objects is watched by this solution; replace them only through
          * the matching setter so the old child is unobserved before the new one is observed.
          */
         private Origin origin;
         private PickList pickList;
         private CodaDurPickList codaDurList;
         private PeakAmpPickList peakAmpList;
         private MagnitudeList magList;
         private ArrivalList arrivalList;

         /**
          * True when the current origin matches the picks; the no-arg constructor starts it false,
          * and localUpdate resets it to false when any pick-related child changes.
          */
         private boolean located;
         /**
          * Unsaved-edits flag, separate from the Observable changed state; solutionChanged sets it
          * and only hasBeenSaved clears it.
          */
         private boolean solutionChanged;
         private String name;
         private int seismicRegion;
         private int seismicLocation;
         private String regionName;

         /**
          * The five *Set flags record which trial values the user supplied; while a flag is false,
          * the trial getters fall back to the origin or to the earliest pick.
          */
         private boolean trialDepthSet = false;
         private boolean fixDepthSet = false;
         private boolean trialLatitudeSet = false;
         private boolean trialLongitudeSet = false;
         private boolean trialTimeSet = false;

         /**
          * Lazily created by getTrialLocation and only meaningful for the components whose *Set
          * flag is true.
          */
         private SubsurfaceLocation trialLocation;
         private double trialTime;
         private boolean fixDepth;
         /**
          * Only the no-arg constructor and setIsSolutionEmpty make this true; every constructor
          * that takes children sets it false.
          */
         private boolean emptySolution;

         /**
          * Builds an empty solution through the no-arg constructor, then stamps the event id onto
          * its new origin.
          */
         public Solution(long idEvent)
         {
                  this();
                  origin.setIdEvent(idEvent);
                  // Called last so that the setIdEvent call above does not leave the Observable
                  // marked changed.
                  clearChanged();
         }

         /**
          * Runs the full constructor with fresh empty children and a null name (so getName falls
          * back to the origin time), then overrides the located and emptySolution values that
          * constructor sets.
          */
         public Solution()
         {
                  this(new Origin(), new PickList(),new MagnitudeList(),new ArrivalList(), new CodaDurPickList(), new PeakAmpPickList(), null);
                  located = false;
	     emptySolution=true;
	     clearChanged();
         }

         public Solution(Origin anOrigin, PickList aPickList, MagnitudeList aMagList, ArrivalList anArrivalList, CodaDurPickList codaDurPickList, PeakAmpPickList peakAmpPickList)
         {
                  this(anOrigin, aPickList, aMagList, anArrivalList, codaDurPickList, peakAmpPickList, "");
         }

         public Solution(Origin anOrigin, PickList aPickList, MagnitudeList aMagList, ArrivalList anArrivalList, CodaDurPickList codaDurPickList, PeakAmpPickList aPeakAmpPickList, String aName)
         {
                  this(anOrigin,aPickList, aMagList, anArrivalList, codaDurPickList, aPeakAmpPickList,
                aName,
                0,0,
			 "");
         }

         /**
          * The setters below call solutionChanged(true), so the unsaved-edits flag and the
          * Observable state are both reset at the end; a new solution therefore starts as not
          * changed.
          */
         public Solution(Origin anOrigin, PickList aPickList, MagnitudeList aMagList, ArrivalList anArrivalList, CodaDurPickList codaDurPickList, PeakAmpPickList aPeakAmpPickList,  String aName,
                         int aSeismicRegion,
                         int aSeismicLocation,
                         String aRegionName)
         {
                  origin = anOrigin;
                  observeHierarchalObservable(origin);
                  pickList = aPickList;
                  observeHierarchalObservable(pickList);
                  codaDurList = codaDurPickList;
                  observeHierarchalObservable(codaDurList);
                  peakAmpList = aPeakAmpPickList;
                  observeHierarchalObservable(peakAmpList);
                  magList = aMagList;
                  observeHierarchalObservable(magList);
                  arrivalList = anArrivalList;
                  observeHierarchalObservable(arrivalList);
                  setName(aName);
                  setSeismicRegion(aSeismicRegion);
                  setSeismicLocation(aSeismicLocation);
                  setRegionName(aRegionName);
                  located=true;
                  solutionChanged=false;
                  emptySolution=false;
                  clearChanged();
         }

         /**
          * Builds the solution from a database record: the pick and arrival lists both come from
          * the record's arrivals, while the magnitude, coda-duration and peak-amplitude lists all
          * come from its magnitudes. Region number, location number and region name keep their
          * defaults of 0, 0 and null, and getRegionName turns the null into an empty string.
          */
         public Solution(DBSolution dbSoln)
         {
                  origin = new Origin(dbSoln.getOrigin());
                  observeHierarchalObservable(origin);
                  pickList = new PickList(dbSoln.getArrivals());
                  observeHierarchalObservable(pickList);
                  magList = new MagnitudeList(dbSoln.getMagnitudes());
                  observeHierarchalObservable(magList);
                  codaDurList = new CodaDurPickList(dbSoln.getMagnitudes());
                  observeHierarchalObservable(codaDurList);
                  peakAmpList = new PeakAmpPickList(dbSoln.getMagnitudes());
                  observeHierarchalObservable(peakAmpList);
                  arrivalList = new ArrivalList(dbSoln.getArrivals());
                  observeHierarchalObservable(arrivalList);
                  setName(dbSoln.getName());
                  located=true;
                  solutionChanged=false;
                  emptySolution=false;
                  clearChanged();
         }


         /**
          * Starts from a new empty solution and overwrites it with copy, so the result gets cloned
          * children rather than shared ones.
          */
         public Object clone()
         {
                  Solution solution = new Solution();
                  copy(solution);
                  return solution;
         }

         /**
          * Same as clone, except that the origin is copied with cloneNoIDs.
          */
         public Object cloneNoIDs()
         {
	     Solution solution = new Solution();
	     copyNoIDs(solution);
	     return solution;
         }

         /**
          * Each setter call unobserves the target's previous child before installing the clone.
          * The emptySolution flag is not copied, so a target made by the no-arg constructor keeps
          * true.
          */
         public void copy(Solution solution)
         {
                  solution.setLocated(isLocated());
                  solution.setPickList((PickList)pickList.clone());
                  solution.setCodaDurPickList((CodaDurPickList)codaDurList.clone());
                  solution.setPeakAmpPickList((PeakAmpPickList)peakAmpList.clone());
                  solution.setOrigin((Origin)origin.clone());
                  solution.setMagnitudeList((MagnitudeList)magList.clone());
                  solution.setArrivalList((ArrivalList)arrivalList.clone());
                  solution.setName(getName());
                  solution.setSeismicRegion(getSeismicRegion());
                  solution.setSeismicLocation(getSeismicLocation());
                  solution.setRegionName(getRegionName());
		 // The trial fields are assigned directly so the target's setters do not mark each value
		 // as user-set a second time.
		 solution.fixDepthSet=fixDepthSet;
		 solution.trialDepthSet=trialDepthSet;
		 solution.trialLatitudeSet=trialLatitudeSet;
		 solution.trialLongitudeSet=trialLongitudeSet;
		 solution.trialTimeSet=trialTimeSet;
		 solution.fixDepth=fixDepth;
		 solution.trialTime=trialTime;
		 // The trial location is rebuilt field by field so the two solutions never share one
		 // mutable SubsurfaceLocation.
		 if(trialLocation!=null)
		 {
			solution.trialLocation=new SubsurfaceLocation();
			solution.trialLocation.setDepth(trialLocation.getDepth());
			solution.trialLocation.setLatitude(trialLocation.getLatitude());
			solution.trialLocation.setLongitude(trialLocation.getLongitude());
		 }
		 else
		 {
			solution.trialLocation=null;
		 }
                  // Clears only the Observable changed state; the target's unsaved-edits flag
                  // stays true from the setters above, so isChanged on a fresh copy returns true.
                  solution.clearChanged();
         }

         /**
          * Same steps as copy, except that the origin is copied with cloneNoIDs.
          */
         public void copyNoIDs(Solution solution)
         {
                  solution.setLocated(isLocated());
                  solution.setPickList((PickList)pickList.clone());
                  solution.setCodaDurPickList((CodaDurPickList)codaDurList.clone());
                  solution.setPeakAmpPickList((PeakAmpPickList)peakAmpList.clone());
                  solution.setOrigin((Origin)origin.cloneNoIDs());
                  solution.setMagnitudeList((MagnitudeList)magList.clone());
                  solution.setArrivalList((ArrivalList)arrivalList.clone());
                  solution.setName(getName());
                  solution.setSeismicRegion(getSeismicRegion());
                  solution.setSeismicLocation(getSeismicLocation());
                  solution.setRegionName(getRegionName());
		 solution.fixDepthSet=fixDepthSet;
		 solution.trialDepthSet=trialDepthSet;
		 solution.trialLatitudeSet=trialLatitudeSet;
		 solution.trialLongitudeSet=trialLongitudeSet;
		 solution.trialTimeSet=trialTimeSet;
		 solution.fixDepth=fixDepth;
		 solution.trialTime=trialTime;
		 if(trialLocation!=null)
		 {
			solution.trialLocation=new SubsurfaceLocation();
			solution.trialLocation.setDepth(trialLocation.getDepth());
			solution.trialLocation.setLatitude(trialLocation.getLatitude());
			solution.trialLocation.setLongitude(trialLocation.getLongitude());
		 }
		 else
		 {
			solution.trialLocation=null;
		 }
                  solution.clearChanged();
         }

         /**
          * Treats zero as "no time available" and skips it, so an empty list cannot pull the
          * minimum down to zero.
          */
         private double getMinTime(double currentMinTime, double newMinTime)
         {
                  if(newMinTime == 0)
                           return currentMinTime;
                  return Math.min(currentMinTime, newMinTime);
         }

         /**
          * Returns the earliest non-zero time across peak-amplitude picks, coda picks, weighted
          * picks and the origin time. For example, if those return 0, 105.5, 100.2 and 98.0, the 0
          * is skipped and the result is 98.0. When all four are zero the sentinel stays at
          * MAX_VALUE and 0 is returned.
          */
         public double getMinTime()
         {
                  double minTime = Double.MAX_VALUE;
                  minTime = getMinTime(minTime, getPeakAmpPickList().getMinTime());
                  minTime = getMinTime(minTime, getCodaDurPickList().getMinTime());
                  minTime = getMinTime(minTime, getPickList().getMinNonZeroTime());
                  minTime = getMinTime(minTime, getOrigin().getTOrigin());
                  if(minTime==Double.MAX_VALUE)
                  {
                           minTime=0;
                  }
                  return minTime;
         }

         /**
          * Returns the latest time across the three pick lists, never below 0. Unlike getMinTime,
          * the origin time is not included here.
          */
         public double getMaxTime()
         {
                  double maxTime = 0;
                  maxTime = Math.max(maxTime, getPeakAmpPickList().getMaxTime());
                  maxTime = Math.max(maxTime, getCodaDurPickList().getMaxTime());
                  maxTime = Math.max(maxTime, getPickList().getMaxTime());
                  return maxTime;
         }

         public String toString()
         {
                  return getName();
         }

         public boolean isSolutionEmpty()
         {
                  return emptySolution;
         }

         public boolean trialDepthSet()
         {
	     return trialDepthSet;
         }

         public boolean trialTimeSet()
         {
	     return trialTimeSet;
         }

         public boolean trialEpicenterSet()
         {
	     return trialLatitudeSet && trialLongitudeSet;
         }

         public Origin getOrigin()
         {
                  return origin;
         }

                  /**
                   * This getter and the four list getters below create and observe an empty list
                   * when the field is null, so they never return null.
                   */
                  public PickList getPickList()
                  {
                           if(pickList==null)
                           {
                                    pickList=new PickList();
                                    observeHierarchalObservable(pickList);
                           }
                           return pickList;
                  }

                  public CodaDurPickList getCodaDurPickList()
                  {
                           if(codaDurList==null)
                           {
                                    codaDurList=new CodaDurPickList();
                                    observeHierarchalObservable(codaDurList);
                           }
                           return codaDurList;
                  }

                  public PeakAmpPickList getPeakAmpPickList()
                  {
                           if(peakAmpList==null)
                           {
                                    peakAmpList=new PeakAmpPickList();
                                    observeHierarchalObservable(peakAmpList);
                           }
                           return peakAmpList;
                  }

                  public MagnitudeList getMagnitudeList()
                  {
                           if(magList==null)
                           {
                                    magList=new MagnitudeList();
                                    observeHierarchalObservable(magList);
                           }
                           return magList;
                  }

                  public ArrivalList getArrivalList()
                  {
                           if(arrivalList==null)
                           {
                                    arrivalList=new ArrivalList();
                                    observeHierarchalObservable(arrivalList);
                           }
                           return arrivalList;
                  }

                  public String getComment()
                  {
                           return origin.getComment();
                  }

                  public int getSeismicRegion()
                  {
                           return seismicRegion;
                  }

                  public String getRegionName()
                  {
                           if(regionName == null)
                           {
                                    regionName = "";
                           }
                           return regionName;
                  }

                  public int getSeismicLocation()
                  {
                           return seismicLocation;
                  }

                  /**
                   * Needs at least four picks with non-zero weight: three gives false, four gives
                   * true.
                   */
                  public boolean canBeLocated()
                  {
                           if(getPickList() == null)
                           {
                                    return false;
                           }
                           if(getPickList().numPicksWithNonZeroWeight() > 3)
                           {
                                    return true;
                           }
                           return false;
                  }

                  public boolean isLocated()
                  {
                           return located;
                  }

                  public boolean isChanged()
                  {
                           return solutionChanged;
                  }

         /**
          * get the name set in setName, or the origin time when that
          * name is null or blank
          */
         public String getName()
         {
                  if(name == null || name.trim().length() == 0)
                           return origin.getTimeAsString();
                  return name;
         }

                  public String getShortNameAndSummary()
                  {
                           return getShortNameAndSummary(false);
                  }

                  /**
                   * Returns an HTML label for a list cell: a red [p] marks the preferred solution
                   * and a blue [l] marks one that needs locating, both placed before the name.
                   */
                  public String getShortNameAndSummary(boolean isPreferred)
                  {
                           String extras = "";
                           if(isPreferred)
                           {
                                    extras += "<font color=red>[p]</font>";
                           }
                           if(!isLocated())
                           {
                                    extras += "<font color=blue>[l]</font>";
                           }
                           return "<html><body>" +
                                    extras +
                                    getName() +
                                    "</body></html>";
                  }

                  public String getNameAndSummary()
                  {
                           return getNameAndSummary(false);
                  }

                  /**
                   * Longer HTML form of the summary: a preferred tag and a needs-to-be-located
                   * note, followed by the name, date, time, location, depth and magnitude table.
                   */
                  public String getNameAndSummary(boolean isPreferred)
                  {
                           String extras = "";
                           if(isPreferred)
                           {
                                    extras += "<font color=red>[preferred]</font> ";
                           }
                           if(!isLocated())
                           {
                                    extras += "<font color=blue>Needs to be located</font>";
                           }
                           return "<html><body>" +
                                    extras +
                                    "<table cellpadding=0 cellspacking=1>" +
                                    getNameAndSummaryTableDetails() +
                                    "</table>" +
                                    "</body></html>";
                  }

                  /**
                   * Same table as the summary with the origin's comment as an extra row, and
                   * without the html and body wrapper, so it can be embedded in other markup.
                   */
                  public String getFullDetailsAsHtml()
                  {
                           return "<table cellpadding=0 cellspacking=1>" +
                                    getNameAndSummaryTableDetails() +
                                    "<tr><th align=left>comment:</th><td>" +
                                    getComment() +
                                    "</td></tr>" +
                                    "</table>";
                  }

                  /**
                   * Latitude, longitude and depth are formatted through the origin with 4 as the
                   * argument; the magnitude comes from the magnitude list's preferred entry.
                   */
                  private String getNameAndSummaryTableDetails()
                  {
                           String currentName = getName();
                           String date = getOrigin().getDateAsString();
                           String time = getOrigin().getTimeAndTimeZoneAsString();
                           String location = getOrigin().getLatLongAsString(4);
                           String depth = getOrigin().getDepthAsString(4);
                           String magnitude = getMagnitudeList().getPreferredMagnitudeAsString();
                           return   "<tr><th align=left>name:</th><td>" + currentName + "</td></tr>" +
   	                        "<tr><th align=left>date:</th><td>" + date + "</td></tr>" +
   	                        "<tr><th align=left>time:</th><td>"+ time + "</td></tr>" +
   	                        "<tr><th align=left>location:</th><td>"+ location + "</td></tr>" +
   	                        "<tr><th align=left>depth:</th><td>"+ depth + "</td></tr>" +
   	                        "<tr><th align=left>magnitude:</th><td>"+ magnitude + "</td></tr>";
                  }

                  /**
                   * Builds a map link that uses the origin's latitude and longitude both as the
                   * map center and as the marker. The numbers are appended in Java's default
                   * double formatting.
                   */
                  public String getLocationForXeroxMap()
                  {
                           double latitude = getOrigin().getLatitude();
                           double longitude = getOrigin().getLongitude();
                           StringBuffer link = new StringBuffer();
                           link.append("http://pubweb.parc.xerox.com/map/color=1/features=alltypes/ht=10.00/wd=10.00/lat=")
                                    .append(latitude)
                                    .append("/lon=")
                                    .append(longitude)
                                    .append("/mark=")
                                    .append(latitude)
                                    .append(",").append(longitude);
                           return link.toString();
                  }

                  public String getHypoOutput()
                  {
                           return getOrigin().getOutput();
                  }

                  /**
                   * Combines the trial latitude, longitude and depth. When both coordinates come
                   * out exactly 0, it uses the position of the station with the earliest pick
                   * instead, which also covers an origin stored at 0,0.
                   */
                  public SubsurfaceLocation getCurrentTrialLocation()
                  {
	     double lat = getTrialLatitude();
	     double lon = getTrialLongitude();
                           if(lat == 0 && lon == 0 && pickList != null)
                           {
                                    Pick pick = pickList.getPickWithMinTime();
                                    if(pick != null)
                                    {
                                             lat = pick.getChannelInfo().getLatitude();
                                             lon = pick.getChannelInfo().getLongitude();
                                    }
                           }
                           return new SubsurfaceLocation(lat,lon,getTrialDepth());
                  }

	/**
	 * Lazily creates the trial location so the trial setters can change one component without a
	 * null check.
	 */
	private SubsurfaceLocation getTrialLocation()
	{
		if(trialLocation==null)
			trialLocation=new SubsurfaceLocation();
		return trialLocation;
	}

                  public boolean userSetLocation()
                  {
                           if(trialLatitudeSet && trialLongitudeSet)
                                    return true;
                           return false;
                  }

                  /**
                   * Clears only the flags; the stored latitude and longitude stay in
                   * trialLocation. setChanged is called directly, so the unsaved-edits flag read
                   * by isChanged is not touched.
                   */
                  public void resetUserSetLocation()
                  {
                           trialLongitudeSet = false;
                           trialLatitudeSet = false;
                           setChanged();
                  }

                  /**
                   * Falls back to default settings when the application has none configured, so
                   * callers always receive an object.
                   */
                  private HypoSettings getHypoSettings()
                  {
                           HypoSettings hypoSettings =
                                    AppSettings.instance().location.getHypoSettings();
                           if(hypoSettings == null)
                           {
                                    hypoSettings = new HypoSettings();
                           }
                           return hypoSettings;
                  }

         /**
          * If default initial conditions are off, it tries the user-set depth, then the origin
          * depth if non-zero, then the start depth. If they are on, it always uses the start
          * depth. The absolute value is taken because a negative start depth means a fixed depth
          * (see fixDepth): a start depth of -10 gives a trial depth of 10 with the depth fixed.
          */
         private double getTrialDepth()
         {
                  HypoSettings hypoSettings = getHypoSettings();

                  if(! hypoSettings.useDefaultInitialConditions())
                  {
	             if(trialDepthSet)
	                      return trialLocation.getDepth();
                           else if(origin.getDepth() == 0)
                                    return Math.abs(hypoSettings.getStartDepth());
                           else
                                    return origin.getDepth();
                  }
                  return Math.abs(hypoSettings.getStartDepth());
         }

                  /**
                   * With default initial conditions off, the user-set latitude wins over the
                   * origin's. With them on, the latitude of the station with the earliest pick is
                   * used, and 0 is returned when there are no picks.
                   */
                  private double getTrialLatitude()
                  {
                           double latitude = 0;
                           if(! getHypoSettings().useDefaultInitialConditions())
                           {
	             if(trialLatitudeSet)
	                      latitude =  trialLocation.getLatitude();
                           else
                                    latitude = getOrigin().getLatitude();
                           }
                           else if(pickList != null)
                           {
                                    Pick pick = pickList.getPickWithMinTime();
                                    if(pick != null)
                                             latitude = pick.getChannelInfo().getLatitude();
                           }
                           return latitude;
                  }

                  /**
                   * Mirrors getTrialLatitude for longitude, using the same order of precedence.
                   */
                  private double getTrialLongitude()
                  {
                           double longitude = 0;
                           if(! getHypoSettings().useDefaultInitialConditions())
                           {
	             if(trialLongitudeSet)
	                      longitude =  trialLocation.getLongitude();
                           else
                                    longitude = getOrigin().getLongitude();
                           }
                           else if(pickList != null)
                           {
                                    Pick pick = pickList.getPickWithMinTime();
                                    if(pick != null)
                                             longitude = pick.getChannelInfo().getLongitude();
                           }
                           return longitude;
                  }

         /**
          * With default initial conditions off, it returns the user-set trial time, else the
          * origin time if positive. Otherwise, or if neither is available, it returns the earliest
          * pick time minus 2 seconds (a pick at 1000.0 gives 998.0), and 0 when there are no
          * picks.
          */
         public double getTrialTime()
         {
                  if(! getHypoSettings().useDefaultInitialConditions() )
                  {
                           if(trialTimeSet)
                                    return trialTime;
                           if(getOrigin().getTOrigin() > 0)
                                    return getOrigin().getTOrigin();
                  }

                  // use min time - 2 seconds
                  if(pickList != null)
                  {
                           Pick pick = pickList.getPickWithMinTime();
                           if(pick != null)
                                    return pick.getPickTime() - 2;
                  }
                  return 0;
         }

                  public String getTrialTimeDateAsString()
                  {
                           return getDateAsString(getTrialTime());
                  }

                  public String getTrialTimeTimeAsString()
                  {
                           return AtlasDateTimeFormat.getTimeFormatWithLocale().format(getTrialTime());
                  }

         /**
          * With default initial conditions off, it returns the user's choice if one was made, else
          * true only when the origin's fixed-depth indicator equals 1. With default conditions on,
          * a negative start depth in the settings means the depth is fixed.
          */
         public boolean fixDepth()
         {
                  HypoSettings hypoSettings = getHypoSettings();

                  if(!hypoSettings.useDefaultInitialConditions())
	     {
	             if(fixDepthSet)
	                      return fixDepth;
                           else
                           {
                                    int ans =  origin.getIFixedDepth();
                                    if(ans == 1)
                                             return true;
                                    else
                                             return false;
                           }
                  }
                  else
                  {
                           if(hypoSettings.getStartDepth() < 0)
                                    return true;
                           else
                                    return false;
                  }
         }

         // Sets
	public void setIsSolutionEmpty(boolean b)
	{
		emptySolution=b;
		solutionChanged(true);
	}

                  /**
                   * Replaces the trial location object but leaves the *Set flags alone, so the
                   * getters read its values only for components already marked as user-set.
                   */
                  public void setTrialLocation(SubsurfaceLocation aSubsurfaceLocation)
                  {
	             trialLocation = aSubsurfaceLocation;
		solutionChanged(true);
	}


                  /**
                   * The trial depth, latitude and longitude setters each change one component of
                   * the lazily created trial location and mark only that component as user-set.
                   */
                  public void setTrialDepth(double depth_)
                  {
	             getTrialLocation().setDepth(depth_);
	             trialDepthSet=true;
	             solutionChanged(true);
	}

                  public void setTrialLatitude(double latitude_)
                  {
	             getTrialLocation().setLatitude(latitude_);
	             trialLatitudeSet=true;
	             solutionChanged(true);
	}

                  public void setTrialLongitude(double longitude_)
                  {
	             getTrialLocation().setLongitude(longitude_);
	             trialLongitudeSet=true;
	             solutionChanged(true);
	}

                  public void setFixDepth(boolean doFixDepth)
                  {
	             fixDepth=doFixDepth;
	             fixDepthSet=true;
	             solutionChanged(true);
                  }

                  public void setTrialTime(double aTrialTime)
                  {
                           trialTime = aTrialTime;
                           trialTimeSet=true;
                           solutionChanged(true);
                  }

                  /**
                   * Unobserving before the swap stops the old origin's notifications from reaching
                   * this solution's localUpdate.
                   */
                  public void setOrigin(Origin anOrigin)
                  {
                           unobserveHierarchalObservable(origin);
                           origin = anOrigin;
                           observeHierarchalObservable(origin);
                           solutionChanged(true);
                  }

         // sets origin's comment
         public void setComment(String comment)
         {
                  origin.setComment(comment);
                  solutionChanged(true);
         }

                  public void setPickList(PickList aPickList)
                  {
                           unobserveHierarchalObservable(pickList);
                           pickList = aPickList;
                           observeHierarchalObservable(pickList);
                           solutionChanged(true);
                  }

                  public void setCodaDurPickList(CodaDurPickList aCodaDurList)
                  {
                           unobserveHierarchalObservable(codaDurList);
                           codaDurList = aCodaDurList;
                           observeHierarchalObservable(codaDurList);
                           solutionChanged(true);
                  }

                  public void setPeakAmpPickList(PeakAmpPickList aPeakAmpList)
                  {
                           unobserveHierarchalObservable(peakAmpList);
                           peakAmpList = aPeakAmpList;
                           observeHierarchalObservable(peakAmpList);
                           solutionChanged(true);
                  }

                  public void setMagnitudeList(MagnitudeList aMagList)
                  {
                           unobserveHierarchalObservable(magList);
                           magList = aMagList;
                           observeHierarchalObservable(magList);
                           solutionChanged(true);
                  }

                  public void setArrivalList(ArrivalList anArrivalList)
                  {
                           unobserveHierarchalObservable(arrivalList);
                           arrivalList = anArrivalList;
                           observeHierarchalObservable(arrivalList);
                           solutionChanged(true);
                  }

         /**
          * Passing false records an unsaved edit without setting the Observable changed state, so
          * a change to the located status alone does not flag observers.
          */
         public void setLocated(boolean locate)
         {
                  located = locate;
                  solutionChanged(false);
         }

                  public void setName(String aName)
                  {
                           name=aName;
                           solutionChanged(true);
                  }

                  public void setSeismicRegion(int aSeismicRegion)
                  {
                           seismicRegion=aSeismicRegion;
                           solutionChanged(true);
                  }

                  public void setSeismicLocation(int aSeismicLocation)
                  {
                           seismicLocation=aSeismicLocation;
                           solutionChanged(true);
                  }

                  public void setRegionName(String aRegionName)
                  {
                           regionName=aRegionName;
                           solutionChanged(true);
                  }

         /**
          * Sets the unsaved-edits flag on every call; only when the argument is true is the
          * Observable changed state set as well. notifyObservers is not called here, so notifying
          * is left to the caller.
          */
         private void solutionChanged(boolean thisObjectChanged)
         {
                  if(thisObjectChanged)
                  {
                           setChanged();
                  }
                  solutionChanged = true;
         }

         /**
          * Resets only the unsaved-edits flag; the Observable changed state is left as it is.
          */
         public void hasBeenSaved()
         {
                  solutionChanged = false;
         }

	/**
	 * Called when an observed child reports a change; arg must be a HierarchalObservableChanged or
	 * the cast throws. Origin and magnitude changes keep the located status, while any of the
	 * seven listed pick types marks the solution as needing relocation.
	 */
	public void localUpdate(Observable o, Object arg)
	{
                  // any change to the picks means the solution has to be located again
                  if(!isLocated())
                  {
                           // Once the solution is unlocated there is nothing more to clear, and
                           // the early return also skips the cast.
                           return;
                  }

                  HierarchalObservableChanged aChanged = (HierarchalObservableChanged)arg;

                  if( aChanged.hasClassChanged(pickClass()) ||
                                    aChanged.hasClassChanged(abstractPickWeightClass()) ||
                                    aChanged.hasClassChanged(pickListClass()) ||
                                    aChanged.hasClassChanged(codaDurPickClass()) ||
                                    aChanged.hasClassChanged(codaDurPickListClass()) ||
                                    aChanged.hasClassChanged(peakAmpPickClass()) ||
                                    aChanged.hasClassChanged(peakAmpPickListClass())  )
                   {
                           setLocated(false);
                   }
         }

	/**
	 * Each static Class field below caches the result of its accessor. The accessor loads the
	 * class by name the first time and turns ClassNotFoundException into NoClassDefFoundError, so
	 * a missing class fails as a linkage error.
	 */
	static Class pickClass;
	static Class pickClass()
	{
		Class pickClassRef=pickClass;
		if(pickClassRef==null)
		{
			try
			{
				pickClassRef=Class.forName("ca.syberia.atlas.Pick");
			}
			catch(ClassNotFoundException e)
			{
				throw new NoClassDefFoundError(e.getMessage());
			}
			pickClass=pickClassRef;
		}
		return pickClassRef;
	}
	static Class abstractPickWeightClass;
	static Class abstractPickWeightClass()
	{
		Class abstractPickWeightClassRef=abstractPickWeightClass;
		if(abstractPickWeightClassRef==null)
		{
			try
			{
				abstractPickWeightClassRef=Class.forName("ca.syberia.atlas.AbstractPickWeight");
			}
			catch(ClassNotFoundException e)
			{
				throw new NoClassDefFoundError(e.getMessage());
			}
			abstractPickWeightClass=abstractPickWeightClassRef;
		}
		return abstractPickWeightClassRef;
	}
	static Class pickListClass;
	static Class pickListClass()
	{
		Class pickListClassRef=pickListClass;
		if(pickListClassRef==null)
		{
			try
			{
				pickListClassRef=Class.forName("ca.syberia.atlas.PickList");
			}
			catch(ClassNotFoundException e)
			{
				throw new NoClassDefFoundError(e.getMessage());
			}
			pickListClass=pickListClassRef;
                  
		}
		return pickListClassRef;
	}


                  static Class codaDurPickClass;

                  static Class codaDurPickClass()
                  {
                           Class codaDurPickClassRef = codaDurPickClass;
                           if (codaDurPickClassRef == null)
                                    {
                                             try
                                             {
	                                      codaDurPickClassRef = Class.forName("ca.syberia.atlas.CodaDurPick");
                                             }
                                             catch(ClassNotFoundException e)
                                             {
	                                      throw new NoClassDefFoundError(e.getMessage());
                                             }
                                             codaDurPickClass = codaDurPickClassRef;
                                    }
                           return codaDurPickClassRef;
                  }

                  static Class codaDurPickListClass;

                  static Class codaDurPickListClass()
                  {
                           Class codaDurPickListClassRef = codaDurPickListClass;
                           if (codaDurPickListClassRef == null)
                                    {
                                             try
                                             {
	                                      codaDurPickListClassRef = Class.forName("ca.syberia.atlas.CodaDurPickList");
                                             }
                                             catch(ClassNotFoundException e)
                                             {
	                                      throw new NoClassDefFoundError(e.getMessage());
                                             }
                                             codaDurPickListClass = codaDurPickListClassRef;
                                    }
                           return codaDurPickListClassRef;
                  }

                  static Class peakAmpPickClass;

                  static Class peakAmpPickClass()
                  {
                           Class peakAmpPickClassRef = peakAmpPickClass;
                           if (peakAmpPickClassRef == null)
                                    {
                                             try
                                             {
	                                      peakAmpPickClassRef = Class.forName("ca.syberia.atlas.PeakAmpPick");
                                             }
                                             catch(ClassNotFoundException e)
                                             {
	                                      throw new NoClassDefFoundError(e.getMessage());
                                             }
                                             peakAmpPickClass = peakAmpPickClassRef;
                                    }
                           return peakAmpPickClassRef;
                  }

                  static Class peakAmpPickListClass;

                  static Class peakAmpPickListClass()
                  {
                           Class peakAmpPickListClassRef = peakAmpPickListClass;
                           if (peakAmpPickListClassRef == null)
                                    {
                                             try
                                             {
	                                      peakAmpPickListClassRef = Class.forName("ca.syberia.atlas.PeakAmpPickList");
                                             }
                                             catch(ClassNotFoundException e)
                                             {
	                                      throw new NoClassDefFoundError(e.getMessage());
                                             }
                                             peakAmpPickListClass = peakAmpPickListClassRef;
                                    }
                           return peakAmpPickListClassRef;
                  }


         /**
          * Equal only when the located status, region numbers, trial time, name, origin, every
          * child list, region name and trial location all match. The getters create missing lists
          * and the trial location as a side effect, and getTrialTime depends on the current hypo
          * settings, so the result can change when those settings change.
          */
         public boolean equals(Object anObject)
         {
                  if(this == anObject)
                  {
                           return true;
                  }
                  if(!(anObject instanceof Solution))
                           return false;

                  Solution aSolution = (Solution)anObject;

                  if(   aSolution.isLocated() == isLocated() &&
                                    aSolution.getSeismicRegion() == getSeismicRegion() &&
                                    aSolution.getSeismicLocation() == getSeismicLocation() &&
                                    equalTimes(aSolution.getTrialTime(), getTrialTime()) &&
                                    equalsCheckingNull(aSolution.getName(), getName()) &&
                                    equalsCheckingNull(aSolution.getOrigin(), getOrigin()) &&
                                    equalsCheckingNull(aSolution.getArrivalList(),getArrivalList()) &&
                                    equalsCheckingNull(aSolution.getMagnitudeList(),getMagnitudeList()) &&
                                    equalsCheckingNull(aSolution.getPickList(),getPickList()) &&
                                    equalsCheckingNull(aSolution.getCodaDurPickList(),getCodaDurPickList()) &&
                                    equalsCheckingNull(aSolution.getPeakAmpPickList(),getPeakAmpPickList()) &&
                                    equalsCheckingNull(aSolution.getRegionName(), getRegionName()) &&
                                    equalsCheckingNull(aSolution.getTrialLocation(), getTrialLocation())
                          )
                   {
                           return true;
                  }
                  return false;
         }

         /**
          * Removes every pick and arrival for the channel from the four lists. It reads the fields
          * directly rather than the lazy getters, so the lists must already exist. The magnitude
          * list and the origin are left as they are.
          */
         public void deleteChannel(ChannelInfo channel)
         {
                  pickList.removeChannelPicks( channel );
                  codaDurList.removeChannelPicks( channel );
                  peakAmpList.removeChannelPicks( channel );
                  arrivalList.removeChannelArrivals(channel);
         }

         /**
          * Adds the channels used by the four pick and arrival lists into the caller's list, which
          * accumulates the results rather than being replaced.
          */
         public void getChannelList( ChannelInfoList list )
         {
                  pickList.getChannelList( list );
                  codaDurList.getChannelList( list );
                  peakAmpList.getChannelList( list );
                  arrivalList.getChannelList( list );
         }
}
