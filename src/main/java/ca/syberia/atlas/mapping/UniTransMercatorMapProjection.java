/*
 * Converts between geographic coordinates in degrees and Universal Transverse Mercator plane
 * coordinates through a library projection on the WGS 1984 ellipsoid. Both project and
 * inverseProject pass degree values through normalizeCoord and convert between degrees and the
 * radians the library uses, so callers deal only in degrees.
 */
package ca.syberia.atlas.mapping;

import com.gardaria.gis.LxGisEllipsoid;
import com.gardaria.gis.LxGisProjection;
import com.gardaria.gis.LxGisUniversalTransverseMercatorProjection;
import com.gardaria.gis.jloox.LxGisLxView;

import java.awt.geom.Point2D;

/**
 * Represents a universal transverse mercator map projection
 */
public class UniTransMercatorMapProjection extends MapProjection {

    /**
     * Each instance, copies included, builds its own library projection object here.
     */
    LxGisUniversalTransverseMercatorProjection projection = new LxGisUniversalTransverseMercatorProjection(LxGisEllipsoid.WGS_1984);

    public UniTransMercatorMapProjection() {
        super("Universal Transverse Mercator");
        // The bounds run from -180 to 180 and from -70 to 70 degrees.
        setBounds(-180.0, 180.0, -70.0, 70.0);
    }

    public UniTransMercatorMapProjection(LxGisLxView view) {
        this();
        setView(view);
    }

    public UniTransMercatorMapProjection(UniTransMercatorMapProjection copy) {
        super(copy);
        // The copy already has a fresh library projection from the field initializer, so the
        // central longitude is carried over through the setter.
        setCentralLongitude(copy.getCentralLongitude());
    }

    public Point2D.Double project(Point2D.Double coords) {
        Point2D.Double result = new Point2D.Double();

        /* normalize the coord before projecting it */
        Point2D normCoords = normalizeCoord(coords);

        // Degrees become radians here; for example, 90 degrees is passed as about 1.5708.
        projection.project(Math.toRadians(normCoords.getX()),
                Math.toRadians(normCoords.getY()),
                result);
        return result;
    }

    public Point2D.Double inverseProject(Point2D.Double coords) {
        Point2D.Double result = new Point2D.Double();
        // Takes the projected plane coordinates as they are; only the geographic result needs unit
        // conversion.
        projection.inverseProject(coords.getX(),
                coords.getY(),
                result);

        //convert to degrees, then normalize
        result.setLocation(Math.toDegrees(result.getX()),
                Math.toDegrees(result.getY()));
        return normalizeCoord(result);
    }

    public LxGisProjection getLxGisProjection() {
        return projection;
    }

    public boolean equals(Object obj) {
        if (obj == null ||
                !(obj instanceof UniTransMercatorMapProjection)) {
            return false;
        }
        UniTransMercatorMapProjection copy = (UniTransMercatorMapProjection) obj;
        return(super.equals(obj));
    }

    public Object clone() {
        return new UniTransMercatorMapProjection(this);
    }
}
