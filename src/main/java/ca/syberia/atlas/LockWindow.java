/*
 * Modal yes/no prompt telling the user an event is locked by someone else and asking whether to
 * open a read-only version. The constructor builds, packs and centres the dialog but does not show
 * it. The caller shows it, which blocks until a button hides it, and then reads wasOkSelected.
 */
package ca.syberia.atlas;

import java.awt.Container;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;

public class LockWindow extends LocJDialog
{
	// ------------------------------------------------------------------
	// Member Variables
	// ------------------------------------------------------------------
	private JPanel 	mainPanel;		
	private JButton bOK;					// Button: Okay
	private JButton bCancel;			// Button: Cancel
	private JLabel label1;
	private JLabel label2;
	private boolean okSelected = false;
	private String user;
	
	/** Creates a new instance of LockWindow */
	public LockWindow(String title, String user)
	{
		// The implicit no-argument base constructor ran first, so the owner and the centring
		// target come from the default window.
		this.setModal(true);
		this.user = user;
		this.setTitle(title);
		initGUI();
		// Packing has to come before centerDialog, which positions the dialog by its packed size.
		this.pack();
		centerDialog();
	}

	/** initialize the GUI */
	private void initGUI()
	{
		Container mainPane = this.getContentPane();
		mainPane.setLayout(new VerFlowLayout());
		this.setResizable( false );
		
		// ---------------------------------------------------------------------------
		// 		Buttons
		// ---------------------------------------------------------------------------
		ButtonAction buttonAction = new ButtonAction();
		JPanel buttonPanel = new JPanel( new FlowLayout( FlowLayout.CENTER ) );
		bOK = createButton("OK", "", true);
		bCancel = createButton("Cancel", "", true);
		buttonPanel.add( bOK );
		buttonPanel.add( bCancel );
		bCancel.addActionListener(buttonAction);
		bOK.addActionListener(buttonAction);
  		// ---------------------------------------------------------------------------
  		//     Labels
  		// ---------------------------------------------------------------------------
  		JPanel labelPanel = new JPanel( new GridLayout( 2, 1 ) );
		label1 = new JLabel();
  		label2 = new JLabel();
  		// The user name is inserted as given, so a null shows as "null".
  		label1.setText(" This event is locked by " + user + ".");
  		label2.setText(" Would you like to see a read only version. ");
		// A bold version of the dialog's own font, shared by both labels.
		Font newFont = this.getFont().deriveFont( Font.BOLD);
  		label1.setFont( newFont );
  		label2.setFont( newFont );
		labelPanel.add(label1);
		labelPanel.add(label2);
		
		mainPane.add(labelPanel);
		mainPane.add(buttonPanel);
		
	}
	
	/** button listener */
	private class ButtonAction implements ActionListener
	{
		public void actionPerformed( ActionEvent e)
		{
			// The buttons hide the dialog instead of disposing it, so the base class's getResult
			// is not touched. Closing from the window frame disposes instead and leaves okSelected
			// as it was, false on first use.
			Object button = e.getSource();
			if( button == bCancel )
			{
				okSelected = false;
				LockWindow.this.hide();
			}
			else if( button == bOK )
			{
				okSelected = true;
			}
			LockWindow.this.hide();
		}
	}
	
	public boolean wasOkSelected()
	{ return okSelected; }
}
