/*
 * Announces that an internal frame has terminated. The frame is stored by the constructor.
 */
package ca.syberia.atlas.message;

import javax.swing.JInternalFrame;

public class FrameWindowTerminatedMessage extends Message {

	private JInternalFrame window;
	
	public FrameWindowTerminatedMessage(JInternalFrame aWindow) {
		window = aWindow;
	}

	public JInternalFrame getWindow() {
		return window;
	}
}
