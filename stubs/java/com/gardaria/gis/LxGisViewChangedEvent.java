/* Stand-in for the commercial JLoox GIS toolkit: the data of a map view changed. */
package com.gardaria.gis;

import java.util.EventObject;

public class LxGisViewChangedEvent extends EventObject {
	private int type;

	public LxGisViewChangedEvent(LxGisView source, int type) {
		super(source);
		this.type = type;
	}
}
