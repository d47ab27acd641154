/*
 * Announces that a desktop window has terminated, naming that window.
 */
package ca.syberia.atlas.message;

import ca.syberia.atlas.DesktopWindow;

public class DesktopWindowTerminatedMessage extends Message {

	private DesktopWindow window;
	
	public DesktopWindowTerminatedMessage(DesktopWindow aWindow) {
		window = aWindow;
	}
	public DesktopWindow getWindow() {
		return window;
	}
}
