/*
 * Zoom-out request for the given map window.
 */
package ca.syberia.atlas.message;

import ca.syberia.atlas.mapping.MapWindow;

public class MapZoomOutMessage extends AbstractMapZoomMessage {
	

	public MapZoomOutMessage(MapWindow aWindow) {
		super(aWindow);
		
	}


}
