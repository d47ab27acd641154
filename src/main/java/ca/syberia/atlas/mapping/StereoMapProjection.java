/*
 * Wraps a stereographic projection on the WGS 1984 ellipsoid behind the MapProjection interface,
 * converting between the degrees callers use and the radians the projection uses. Forward
 * projection normalises longitude/latitude before converting it; inverse projection converts its
 * result back to degrees and then normalises it. getJPanel builds a settings panel seeded with the
 * current central latitude, and updateSettings validates that panel before applying it. Validation
 * includes rejecting bounds that would show the point opposite the map centre. clone goes through
 * the copy constructor, which carries over central longitude and latitude.
 */
package ca.syberia.atlas.mapping;

import ca.syberia.atlas.GUIHelper;
import ca.syberia.atlas.LatLongConverter;
import ca.syberia.atlas.Latitude;
import ca.syberia.atlas.LatitudePanel;
import ca.syberia.atlas.Longitude;

import com.gardaria.gis.LxGisEllipsoid;
import com.gardaria.gis.LxGisProjection;
import com.gardaria.gis.LxGisStereographicProjection;
import com.gardaria.gis.jloox.LxGisLxView;

import java.awt.geom.Point2D;

import javax.swing.JPanel;

/**
 * Represents a map drawn using a stereographic projection on the WGS 1984 ellipsoid.
 * The back of the earth must not lie within the displayed bounds.
 */
public  class StereoMapProjection extends  MapProjection {
                
  /** The projection used to do the drawing. **/
  LxGisStereographicProjection projection
                = new LxGisStereographicProjection(LxGisEllipsoid.WGS_1984);
                
  /**
   * Creates the map.
   */
  public StereoMapProjection() {
    super("Stereographic");
    setBounds( -90, 90, 0, 90);
  }
        
  /**
   * Creates a map that uses the provided view
   * @param view View to use as default
   */
  public StereoMapProjection(LxGisLxView view){
    // Chains to the no-argument constructor first, so the projection name and default bounds are
    // set before the view is applied.
    this();
    setView(view);
  }
        
  /**
   * Creates a map using the contents of the provided stereo map
   * @param smp StereoMap to copy information from
   */
  public StereoMapProjection(StereoMapProjection smp){
    super(smp);
    // The superclass copy handles the shared settings; the central values are copied here through
    // the setters, which convert them to radians for this instance's own projection.
    setCentralLongitude(smp.getCentralLongitude());
    setCentralLatitude(smp.getCentralLatitude());
  }
        
  /**
   * Sets central latitude for map
   * @param centralLatitude Central latitude, in degrees
   */
  public void setCentralLatitude(double centralLatitude){
    // Stored in radians inside the projection; getCentralLatitude converts back, so callers work
    // only in degrees.
    projection.setCentralLatitude(Math.toRadians(centralLatitude));
  }
        
  /**
   * Returns central latitude
   * @return Central latitude, in degrees
   */
  public double getCentralLatitude(){
    return Math.toDegrees(projection.getCentralLatitude());
  }
        
  /**
   * Project a geo coord encoded as longitude/latitude (in 
   * degrees) to x/y.  Note that this is a forward 
   * projection.
   * @param coords Longitude/latitude, in degrees
   * @return Projected x/y
   */
  public Point2D.Double project(Point2D.Double coords){
    Point2D.Double result = new Point2D.Double();
    // Coordinates are normalised before conversion to radians, so out-of-range longitudes are
    // handled by normalizeCoord rather than by the projection.
    Point2D normCoords = normalizeCoord(coords);
    projection.project(Math.toRadians(normCoords.getX()), Math.toRadians(normCoords.getY()), result);
    return result;
  }
        
  /**
   * Project an x/y to a geo coord encoded as longitude/latitude
   * (in degrees).  Note this is an inverse 
   * projection.
   * @param coords Projected x/y
   * @return Normalized longitude/latitude, in degrees
   */
  public Point2D.Double inverseProject(Point2D.Double coords){        
    Point2D.Double result = new Point2D.Double();
    projection.inverseProject(coords.getX(), coords.getY(), result);
    // The projection writes radians into result, and they are converted to degrees in place before
    // normalising.
    result.setLocation(Math.toDegrees(result.getX()), Math.toDegrees(result.getY()));
    return normalizeCoord(result);
  }
        
  /**
   * Return LxGisProjection that corresponds to this MapProjection.
   * @return The projection that corresponds to this MapProjection.
   */
  public LxGisProjection getLxGisProjection(){
    return projection;
  }
        
  /**
   * Returns projection specific settings (including bounds information) in
   * a JPanel.  This JPanel can be modified via the GUI if desired and then
   * passed back to updateSettings.
   * @return JPanel containing settings
   */
  public JPanel getJPanel(){
    return new SettingsPanel();
  }

  /**
   * Update settings in this map projection  (including bounds information) with
   * information from the provided JPanel.  The JPanel should
   * have MapProjection and projection specific settings (including bounds information).
   * This JPanel is gotten from getJPanel and can be modified via the GUI.
   * @throws NumberFormatException If user supplied information was invalid.
   */
  public void updateSettings(JPanel panel) 
    throws NumberFormatException{
    // Shared settings are processed first. If they throw, the central longitude and latitude here
    // are left unchanged.
    super.updateSettings(panel);
                
    SettingsPanel settings = (SettingsPanel) panel;
                
    // Central latitude must lie within -90..90 inclusive, or the update is rejected.
    if ( settings.getCentralLat() < -90 || settings.getCentralLat() > 90 )
      throw new NumberFormatException("Central latitude must be between 90 South and 90 North");
                
      
    // Range checkers built from the user's min/max latitude and longitude, used to test whether
    // the back point falls inside the shown area.
    LatLongConverter lat = new LatLongConverter(0,settings.getMinLat(),settings.getMaxLat());
    LatLongConverter lon = new LatLongConverter(0,settings.getMinLong(),settings.getMaxLong());
                
    // The back of the earth is the antipode of the centre. For example, a centre at 60 N, 100 W
    // gives latitude -60 and longitude 80.
    Latitude backLat = new Latitude(-settings.getCentralLat());
    Longitude backLon = new Longitude(settings.getCentralLong()+180.0);
                
    // Rejected only when the antipode lies inside both the latitude and the longitude range; being
    // inside only one of them is allowed.
    if (lat.isWithinBounds(backLat) && lon.isWithinBounds(backLon) )
      throw new NumberFormatException("Min/max for long & lat are invalid for "+
                                      Latitude.toString(settings.getCentralLat())
                                      +" central lat and "+Longitude.toString(settings.getCentralLong())+
                                      " central long.  Make sure the back of "+
                                      "the earth ("+backLat+","+backLon+") is not shown.");
    // The new centre is applied only after every check has passed, so a rejected update never
    // moves the centre.
    setCentralLongitude(settings.getCentralLong());
    setCentralLatitude(settings.getCentralLat());
  }
        
  /**
   * Panel that gets displayed when options are selected
   */
  private class SettingsPanel extends MapProjection.ProjSettings{
    private LatitudePanel centralLat = new LatitudePanel(60,false);

    public SettingsPanel(){
      super();
      // The latitude field is seeded from the projection's current central latitude before the
      // shared long/lat panel and this choice are added.
      centralLat.setValue(getCentralLatitude());
      addLongLatPanel();
      GUIHelper.createChoice("Central Latitude:",centralLat, "Latitude at center of screen, in degrees", 
                             getOptionsPanel());
    }
                
    public double getCentralLat(){
      return centralLat.getValue();
    }
  }
        
  /**
   * Compare two objects and see if they are the same
   * @param obj Object to compare
   * @return true if the two objects are the same, otherwise false
   */
  public boolean equals(Object obj){
    // Equal when the superclass fields match and the central latitudes, in degrees, are exactly
    // equal.
    if ( obj == null || !( obj instanceof StereoMapProjection ) ) return(false);
    StereoMapProjection smp = (StereoMapProjection)obj;
    if ( super.equals(obj) && 
         getCentralLatitude()==smp.getCentralLatitude() )
      return true;
    return false;
  }
        
  /**
   * Make a copy of this object.
   * @return Copy of the object
   */
  public Object clone(){
    // The copy is built through the copy constructor, which also copies the central longitude and
    // latitude.
    StereoMapProjection smp = new StereoMapProjection(this);
    return(smp);
  }
}
