/*
 * Reports a DesktopWindow gaining or losing focus: getFocus returns the boolean passed to the
 * constructor, alongside the window itself.
 */
package ca.syberia.atlas.message;

import ca.syberia.atlas.DesktopWindow;

public class WindowChangeFocusMessage extends Message {
    private boolean focus;
    private DesktopWindow window;

	public WindowChangeFocusMessage(DesktopWindow window, boolean focus) {
		this.window = window;
		this.focus = focus;
	}

    public boolean getFocus() {
        return this.focus;
    }

    public DesktopWindow getWindow() {
        return this.window;
    }
}
