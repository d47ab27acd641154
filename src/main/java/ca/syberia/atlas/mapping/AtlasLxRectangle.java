/*
 * Wraps a JLoox rectangle so that zoom, scale-limit, true-size, thickness, visibility-threshold,
 * listener and drag calls all go to one LxElementExtensions object owned by this rectangle. Bounds
 * and drawing stay with the LxAbstractRectangle base. No state is kept here besides that object,
 * and each method forwards its arguments unchanged. Limits and sizes must therefore be set before
 * zoom notifications arrive for the resize to use them.
 */
package ca.syberia.atlas.mapping;

import com.gardaria.jloox.LxAbstractRectangle;
import com.gardaria.jloox.LxContainer;

import java.awt.event.MouseEvent;
import java.awt.geom.Dimension2D;
import java.awt.geom.Rectangle2D;

public class AtlasLxRectangle extends LxAbstractRectangle implements LxElementExtensionsIF {
    /** The extensions for this element */
    private LxElementExtensions extensions = new LxElementExtensions(this);

    public AtlasLxRectangle() {
        // The extensions field is assigned only after super() returns, so the base constructor
        // cannot reach it.
        super();
    }

    public AtlasLxRectangle(LxContainer pcontainer) {
        super(pcontainer);
    }

    /**
     * init_bounds goes only to the base. This constructor makes no setTrueSize call, so the true
     * size is whatever extensions starts with.
     */
    public AtlasLxRectangle(LxContainer pcontainer, Rectangle2D init_bounds) {
        super(pcontainer, init_bounds);
    }

    public AtlasLxRectangle(Rectangle2D init_bounds) {
        super(init_bounds);
    }

    /**
     * Both minimums come first, then both maximums: (minHor, minVer, maxHor, maxVer).
     */
    public void setScaleLimits(double minHorScale, double minVerScale,
                               double maxHorScale, double maxVerScale) {
        extensions.setScaleLimits(minHorScale, minVerScale, maxHorScale,
                                  maxVerScale);
    }

    public void resizeWithinConstraints(double zoomFactor) {
        extensions.resizeWithinConstraints(zoomFactor);
    }

    public void setTrueSize(Dimension2D size) {
        extensions.setSize(size);
    }

    public Dimension2D getTrueSize() {
        return extensions.getSize();
    }

    public void setMinZoomFactorVisible(double factor) {
        extensions.setMinZoomFactorVisible(factor);
    }

    public double getMinZoomFactorVisible() {
        return extensions.getMinZoomFactorVisible();
    }

    /**
     * Both setTrueSize overloads update the size that getTrueSize returns.
     */
    public void setTrueSize(double size) {
        extensions.setSize(size);
    }

    public void fireMouseEvent(MouseEvent event) {
        extensions.fireMouseEvent(event);
    }

    public void addMouseListener(MapMouseMotionListener listener) {
        extensions.addMouseListener(listener);
    }

    public void removeMouseListener(MapMouseMotionListener listener) {
        extensions.removeMouseListener(listener);
    }

    /**
     * A single input-listener slot, separate from the list that addMouseListener and
     * removeMouseListener manage.
     */
    public void setMapInputListener(MapInputListener listener) {
        extensions.setMapInputListener(listener);
    }

    public void removeMapInputListener() {
        extensions.removeMapInputListener();
    }

    public MapInputListener getMapInputListener() {
        return extensions.getMapInputListener();
    }

    public float getTrueThickness() {
        return extensions.getTrueThickness();
    }

    public void setTrueThickness(float thickness) {
        extensions.setTrueThickness(thickness);
    }

    public double getMinHorScale() {
        return extensions.getMinHorScale();
    }

    public double getMaxHorScale() {
        return extensions.getMaxHorScale();
    }

    public double getMinVerScale() {
        return extensions.getMinVerScale();
    }

    public double getMaxVerScale() {
        return extensions.getMaxVerScale();
    }

    public void zoomFactorNotify(double zoom) {
        extensions.zoomFactorNotify(zoom);
    }

    public boolean isDragged() {
        return extensions.isDragged();
    }
}
