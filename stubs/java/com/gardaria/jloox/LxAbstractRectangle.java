/* Stand-in for the commercial JLoox toolkit: a rectangle graph object. */
package com.gardaria.jloox;

import java.awt.Shape;
import java.awt.geom.Rectangle2D;

public abstract class LxAbstractRectangle extends LxElement {
	public LxAbstractRectangle() {
	}

	public LxAbstractRectangle(LxContainer parent) {
	}

	public LxAbstractRectangle(LxContainer parent, Rectangle2D r) {
		setBounds(r);
	}

	public LxAbstractRectangle(Rectangle2D r) {
		setBounds(r);
	}

	Shape outline() {
		return getBounds2D();
	}
}
