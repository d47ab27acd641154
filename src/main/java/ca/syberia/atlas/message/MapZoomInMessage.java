/*
 * Zoom-in request for the given map window.
 */
package ca.syberia.atlas.message;

import ca.syberia.atlas.mapping.MapWindow;

public class MapZoomInMessage extends AbstractMapZoomMessage {
	

	public MapZoomInMessage(MapWindow aWindow) {
		super(aWindow);
		
	}
	

}
