/*
 * Dialog base class whose dialogs are all owned by one static frame and are centred on that frame
 * each time they are shown. Unless setOwner supplies a frame, the owner is a hidden frame centred
 * on the screen. Constructors read the static owner when each dialog is built, so setOwner only
 * affects dialogs created afterwards.
 */
package ca.syberia.uitools;

import java.awt.Dimension;
import java.awt.Frame;
import java.awt.Toolkit;
import java.awt.Window;

import javax.swing.JDialog;

public class AppDialog extends JDialog {

	/**
	 * Never null: it starts as a default frame and setOwner replaces a null argument with a new
	 * default frame.
	 */
	private static Frame owner = createDefaultFrame();
	
	public AppDialog() {
		super( owner );
	}
	
	public AppDialog( boolean modal ) {
		super( owner, modal );
	}
	
	public AppDialog( String title ) {
		super( owner, title );
	}
	
	public AppDialog( String title, boolean modal ) {
		super( owner, title, modal );
	}

	public void setVisible( boolean visible ) {
		if ( visible ) {
			// place on central point of owner
			Window w = getOwner();
			// Centres on the owner, for example an owner at x 100 and 800 wide with a 200 wide
			// dialog gives x = 100 + 300 = 400; the dialog's size should be set before showing.
			setLocation( 	w.getX() + (w.getWidth() - getWidth())/2,
							w.getY() + (w.getHeight() - getHeight())/2 );
		}
		super.setVisible( visible );
	}
	
	private static Frame createDefaultFrame() {
		Frame f = new Frame();
		f.pack();
		Dimension screen = 
			Toolkit.getDefaultToolkit().getScreenSize();
		// Centres the packed, never-shown frame on the screen, so dialogs owned by it also appear
		// near the screen centre.
		f.setLocation(	(screen.width - f.getWidth())/2,
			(screen.height - f.getHeight())/2 );
		return f;
	}
	
	public static void setOwner( Frame f ) { 
		if ( f != null )
			owner = f; 
		else
			owner = createDefaultFrame();
	}
	
	public static Frame getFrame() { return owner; }

	/**
	 * The flag is ignored; this always just disposes the dialog.
	 */
	public void dispose(boolean success) {
        dispose();
    }

}
