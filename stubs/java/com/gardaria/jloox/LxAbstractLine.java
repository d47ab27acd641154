/* Stand-in for the commercial JLoox toolkit: a straight line whose ends follow its bounds. */
package com.gardaria.jloox;

import java.awt.Shape;
import java.awt.geom.Line2D;
import java.awt.geom.Point2D;

public abstract class LxAbstractLine extends LxElement {
	private Line2D.Double line = new Line2D.Double();

	public LxAbstractLine() {
	}

	public LxAbstractLine(LxContainer parent) {
	}

	public LxAbstractLine(double x0, double y0, double x1, double y1) {
		line.setLine(x0, y0, x1, y1);
		setBounds(line.getBounds2D());
	}

	public LxAbstractLine(LxContainer parent, double x0, double y0, double x1, double y1) {
		this(x0, y0, x1, y1);
	}

	public LxAbstractLine(LxContainer parent, Point2D p0, Point2D p1) {
		this(p0, p1);
	}

	public LxAbstractLine(Point2D p0, Point2D p1) {
		this(p0.getX(), p0.getY(), p1.getX(), p1.getY());
	}

	boolean filled() {
		return false;
	}

	Shape outline() {
		return fit(line);
	}
}
