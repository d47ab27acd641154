/*
 * Base dialog for the application's windows. It chooses an owner and a component to centre over,
 * places itself on screen, builds uniformly sized buttons and records whether it ended through OK.
 * Every constructor records the owner, or the static default, as the centring target and then
 * applies the shared settings: the window closes through dispose() and cannot be resized.
 * Subclasses lay out their content, pack, and then call centerDialog, because centring uses the
 * dialog's current size. getResult reports true only after dispose(true); every other disposal,
 * including the window's close box, records false.
 */
package ca.syberia.atlas;

import java.awt.Component;
import java.awt.Dialog;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.KeyboardFocusManager;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JPanel;

public class LocJDialog extends JDialog
{
	/**
	 * Shared fallback for ownership and centring, used by every dialog created without an explicit
	 * owner; null means the active window is used instead.
	 */
	private static Component defaultCenterComponent = null;
	private Component centerComponent = null;
	/**
	 * Starts true, but every disposal path overwrites it, so it only means something once the
	 * dialog has been disposed.
	 */
	private boolean successFlag = true;
	/**
	 * @return Returns the defaultCenterComponent.
	 */
	public static Component getDefaultCenterComponent()
	{
		return defaultCenterComponent;
	}

	/**
	 * @param comp
	 */
	public static void setDefaultCenterComponent( Component comp )
	{
		defaultCenterComponent = comp;
	}

	/**
	 * @return Returns the centerComponent.
	 */
	public Component getCenterComponent()
	{
		return centerComponent;
	}

	/**
	 * @param comp
	 */
	public void setCenterComponent( Component comp )
	{
		centerComponent = comp;
	}

	public LocJDialog()
	{
		// The owner has to be worked out inside the super call, so it is computed inline. The
		// default window becomes the owner only when it is a Frame; a Dialog default, or no window
		// at all, gives an unowned dialog.
		super( ( getDefaultWindow() instanceof Frame ) ? (Frame)getDefaultWindow() : (Frame)null );
		// Centring still falls back to the default component even when it was not a Frame and so
		// could not be the owner.
		centerComponent = defaultCenterComponent;
		initializeDefaultSettings();
	}

	public LocJDialog( Dialog owner )
	{
		super( owner );
		centerComponent = owner;
		initializeDefaultSettings();
	}

	public LocJDialog( Dialog owner, boolean modal )
	{
		super( owner, modal );
		centerComponent = owner;
		initializeDefaultSettings();
	}

	public LocJDialog( Dialog owner, String title )
	{
		super( owner, title );
		centerComponent = owner;
		initializeDefaultSettings();
	}

	public LocJDialog( Dialog owner, String title, boolean modal )
	{
		super( owner, title, modal );
		centerComponent = owner;
		initializeDefaultSettings();
	}

	public LocJDialog( Frame owner )
	{
		super( owner );
		centerComponent = owner;
		initializeDefaultSettings();
	}

	public LocJDialog( Frame owner, boolean modal )
	{
		super( owner, modal );
		centerComponent = owner;
		initializeDefaultSettings();
	}

	public LocJDialog( Frame owner, String title )
	{
		super( owner, title );
		centerComponent = owner;
		initializeDefaultSettings();
	}

	public LocJDialog( Frame owner, String title, boolean modal )
	{
		super( owner, title, modal );
		centerComponent = owner;
		initializeDefaultSettings();
	}
	/**
	 * Prefers the default set by the application; otherwise asks the keyboard focus manager for
	 * the active window, which is null when none of the application's windows has focus.
	 */
	public static Component getDefaultWindow()
	{
		return defaultCenterComponent != null ? defaultCenterComponent : KeyboardFocusManager.getCurrentKeyboardFocusManager().getActiveWindow();
	}
	
	/**
	 * Centres the dialog over the target component's bounds, or over the whole screen when there
	 * is no target, then clamps it onto the screen. Example: a target at (100,100) sized 400x300
	 * and a dialog of 200x100 give x = 100 + (400-200)/2 = 200 and y = 100 + (300-100)/2 = 200.
	 */
	public void centerDialog()
	{
		Dimension			screen = Toolkit.getDefaultToolkit().getScreenSize();
		
		Component			centerComp = getCenterComponent();
		
		if (centerComp == null)
		{
			centerComp = getDefaultWindow();
		}

		int x;
		int y;
		int width;
		int height;
		
		// Reached when no target was set and no window is active, so the full screen becomes the
		// area to centre in.
		if (centerComp == null)
		{
			x = 0;
			y = 0;
			width =  (int) screen.getWidth();
			height = (int) screen.getHeight();
		}
		else
		{
			// A component's position is relative to its parent, so this lands exactly where
			// expected only when the target is a top-level window.
			x = centerComp.getX();
			y = centerComp.getY();
			width =  centerComp.getWidth();
			height = centerComp.getHeight();
		}
		
		x += ( width - getWidth() )/ 2;
		y += ( height - getHeight() )/ 2;
		
		if( x + getWidth() > screen.width )				// don't want to go off screen right
		x = screen.width - getWidth();
		if( y + getHeight() > screen.height )				// don't want to go off screen down
		y = screen.height - getHeight();
		
		// The left and top clamps run after the right and bottom ones, so a dialog larger than the
		// screen ends up pinned at 0 instead of hanging off the top-left.
		if( x < 0 )										// don't want to go off screen left
		x = 0;
		if( y < 0 )										// don't want to go off screen top
		y = 0;

		setLocation( x, y );
	}

	// standard thing to create a button. Not that much code but want it to be standard across
	// all the dialogs.
	protected JButton createButton( String name, String bTip, boolean etched )
	{
		// The etched flag chooses between an etched and an empty second border.
		JButton aButton = new ReactiveJButton( BorderFactory.createRaisedBevelBorder(),
																			 etched ? BorderFactory.createEtchedBorder() : BorderFactory.createEmptyBorder() );
		aButton.setText( name );
		aButton.setToolTipText( bTip );

		Dimension 					aDimension = aButton.getPreferredSize();
		int width = (int) aDimension.getWidth();
		// Width has a floor of 50 pixels and height is forced to 30. For example, a preferred
		// width of 38 becomes 50x30, while 72 becomes 72x30.
		width = (width < 50) ? 50 : width;

		aButton.setPreferredSize( new Dimension( width, 30 ) );

		return aButton;
	}

	// standard thing to create a button. Not that much code but want it to be standard across
	// all the dialogs.
	protected JButton createButton( String name, String bTip, boolean etched, ActionListener listener )
	{
		JButton aButton = createButton( name, bTip, etched );
		aButton.addActionListener( listener );

		return aButton;
	}

	public boolean getResult()
	{
		return successFlag;
	}

	/**
	 * The outcome is stored before the real disposal, so getResult already holds it once the
	 * window is gone.
	 */
	protected void dispose( boolean success )
	{
		successFlag = success;
		super.dispose();
	}

	/**
	 * A plain dispose, including the one Swing performs for DISPOSE_ON_CLOSE, is recorded as a
	 * failure.
	 */
	public void dispose()
	{
		dispose( false );
	}


	/** action for when the cancel button is pressed */
	protected class CancelButtonAction implements ActionListener
	{
		public CancelButtonAction()
		{
		}

		public void actionPerformed( ActionEvent e )
		{
			dispose( false );
		}
	}

	/** action for when the ok button is pressed */
	protected class OkButtonAction implements ActionListener
	{
		public OkButtonAction()
		{
		}

		public void actionPerformed( ActionEvent e )
		{
			// Calls the enclosing dialog's dispose(true), the only path here that leaves getResult
			// true.
			dispose( true );
		}
	}

	private void setUpActionOnCloseOperation()
	{
		// make sure dispose() will get called on system close
		setDefaultCloseOperation( DISPOSE_ON_CLOSE );
	}

	/**
	 * creates a panel with ok/cancel buttons on it
	 */
	protected JPanel getButtonPanel( boolean okButton, boolean cancelButton )
	{
		// OK is added before Cancel, and each button closes the dialog with the matching result;
		// false for both gives an empty panel.
		JPanel aPanel = new JPanel( new FlowLayout() );
		if( okButton )
		{
			aPanel.add( createButton("Ok", "Click to continue", true,
									new OkButtonAction() ));
		}
		if( cancelButton )
		{
			aPanel.add( createButton("Cancel", "Click to cancel",
									true, new CancelButtonAction() ));
		}
		return aPanel;
	}


	/**
	 * Every constructor calls this after the superclass is built. An override must keep the close
	 * operation, or closing the window would no longer go through dispose().
	 */
	protected void initializeDefaultSettings()
	{
		setUpActionOnCloseOperation();
		setResizable( false );
	}
}
