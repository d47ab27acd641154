/*
 * Stand-in for the commercial JLoox toolkit: a group of graph objects held in view units. Its
 * bounds are the union of its children; moving or resizing it moves or scales them.
 */
package com.gardaria.jloox;

import java.awt.Graphics2D;
import java.awt.Shape;
import java.awt.geom.Area;
import java.awt.geom.Rectangle2D;
import java.util.Vector;

public abstract class LxAbstractGroup extends LxComponent implements LxContainer {
	private Vector children = new Vector();

	public void add(LxComponent c) {
		children.add(c);
		c.parent = this;
		repaint();
	}

	private Rectangle2D union() {
		Rectangle2D u = null;
		for (int i = 0; i < children.size(); i++) {
			Rectangle2D b = ((LxComponent) children.get(i)).getBounds2D();
			if (u == null)
				u = b;
			else
				u.add(b);
		}
		return u == null ? new Rectangle2D.Double() : u;
	}

	public double getX() { return union().getX(); }
	public double getY() { return union().getY(); }
	public double getWidth() { return union().getWidth(); }
	public double getHeight() { return union().getHeight(); }

	public void setBounds(double x, double y, double w, double h) {
		Rectangle2D u = union();
		double sx = u.getWidth() == 0 ? 1 : w / u.getWidth();
		double sy = u.getHeight() == 0 ? 1 : h / u.getHeight();
		for (int i = 0; i < children.size(); i++) {
			LxComponent c = (LxComponent) children.get(i);
			c.setBounds(x + (c.getX() - u.getX()) * sx, y + (c.getY() - u.getY()) * sy,
					c.getWidth() * sx, c.getHeight() * sy);
		}
		repaint();
	}

	Shape outline() {
		Area a = new Area();
		for (int i = 0; i < children.size(); i++)
			a.add(new Area(((LxComponent) children.get(i)).outline()));
		return a;
	}

	protected void paintElement(Graphics2D g) {
		for (int i = 0; i < children.size(); i++) {
			LxComponent c = (LxComponent) children.get(i);
			if (c.isVisible())
				c.paint(g);
		}
	}

	public Object clone() {
		LxAbstractGroup g = (LxAbstractGroup) super.clone();
		g.children = new Vector();
		for (int i = 0; i < children.size(); i++)
			g.add((LxComponent) ((LxComponent) children.get(i)).clone());
		return g;
	}
}
