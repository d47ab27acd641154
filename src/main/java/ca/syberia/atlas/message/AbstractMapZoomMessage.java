/*
 * Base for map zoom messages, identifying the map window that the zoom applies to.
 */
package ca.syberia.atlas.message;

import ca.syberia.atlas.mapping.MapWindow;

public class AbstractMapZoomMessage extends Message {

	private MapWindow window;
	
	public AbstractMapZoomMessage(MapWindow aWindow) {
		window = aWindow;
	}
	public MapWindow getMapWindow() {
		return window;
	}
}
