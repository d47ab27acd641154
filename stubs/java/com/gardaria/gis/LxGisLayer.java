/* Stand-in for the commercial JLoox GIS toolkit: a named layer of groups; a group asked for past the end is created. */
package com.gardaria.gis;

import java.util.HashMap;
import java.util.Vector;

public class LxGisLayer {
	private Vector groups = new Vector();
	private HashMap properties = new HashMap();

	public LxGisLayer(String name, int groups) {
		properties.put("name", name);
	}

	public int addGroup(LxGisGroup g) {
		groups.add(g);
		return groups.size() - 1;
	}

	public int getGroupCount() {
		return groups.size();
	}

	public LxGisGroup getGroup(int i) {
		while (groups.size() <= i)
			groups.add(new LxGisGroup());
		return (LxGisGroup) groups.get(i);
	}

	public String getProperty(String key) {
		Object v = properties.get(key);
		return v == null ? null : v.toString();
	}

	public Object getProperty(String key, Object dflt) {
		Object v = properties.get(key);
		return v == null ? dflt : v;
	}

	public void setProperty(String key, Object value) {
		properties.put(key, value);
	}
}
