/*
 * Stand-in for the commercial JLoox toolkit: root of the objects of a graph. It holds the bounds in
 * view units (zoom 1, y down), the visible and zoomable flags, the parent and graph, and the
 * ancestor listeners; subclasses give the outline used for hit testing and paint themselves.
 */
package com.gardaria.jloox;

import java.awt.BasicStroke;
import java.awt.Graphics2D;
import java.awt.Shape;
import java.awt.geom.Dimension2D;
import java.awt.geom.Point2D;
import java.awt.geom.Rectangle2D;
import java.util.Vector;

public abstract class LxComponent implements Cloneable {
	Rectangle2D.Double bounds = new Rectangle2D.Double();
	private boolean visible = true;
	private boolean zoomable = true;
	LxContainer parent;
	LxAbstractGraph graph;
	private Vector ancestorListeners = new Vector();

	private static class Size extends Dimension2D {
		double w, h;
		Size(double w, double h) { this.w = w; this.h = h; }
		public double getWidth() { return w; }
		public double getHeight() { return h; }
		public void setSize(double w, double h) { this.w = w; this.h = h; }
	}

	/** Outline in view units, for hit testing and drawing. */
	abstract Shape outline();

	public double getX() { return bounds.x; }
	public double getY() { return bounds.y; }
	public double getWidth() { return bounds.width; }
	public double getHeight() { return bounds.height; }
	public double getCenterX() { return getX() + getWidth() / 2; }
	public double getCenterY() { return getY() + getHeight() / 2; }

	public Point2D getCenter() {
		return new Point2D.Double(getCenterX(), getCenterY());
	}

	public void setCenter(double x, double y) {
		setBounds(x - getWidth() / 2, y - getHeight() / 2, getWidth(), getHeight());
	}

	public void setCenter(Point2D p) {
		setCenter(p.getX(), p.getY());
	}

	public void setLocation(double x, double y) {
		setBounds(x, y, getWidth(), getHeight());
	}

	public void setLocation(Point2D p) {
		setLocation(p.getX(), p.getY());
	}

	public void setSize(double w, double h) {
		setBounds(getX(), getY(), w, h);
	}

	public Dimension2D getSize() {
		return new Size(getWidth(), getHeight());
	}

	public void setBounds(double x, double y, double w, double h) {
		bounds.setRect(finite(x), finite(y), finite(w), finite(h));
		repaint();
	}

	public void setBounds(Rectangle2D r) {
		setBounds(r.getX(), r.getY(), r.getWidth(), r.getHeight());
	}

	public Rectangle2D getBounds2D() {
		return new Rectangle2D.Double(getX(), getY(), getWidth(), getHeight());
	}

	static double finite(double v) {
		return Double.isNaN(v) || Double.isInfinite(v) ? 0 : v;
	}

	public boolean isVisible() { return visible; }
	public void setVisible(boolean v) { visible = v; repaint(); }
	public boolean isZoomable() { return zoomable; }
	public void setZoomable(boolean z) { zoomable = z; }
	public LxContainer getParent() { return parent; }
	public LxAbstractGraph getGraph() { return graph; }

	/** Hit test against the outline, whether or not the component is visible. */
	public boolean intersects(double x, double y, double w, double h, LxAbstractView v) {
		Shape s = outline();
		Rectangle2D r = new Rectangle2D.Double(x, y, w, h);
		if (s.intersects(r))
			return true;
		return new BasicStroke(1.0f).createStrokedShape(s).intersects(r);
	}

	public void addAncestorListener(LxAncestorListener l) {
		ancestorListeners.add(l);
	}

	void fireAncestor(boolean added) {
		Object[] ls = ancestorListeners.toArray();
		LxAncestorEvent e = new LxAncestorEvent(this);
		for (int i = 0; i < ls.length; i++) {
			if (added)
				((LxAncestorListener) ls[i]).ancestorAdded(e);
			else
				((LxAncestorListener) ls[i]).ancestorRemoved(e);
		}
	}

	public void removeDefaultDoubleClickBehavior() {
	}

	public void paintStandardHandles(Graphics2D g, double cx, double cy, double w, double h) {
	}

	void paint(Graphics2D g) {
		paintElement(g);
		postpaint(g);
	}

	protected void paintElement(Graphics2D g) {
	}

	protected void postpaint(Graphics2D g) {
	}

	void repaint() {
		if (graph != null)
			graph.repaintViews();
	}

	public Object clone() {
		try {
			LxComponent c = (LxComponent) super.clone();
			c.bounds = (Rectangle2D.Double) bounds.clone();
			c.ancestorListeners = new Vector(ancestorListeners);
			c.graph = null;
			c.parent = null;
			return c;
		} catch (CloneNotSupportedException e) {
			throw new InternalError(e.toString());
		}
	}
}
