/*
 * Map projection backed by an identity projection object covering the whole globe, converting
 * between the decimal degrees the map code uses and the radians the projection object uses. It has
 * no central latitude, so copying and equality rest on the superclass state plus the central
 * longitude.
 */
package ca.syberia.atlas.mapping;

import com.gardaria.gis.LxGisIdentityProjection;
import com.gardaria.gis.LxGisProjection;
import com.gardaria.gis.jloox.LxGisLxView;

import java.awt.geom.Point2D;

/**
 * This class implements an Identity/None projection that does
 * not actually do any projection.
 */
public class LxIdentityMapProjection extends MapProjection {
    // used to do map forward/inverse projection
  LxGisIdentityProjection projection = new LxGisIdentityProjection();

  public LxIdentityMapProjection() {
    super("Identity/None");
    setBounds(-180, 180, -90, 90);
  }
  public LxIdentityMapProjection(LxGisLxView view) {
    this();
    setView(view);
  }

  // copy constructor
  public LxIdentityMapProjection(LxIdentityMapProjection copy) {
    super(copy);
    setCentralLongitude(copy.getCentralLongitude());
  }

  public Point2D.Double project(Point2D.Double coords)
  {
    Point2D.Double result = new Point2D.Double();
    Point2D normCoords = normalizeCoord(coords);
    projection.project(Math.toRadians(normCoords.getX()), Math.toRadians(normCoords.getY()), result);
    return result;
  }
  public Point2D.Double inverseProject(Point2D.Double coords)
  {
    Point2D.Double result = new Point2D.Double();
    // Here the view coordinates are normalized before inverse projection, and the degree result is
    // returned as computed.
    Point2D normCoords = normalizeCoord(coords);
    projection.inverseProject(normCoords.getX(), normCoords.getY(), result);
    result.setLocation(Math.toDegrees(result.getX()), Math.toDegrees(result.getY()));
    return result;
  }
  public LxGisProjection getLxGisProjection()
  {
    return projection;
  }

  public boolean equals(Object obj) {
    if (obj == null || ! (obj instanceof LxIdentityMapProjection)) return false;

    LxIdentityMapProjection copy = (LxIdentityMapProjection)obj;

    // check super class stuff first and then our own stuff
    if (! super.equals(obj)) return false;

    // Equal when the superclass state matches; this class has no further state to compare.
    return true;
  }
  public Object clone() {
    // The clone goes through the copy constructor and gets its own projection object.
    return new LxIdentityMapProjection(this);
  }
}
