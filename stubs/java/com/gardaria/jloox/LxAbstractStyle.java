/* Stand-in for the commercial JLoox toolkit: fill paint, line colour, line thickness and opacity of an element. */
package com.gardaria.jloox;

import java.awt.Color;
import java.awt.Paint;

public class LxAbstractStyle implements Cloneable {
	Paint paint = Color.white;
	Color lineColor = Color.black;
	float lineThickness = 1.0f;
	boolean opaque = true;

	public Object clone() {
		try {
			return super.clone();
		} catch (CloneNotSupportedException e) {
			throw new InternalError(e.toString());
		}
	}
}
