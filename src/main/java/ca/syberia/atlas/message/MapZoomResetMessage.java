/*
 * Requests resetting the zoom of the given map window.
 */
package ca.syberia.atlas.message;

import ca.syberia.atlas.mapping.MapWindow;

public class MapZoomResetMessage extends AbstractMapZoomMessage{
	
	public MapZoomResetMessage(MapWindow aWindow) {
		super(aWindow);
		
	}
	
	

}
