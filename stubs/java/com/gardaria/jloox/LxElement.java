/*
 * Stand-in for the commercial JLoox toolkit: a graph object drawn from its style; it fills its
 * outline when opaque and strokes it with the line colour and thickness (view units).
 */
package com.gardaria.jloox;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.Paint;
import java.awt.Shape;
import java.awt.geom.AffineTransform;
import java.awt.geom.Rectangle2D;

public abstract class LxElement extends LxComponent {
	private LxAbstractStyle style = new LxAbstractStyle();

	public LxAbstractStyle getStyle() { return style; }
	public void setStyle(LxAbstractStyle s) { style = s; repaint(); }
	public void setPaint(Paint p) { style.paint = p; repaint(); }
	public void setLineColor(Color c) { style.lineColor = c; repaint(); }
	public void setOpaque(boolean o) { style.opaque = o; repaint(); }

	public void setLineThickness(float t) {
		style.lineThickness = (float) finite(t);
		repaint();
	}

	boolean filled() {
		return true;
	}

	protected void paintElement(Graphics2D g) {
		Shape s = outline();
		if (filled() && style.opaque && style.paint != null) {
			g.setPaint(style.paint);
			g.fill(s);
		}
		if (style.lineColor != null) {
			g.setColor(style.lineColor);
			g.setStroke(new BasicStroke(Math.max(style.lineThickness, 0f)));
			g.draw(s);
		}
	}

	/** Maps a shape given in its own units onto the current bounds. */
	Shape fit(Shape natural) {
		Rectangle2D n = natural.getBounds2D();
		double sx = n.getWidth() == 0 ? 0 : getWidth() / n.getWidth();
		double sy = n.getHeight() == 0 ? 0 : getHeight() / n.getHeight();
		double tx = n.getWidth() == 0 ? getCenterX() : getX() - n.getX() * sx;
		double ty = n.getHeight() == 0 ? getCenterY() : getY() - n.getY() * sy;
		return new AffineTransform(sx, 0, 0, sy, tx, ty).createTransformedShape(natural);
	}

	public Object clone() {
		LxElement e = (LxElement) super.clone();
		e.style = (LxAbstractStyle) style.clone();
		return e;
	}
}
