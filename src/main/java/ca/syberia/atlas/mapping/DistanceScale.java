/*
 * Draws a map marker tied to a latitude and longitude: a tack image loaded once for the whole
 * class, plus a cross of two diagonal lines built by recreateScale. The constructor adds the group
 * to the toolbox's graph and registers it with the view manager so it is resized while zooming.
 * setCenter moves the screen origin and the stored coordinates together.
 */
package ca.syberia.atlas.mapping;

import ca.syberia.atlas.Helper;
import ca.syberia.atlas.ImageHelper;

import java.awt.Color;
import java.awt.Image;
import java.awt.geom.Point2D;

import javax.swing.ImageIcon;

public class DistanceScale extends AtlasLxGroup {
    
    private static Image TackImage = null;
    double latitude;
    double longitude;
    static Class ownClass;
    
    static {
        if (ownClass == null) {
            try {
                ownClass = Class.forName("ca.syberia.atlas.mapping.DistanceScale");
            }
            catch (ClassNotFoundException e) {
                throw new NoClassDefFoundError(e.getMessage());
            }
        }

        ImageIcon tackIcon = ca.syberia.atlas.Helper.getImage(ownClass, "/images/tack.gif");
        if (tackIcon != null) {
            TackImage = tackIcon.getImage();
            Color[] bgTransparentColors = {
                new Color(0, 0, 0, 30)
            };
            TackImage = ImageHelper.setAlphaChannels(TackImage, bgTransparentColors);
        }

    }

    public DistanceScale(MapDrawToolbox drawToolbox, double latitude, double longitude) {
        this.latitude = latitude;
        this.longitude = longitude;
        addToGraph(drawToolbox.getGraph());
        setScaleLimits(1.0, 1.0, 1.0, 1.0);
        setTrueSize(1.0);
        
        // resize the scale during zooming
        drawToolbox.getViewManager().resizeDuringZoom(this);
        
        if (TackImage != null) {
            AtlasLxImage tack = new AtlasLxImage(TackImage);
            // Offsets the tack by minus half its height on y, so a 20-high image sits at y = -10.
            add(tack, new Point2D.Double(0.0, -tack.getHeight()/2.0));
        }

    }

    public void recreateScale() {
        this.clear();

        // Two 16-unit diagonals from -8 to 8 cross at the group origin to form an X.
        AtlasLxLine line1 = new AtlasLxLine(-8.0, -8.0, 8.0, 8.0);
        line1.setTrueThickness(1.0f);

        AtlasLxLine line2 = new AtlasLxLine(-8.0, 8.0, 8.0, -8.0);
        line2.setTrueThickness(1.0f);

        this.add(line1);
        this.add(line2);
    }
    
    /**
     * Call this rather than the inherited setCenter(Point2D), so the stored latitude and longitude
     * follow the new origin.
     */
    public void setCenter(Point2D newOrigin, double newLatitude, double newLongitude) {
        super.setCenter(newOrigin);
        this.latitude = newLatitude;
        this.longitude = newLongitude;

    }

    public double getLatitude() {
        return latitude;
    }
    
    public double getLongitude() {
        return longitude;
    }
}
