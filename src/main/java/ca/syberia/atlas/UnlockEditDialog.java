/*
 * Modal dialog that asks for a database from the given list and a computer name, pre-filled with
 * this machine's name from Atlas.getHostName. The constructor builds and shows the dialog,
 * blocking until it closes. After that the caller reads getDatabase and getHostName.
 */
package ca.syberia.atlas;

import java.awt.BorderLayout;
import java.awt.Container;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.GridLayout;
import java.util.List;
import java.util.Vector;

import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;

/**
* Gets a name of a computer from the user which will be used to search the database
* for events edited by that computer to be unlocked.
*/

public class UnlockEditDialog extends LocJDialog
{
  private String hostName = null, databaseName = null;
  private JTextField textField = null;
  private JComboBox dataSourceList;
  private List dataSources;

  public boolean ok_selected = false;

  String sDatabase = " Database: ";
  String sHost = " Computer name: ";


  public UnlockEditDialog(List sources_)
  {
  	super();
    setModal(true);
    setTitle("Unlock Database Events");
    dataSources = sources_;
    
    initDialog();
    
    pack();
    centerDialog();
    // show blocks here because the dialog is modal, so callers read the choices once the
    // constructor returns.
    show();
  }
  
  private void initDialog()
  {
    Container pane = getContentPane();
    pane.setLayout(new BorderLayout());

    JPanel infoPanel = new JPanel(new GridLayout(2, 2));
    JLabel dbLabel = new JLabel(sDatabase), hostLabel = new JLabel(sHost);
    Font newFont = getFont().deriveFont(Font.BOLD);
		dbLabel.setFont(newFont);
		hostLabel.setFont(newFont);
		
    // The entries are copied into a Vector, so later changes to sources_ do not reach the combo
    // box.
    dataSourceList = new JComboBox(new Vector(dataSources));
    // sources_ needs at least one entry, because selecting index 0 of an empty combo box throws
    // IllegalArgumentException.
    dataSourceList.setSelectedIndex(0);
    dataSourceList.setEditable(false);
    dataSourceList.setToolTipText("Select database to unlock events.");
    
    textField = new JTextField(Atlas.getHostName(), 10);
    textField.setToolTipText("Enter the name of the computer whose events to unlock.");

    infoPanel.add(dbLabel);
    infoPanel.add(dataSourceList);
    infoPanel.add(hostLabel);
    infoPanel.add(textField);

    JPanel buttonPanel = new JPanel(new FlowLayout(FlowLayout.CENTER, 10, 5));
    
	  JButton bOK = createButton("OK", "Click to unlock events", true),
	            bCancel = createButton("Cancel", "Click to cancel", true);
		
		buttonPanel.add(bOK);
		buttonPanel.add(bCancel);
		
		bOK.addActionListener(new OkButtonAction());
		bCancel.addActionListener(new CancelButtonAction());
		
		pane.add(infoPanel, BorderLayout.CENTER);
		pane.add(buttonPanel, BorderLayout.SOUTH);
  }
    
  public String getHostName()
  {
    // Reads the field live, so the result is whatever text is there, even after Cancel.
    return textField.getText();
  }

  public Object getDatabase()
  {
  	// The item has whatever type the entries of sources_ have, so the caller casts it.
  	Object obj = dataSourceList.getSelectedItem();
    return obj;
  }

}
