/*
 * Wraps a JLoox polyline with the same LxElementExtensions delegation as the other map shapes, and
 * adds a copy path. The set methods and the copy constructors clone the style and take over the
 * path; for another AtlasLxPolyline they also duplicate its extensions. clone goes through that
 * copy constructor, so a clone gets its own style and its own extensions object instead of sharing
 * the original's.
 */
package ca.syberia.atlas.mapping;

import com.gardaria.jloox.LxAbstractCircle;
import com.gardaria.jloox.LxAbstractPolyline;
import com.gardaria.jloox.LxAbstractStyle;
import com.gardaria.jloox.LxContainer;

import java.awt.event.MouseEvent;
import java.awt.geom.Dimension2D;

public class AtlasLxPolyline extends LxAbstractPolyline implements LxElementExtensionsIF {
    /** The extensions for this element */
    private LxElementExtensions extensions = new LxElementExtensions(this);

    public AtlasLxPolyline() {
        super();
    }

    public AtlasLxPolyline(LxContainer pcontainer) {
        super(pcontainer);
    }

    public AtlasLxPolyline(double[] ppoints) {
        super(ppoints);
    }

    public AtlasLxPolyline(LxAbstractCircle pcircle, double pangle) {
        super(pcircle, pangle);
    }

    public AtlasLxPolyline(LxContainer pcontainer, double[] ppoints) {
        super(pcontainer, ppoints);
    }

    public AtlasLxPolyline(LxAbstractPolyline poly) {
        // this() runs first, so the base and the extensions field are initialised before set
        // overwrites the style and path.
        this();
        set(poly);
    }

    /**
     * Java picks this constructor over the LxAbstractPolyline one whenever the argument's static
     * type is AtlasLxPolyline, so the extensions are copied as well; the extensions object built
     * by this() is then discarded.
     */
    public AtlasLxPolyline(AtlasLxPolyline copy) {
        this();
        set(copy);
    }

    public void set(LxAbstractPolyline poly){
        // The style is cloned so that later style changes on either polyline do not reach the
        // other; the path is handed over exactly as getPath returns it.
        this.setStyle((LxAbstractStyle) poly.getStyle().clone());
        this.setPath(poly.getPath());
    }

    /**
     * The cast calls the LxAbstractPolyline overload for style and path; without it this method
     * would call itself endlessly. setElement then points the copied extensions at this polyline,
     * which otherwise would keep acting on copy.
     */
    public void set(AtlasLxPolyline copy){
        set( (LxAbstractPolyline) copy);

        // create a new extensions, so we dont have to copy all these vectors manually
        // but we still need to set the owner reference.
        extensions = new LxElementExtensions(copy.extensions);
        extensions.setElement(this);
    }

    public void setScaleLimits(double minHorScale, double minVerScale,
                               double maxHorScale, double maxVerScale) {
        extensions.setScaleLimits(minHorScale, minVerScale, maxHorScale,
                                  maxVerScale);
    }

    public void resizeWithinConstraints(double zoomFactor) {
        // Zoom handling is done entirely in extensions; the polyline's points are not read here.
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

    public void setTrueSize(double size) {
        extensions.setSize(size);
    }

    public Object clone(){
       // The copy is built through the copy constructor, not super.clone(). It gets a cloned
       // style, the path from getPath, and a separate extensions object owned by the new polyline.
       return new AtlasLxPolyline(this);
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
