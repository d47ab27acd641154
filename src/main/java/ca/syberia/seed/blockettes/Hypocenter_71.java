/*
 * Holds a hypocenter blockette of type 71: origin time, origin source key, latitude, longitude,
 * depth, a list of SeedMagnitude objects, seismic region and location keys, and a region name. An
 * instance comes from explicit values, from an atlas Solution, or from parsing a SeedInputStream.
 * writeBlockette emits the fields in the same order the parsing constructor reads them.
 * createOrigin and createMagnitudes turn the stored values back into atlas objects. The magnitude
 * count is kept in its own field apart from the list. Only equals reads that field; writeBlockette
 * uses the list size.
 */
package ca.syberia.seed.blockettes;

import ca.syberia.atlas.MagnitudeList;
import ca.syberia.atlas.Origin;
import ca.syberia.atlas.Solution;
import ca.syberia.seed.SeedInputStream;
import ca.syberia.seed.SeedOutputStream;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class Hypocenter_71 extends Blockette {
    
    /** time of origin */
    private double originTime;
    /** origin source key */
    private int originSourceKey;
    /** Latitude of the hypocenter */
    private double latitude;
    /** Longitude of the hypocenter */
    private double longitude;
    /** Depth of the origin */
    private double depth;
    /** Number of magnitudes given */
    private int numberMagnitudes;
    /**
     * Holds SeedMagnitude objects in the order they were added. Adding to it never changes
     * numberMagnitudes.
     */
    private List magnitudes = new ArrayList(); //of SeedMagnitude
    /** Seismic region key */
    private int seismicRegion;
    /** Seismic location code */
    private int seismicLocation;
    /** name of the seismic region */
    private String regionName;

    
    public Hypocenter_71() {
        super(71);
    }
    
    /**
     * The list passed in is stored by reference, so later changes by the caller show up here.
     * numMagnitudes is stored as given and is not checked against the list size.
     */
    public Hypocenter_71(double anOriginTime, int key, double aLatitude, double aLongitude,
                            double aDepth, int numMagnitudes, List someMagnitudes, int region,
                            int location, String name ) {
        this();
        setOriginTime( anOriginTime);
        setOriginSourceKey( key);
        setLatitude(aLatitude);
        setLongitude(aLongitude);
        setDepth(aDepth);
        setNumberMagnitudes(numMagnitudes);
        magnitudes = someMagnitudes;
        setSeismicRegion(region);
        setSeismicLocation(location);
        setRegionName(name);
    }
    
    /**
     * The origin source key is not set here and stays 0. One SeedMagnitude is built for each of
     * the getMagnitudeCount entries, in index order, and appended to the initially empty list.
     */
    public Hypocenter_71( Solution aSolution) {
        this();
        Origin anOrigin = aSolution.getOrigin();
        setOriginTime( anOrigin.getTOrigin() );
        setLatitude( anOrigin.getLatitude() );
        setLongitude( anOrigin.getLongitude() );
        setDepth( anOrigin.getDepth() );
        setRegionName( aSolution.getRegionName() );
        setSeismicLocation( aSolution.getSeismicLocation());
        setSeismicRegion( aSolution.getSeismicRegion());
        MagnitudeList magList = aSolution.getMagnitudeList();
        setNumberMagnitudes( magList.getMagnitudeCount() );
        for( int i=0; i<getNumberMagnitudes(); i++) {
            addMagnitude( new SeedMagnitude( magList.getMagnitude(i) ));
        }
    }
    
    /**
     * The reads must stay in the same order and widths as writeBlockette: latitude takes 10
     * characters, longitude 11 and depth 7. The magnitude count read here decides how many
     * SeedMagnitude records are parsed next.
     */
    public Hypocenter_71( SeedInputStream stream, int length, double version) {
        super( 71, length, version);
        setOriginTime( stream.readTime());
        setOriginSourceKey( stream.readInteger( 2 ) );
        setLatitude( stream.readDouble( 10 ));
        setLongitude( stream.readDouble( 11 ));
        setDepth( stream.readDouble( 7 ));
        setNumberMagnitudes( stream.readInteger( 2 ));
        for( int i=0; i<getNumberMagnitudes(); i++) {
            addMagnitude( new SeedMagnitude(stream));
        }
        // When isAtLeastVersion23 is false, the region key and location key stay 0 and the region
        // name stays null.
        if( isAtLeastVersion23() ) {
            setSeismicRegion( stream.readInteger( 3 ));
            setSeismicLocation( stream.readInteger( 4 ));
            setRegionName( stream.readString() );
        }
            
    }

    /**
     * Builds a new blockette by parsing the stream. Nothing is copied from this instance.
     */
    public Blockette clone( SeedInputStream stream, int length, double version) {
        return new Hypocenter_71( stream, length, version );
    }

    public void writeBlockette( SeedOutputStream stream) {
        // Latitude and longitude are written with 6 decimals and depth with 2, in the order the
        // parsing constructor expects.
        stream.writeTime( getOriginTime());
        stream.writeInteger( getOriginSourceKey(), 2 );
        stream.writeDouble( getLatitude(), 10, 6 );
        stream.writeDouble( getLongitude(), 11, 6 );
        stream.writeDouble( getDepth(), 7, 2 );
        // The written count comes from the list size, not from numberMagnitudes.
        stream.writeInteger( getMagnitudes().size(), 2 );
        for( Iterator i=getMagnitudes().iterator(); i.hasNext(); ) {
            SeedMagnitude aMagnitude = (SeedMagnitude) i.next();
            aMagnitude.write( stream );
        }
        // The region key, location key and name are written on every call, whatever the version.
        stream.writeInteger( getSeismicRegion(), 3 );
        stream.writeInteger( getSeismicLocation(), 4 );
        // The region name is written with a maximum length of 40.
        stream.writeVariableStringLengthAtleastOneCharacterLongWithMaxLength( getRegionName(), 40);
    }

    /**
     * Creates an origin for this solution.
     */
    public Origin createOrigin() {
        // Copies only the time and position; magnitudes come separately from createMagnitudes.
        Origin origin = new Origin();
        origin.setTOrigin( getOriginTime() );
        origin.setLatitude( getLatitude() );
        origin.setLongitude( getLongitude() );
        origin.setDepth( getDepth() );
        return origin;
    }
    
    /**
     *  Create all the magnitudes for this solution
     *
     */    
    public MagnitudeList createMagnitudes() {
        // Builds one atlas magnitude per stored SeedMagnitude, in list order. An empty list gives
        // an empty MagnitudeList.
        MagnitudeList mags = new MagnitudeList();                    
        for( Iterator i=getMagnitudes().iterator(); i.hasNext(); ) {
            SeedMagnitude seedMagnitude = (SeedMagnitude) i.next();
            mags.addMagnitude( seedMagnitude.createMagnitude() );
        }
        return mags;
    }
    
    public double getOriginTime() {
        return originTime;
    }
    
    public void setOriginTime(double thOriginTime) {
        originTime = thOriginTime;
    }
    
    public int getOriginSourceKey() {
        return originSourceKey;
    }
    
    public void setOriginSourceKey(int theOriginSourceKey) {
        originSourceKey = theOriginSourceKey;
    }
    
    public double getLatitude() {
        return latitude;
    }
    
    public void setLatitude(double theLatitude) {
        latitude = theLatitude;
    }
    
    public double getLongitude() {
        return longitude;
    }
    
    public void setLongitude(double theLongitude) {
        longitude = theLongitude;
    }
    
    public double getDepth() {
        return depth;
    }
    
    public void setDepth(double theDepth) {
        depth = theDepth;
    }
    
    public int getNumberMagnitudes() {
        return numberMagnitudes;
    }
    
    public void setNumberMagnitudes( int number) {
        numberMagnitudes = number;
    }
    
    public int getSeismicRegion() {
        return seismicRegion;
    }
    
    public void setSeismicRegion(int theSeismicRegion) {
        seismicRegion = theSeismicRegion;
    }
    
    public int getSeismicLocation() {
        return seismicLocation;
    }
    
    public void setSeismicLocation(int theSeismicLocation) {
        seismicLocation = theSeismicLocation;
    }
    
    public String getRegionName() {
        return regionName;
    }
    
    public void setRegionName(String theRegionName) {
        regionName = theRegionName;
    }
    
    public List getMagnitudes() {
        return magnitudes;
    }
    
    /**
     * Appends only; numberMagnitudes is left unchanged, so a caller building by hand must keep it
     * in step.
     */
    public void addMagnitude( SeedMagnitude aMagnitude) {
        getMagnitudes().add( aMagnitude );
    }
    
    public double getFirstMagnitudeValue() {
        // An empty list returns 0.0, which a caller cannot tell apart from a real magnitude of
        // zero.
        if( getMagnitudes().size() == 0 ) return 0.0;
        SeedMagnitude magnitude = (SeedMagnitude) getMagnitudes().get(0);
        return magnitude.getValue();
    }
    
    public boolean equals( Object anObject ) {
        if( this == anObject ) return true;
        if( !(anObject instanceof Hypocenter_71) ) return false;
        
        Hypocenter_71 aHypocenter = (Hypocenter_71) anObject;
        if( !super.equals( aHypocenter)) return false;
        // The tolerances sit just under one unit of the last decimal written: 0.00999 against
        // depth's 2 decimals (0.01), and 0.000000999 against latitude's and longitude's 6 decimals
        // (0.000001).
        if( !equalDoubles( aHypocenter.getDepth(), getDepth(), 0.00999)) return false;
        if( !equalDoubles( aHypocenter.getLatitude(), getLatitude(), 0.000000999 ) ) return false;
        if( !equalDoubles( aHypocenter.getLongitude(), getLongitude(), 0.000000999 ) ) return false;
        // Compares the stored counts; the lists themselves are compared below through
        // equalsCheckingNull.
        if( aHypocenter.getNumberMagnitudes() != getNumberMagnitudes()) return false;
        if( aHypocenter.getOriginSourceKey() != getOriginSourceKey()) return false;
        if( aHypocenter.getSeismicLocation() != getSeismicLocation()) return false;
        if( aHypocenter.getSeismicRegion() != getSeismicRegion()) return false;
        if( !equalTimes(aHypocenter.getOriginTime(), getOriginTime()) ) return false;
        if( !equalsCheckingNull( aHypocenter.getMagnitudes(), getMagnitudes() ) ) return false;
        if( !equalsCheckingNull( aHypocenter.getRegionName(), getRegionName() ) ) return false;
        return true;
    }
    
}
