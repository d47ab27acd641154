/* Stand-in for the commercial JLoox GIS toolkit: a view that shows map data. */
package com.gardaria.gis;

public interface LxGisView {
	void setData(LxGisData data);
	void fireLxGisViewChanged(LxGisViewChangedEvent e);
}
