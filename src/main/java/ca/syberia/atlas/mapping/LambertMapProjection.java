/*
 * Wraps a Lambert conformal conic projection on the WGS 1984 ellipsoid, converting between the
 * decimal degrees the map code uses and the radians the wrapped projection uses. The central
 * latitude is stored only in the wrapped projection, and setting it also places the two secant
 * latitudes. getJPanel builds a settings panel that updateSettings reads back, checking latitude
 * limits before applying anything of its own.
 */
package ca.syberia.atlas.mapping;

import ca.syberia.atlas.GUIHelper;
import ca.syberia.atlas.Latitude;
import ca.syberia.atlas.LatitudePanel;

import com.gardaria.gis.LxGisEllipsoid;
import com.gardaria.gis.LxGisLambertProjection;
import com.gardaria.gis.LxGisProjection;
import com.gardaria.gis.jloox.LxGisLxView;

import java.awt.geom.Point2D;

import javax.swing.JPanel;

/**
 * This class implements a map projection using Lambert conformal conic map
 * projection.  Currently, just a wrapper for LxGisLambertProjection.
 */
public class LambertMapProjection extends MapProjection {
    // used to do map forward/inverse projection
    LxGisLambertProjection projection = new LxGisLambertProjection(LxGisEllipsoid.WGS_1984);

    /**
     * Limits for the panel's minimum and maximum latitude in updateSettings; a value equal to the
     * limit passes.
     */
    private final double MIN_LATITUDE = -80;
    private final double MAX_LATITUDE = 80;

    /**
     * Central latitude range checked in updateSettings, with both ends included. SMALLEST_ANGLE is
     * the band around zero, in degrees, that is treated as the equator.
     */
    private final double MIN_CENTRAL_LAT = -80;
    private final double MAX_CENTRAL_LAT = 80;
    private final double SMALLEST_ANGLE = 0.01;

    public LambertMapProjection() {
        super("Lambert Conformal Conic");

        setBounds(-180, 180, -70, 70);
    }

    public LambertMapProjection(LxGisLxView view) {
        this();
        setView(view);
    }

    // copy constructor
    public LambertMapProjection(LambertMapProjection copy) {
        super(copy);
        // The central latitude lives only in the wrapped projection, so it is copied explicitly,
        // and copying it also rebuilds the secant latitudes.
        setCentralLatitude(copy.getCentralLatitude());
        setCentralLongitude(copy.getCentralLongitude());
    }

    /**
     * sets central latitude.
     * NOTE: value is in decimal degrees
     */
    public void setCentralLatitude(double centralLatitude) {
        projection.setCentralLatitude(Math.toRadians(centralLatitude));
        // One secant goes at the central latitude and the other at the equator: -30 sets secant -1
        // to -30 degrees and secant +1 to 0. Within 0.01 of zero, for example 0.005, the secants
        // become 0.01 and 0, so they are never both zero.
        if (centralLatitude < -SMALLEST_ANGLE) {    // equal sign handled by case below
            projection.setSecantIntersectionLatitude(-1, Math.toRadians(centralLatitude));
            projection.setSecantIntersectionLatitude( 1, Math.toRadians(0.0));
        } else if (centralLatitude > SMALLEST_ANGLE) {
            projection.setSecantIntersectionLatitude( 1, Math.toRadians(centralLatitude));
            projection.setSecantIntersectionLatitude(-1, Math.toRadians(0.0));
        } else {    // value is within SMALLEST_ANGLE of zero
            projection.setSecantIntersectionLatitude( 1, Math.toRadians(SMALLEST_ANGLE));
            projection.setSecantIntersectionLatitude(-1, Math.toRadians(0.0));
        }
    }
    public double getCentralLatitude() {
        return Math.toDegrees(projection.getCentralLatitude());
    }
    public Point2D.Double project(Point2D.Double coords) {
        Point2D.Double result = new Point2D.Double();
        Point2D normCoords = normalizeCoord(coords);
        projection.project(Math.toRadians(normCoords.getX()), Math.toRadians(normCoords.getY()), result);
        return result;
    }

    public Point2D.Double inverseProject(Point2D.Double coords) {        
        Point2D.Double result = new Point2D.Double();
        
        // Projected coordinates go in as they are; only the result is converted from radians and
        // then normalized.
        projection.inverseProject(coords.getX(), coords.getY(), result);
        result.setLocation(Math.toDegrees(result.getX()), Math.toDegrees(result.getY()));
        return normalizeCoord(result);
    }
    public LxGisProjection getLxGisProjection() {
        return projection;
    }
    public JPanel getJPanel() {
        // A new panel is made on each call, started at the current central latitude;
        // updateSettings casts its argument to this panel type.
        return new SettingsPanel();
    }
    private class SettingsPanel extends MapProjection.ProjSettings {
        private LatitudePanel centralLat = new LatitudePanel(60, false);

        public SettingsPanel() {
            super();
      
            centralLat.setValue(LambertMapProjection.this.getCentralLatitude());
            addLongLatPanel();
            GUIHelper.createChoice("Central Latitude:", centralLat,
                                   "Latitude at center of screen, in degrees",
                                   getOptionsPanel());
        }

        public double getCentralLat() { return centralLat.getValue(); }
    } // end class SettingsPanel

    public void updateSettings (JPanel panel) throws NumberFormatException {
        super.updateSettings(panel);
        SettingsPanel settings = (SettingsPanel)panel;
        if (settings.getMinLat() < MIN_LATITUDE) {
            throw new NumberFormatException("Invalid minimum latitude.  Must be greater than or equal to " + Latitude.toString(MIN_LATITUDE) + ".");
        }
        if (settings.getMaxLat() > MAX_LATITUDE) {
            throw new NumberFormatException("Invalid maximum latitude.  Must be less than or equal to " + Latitude.toString(MAX_LATITUDE) + ".");
        }
        if (settings.getCentralLat() < MIN_CENTRAL_LAT || settings.getCentralLat()  > MAX_CENTRAL_LAT) {
            throw new NumberFormatException("Invalid central latitude.  Must be above " + Latitude.toString(MIN_CENTRAL_LAT) + " and below " + Latitude.toString(MAX_CENTRAL_LAT));
        }
        // Reached only when every check passes, so a rejected entry applies no central latitude.
        setCentralLongitude(settings.getCentralLong());
        setCentralLatitude(settings.getCentralLat());
    }

    public boolean equals(Object obj) {
        if (obj == null || ! (obj instanceof LambertMapProjection)) return false;

        LambertMapProjection copy = (LambertMapProjection)obj;

        // check super class stuff first and then our own stuff
        if (! super.equals(obj)) return false;
        // Exact double comparison of values read back from radians; the remaining state is
        // compared by super.equals.
        if (getCentralLatitude() != copy.getCentralLatitude()) return false;
        return true;
    }
    public Object clone() {
        // Built with the copy constructor, so the clone has its own wrapped projection.
        return new LambertMapProjection(this);
    }
}
