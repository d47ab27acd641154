/*
 * Stand-in for the commercial JLoox toolkit: the Swing component that shows a graph at its zoom
 * factor (view units times zoom gives pixels). A zoom change scales the component's size with it
 * and fires a property change.
 */
package com.gardaria.jloox;

import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Point;
import java.awt.RenderingHints;
import java.awt.geom.Rectangle2D;
import java.beans.PropertyChangeListener;

import javax.swing.JComponent;

public class LxAbstractView extends JComponent {
	private double zoom = 1.0;
	private LxAbstractGraph graph;
	private boolean antialias;

	public LxAbstractView() {
		setLayout(null);
		setOpaque(true);
	}

	public double getZoomFactor() {
		return zoom;
	}

	public void setZoomFactor(double z) {
		double old = zoom;
		zoom = z;
		if (old > 0 && z != old) {
			Dimension p = getPreferredSize();
			setPreferredSize(new Dimension((int) (p.width * z / old), (int) (p.height * z / old)));
			setSize((int) (getWidth() * z / old), (int) (getHeight() * z / old));
		}
		firePropertyChange("zoomFactor", old, z);
		repaint();
	}

	public int getEditMode() {
		return 0;
	}

	public LxAbstractGraph getGraph() {
		return graph;
	}

	public void setGraph(LxAbstractGraph g) {
		if (graph != null)
			graph.removeView(this);
		graph = g;
		if (g != null)
			g.addView(this);
		repaint();
	}

	public void fitToGraph(double marginX, double marginY) {
		if (graph == null)
			return;
		Rectangle2D r = graph.extent();
		setPreferredSize(new Dimension((int) Math.ceil(r.getMaxX() * zoom + marginX),
				(int) Math.ceil(r.getMaxY() * zoom + marginY)));
		revalidate();
	}

	public void setAntialiasingActivated(boolean a) {
		antialias = a;
	}

	public void cleanUp() {
		PropertyChangeListener[] ls = getPropertyChangeListeners();
		for (int i = 0; i < ls.length; i++)
			removePropertyChangeListener(ls[i]);
		setGraph(null);
		removeAll();
	}

	public LxComponent getLxComponentAt(Point p) {
		if (graph == null)
			return null;
		LxComponent[] cs = graph.getComponents();
		for (int i = cs.length - 1; i >= 0; i--)
			if (cs[i].intersects(p.x / zoom, p.y / zoom, 1 / zoom, 1 / zoom, this))
				return cs[i];
		return null;
	}

	/** Draws what lies under the graph objects; the GIS view draws its map layers here. */
	protected void paintBackground(Graphics2D g) {
	}

	protected void paintComponent(Graphics g0) {
		Graphics2D g = (Graphics2D) g0.create();
		if (antialias)
			g.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
		if (isOpaque()) {
			g.setColor(getBackground());
			Rectangle2D clip = g.getClipBounds();
			if (clip != null)
				g.fill(clip);
			else
				g.fillRect(0, 0, getWidth(), getHeight());
		}
		paintBackground(g);
		if (graph != null) {
			LxComponent[] cs = graph.getComponents();
			for (int i = 0; i < cs.length; i++) {
				if (!cs[i].isVisible())
					continue;
				Graphics2D gc = (Graphics2D) g.create();
				if (cs[i].isZoomable())
					gc.scale(zoom, zoom);
				else
					gc.translate(cs[i].getCenterX() * (zoom - 1), cs[i].getCenterY() * (zoom - 1));
				cs[i].paint(gc);
				gc.dispose();
			}
		}
		g.dispose();
	}
}
