/* Stand-in for the commercial JLoox GIS toolkit: a map label at a world point. */
package com.gardaria.gis;

import java.awt.Graphics2D;
import java.awt.geom.AffineTransform;
import java.awt.geom.Point2D;

public class LxGisText extends LxGisComponent {
	private double x, y;
	private String text;

	public LxGisText(double x, double y, String text) {
		this.x = x;
		this.y = y;
		this.text = text;
	}

	public LxGisWorldBounds getBounds() {
		return new LxGisWorldBounds.Double(x, y, 0, 0);
	}

	public void draw(Graphics2D g, AffineTransform at, LxGisGroup style) {
		Point2D p = at.transform(new Point2D.Double(x, y), null);
		g.setColor(style.getOutlineColor());
		g.drawString(text, (float) p.getX() + 3, (float) p.getY());
	}
}
