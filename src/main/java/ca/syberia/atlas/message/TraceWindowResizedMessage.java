/*
 * Adds an int window type to WindowResizedMessage so receivers can tell which kind of trace window
 * resized; the superclass stores the window and copies the bounds.
 */
package ca.syberia.atlas.message;

import java.awt.Rectangle;

/**
 * Type out resized windows so we can keep track.
 */
public class TraceWindowResizedMessage extends WindowResizedMessage {

    private int windowType;

	public TraceWindowResizedMessage(Object window, Rectangle size, int windowType) {
        super(window, size);
        this.windowType = windowType;
	}

    public int getWindowType() {
        return this.windowType;
    }

}
