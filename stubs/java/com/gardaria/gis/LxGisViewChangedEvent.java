/* Stand-in for the commercial JLoox GIS toolkit: the data of a map view changed. */
package com.gardaria.gis;

import java.util.EventObject;

public class LxGisViewChangedEvent extends EventObject {
	public LxGisViewChangedEvent(LxGisView source, int type) {
		super(source);
	}
}
