/*
 * Gives a JLoox line the map's zoom-aware behaviour. The LxAbstractLine base keeps the geometry
 * and drawing, and one LxElementExtensions object, created with this line as its owner, holds
 * everything else. Every scale-limit, true-size, thickness, visibility-threshold, listener and
 * drag call is passed straight to that object without checks, so the rules for each value live
 * there. The true size, thickness and scale limits should be set before zoom notifications arrive,
 * because the resize works from those preset values.
 */
package ca.syberia.atlas.mapping;

import com.gardaria.jloox.LxAbstractLine;
import com.gardaria.jloox.LxContainer;

import java.awt.event.MouseEvent;
import java.awt.geom.Dimension2D;
import java.awt.geom.Point2D;

/**
 * Handles all interface resizing and location menu services to the AtlasLxLine<br>
 * <br>The AtlasLxLine is used to draw a line permenantly to the screen.<br>
 *
 */
public class AtlasLxLine extends LxAbstractLine implements LxElementExtensionsIF {

    /** The extensions for this element */
    private LxElementExtensions extensions = new LxElementExtensions(this);

    /**
     * Empty constructor
     *
     */
    public AtlasLxLine() {
        // Java runs the extensions field initialiser only after this super call returns, so any
        // code the JLoox constructor runs still finds extensions null; the same holds for every
        // constructor below.
        super();
    }

    /**
     * Create a line contained in the passed container.
     *
     */
    public AtlasLxLine(LxContainer pcontainer) {
        super(pcontainer);
    }

    /**
     * Create a line from the given coordinates.<br>
     * This line is not contained in a container.
     *
     */
    public AtlasLxLine(double p0X, double p0Y, double pX, double pY) {
        // The first pair is the start point and the second pair the end point, passed unchanged to
        // the base.
        super(p0X, p0Y, pX, pY);
    }

    /**
     * Create a line from the given coordinates.<br>
     * This line is contained in the passed container.
     *
     */
    public AtlasLxLine(LxContainer pcontainer, double p0X, double p0Y, double pX, double pY) {
        // Same endpoint order as the free-standing constructor, but the base also places the line
        // in pcontainer.
        super(pcontainer, p0X, p0Y, pX, pY);
    }

    /**
     * Create a line from start to end, contained in the passed container.
     *
     */
    public AtlasLxLine(LxContainer pcontainer, Point2D start, Point2D end) {
        // Point2D form of the four-double constructor; the base receives both points as given.
        super(pcontainer, start, end);
    }

    /**
     * Create a line from start to end.
     *
     */
    public AtlasLxLine(Point2D start, Point2D end) {
        super(start, end);
    }

    /**
     * Set the allowable maximum and minimum vertical and horizontal scales
     * that the element can be scaled to.  (Use to set as scale to zoom factor
     * ranges
     *
     *
     * @param minHorScale float between 0 and 1.
     * @param minVerScale float between 0 and 1.
     * @param maxHorScale float between 0 and infinity
     * @param maxVerScale float between 0 and infinity
     */
    public void setScaleLimits(double minHorScale, double minVerScale,
                               double maxHorScale, double maxVerScale) {
        // The argument order puts both minimums first and both maximums second, not horizontal
        // then vertical. For example, setScaleLimits(0.5, 0.25, 2, 4) limits horizontal scale to
        // 0.5..2 and vertical scale to 0.25..4, which the four getters below then report.
        extensions.setScaleLimits(minHorScale, minVerScale, maxHorScale,
                                  maxVerScale);
    }

    /**
     * Resize the element to the correct size for the current zoom factor.<br>
     * Uses the sries of initialization constants pre-set for this element.
     *
     * @param zoomFactor double current zoom
     */
    public void resizeWithinConstraints(double zoomFactor) {
        // Only delegates, so the result depends on the limits and true size already stored in
        // extensions; a call before they are set works from whatever extensions started with.
        extensions.resizeWithinConstraints(zoomFactor);
    }

    /**
     * Set the true size of the element.  This size assumes
     * a zoom factor of 1.
     *
     * @param size Dimension2D
     */
    public void setTrueSize(Dimension2D size) {
        // Both setTrueSize overloads write the size held by extensions, which getTrueSize reads
        // back; this method does not touch the base line's current bounds.
        extensions.setSize(size);
    }

    /**
     * Return a Dimension2D object that represents the true size of the
     * element. This size assumes a zoom factor of 1.
     *
     * @return Dimension2D
     */
    public Dimension2D getTrueSize() {
        return extensions.getSize();
    }

    /**
     * Set the zoom factor that must be exceeded for the object to visible
     * on the JLoox canvas.
     *
     * @param factor double
     */
    public void setMinZoomFactorVisible(double factor) {
        // This method only stores the threshold; the visibility test is made wherever extensions
        // applies it.
        extensions.setMinZoomFactorVisible(factor);
    }

    /**
     * Return the zoom factor that must be exceeded for the ojbect to be visible
     * on the JLoox canvas.
     */
    public double getMinZoomFactorVisible() {
        return extensions.getMinZoomFactorVisible();
    }

    /**
     * Forward to another set routine.
     *
     * @param size double
     */
    public void setTrueSize(double size) {
        // A single number rather than a width and height; how it becomes a size is decided inside
        // extensions.
        extensions.setSize(size);
    }

    /**
     * Fire a mouse event to the object.  This call will be forwarded
     * to all listeners of the objet
     *
     */
    public void fireMouseEvent(MouseEvent event) {
        // Delivery goes through the listeners registered on extensions, not through any listeners
        // the JLoox base keeps.
        extensions.fireMouseEvent(event);
    }

    /**
     * Add a mouse and mouse motion listener to this element.
     *
     *
     *
     * @param listener Map Mouse Motion Listnere
     */
    public void addMouseListener(MapMouseMotionListener listener) {
        // This overload takes the map's own listener type, so it adds to the list in extensions
        // rather than to an AWT or JLoox listener list.
        extensions.addMouseListener(listener);
    }

    /**
     * Remove the listener if it exists in the registered mouse listener list.
     *
     *
     *
     * @param listener MapMouseMotionListener
     */
    public void removeMouseListener(MapMouseMotionListener listener) {
        extensions.removeMouseListener(listener);
    }

    /**
     * Set the single listener.  There can only one MapInputListener
     * for this element
     *
     * @param listener MapInputListener
     */
    public void setMapInputListener(MapInputListener listener) {
        // Input listeners occupy one slot in extensions, whereas mouse listeners form a list.
        extensions.setMapInputListener(listener);
    }

    /**
     * Remove the MapInputListener if it exants.
     */
    public void removeMapInputListener() {
        extensions.removeMapInputListener();
    }

    /**
     * Return the MapInputListener that handles input to the map.
     *
     * @return MapInputListener if it exists, else null.
     */
    public MapInputListener getMapInputListener() {
        return extensions.getMapInputListener();
    }

    /**
     * Return the true thickness of the line.  This thickness did
     * not take into account any zoom factors.
     *
     * @return float
     */
    public float getTrueThickness() {
        return extensions.getTrueThickness();
    }

    /**
     * Set the thickness of the line.  This thickness is the thickness that
     * will be drawn in the case of a zoom factor of 1.
     *
     * @param thickness float
     */
    public void setTrueThickness(float thickness) {
        // The setter and getTrueThickness share the one value in extensions; the thickness drawn
        // at other zoom factors is derived from it there.
        extensions.setTrueThickness(thickness);
    }

    /**
     * Return the allowed minimum horizontal scale.
     *
     * @return double
     */
    public double getMinHorScale() {
        return extensions.getMinHorScale();
    }

    /**
     * Return the allowed maximum horizontal scale
     *
     * @return double
     */
    public double getMaxHorScale() {
        return extensions.getMaxHorScale();
    }

    /**
     * Return the allowed minimum vertical scale
     *
     * @return double
     */
    public double getMinVerScale() {
        return extensions.getMinVerScale();
    }

    /**
     * Return the allowed maximum vertical scale
     *
     * @return double
     */
    public double getMaxVerScale() {
        return extensions.getMaxVerScale();
    }

    /**
     * Notification instruction from the view manager to rescale the
     * element to the new zoom factor.
     *
     * @param zoom double
     */
    public void zoomFactorNotify(double zoom) {
        // Same delegation as resizeWithinConstraints; this class adds no zoom handling of its own,
        // so both entry points behave as extensions defines.
        extensions.zoomFactorNotify(zoom);
    }

    /**
     * Return true if the element is being dragged.
     *
     * @return boolean
     */
    public boolean isDragged() {
        // Drag state lives in extensions, so it reflects only the events routed to that object.
        return extensions.isDragged();
    }
}
