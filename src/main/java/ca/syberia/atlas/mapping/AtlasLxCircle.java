/*
 * Circle shape for the jloox graph that adds map behaviour by forwarding every extension call to
 * its own LxElementExtensions object. These calls cover scale limits, zoom-bounded resizing, true
 * size and thickness, the visibility threshold, mouse and map input listeners, and drag state.
 * Each constructor creates that object bound to this circle, so the forwarding methods can rely on
 * it being present. The copy constructors and set methods take style and bounds from another
 * circle, and only the AtlasLxCircle form also copies its extension settings.
 */
package ca.syberia.atlas.mapping;

import com.gardaria.jloox.LxAbstractCircle;
import com.gardaria.jloox.LxAbstractStyle;
import com.gardaria.jloox.LxContainer;

import java.awt.event.MouseEvent;
import java.awt.geom.Dimension2D;
import java.awt.geom.Rectangle2D;

public class AtlasLxCircle extends LxAbstractCircle implements LxElementExtensionsIF {
	/**
	 * Holds all map-specific state for this circle; it is never shared with another circle, since
	 * copying builds a new one.
	 */
	private LxElementExtensions extensions;
	
	public AtlasLxCircle() {
		super();
		extensions = new LxElementExtensions(this);
	}

	public AtlasLxCircle(LxContainer parent) {
		super(parent);
		extensions = new LxElementExtensions(this);
	}

	public AtlasLxCircle(LxContainer parent, Rectangle2D init_bounds) {
		super(parent, init_bounds);
		extensions = new LxElementExtensions(this);
	}
	
   /**
	* Construct a circle with properties as one. Note that an event will not be
    * sent to the clone's listeners; this is not a true clone.
	* 
	* @param circle
	*            The source circle.
	*/
	public AtlasLxCircle(LxAbstractCircle circle) {
		// Runs the plain constructor first, so the extensions exist before set copies style and
		// bounds.
		this();
		set(circle);
	}
	
	public AtlasLxCircle(AtlasLxCircle copy) {
		this();
		set(copy);
	}

   /**
	* Set this object to be a clone of the given circle. Note that an event will
    * not be sent to the clone's listeners; this is not a true clone, it actually
    * changes properties.
	* 
	* @param circle the source circle.
	*/
	public void set(LxAbstractCircle circle) {
		// The style is cloned, so the two circles do not hold one style object; the bounds are
		// taken from the source's current bounds.
		setStyle((LxAbstractStyle)circle.getStyle().clone());
		setBounds(circle.getBounds2D());
	}
	
	/**
	 * Overloads are chosen by static type, so an AtlasLxCircle passed as an LxAbstractCircle goes
	 * to the method above and keeps this circle's own fresh extensions.
	 */
	public void set(AtlasLxCircle copy) {
		set((LxAbstractCircle)copy);
		// Replaces the extensions made by the constructor with a copy of the source's, and
		// setElement then binds that copy to this circle so that it acts on this circle.
		extensions = new LxElementExtensions(copy.extensions);
		extensions.setElement(this);
	}
	
	public void setScaleLimits(double minHorScale, double minVerScale, double maxHorScale, double maxVerScale) {
		extensions.setScaleLimits(minHorScale, minVerScale, maxHorScale, maxVerScale);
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
	
	public void zoomFactorNotify(double zoomFactor) {
		extensions.zoomFactorNotify(zoomFactor);		
	}
	
	public boolean isDragged() {
		return extensions.isDragged();
	}
	
}
