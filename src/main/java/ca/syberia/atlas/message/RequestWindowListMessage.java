/*
 * Lets handlers append DesktopWindow objects to a Vector owned by the sender, who reads it after
 * handling.
 */
package ca.syberia.atlas.message;

import ca.syberia.atlas.DesktopWindow;

import java.util.Vector;

/**
 * Collects desktop windows into the supplied list.
 */
public class RequestWindowListMessage extends Message {
    private Vector list;

	/**
	 * A null list makes addWindow throw.
	 */
	public RequestWindowListMessage(Vector list) {
        super();
        this.list = list;
	}

    public void addWindow(DesktopWindow window) {
        list.add(window);
    }
}
