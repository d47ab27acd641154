/*
 * Stand-in for the commercial JLoox GIS toolkit: a map line. Mode 0 is a filled polygon, 1 a
 * closed outline, 2 an open line.
 */
package com.gardaria.gis;

import java.awt.BasicStroke;
import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.awt.Shape;
import java.awt.geom.AffineTransform;
import java.awt.geom.GeneralPath;
import java.awt.geom.Rectangle2D;

public abstract class LxGisPolyline extends LxGisComponent {
	private static double sizeLimit = 0;
	private GeneralPath path = new GeneralPath();
	private int mode;

	LxGisPolyline(double[] xs, double[] ys, int mode) {
		this.mode = mode;
		for (int i = 0; i < xs.length; i++) {
			if (i == 0)
				path.moveTo(xs[0], ys[0]);
			else
				path.lineTo(xs[i], ys[i]);
		}
		if (mode != 2 && xs.length > 0)
			path.closePath();
	}

	public static void setSizeLimit(double pixels) {
		sizeLimit = pixels;
	}

	public double getX() { return path.getBounds2D().getX(); }
	public double getY() { return path.getBounds2D().getY(); }
	public double getWidth() { return path.getBounds2D().getWidth(); }
	public double getHeight() { return path.getBounds2D().getHeight(); }

	public LxGisWorldBounds getBounds() {
		Rectangle2D r = path.getBounds2D();
		return new LxGisWorldBounds.Double(r.getX(), r.getY(), r.getWidth(), r.getHeight());
	}

	public void draw(Graphics2D g, AffineTransform at, LxGisGroup style) {
		Shape s = at.createTransformedShape(path);
		Rectangle2D r = s.getBounds2D();
		if (sizeLimit > 0 && r.getWidth() < sizeLimit && r.getHeight() < sizeLimit)
			return;
		if (mode == 0 && style.getColor() != null) {
			g.setColor(style.getColor());
			g.fill(s);
		}
		if (style.getOutlineColor() != null) {
			g.setColor(style.getOutlineColor());
			// a line thinner than a pixel is drawn one pixel wide, crisp, in the group's colour
			if (style.getLineThickness() < 1)
				g.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_OFF);
			g.setStroke(new BasicStroke(Math.max(style.getLineThickness(), 1f)));
			g.draw(s);
		}
	}

	public static class Double extends LxGisPolyline {
		public Double(double[] xs, double[] ys, int mode) {
			super(xs, ys, mode);
		}

		public Double(LxGisWorldBounds b) {
			super(new double[] {b.getX(), b.getX() + b.getWidth(), b.getX() + b.getWidth(), b.getX()},
					new double[] {b.getY(), b.getY(), b.getY() + b.getHeight(), b.getY() + b.getHeight()}, 1);
		}
	}

	public static class Int extends LxGisPolyline {
		public Int(int[] xs, int[] ys, int mode) {
			super(toDouble(xs), toDouble(ys), mode);
		}

		private static double[] toDouble(int[] v) {
			double[] d = new double[v.length];
			for (int i = 0; i < v.length; i++)
				d[i] = v[i];
			return d;
		}
	}
}
