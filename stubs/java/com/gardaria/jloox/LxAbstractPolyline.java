/* Stand-in for the commercial JLoox toolkit: a closed, filled polygon whose points follow its bounds. */
package com.gardaria.jloox;

import java.awt.Shape;
import java.awt.geom.GeneralPath;

public abstract class LxAbstractPolyline extends LxElement {
	private GeneralPath path = new GeneralPath();

	public LxAbstractPolyline() {
	}

	public LxAbstractPolyline(LxContainer parent) {
	}

	public LxAbstractPolyline(double[] points) {
		setPoints(points);
	}

	public LxAbstractPolyline(LxAbstractCircle c, double angle) {
		double[] pts = new double[2 * (int) Math.ceil(2 * Math.PI / angle)];
		for (int i = 0; i < pts.length / 2; i++) {
			pts[2 * i] = c.getCenterX() + c.getWidth() / 2 * Math.cos(i * angle);
			pts[2 * i + 1] = c.getCenterY() + c.getHeight() / 2 * Math.sin(i * angle);
		}
		setPoints(pts);
	}

	public LxAbstractPolyline(LxContainer parent, double[] points) {
		this(points);
	}

	public void setPoints(double[] xy) {
		GeneralPath p = new GeneralPath();
		for (int i = 0; i + 1 < xy.length; i += 2) {
			if (i == 0)
				p.moveTo((float) xy[0], (float) xy[1]);
			else
				p.lineTo((float) xy[i], (float) xy[i + 1]);
		}
		if (xy.length > 0)
			p.closePath();
		setPath(p);
	}

	public GeneralPath getPath() {
		return new GeneralPath(outline());
	}

	public void setPath(GeneralPath p) {
		path = new GeneralPath(p);
		setBounds(path.getBounds2D());
	}

	Shape outline() {
		return fit(path);
	}
}
