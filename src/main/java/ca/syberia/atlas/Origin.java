/*
 * Holds one earthquake origin solution: origin time, hypocentre position and its error,
 * error-ellipsoid axes, station and phase counts, fit statistics, and free-text source, comment
 * and hypocentre output. Values arrive through the long constructor, the DBOrigin constructor that
 * feeds it, the setters, or copy. Every setter except setNumFirstMotions calls setChanged, while
 * the constructors and copy end with clearChanged, so a freshly built or copied origin starts
 * unchanged. Position and error live in two SubsurfaceLocation objects that their getters create
 * on demand. The string getters turn null into an empty string, and equals and isEmpty rely on
 * both behaviours.
 */
package ca.syberia.atlas;

import ca.syberia.dbaccess.DBOrigin;

/**
 * <P>
 * The <code>Origin</code> class encapsulates information for an
 * Earthquake origin.
 *
 */
public class Origin extends HierarchalObservable
    implements Cloneable {

    /**
     * Database key of this origin; cloneNoIDs resets it to zero, and isEmpty requires it to be
     * zero.
     */
    private long idOrigin;
    /**
     * Key of the owning event; cloneNoIDs keeps it and isEmpty never tests it.
     */
    private long idEvent;
    private double tOrigin;    // origin time in seconds

    /**
     * Hypocentre position; stays null after the no-argument constructor until getLocation or one
     * of the position setters creates it.
     */
    private SubsurfaceLocation location;
    /**
     * Latitude, longitude and depth errors, packed into a SubsurfaceLocation the same way as the
     * position and likewise created on demand by getErrorLocation.
     */
    private SubsurfaceLocation errorLocation;

    /**
     * Source, comment and hypoOutput may hold null; their getters store and return an empty string
     * instead, so readers never see null.
     */
    private String source;
    private String comment;
    private int azmGap;
    private double minDistance;
    private double rms;
    private int numRdgsAssoc;
    private int numPhasesAssoc;
    private int numRdgsUsed;
    private int numPhasesUsed;
    /**
     * No constructor argument fills this, so it stays zero until setNumSPhases or copy writes it.
     */
    private int numSPhases;
    /**
     * Azimuth and dip of each of the three error-ellipsoid axes, held as whole numbers; err0 to
     * err2 below hold the matching axis sizes.
     */
    private int err0Azm;
    private int err1Azm;
    private int err2Azm;
    private int err0Dip;
    private int err1Dip;
    private int err2Dip;
    private double err0;
    private double err1;
    private double err2;
    /**
     * Only stored, copied and compared here; no rule in this class reads its value.
     */
    private double mci;
    /**
     * Depth-fixing type code, kept exactly as given and compared by plain integer equality.
     */
    private int iFixedDepth;

    /**
     * Neither constructor fills this; only setOutput or copy assigns it.
     */
    private String hypoOutput;
    private int numFirstMotions;


    /**
     * Constructs a <code>Origin</code> object with default values.
     *
     */
    public Origin() {
        // All fields keep their Java defaults (numbers zero, references null); clearing here makes
        // the new origin start in the unchanged state.
        clearChanged();
    }


    /**
     * Constructs a <code>Origin</code> object from a database origin.
     *
     */
    public Origin(DBOrigin dbOrigin) {

        // Delegates to the long constructor, so this path also ends in clearChanged. numSPhases
        // and hypoOutput have no DBOrigin counterpart here and keep their defaults. Arguments must
        // stay in exactly the long constructor's order: many neighbours share a type, so a swapped
        // pair would still compile and silently store the wrong value.
        this(dbOrigin.getIdOrigin(),
             dbOrigin.getIdEvent(),
             dbOrigin.getTimeOrigin(),
             dbOrigin.getLatitude(),
             dbOrigin.getLongitude(),
             dbOrigin.getDepth(),
             dbOrigin.getErrLat(),
             dbOrigin.getErrLon(),
             dbOrigin.getErrDepth(),
             dbOrigin.getSource(),
             dbOrigin.getComment(),
             dbOrigin.getAzmGap(),
             dbOrigin.getMinDistance(),
             dbOrigin.getRmsResidual(),
             dbOrigin.getAssocRd(),
             dbOrigin.getAssocPh(),
             dbOrigin.getUsedRd(),
             dbOrigin.getUsedPh(),
             dbOrigin.getE0Azm(),
             dbOrigin.getE1Azm(),
             dbOrigin.getE2Azm(),
             dbOrigin.getE0Dip(),
             dbOrigin.getE1Dip(),
             dbOrigin.getE2Dip(),
             dbOrigin.getE0(),
             dbOrigin.getE1(),
             dbOrigin.getE2(),
             dbOrigin.getMCI(),
             dbOrigin.getFixedDepth(),
             dbOrigin.getNumFirstMotions());
    }


    /**
     * instantiates an origin data structure
     *
     */
    public Origin(long anIdOrigin, long anIdEvent, double aTOrigin,
         double aLatitude, double aLongitude, double aDepth,
         double anErrLatitude, double anErrLongitude, double anErrDepth,
         String aSource, String aComment, int anAzmGap, double aMinDistance,
         double anRms, int aNumRdgsAssoc, int aNumPhasesAssoc,
         int aNumRdgsUsed, int aNumPhasesUsed, int anErr0Azm, int anErr1Azm,
         int anErr2Azm, int anErr0Dip, int anErr1Dip, int anErr2Dip,
         double anErr0, double anErr1, double anErr2, double anMci,
         int anIFixedDepth, int anumFirstMotions) {

        // Fields are assigned directly rather than through the setters, so construction raises no
        // change of its own.
        this.idOrigin = anIdOrigin;

        this.idEvent = anIdEvent;

        this.tOrigin = aTOrigin;

        // A new SubsurfaceLocation is built from the primitives, so this origin owns its position
        // and the caller holds no reference to it.
        this.location = new SubsurfaceLocation(aLatitude,
                                               aLongitude,
                                               aDepth);

        // The error triple uses the same latitude, longitude, depth order as the position.
        this.errorLocation = new SubsurfaceLocation(anErrLatitude,
                                                    anErrLongitude,
                                                    anErrDepth);

        this.source = aSource;

        this.comment = aComment;

        this.azmGap = anAzmGap;

        this.minDistance = aMinDistance;

        this.rms = anRms;

        this.numRdgsAssoc = aNumRdgsAssoc;

        this.numPhasesAssoc = aNumPhasesAssoc;

        this.numRdgsUsed = aNumRdgsUsed;

        this.numPhasesUsed = aNumPhasesUsed;
        
        this.err0Azm = anErr0Azm;

        this.err1Azm = anErr1Azm;

        this.err2Azm = anErr2Azm;

        this.err0Dip = anErr0Dip;

        this.err1Dip = anErr1Dip;

        this.err2Dip = anErr2Dip;

        this.err0 = anErr0;

        this.err1 = anErr1;

        this.err2 = anErr2;

        this.mci = anMci;

        this.iFixedDepth = anIFixedDepth;

        this.numFirstMotions = anumFirstMotions;

        // Leaves the finished origin unchanged, whatever the inherited state was before.
        clearChanged();
    }


    /**
     * Returns a clone of this <code>Origin</code>.
     *
     */
    public Object clone() {

        // Built with the no-argument constructor and filled by copy, so the clone gets its own
        // cloned SubsurfaceLocation instances while the String fields are shared.
        Origin aOrigin = new Origin();

        this.copy(aOrigin);

        return aOrigin;
    }
    
    /**
     * Returns a clone of this <code>Origin</code>, with the origin ID reset to zero.
     *
     */
    public Object cloneNoIDs() {

        Origin aOrigin = new Origin();

        this.copy(aOrigin);
        
        // Only the origin key is cleared; idEvent is kept, so the copy still points at the same
        // event. A direct field write raises no change, and the next call keeps the copy
        // unchanged.
        aOrigin.idOrigin = 0;
        aOrigin.clearChanged();

        return aOrigin;
    }

    
    /**
     * Copies the state of this <code>Origin</code> into the specified
     * <code>Origin</code>.
     *
     */
    public void copy(Origin anOrigin) {

        // Overwrites every field of the target, keys included; a null target throws
        // NullPointerException here before anything is written.
        anOrigin.idOrigin = this.idOrigin;

        anOrigin.idEvent = this.idEvent;

        anOrigin.azmGap = this.azmGap;

        anOrigin.numRdgsAssoc = this.numRdgsAssoc;

        anOrigin.numPhasesAssoc = this.numPhasesAssoc;

        anOrigin.numRdgsUsed = this.numRdgsUsed;

        anOrigin.numPhasesUsed = this.numPhasesUsed;

        anOrigin.err0Azm = this.err0Azm;

        anOrigin.err1Azm = this.err1Azm;

        anOrigin.err2Azm = this.err2Azm;

        anOrigin.err0Dip = this.err0Dip;

        anOrigin.err1Dip = this.err1Dip;

        anOrigin.err2Dip = this.err2Dip;

        anOrigin.iFixedDepth = this.iFixedDepth;

        anOrigin.tOrigin = this.tOrigin;

        // Reads go through the getters, so a null location on this origin is created first and the
        // target never receives null. The target gets a clone rather than this origin's own
        // instance.
        anOrigin.location = (SubsurfaceLocation) this.getLocation().clone();

        anOrigin.errorLocation = (SubsurfaceLocation)
            this.getErrorLocation().clone();

        anOrigin.minDistance = this.minDistance;

        anOrigin.rms = this.rms;

        anOrigin.err0 = this.err0;

        anOrigin.err1 = this.err1;

        anOrigin.err2 = this.err2;

        anOrigin.mci = this.mci;

        // Strings are assigned as-is, including null, because the fields are read directly rather
        // than through the null-to-empty getters.
        anOrigin.source = this.source;

        anOrigin.comment = this.comment;

        anOrigin.hypoOutput = this.hypoOutput;

        anOrigin.numSPhases = this.numSPhases;

        anOrigin.numFirstMotions = this.numFirstMotions;

        // Any changed state the target held before the copy is discarded, even though all of its
        // data has just been replaced.
        anOrigin.clearChanged();
    }


    /**
     * Returns the origin id as a long.
     *
     * @returns anIdOrigin origin id
     */
    public long getIdOrigin() {
        return this.idOrigin;
    }


    /**
     * Returns the event id as a long.
     *
     * @returns anIdEvent event id
     */
    public long getIdEvent() {
        return this.idEvent;
    }


    /**
     * Returns the origin time as a real number of seconds.
     *
     * @returns aTOrigin origin time
     */
     public double getTOrigin() {
        return this.tOrigin;
    }



    /**
      * returns the date portion of the origin time
      * formatted according to the default format
      *
      */
    public String getDateAsString() {
        // Hands the raw origin time in seconds to the one-argument overload, which does the date
        // formatting.
        return getDateAsString(getTOrigin());
    }


     /**
      * returns the time portion of the origin time
      * formatted according to the default format
      *
      */
    public String getTimeAsString() {
        // Formats the raw seconds value with the locale-aware time format from
        // AtlasDateTimeFormat.
        return AtlasDateTimeFormat.getTimeFormatWithLocale().format(getTOrigin());
    }


    /**
      * returns the time portion of the origin time
      * formatted according to the default format, with the time zone appended.
      *
      */
    public String getTimeAndTimeZoneAsString() {
        // Differs from getTimeAsString only in delegating to getTimeWithLocaleAsString, which adds
        // the time zone.
        return getTimeWithLocaleAsString(getTOrigin());
    }


    /**
     * Returns the latitude degrees.
     *
     * @returns aLatitude latitude location in degree
     */
    public double getLatitude() {
        // All position getters read through getLocation, so calling any of them on a fresh origin
        // creates an empty location as a side effect.
        return getLocation().getLatitude();
    }


    /**
     * Returns the longitude degrees.
     *
     * @returns aLongitude longitude location in degree
     */
    public double getLongitude() {
        return getLocation().getLongitude();
    }


    /**
     * Returns the latitude as a string.
     *
     * @returns aLatitude latitude location as a string
     */
    public String getLatitudeAsString(int numFracDigits) {
        // numFracDigits goes straight to SubsurfaceLocation, which does all the formatting.
        return getLocation().getLatitudeAsString(numFracDigits);
    }


    /**
     * Returns the longitude as a string.
     *
     * @returns aLongitude longitude location as a string
     */
    public String getLongitudeAsString(int numFracDigits) {
        return getLocation().getLongitudeAsString(numFracDigits);
    }


    /**
     * Returns the latitude and longitude as a string.
     *
     * @returns latitude and longitude location as a string
     */
    public String getLatLongAsString(int numFracDigits) {
        return getLocation().getLatLongAsString(numFracDigits);
    }


    /**
     * Returns the depth in Km.
     *
     * @returns aDepth depth in Km.
     */
    public double getDepth() {
        return getLocation().getDepth();
    }


     /**
     * Returns the depth as a string.
     *
     * @returns aDepth depth as a string.
     */
    public String getDepthAsString(int numFracDigits) {
        return getLocation().getDepthAsString(numFracDigits);
    }


    /**
     * Returns the depth as a string, using the default format.
     *
     * @returns aDepth depth as a string.
     */
    public String getDepthAsString() {
        // Uses the SubsurfaceLocation default format; the overload above takes an explicit digit
        // count instead.
        return getLocation().getDepthAsString();
    }
    

    /**
     * Returns the depth value as a string.
     *
     * @returns depth value as a string.
     */
    public String getDepthValueAsString(int numFracDigits) {
        // The depth-value variants delegate to separate SubsurfaceLocation methods from the depth
        // variants, so the two can format differently.
        return getLocation().getDepthValueAsString(numFracDigits);
    }


    /**
     * Returns the depth value as a string, using the default format.
     *
     * @returns depth value as a string.
     */
    public String getDepthValueAsString() {
        return getLocation().getDepthValueAsString();
    }
    

    /**
     * Returns the subsurface origin location.
     * Returns a new SubsurfaceLocation if it is null.
     *
     * @returns origin location
     */
    public SubsurfaceLocation getLocation() {

        // Lazy creation here changes the origin without calling setChanged.
        if (location == null) location = new SubsurfaceLocation();

        return this.location;
    }


    /**
     * Returns the subsurface origin error location.
     * Returns a new SubsurfaceLocation if it is null.
     *
     * @returns error location
     */
    public SubsurfaceLocation getErrorLocation() {

        if (errorLocation == null) errorLocation = new SubsurfaceLocation();

        return this.errorLocation;
    }


    /**
     * Returns the latitude error in degrees.
     *
     * @returns anErrLatitude latitude error in degrees.
    */
    public double getErrLatitude() {
        // Error getters read through getErrorLocation, so they also create that object when it is
        // missing.
        return getErrorLocation().getLatitude();
    }


    /**
     * Returns the latitude error in degrees as a string, ie 45.13.
     *
     * @returns anErrLatitude latitude error in degrees.
    */
    public String getErrLatitudeAsString() {
        // Each no-argument string getter forwards defaultDecimalPattern to its pattern overload,
        // so changing that one pattern changes every such output.
        return getErrLatitudeAsString(defaultDecimalPattern);
    }

    public String getErrLatitudeAsString(String pattern) {

        // getDecimalFormat turns the pattern into a formatter that is applied to the current
        // value.
        return getDecimalFormat(pattern).format(getErrLatitude());
    }


    /**
     * Returns the longitude error in degrees.
     *
     * @returns anErrLongitude longitude error in degrees.
    */
    public double getErrLongitude() {
        return getErrorLocation().getLongitude();
    }


    /**
     * Returns the longitude error in degrees as a string, ie 45.13.
     *
     * @returns anErrLongitude longitude error in degrees as a string, ie 45.13.
    */
    public String getErrLongitudeAsString() {
        return getErrLongitudeAsString(defaultDecimalPattern);
    }


    public String getErrLongitudeAsString(String pattern) {

        return getDecimalFormat(pattern).format(getErrLongitude());
    }


    /**
     * Returns the depth error in Km.
     *
     * @returns depth error in Km.
    */
    public double getErrDepth() {
        // The depth error comes from the error location's depth slot.
        return getErrorLocation().getDepth();
    }


    /**
     * Returns the depth error in Km as a string.
     *
     * @returns depth error in Km as a string, ie 5.13
    */
    public String getErrDepthAsString() {
        return getErrDepthAsString(defaultDecimalPattern);
    }


    public String getErrDepthAsString(String pattern) {

        return getDecimalFormat(pattern).format(getErrDepth());
    }


    /**
     * Returns the source of the origin solution.
     * Returns an empty string if it is null.
     *
     * @returns aSource source of the Origin.
    */
    public String getSource() {
        // The null is replaced in the field itself, so equals and isEmpty never see null here; no
        // change is raised for this rewrite.
        if (source == null) source = "";
        return this.source;
    }


    /**
     * Returns a comment about the origin.
     * Returns an empty string if it is null.
     *
     * @returns aComment a comment about the Origin.
    */
    public String getComment() {
        if (comment == null) comment = "";
        return this.comment;
    }


    /**
     * Returns the azimuth of the largest anglular gap between the
     * origin and its stations.
     *
     * @return anAzmGap azimuth of the largest anglular gap in degrees
     */
    public int getAzmGap() {
        return this.azmGap;
    }


    /**
     * Returns the station distance in the seismic network from the
     * event.
     *
     * @return aMinDistance distance in the seismic network from the
     * event
     */
    public double getMinDistance() {
        return this.minDistance;
    }


    /**
     * Returns the minimum distance in the seismic network from the
     * event as a string, ie 45.13.
     *
     * @returns the minimum distance as a string, ie 45.13.
     */
    public String getMinDistanceAsString() {
        return getMinDistanceAsString(defaultDecimalPattern);
    }


    public String getMinDistanceAsString(String pattern) {
        return getDecimalFormat(pattern).format(getMinDistance());
    }


    /**
     * Returns the square root of the weighted variance of the sum
     * of the squares of the traveltimes residuals between
     * observations and theoretical values
     *
     * @return anRms square root of the weighted variance of
     * theoretical and observed travel times
     */
    public double getRms() {
        // Returned unchanged; no unit conversion happens here.
        return this.rms;
    }


    /**
     * Returns the rms as a string in seconds, ie. 0.03
     *
     */
    public String getRmsAsString() {
        return getRmsAsString(defaultDecimalPattern);
    }


    public String getRmsAsString(String pattern) {
        return getDecimalFormat(pattern).format(getRms());
    }


    /**
     * Returns the number of readings associated with this origin
     *
     * @return  the number of readings associated with this origin
     */
    public int getNumRdgsAssoc() {
        return this.numRdgsAssoc;
    }


    /**
     * Returns the number of phases associated with this origin
     *
     * @return   the number of phases associated with this origin
     */
    public int getNumPhasesAssoc() {
        return this.numPhasesAssoc;
    }


    /**
     * Returns the number of phases used to hypcentre this origin
     *
     * @return  number of phases used
     */
    public int getNumPhasesUsed() {
        return this.numPhasesUsed;
    }


    /**
     * Returns the number of S phases used in finding this origin
     *
     * @return  number of S phases used
     */
    public int getNumSPhases() {
        // Reads zero unless setNumSPhases or copy has set it.
        return this.numSPhases;
    }


    /**
     * Returns the output from hypocenter
     *
     * @return  hypocenter output
     */
    public String getOutput() {
        // Same null-to-empty rule as source and comment.
        if (hypoOutput == null) hypoOutput = "";
        return this.hypoOutput;
    }


    /**
     * Returns the number of rdgs used to hypocentre this origin
     *
     * @return  number of readings used
     */
    public int getNumRdgsUsed() {
        return this.numRdgsUsed;
    }


    /**
     * Returns the azimuth of error ellipsoid axis 0.
     *
     * @returns the azimuth of error axis 0
     */
    public int getErr0Azm() {
        return this.err0Azm;
    }


    /**
     * Returns the azimuth of error ellipsoid axis 1 as an integer, ie 45.
     *
     * @returns azimuth of error axis 1 as an integer
     */
    public int getErr1Azm() {
        return this.err1Azm;
    }


    /**
     * Returns the azimuth of error ellipsoid axis 2 as an integer, ie 45.
     *
     * @returns azimuth of error axis 2 as an integer
     */
    public int getErr2Azm() {
        return this.err2Azm;
    }


    /**
     * Returns the dip of error ellipsoid axis 0 as an integer, ie 45.
     *
     * @returns the dip of error axis 0 as an integer
     */
    public int getErr0Dip() {
        return this.err0Dip;
    }


    /**
     * Returns the dip of error ellipsoid axis 1 as an integer, ie 45.
     *
     * @returns the dip of error axis 1 as an integer
     */
    public int getErr1Dip() {
        return this.err1Dip;
    }


    /**
     * Returns the dip of error ellipsoid axis 2 as an integer, ie 45.
     *
     * @returns the dip of error axis 2 as an integer
     */
    public int getErr2Dip() {
        return this.err2Dip;
    }


    /**
     * Returns the error of axis 0 in km.
     *
     * @returns the error of axis 0 in km.
     */
    public double getErr0() {
        return this.err0;
    }


    /**
     * Returns the error of axis 0 in Km as a string, ie 45.12.
     *
     * @returns the error of axis 0 in Km as a string, ie 45.12.
     */
    public String getErr0AsString() {
        return getErr0AsString(defaultDecimalPattern);
    }


    public String getErr0AsString(String pattern) {
        return getDecimalFormat(pattern).format(getErr0());
    }


    /**
     * Returns the error of axis 1 in km.
     *
     * @returns the error of axis 1 in km.
     */
    public double getErr1() {
        return this.err1;
    }


    /**
     * Returns the error of axis 1 in Km as a string, ie 45.12.
     *
     * @returns the error of axis 1 in Km as a string, ie 45.12.
     */
    public String getErr1AsString() {
        return getErr1AsString(defaultDecimalPattern);
    }


    public String getErr1AsString(String pattern) {
        return getDecimalFormat(pattern).format(getErr1());
    }


    /**
     * Returns the error of axis 2 in km.
     *
     * @returns the error of axis 2 in km.
     */
    public double getErr2() {
        return this.err2;
    }


    /**
     * Returns the location misfit due to fixed depth
     *
     * @return the location misfit due to fixed depth
     */
    public double getMci() {
        return this.mci;
    }


    /**
     * Returns the location misfit due to fixed depth in km as a string, ie 4.5
     *
     * @return the location misfit due to fixed depth in km as a string, ie 4.5
     */
    public String getMciAsString() {
        return getMciAsString(defaultDecimalPattern);
    }

  
    public String getMciAsString(String pattern) {
        return getDecimalFormat(pattern).format(getMci());
    }


    /**
     * Returns the error of axis 2 in Km as a string, ie 45.12.
     *
     * @returns the error of axis 2 in Km as a string, ie 45.12.
     */
    public String getErr2AsString() {
        return getErr2AsString(defaultDecimalPattern);
    }


    public String getErr2AsString(String pattern) {
        return getDecimalFormat(pattern).format(getErr2());
    }


    /**
     * Returns the type of depth fixing.
     *
     * @returns the type of depth fixing.
     */
    public int getIFixedDepth() {
        return this.iFixedDepth;
    }


    /**
     * Returns the number of first motions used to derive focal mechanism
     *
     * @returns numFirstMotions number of first motions used to derive focal mechanism
     */
    public int getNumFirstMotions() {
        return this.numFirstMotions;
    }


    /**
     * Sets the Origin id
     *
     */
    public void setIdOrigin(long anIdOrigin) {
        this.idOrigin = anIdOrigin;
        // Every setter marks the origin changed, even when the new value equals the old one.
        setChanged();
    }


    /**
     * Sets the Event id
     *
     */
    public void setIdEvent(long anIdEvent) {
        this.idEvent = anIdEvent;
        setChanged();
    }


    /**
     * Sets the origin time as a real number of seconds.
     *
     * @param aTOrigin origin time.
     */
    public void setTOrigin(double aTOrigin) {
        this.tOrigin = aTOrigin;
        setChanged();
    }


    /**
     * Sets the latitude in degrees.
     *
     */
    public void setLatitude(double aLatitude) {
        // getLocation creates the location if needed, so setting one coordinate on a fresh origin
        // leaves the other two at the new location's defaults.
        getLocation().setLatitude(aLatitude);
        setChanged();
    }


    /**
     * Sets the longitude in degrees.
     *
     */
    public void setLongitude(double aLongitude) {
        getLocation().setLongitude(aLongitude);
        setChanged();
    }


    /**
     * Sets the depth in Km.
     *
     */
    public void setDepth(double aDepth) {
        getLocation().setDepth(aDepth);
        setChanged();
    }


    /**
    * Set the the latitude error in degrees.
    *
    */
    public void setErrLatitude(double anErrLatitude) {
        // Writes into the error location, not the position.
        getErrorLocation().setLatitude(anErrLatitude);
        setChanged();
    }


    /**
    * Set the the longitude error in degrees.
    *
    */
    public void setErrLongitude(double anErrLongitude) {
        getErrorLocation().setLongitude(anErrLongitude);
        setChanged();
    }


    /**
    * Set the depth error in km.
    *
    */
    public void setErrDepth(double aDepth) {
        getErrorLocation().setDepth(aDepth);
        setChanged();
    }


    /**
     * Sets the source of the origin solution.
     *
     */
    public void setSource(String aSource) {
        // null is accepted and stored; getSource later turns it into an empty string.
        this.source = aSource;
        setChanged();
    }


    /**
     * Sets a comment about the origin
     *
     * @param   aComment origin comment
     */
    public void setComment(String aComment) {
        this.comment = aComment;
        setChanged();
    }


    /**
     * Sets the azimuth of the largest anglular gap between the
     * origin and its stations in degrees.
     *
     */
    public void setAzmGap(int anAzmGap) {
        this.azmGap = anAzmGap;
        setChanged();
    }


    /* Sets the station distance in the seismic network from the
    * event.
    *
    */
    public void setMinDistance(double aMinDistance) {
        this.minDistance = aMinDistance;
        setChanged();
    }


    /**
     * sets the square root of the weighted variance of the sum
     * of the squares of the traveltimes residuals between
     * observations and theoretical values
     *
     */
    public void setRms(double anRms) {
        this.rms = anRms;
        setChanged();
    }


    /**
     * sets the number of readings associated with this origin
     *
     * @param aNumRdgsAssoc  the number of readings associated with this origin
     */
    public void setNumRdgsAssoc(int aNumRdgsAssoc) {
        this.numRdgsAssoc = aNumRdgsAssoc;
        setChanged();
    }


    /**
     * Sets the number of phases associated with this origin
     *
     * @param aNumPhasesAssoc the number of phases associated with this origin
     */
    public void setNumPhasesAssoc(int aNumPhasesAssoc) {
        this.numPhasesAssoc = aNumPhasesAssoc;
        setChanged();
    }


    /**
     * Sets the number of phases used to hypcentre this origin
     *
     * @param aNumPhasesUsed  number of phases used
     */
    public void setNumPhasesUsed(int aNumPhasesUsed) {
        this.numPhasesUsed = aNumPhasesUsed;
        setChanged();
    }


    /**
     * sets the number of S phases used in finding this origin
     *
     * @param aNumSPhases number of S phases used
     */
    public void setNumSPhases(int aNumSPhases) {
        this.numSPhases = aNumSPhases;
        setChanged();
    }


    /**
     * Set the output from hypocenter
     *
     * @param output hypocenter output
     */
    public void setOutput(String output) {
        // A null output is stored as given; getOutput reports it as an empty string.
        this.hypoOutput = output;
        setChanged();
    }


    /**
     * Sets the number of rdgs used to hypocentre this origin
     *
     * @param aNumRdgsUsed  number of readings used
     */
    public void setNumRdgsUsed(int aNumRdgsUsed) {
        this.numRdgsUsed = aNumRdgsUsed;
        setChanged();
    }


    /**
     * Sets the azimuth of error ellipsoid axis 0.
     *
     */
    public void setErr0Azm(int anErr0Azm) {
        this.err0Azm = anErr0Azm;
        setChanged();
    }


    /**
     * Sets the azimuth of error ellipsoid axis 1.
     *
     */
    public void setErr1Azm(int anErr1Azm) {
        this.err1Azm = anErr1Azm;
        setChanged();
    }


    /**
     * Sets the azimuth of error ellipsoid axis 2.
     *
     */
    public void setErr2Azm(int anErr2Azm) {
        this.err2Azm = anErr2Azm;
        setChanged();
    }


    /**
     * Sets the dip of error ellipsoid axis 0.
     *
     */
    public void setErr0Dip(int anErr0Dip) {
        this.err0Dip = anErr0Dip;
        setChanged();
    }


    /**
     * Sets the dip of error ellipsoid axis 1.
     *
     */
    public void setErr1Dip(int anErr1Dip) {
        this.err1Dip = anErr1Dip;
        setChanged();
    }


    /**
     * Sets the dip of error ellipsoid axis 2.
     *
     */
    public void setErr2Dip(int anErr2Dip) {
        this.err2Dip = anErr2Dip;
        setChanged();
    }


    /**
     * sets the ellipsoid error of axis 0 in KM.
     *
     * @param anErr0 Ellipsoid error of axis 0 (KM).
     */
    public void setErr0(double anErr0) {
        // The value is stored without any range or sign check.
        this.err0 = anErr0;
        setChanged();
    }


    /**
     * sets the ellipsoid error of axis 1 in KM.
     *
     * @param anErr1 Ellipsoid error of axis 1 (KM).
     */
    public void setErr1(double anErr1) {
        this.err1 = anErr1;
        setChanged();
    }


    /**
     * sets the ellipsoid error of axis 2 in KM.
     *
     * @param anErr2 Ellipsoid error of axis 2 (KM).
     */
    public void setErr2(double anErr2) {
        this.err2 = anErr2;
        setChanged();
    }


    /**
     * Sets the location misfit due to fixed depth.
     *
     */
    public void setMci(double anMci) {
        this.mci = anMci;
        setChanged();
    }


    /**
     * sets the type of depth fixing.
     *
     */
    public void setIFixedDepth(int anIFixedDepth) {
        this.iFixedDepth = anIFixedDepth;
        setChanged();
    }

    /** Sets the number of first motions used to derive focal mechanism
     *
     * @param aNumFirstMotions
     */
    public void setNumFirstMotions(int aNumFirstMotions) {
        this.numFirstMotions = aNumFirstMotions;
    }


    /**
     * Compares this <code>Origin</code> with the specified object
     * for equality.
     *
     */
    public boolean equals(Object anObject) {

        // Null and identity checks come first; instanceof also admits instances of Origin
        // subclasses.
        if (anObject==null) {
            return false;
        }

        if (this == anObject) {
            return true;
        }

        if (!(anObject instanceof Origin))
        {
           return false;
       }

        Origin aOrigin = (Origin) anObject;

        // Numbers are compared with ==, so doubles must match exactly and a NaN never matches, not
        // even itself. The string getters turn null into an empty string, so an origin whose
        // comment is null equals one whose comment is "". Because idOrigin is compared, a
        // cloneNoIDs copy of an origin with key 42 is unequal to its source. Calling these getters
        // may create locations or empty strings on both origins.
        boolean areDataEqual =
            (aOrigin.getAzmGap() == this.getAzmGap() &&
             aOrigin.getErr0() == this.getErr0() &&
             aOrigin.getErr0Azm() == this.getErr0Azm() &&
             aOrigin.getErr0Dip() == this.getErr0Dip() &&
             aOrigin.getErr1() == this.getErr1() &&
             aOrigin.getErr1Azm() == this.getErr1Azm() &&
             aOrigin.getErr1Dip() == this.getErr1Dip() &&
             aOrigin.getErr2() == this.getErr2() &&
             aOrigin.getErr2Azm() == this.getErr2Azm() &&
             aOrigin.getErr2Dip() == this.getErr2Dip() &&
             aOrigin.getIdEvent() == this.getIdEvent() &&
             aOrigin.getIdOrigin() == this.getIdOrigin() &&
             aOrigin.getIFixedDepth() == this.getIFixedDepth() &&
             aOrigin.getMci() == this.getMci() &&
             aOrigin.getMinDistance() == this.getMinDistance() &&
             aOrigin.getNumPhasesAssoc() == this.getNumPhasesAssoc() &&
             aOrigin.getNumPhasesUsed() == this.getNumPhasesUsed() &&
             aOrigin.getNumRdgsAssoc() == this.getNumRdgsAssoc() &&
             aOrigin.getNumRdgsUsed() == this.getNumRdgsUsed() &&
             aOrigin.getNumSPhases() == this.getNumSPhases() &&
             aOrigin.getRms() == this.getRms() &&
             aOrigin.getTOrigin() == this.getTOrigin() &&
             aOrigin.getNumFirstMotions() == this.getNumFirstMotions() &&
             equalsCheckingNull(aOrigin.getLocation(), this.getLocation()) &&
             equalsCheckingNull(aOrigin.getErrorLocation(), this.getErrorLocation()) &&
             equalsCheckingNull(aOrigin.getComment(), this.getComment()) &&
             equalsCheckingNull(aOrigin.getSource(), this.getSource()) &&
             equalsCheckingNull(aOrigin.getOutput(), this.getOutput())
             );

        // Whether two locations match is decided by equalsCheckingNull and SubsurfaceLocation.
        return areDataEqual;
    }


    /**
     * Checks whether this origin holds no data
     *
     */
    public boolean isEmpty() {

        // Every numeric field must be exactly zero and every string empty, with null counting as
        // empty through the getters. Setting rms to 0.01 alone makes the result false. idEvent is
        // not tested, so an origin carrying only an event key still counts as empty.
        // SubsurfaceLocation.isEmpty decides for the two locations.
        boolean isOriginEmpty =
            (getAzmGap() == 0 &&
             this.getErr0() == 0 &&
             this.getErr0Azm() == 0 &&
             this.getErr0Dip() == 0 &&
             this.getErr1() == 0 &&
             this.getErr1Azm() == 0 &&
             this.getErr1Dip() == 0 &&
             this.getErr2() == 0 &&
             this.getErr2Azm() == 0 &&
             this.getErr2Dip() == 0 &&
             this.getErrorLocation().isEmpty() &&
             this.getLocation().isEmpty() &&
             this.getIdOrigin() == 0 &&
             this.getIFixedDepth() == 0 &&
             this.getMci() == 0 &&
             this.getMinDistance() == 0 &&
             this.getNumPhasesAssoc() == 0 &&
             this.getNumPhasesUsed() == 0 &&
             this.getNumRdgsAssoc() == 0 &&
             this.getNumRdgsUsed() == 0 &&
             this.getNumSPhases() == 0 &&
             this.getRms() == 0 &&
             this.getTOrigin() == 0 &&
             this.getNumFirstMotions() == 0 &&
             equalsCheckingNull(getComment(), "") &&
             equalsCheckingNull(getSource(), "") &&
             equalsCheckingNull(getOutput(), "")
             );

        // Like equals, this check may create missing locations and empty strings as a side effect.
        return isOriginEmpty;
    }

}  // end Origin
