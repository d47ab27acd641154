/*
 * Stand-in for the commercial JLoox GIS toolkit: a graph view that draws map data under its graph
 * objects. World units map to view units by a scale and a y flip (north up), fitted to the whole
 * world of the projection that places points on the view, so map data loaded later lands under
 * what is already placed; a layer is drawn when it is visible and the zoom lies within its scale
 * range.
 */
package com.gardaria.gis.jloox;

import com.gardaria.gis.LxGisComponent;
import com.gardaria.gis.LxGisData;
import com.gardaria.gis.LxGisLayer;
import com.gardaria.gis.LxGisProjection;
import com.gardaria.gis.LxGisView;
import com.gardaria.gis.LxGisViewChangedEvent;
import com.gardaria.gis.LxGisWorldBounds;
import com.gardaria.jloox.LxAbstractView;

import java.awt.Graphics2D;
import java.awt.Rectangle;
import java.awt.geom.AffineTransform;
import java.awt.geom.Point2D;
import java.awt.geom.Rectangle2D;
import java.util.Enumeration;
import java.util.Vector;

public class LxGisLxView extends LxAbstractView implements LxGisView {
	private LxGisData data;
	/** The projection whose world the transform holds; until one places a point, the Identity radians. */
	private LxGisProjection projection;
	private double minX = -Math.PI, maxY = Math.PI / 2, scale = 8000 / (2 * Math.PI);
	private Vector visible = new Vector(), minScale = new Vector(), maxScale = new Vector();

	public void setData(LxGisData d) {
		data = d;
		visible.clear();
		minScale.clear();
		maxScale.clear();
		repaint();
	}

	public void fireLxGisViewChanged(LxGisViewChangedEvent e) {
		repaint();
	}

	/** The transform already holds the projection's whole world, so the data needs no fit of its own. */
	public void fitData(boolean resize) {
		repaint();
	}

	/** Fits the projection's world (170 degrees about its centre, to latitude 80) into 8000 view units. */
	private void fit(LxGisProjection p) {
		projection = p;
		Rectangle2D r = null;
		Point2D w = new Point2D.Double();
		for (int lon = -170; lon <= 170; lon += 10) {
			for (int lat = -80; lat <= 80; lat += 10) {
				p.project(p.getCentralLongitude() + Math.toRadians(lon), Math.toRadians(lat), w);
				if (!Double.isFinite(w.getX()) || !Double.isFinite(w.getY()))
					continue;
				if (r == null)
					r = new Rectangle2D.Double(w.getX(), w.getY(), 0, 0);
				r.add(w);
			}
		}
		minX = r.getMinX();
		maxY = r.getMaxY();
		scale = 8000 / Math.max(r.getWidth(), r.getHeight());
	}

	/** A projection other than the fitted one has just projected this point: first fit its world. */
	public Point2D worldToView(double x, double y) {
		LxGisProjection p = LxGisProjection.lastUsed();
		if (p != null && p != projection)
			fit(p);
		return new Point2D.Double((x - minX) * scale, (maxY - y) * scale);
	}

	public Point2D viewToWorld(double x, double y) {
		return new Point2D.Double(x / scale + minX, maxY - y / scale);
	}

	private static void put(Vector v, int i, Object o) {
		while (v.size() <= i)
			v.add(null);
		v.set(i, o);
	}

	private static Object get(Vector v, int i) {
		return i < v.size() ? v.get(i) : null;
	}

	public void setLayerVisible(int i, boolean b) { put(visible, i, Boolean.valueOf(b)); repaint(); }
	public void setLayerMinScaleVisible(int i, double s) { put(minScale, i, new Double(s)); repaint(); }
	public void setLayerMaxScaleVisible(int i, double s) { put(maxScale, i, new Double(s)); repaint(); }

	private boolean shown(int i) {
		double z = getZoomFactor();
		Object v = get(visible, i), min = get(minScale, i), max = get(maxScale, i);
		return (v == null || ((Boolean) v).booleanValue())
				&& (min == null || z >= ((Double) min).doubleValue())
				&& (max == null || z <= ((Double) max).doubleValue());
	}

	protected void paintBackground(Graphics2D g) {
		LxGisData d = data;
		if (d == null)
			return;
		double s = scale * getZoomFactor();
		AffineTransform at = new AffineTransform(s, 0, 0, -s, -minX * s, maxY * s);
		Rectangle clip = g.getClipBounds();
		for (int l = 0; l < d.getLayerCount(); l++) {
			if (!shown(l))
				continue;
			LxGisLayer layer = d.getLayer(l);
			for (int gr = 0; gr < layer.getGroupCount(); gr++) {
				for (Enumeration e = d.getObjects(l, gr); e.hasMoreElements();) {
					LxGisComponent c = (LxGisComponent) e.nextElement();
					LxGisWorldBounds b = c.getBounds();
					Rectangle2D r = at.createTransformedShape(new Rectangle2D.Double(b.getX(), b.getY(),
							b.getWidth(), b.getHeight())).getBounds2D();
					r.setRect(r.getX() - 20, r.getY() - 20, r.getWidth() + 40, r.getHeight() + 40);
					if (clip == null || clip.intersects(r)) {
						Graphics2D gc = (Graphics2D) g.create();
						c.draw(gc, at, layer.getGroup(gr));
						gc.dispose();
					}
				}
			}
		}
	}
}
