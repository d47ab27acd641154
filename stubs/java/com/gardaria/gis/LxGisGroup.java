/* Stand-in for the commercial JLoox GIS toolkit: a group of map objects with the colours and line they are drawn with. */
package com.gardaria.gis;

import java.awt.Color;
import java.util.HashMap;

public class LxGisGroup {
	private Color color = Color.white;
	private Color outlineColor = Color.black;
	private int lineStyle;
	private float lineThickness;
	private boolean thickLines;
	private HashMap properties = new HashMap();

	public LxGisGroup() {
	}

	public LxGisGroup(Color fill) {
		color = fill;
	}

	public Color getColor() { return color; }
	public void setColor(Color c) { color = c; }
	public Color getOutlineColor() { return outlineColor; }
	public void setOutlineColor(Color c) { outlineColor = c; }
	public int getLineStyle() { return lineStyle; }
	public void setLineStyle(int s) { lineStyle = s; }
	public float getLineThickness() { return lineThickness; }
	public void setLineThickness(float t) { lineThickness = t; }
	public boolean getThickLines() { return thickLines; }
	public void setThickLines(boolean t) { thickLines = t; }

	public Object getProperty(String key, Object dflt) {
		Object v = properties.get(key);
		return v == null ? dflt : v;
	}

	public void setProperty(String key, Object value) {
		properties.put(key, value);
	}
}
