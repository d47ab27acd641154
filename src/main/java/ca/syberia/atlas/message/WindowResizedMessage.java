/*
 * Records which window was resized and its new bounds.
 */
package ca.syberia.atlas.message;

import java.awt.Rectangle;

/**
 * If the user resizes a window we should know about it.
 */
public class WindowResizedMessage extends Message {

    private Object window;
    private Rectangle size;

	public WindowResizedMessage(Object window, Rectangle size) {
        this.window = window;
        // Rectangle's copy constructor throws NullPointerException when size is null; getSize
        // returns this stored copy itself, not a new one.
        this.size = new Rectangle(size); // defensive copy
	}

    public Object getWindow() {
        return window;
    }

    public Rectangle getSize() {
        return size;
    }

}
