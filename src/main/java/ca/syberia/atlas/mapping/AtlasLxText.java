/*
 * Wraps a JLoox text element so that zoom, scale-limit, true-size, thickness,
 * visibility-threshold, listener and drag calls go to one LxElementExtensions object owned by this
 * text. The text, its bounds and its drawing stay with the LxAbstractText base. Every method
 * forwards its arguments unchanged and keeps no state besides that object, so the preset sizes and
 * limits must be in place before zoom notifications arrive.
 */
package ca.syberia.atlas.mapping;

import com.gardaria.jloox.LxAbstractText;
import com.gardaria.jloox.LxContainer;

import java.awt.event.MouseEvent;
import java.awt.geom.Dimension2D;
import java.awt.geom.Rectangle2D;

public class AtlasLxText extends LxAbstractText implements LxElementExtensionsIF {
    /** The extensions for this element */
    private LxElementExtensions extensions = new LxElementExtensions(this);

    /**
     * Empty text constructor
     */
    public AtlasLxText() {
        // extensions is assigned only after this super call returns, so the base constructor
        // cannot reach it.
        super();
    }

    public AtlasLxText(LxContainer pcontainer) {
        super(pcontainer);
    }

    /**
     * bounds sets the text box geometry in the base only; the true size in extensions is not
     * derived from it here.
     */
    public AtlasLxText(LxContainer pcontainer, Rectangle2D bounds) {
        super(pcontainer, bounds);
    }

    /**
     * Constructor for text
     */
    public AtlasLxText(String ptext) {
        super(ptext);
    }

    public AtlasLxText(LxContainer pcontainer, String ptext) {
        super(pcontainer, ptext);
    }

    public AtlasLxText(LxContainer pcontainer, Rectangle2D bounds,
                                 String ptext) {
        // Container, bounds and text all go to the base unchanged; extensions is not touched.
        super(pcontainer, bounds, ptext);
    }

    /**
     * Argument order is both minimums, then both maximums.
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

    /**
     * The single-number overload writes the same size that getTrueSize reads, as does the
     * Dimension2D form above.
     */
    public void setTrueSize(double size) {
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

    public void fireMouseEvent(MouseEvent event) {
        extensions.fireMouseEvent(event);
    }

    public void addMouseListener(MapMouseMotionListener listener) {
        extensions.addMouseListener(listener);
    }

    public void removeMouseListener(MapMouseMotionListener listener) {
        extensions.removeMouseListener(listener);
    }

    public void setMapInputListener(MapInputListener listener) {
        extensions.setMapInputListener(listener);
    }

    public void removeMapInputListener() {
        extensions.removeMapInputListener();
    }

    public MapInputListener getMapInputListener() {
        return extensions.getMapInputListener();
    }

    /**
     * Thickness is kept by extensions; nothing here links it to the font or the text bounds of the
     * base.
     */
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

    /**
     * Drag state comes from extensions, not from the JLoox base.
     */
    public boolean isDragged() {
        return extensions.isDragged();
    }
}
