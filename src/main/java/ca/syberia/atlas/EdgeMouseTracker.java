/*
 * Sets a component's cursor to a resize arrow while the mouse is within a few pixels of one of its
 * edges, and to the default cursor elsewhere. On each mouse move, mouseMoved passes the position
 * to setCursor, which asks getZone for the edge zone, records it in currentZone, and swaps the
 * cursor. Moves in an edge zone are consumed. Moves in the middle are left for other listeners.
 */
package ca.syberia.atlas;

import java.awt.Component;
import java.awt.Cursor;
import java.awt.event.MouseEvent;

import javax.swing.event.MouseInputAdapter;

/*
 * A mouse tracker that sets the cursor type basaed on whether the mouse is near an edge or in the middle of the
 * component.
 */
public class EdgeMouseTracker extends MouseInputAdapter {
    static final int NONE = 0;
    static final int NORTH = 1;
    static final int SOUTH = 2;
    static final int EAST = 3;
    static final int WEST = 4;

    /**
     * Thickness, in pixels, of the band along each edge that counts as that edge.
     */
    private int northZone;
    private int southZone;
    private int eastZone;
    private int westZone;

    private int currentZone = NONE;

    // constructor
    public EdgeMouseTracker(int north, int south, int east, int west) {
        northZone = north;
        southZone = south;
        eastZone = east;
        westZone = west;
    }

    /**
     * A band of 5 pixels on every side.
     */
    public EdgeMouseTracker() {
        this(5, 5, 5, 5);
    }

    public void mouseMoved(MouseEvent e) {
        // Skips events that an earlier listener has already consumed.
        if (!e.isConsumed()) {
            if (setCursor(e,e.getComponent(),e.getX(),e.getY())) {
            	e.consume();
            }
        }
    }

    protected boolean setCursor(MouseEvent e, Component source, int px, int py) {
        Cursor newCursor = null;
        boolean returnValue = true;
        currentZone = getZone(source,px,py);
        
        switch (currentZone) {
            case NORTH : newCursor = Cursor.getPredefinedCursor(Cursor.N_RESIZE_CURSOR); 
                break;
			case SOUTH : newCursor = Cursor.getPredefinedCursor(Cursor.S_RESIZE_CURSOR);
				break;
			case EAST : newCursor = Cursor.getPredefinedCursor(Cursor.E_RESIZE_CURSOR);
				break;
			case WEST : newCursor = Cursor.getPredefinedCursor(Cursor.W_RESIZE_CURSOR);
				break;
			default : newCursor = Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR);
				returnValue = false;
				break;
			}
        // Predefined cursors are shared instances, so this skips resetting a cursor that is
        // already showing.
        if (source.getCursor() != newCursor) source.setCursor(newCursor);
        return returnValue;
    }

	protected int getZone(Component source,int px, int py) {
		// if not in source, then NONE
		if ((px < 0) || (py < 0) || 
			(px >= source.getWidth()) || (py >= source.getHeight())) {
				return NONE;
		}

		// Edges are tested north, south, west, east, so a corner counts as north or south. With
		// the 5-pixel default on a 100x50 component, (2,2) gives NORTH; (98,30) fails the first
		// three tests and gives EAST because 100-98=2 is under 5.
		if (py < northZone) return NORTH;
		if ((source.getHeight() - py) < southZone) return SOUTH;
		if (px < westZone) return WEST;
		if ((source.getWidth() - px) < eastZone) return EAST;
		return NONE;
	}

}
