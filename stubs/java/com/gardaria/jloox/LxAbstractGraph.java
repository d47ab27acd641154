/*
 * Stand-in for the commercial JLoox toolkit: the ordered list of graph objects (later ones paint
 * on top) shown by one or more views. Adding and removing fires the objects' ancestor events.
 */
package com.gardaria.jloox;

import java.awt.geom.Rectangle2D;
import java.util.Vector;

public abstract class LxAbstractGraph implements LxContainer {
	private Vector components = new Vector();
	private Vector views = new Vector();

	public synchronized void add(LxComponent c) {
		components.add(c);
		c.graph = this;
		c.parent = this;
		c.fireAncestor(true);
		repaintViews();
	}

	public void remove(LxComponent c) {
		synchronized (this) {
			if (!components.remove(c))
				return;
		}
		c.graph = null;
		c.parent = null;
		c.fireAncestor(false);
		repaintViews();
	}

	public void removeAll() {
		LxComponent[] cs = getComponents();
		for (int i = 0; i < cs.length; i++)
			remove(cs[i]);
	}

	public void cleanUp() {
		removeAll();
		views.clear();
	}

	public synchronized int getComponentCount() {
		return components.size();
	}

	public synchronized LxComponent getComponent(int i) {
		return (LxComponent) components.get(i);
	}

	public synchronized LxComponent[] getComponents() {
		return (LxComponent[]) components.toArray(new LxComponent[components.size()]);
	}

	public LxAbstractView getView(int i) {
		return (LxAbstractView) views.get(i);
	}

	public LxAbstractView addView() {
		LxAbstractView v = new LxAbstractView();
		v.setGraph(this);
		return v;
	}

	void addView(LxAbstractView v) {
		if (!views.contains(v))
			views.add(v);
	}

	void removeView(LxAbstractView v) {
		views.remove(v);
	}

	/** Union of the visible objects' bounds, in view units. */
	Rectangle2D extent() {
		LxComponent[] cs = getComponents();
		Rectangle2D u = new Rectangle2D.Double();
		for (int i = 0; i < cs.length; i++)
			u.add(cs[i].getBounds2D());
		return u;
	}

	void repaintViews() {
		for (int i = 0; i < views.size(); i++)
			((LxAbstractView) views.get(i)).repaint();
	}
}
