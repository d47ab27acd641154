/*
 * Mouse input adapter whose only behaviour is holding a drag flag that callers set and read.
 */
package ca.syberia.atlas.mapping;

import javax.swing.event.MouseInputAdapter;

public class MapMouseMotionListener extends MouseInputAdapter {
	private boolean isDragging = false;

	public void	setDragged(boolean drag)	{ isDragging = drag; }
	public boolean	getDragged()			{ return isDragging; }
}
