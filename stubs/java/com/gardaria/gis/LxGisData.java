/* Stand-in for the commercial JLoox GIS toolkit: map data as layers of groups of objects, with its world bounds. */
package com.gardaria.gis;

import java.util.Enumeration;
import java.util.HashMap;
import java.util.Vector;

public class LxGisData {
	private int maxDepth, groupCount, objectCount;
	private LxGisWorldBounds bounds;
	private Vector layers = new Vector();
	/** Per layer, a map from group index to a Vector of objects. */
	private Vector objects = new Vector();

	public LxGisData(int maxDepth, LxGisWorldBounds bounds, int layerCount, int groupCount, int objectCount) {
		this.maxDepth = maxDepth;
		this.bounds = bounds;
		this.groupCount = groupCount;
		this.objectCount = objectCount;
	}

	public static void freeMemoryNow(Object reason) {
	}

	public int getMaximumDepth() { return maxDepth; }
	public int getGroupInitialCount() { return groupCount; }
	public int getObjectInitialCount() { return objectCount; }
	public LxGisWorldBounds getBounds() { return bounds; }

	public int addLayer(LxGisLayer layer) {
		layers.add(layer);
		objects.add(new HashMap());
		return layers.size() - 1;
	}

	public LxGisLayer getLayer(int i) {
		return (LxGisLayer) layers.get(i);
	}

	public int getLayerCount() {
		return layers.size();
	}

	private Vector list(int layer, int group) {
		HashMap m = (HashMap) objects.get(layer);
		Vector v = (Vector) m.get(new Integer(group));
		if (v == null) {
			v = new Vector();
			m.put(new Integer(group), v);
		}
		return v;
	}

	public void addObject(LxGisComponent c, int layer, int group) {
		getLayer(layer).getGroup(group);
		list(layer, group).add(c);
	}

	public Enumeration getObjects(int layer, int group) {
		return list(layer, group).elements();
	}

	public void mergeData(LxGisData other) {
		for (int i = 0; i < other.getLayerCount(); i++) {
			layers.add(other.layers.get(i));
			objects.add(other.objects.get(i));
		}
		updateBounds();
	}

	/** Sets the bounds to the union of all objects' bounds; kept as they are when there is no object. */
	public void updateBounds() {
		double x1 = Double.MAX_VALUE, y1 = Double.MAX_VALUE, x2 = -Double.MAX_VALUE, y2 = -Double.MAX_VALUE;
		for (int l = 0; l < getLayerCount(); l++) {
			for (int g = 0; g < getLayer(l).getGroupCount(); g++) {
				Vector v = list(l, g);
				for (int i = 0; i < v.size(); i++) {
					LxGisWorldBounds b = ((LxGisComponent) v.get(i)).getBounds();
					x1 = Math.min(x1, b.getX());
					y1 = Math.min(y1, b.getY());
					x2 = Math.max(x2, b.getX() + b.getWidth());
					y2 = Math.max(y2, b.getY() + b.getHeight());
				}
			}
		}
		if (x1 <= x2)
			bounds = new LxGisWorldBounds.Double(x1, y1, x2 - x1, y2 - y1);
	}

	public void clear() {
		layers.clear();
		objects.clear();
	}
}
