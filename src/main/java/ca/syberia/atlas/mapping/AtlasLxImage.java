/*
 * Image shape for the jloox graph with the same map extensions as AtlasLxCircle: every extension
 * method forwards to a private LxElementExtensions object bound to this image. The ten
 * constructors mirror the base class's ways of getting an image: none, an Image, a file name or a
 * URL, with or without a parent container and initial bounds. Each constructor creates the
 * extensions object right after the super call.
 */
package ca.syberia.atlas.mapping;

import com.gardaria.jloox.LxAbstractImage;
import com.gardaria.jloox.LxContainer;

import java.awt.Image;
import java.awt.event.MouseEvent;
import java.awt.geom.Dimension2D;
import java.awt.geom.Rectangle2D;
import java.net.URL;

public class AtlasLxImage extends LxAbstractImage implements LxElementExtensionsIF {
	/**
	 * Every constructor must set this field, because all the forwarding methods below dereference
	 * it and would throw NullPointerException if it were missing.
	 */
	private LxElementExtensions extensions;
	
	public AtlasLxImage() {
		super();
		this.extensions = new LxElementExtensions(this);
	}

	public AtlasLxImage(Image image) {
		super(image);
		this.extensions = new LxElementExtensions(this); 
	}

	public AtlasLxImage(LxContainer parent, Image image) {
		super(parent, image);
		this.extensions = new LxElementExtensions(this); 
	}

	public AtlasLxImage(LxContainer parent, Rectangle2D init_bounds, Image image) {
		super(parent, init_bounds, image);
		this.extensions = new LxElementExtensions(this); 
	}

	public AtlasLxImage(LxContainer parent, Rectangle2D init_bounds, String file) {
		super(parent, init_bounds, file);
		this.extensions = new LxElementExtensions(this); 
	}

	public AtlasLxImage(LxContainer parent, Rectangle2D init_bounds, URL url) {
		super(parent, init_bounds, url);
		this.extensions = new LxElementExtensions(this); 
	}

	public AtlasLxImage(LxContainer parent, String file) {
		super(parent, file);
		this.extensions = new LxElementExtensions(this);		
	}

	public AtlasLxImage(LxContainer parent, URL url) {
		super(parent, url);
		this.extensions = new LxElementExtensions(this); 
	}

	public AtlasLxImage(String file) {
		super(file);
		this.extensions = new LxElementExtensions(this); 
	}

	public AtlasLxImage(URL url) {
		super(url);
		this.extensions = new LxElementExtensions(this); 
	}

	public void setScaleLimits(double minHorScale, double minVerScale, double maxHorScale, double maxVerScale) {
		extensions.setScaleLimits(minHorScale, minVerScale, maxHorScale, maxVerScale);
	}	
	
	/**
	 * Zoom-bounded resizing, scale limits, true size and the visibility threshold are all held and
	 * applied by the extensions object, and this class keeps no sizing state of its own.
	 */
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
	
	/**
	 * Mouse dispatch and listener registration go to the same extensions object, so both act on
	 * one listener set.
	 */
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
