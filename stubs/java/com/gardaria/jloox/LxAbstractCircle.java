/* Stand-in for the commercial JLoox toolkit: an ellipse inscribed in its bounds. */
package com.gardaria.jloox;

import java.awt.Shape;
import java.awt.geom.Ellipse2D;
import java.awt.geom.Rectangle2D;

public abstract class LxAbstractCircle extends LxElement {
	public LxAbstractCircle() {
	}

	public LxAbstractCircle(LxContainer parent) {
	}

	public LxAbstractCircle(LxContainer parent, Rectangle2D r) {
		setBounds(r);
	}

	Shape outline() {
		return new Ellipse2D.Double(getX(), getY(), getWidth(), getHeight());
	}
}
