/*
 * Adapts a spherical Mercator projection from the GIS library to MapProjection, converting between
 * degree coordinates and the library's radian-based calls. project normalizes the input and then
 * converts it to radians; inverseProject converts the result back to degrees and then normalizes
 * it. Latitude settings are limited to between -80 and 80 degrees.
 */
package ca.syberia.atlas.mapping;

import ca.syberia.atlas.Latitude;

import com.gardaria.gis.LxGisEllipsoid;
import com.gardaria.gis.LxGisMercatorProjection;
import com.gardaria.gis.LxGisProjection;
import com.gardaria.gis.jloox.LxGisLxView;

import java.awt.geom.Point2D;

import javax.swing.JPanel;

public class MercatorMapProjection extends MapProjection {

  /**
   * Used by project and inverseProject, and returned by getLxGisProjection.
   */
  LxGisMercatorProjection projection = new LxGisMercatorProjection( LxGisEllipsoid.SPHERE );

  private final double MIN_LATITUDE = -80; private final double MAX_LATITUDE = 80;

  public MercatorMapProjection()
  {
    super( "Mercator" );
    // The default bounds set here lie inside the -80 to 80 latitude range that updateSettings
    // enforces.
    setBounds( -180, 180, -75, 75 );
  }

  public MercatorMapProjection( LxGisLxView view )
  {
    this();
    setView( view );
  }

  public MercatorMapProjection( MercatorMapProjection copy )
  {
    super( copy );
    // The copy carries over the central longitude as well as what the base copy constructor takes.
    setCentralLongitude( copy.getCentralLongitude() );
  }

  public Point2D.Double project( Point2D.Double coords )
  {
    Point2D.Double result = new Point2D.Double();

    Point2D normCoords = normalizeCoord( coords );

    this.projection.project( Math.toRadians( normCoords.getX() ),
                             Math.toRadians( normCoords.getY() ),
                             result );

    return result;
  }

  public Point2D.Double inverseProject( Point2D.Double coords )
  {
    Point2D.Double result = new Point2D.Double();

    this.projection.inverseProject( coords.getX(), coords.getY(), result );

    result.setLocation( Math.toDegrees( result.getX() ),
                        Math.toDegrees( result.getY() ) );

    return normalizeCoord( result );
  }

  public LxGisProjection getLxGisProjection()
  {
    return this.projection;
  }

  public boolean equals( Object obj )
  {
    boolean result = false;

    if ( ( obj != null ) && ( obj instanceof MercatorMapProjection ) ) {
      MercatorMapProjection copy = (MercatorMapProjection) obj;
      result = super.equals( obj );
    }

    return result;
  }

  public Object clone()
  {
    // Cloning goes through the copy constructor, so the clone keeps the central longitude.
    return new MercatorMapProjection( this );
  }

  /**
   * The base settings are applied first, then the latitudes are checked. The panel must be a
   * MapProjection.ProjSettings or the cast throws; a minimum of -85, for example, throws
   * NumberFormatException.
   */
  public void updateSettings( JPanel panel ) throws NumberFormatException
  {
    super.updateSettings( panel );
    MapProjection.ProjSettings projSet = (MapProjection.ProjSettings) panel;

    if ( projSet.getMinLat() < this.MIN_LATITUDE ) {
      throw new NumberFormatException( "Invalid minimum latitude.  Must be greater than or equal to "+Latitude.toString( this.MIN_LATITUDE )+"." );
    }

    if ( projSet.getMaxLat() > this.MAX_LATITUDE ) {
      throw new NumberFormatException( "Invalid maximum latitude.  Must be less than or equal to "+Latitude.toString( this.MAX_LATITUDE )+"." );
    }
  }
}
