/*
 * Modal dialog that edits the start and end times of a ChannelResponse. The response holds times
 * in seconds while the DateTimePanels work in milliseconds, so values are multiplied by 1000 on
 * load and divided by 1000 on save. An end time equal to the start time stands for "no separate
 * end": the checkbox opens unchecked in that case, and saving with it unchecked writes the start
 * time into the end time. OK writes only valid input, while Cancel closes without writing.
 */
package ca.syberia.atlas;

import java.awt.Container;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.AbstractButton;
import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;

/**
 * Used for editing all the general 
 * properties necessary for a Channel Response.
 * This includes:
 * Start Time
 * End Time
 */
public class ChannelResponsePropertiesDialog extends LocJDialog {

  /**
   * Written on OK and cleared when the dialog closes.
   */
  private ChannelResponse response;
  
  private DateTimePanel startTime = new DateTimePanel(0);
  private DateTimePanel endTime = new DateTimePanel(0);
  
  /**
   * Enables or disables the end-time panel.
   */
  private JCheckBox useEndTime = new JCheckBox();
  
  /**
   * The dialog is modal, so setVisible blocks until the user closes it.
   */
  public static void showDialog(ChannelResponse rs) {
    // create the dialog
    ChannelResponsePropertiesDialog dialog = new ChannelResponsePropertiesDialog(rs);

    // show the dialog
    dialog.setVisible(true);
  }
  
  private ChannelResponsePropertiesDialog(ChannelResponse rs) {
    super();

    setModal(true);
    setTitle(new StringBuffer("Instrument Response for ").append(rs.toString()).toString());

    this.response = rs;

    // Panels are built before pack so the dialog is sized to its contents.
    initPanels();
    
    pack();
  }
  
  private void initPanels() {
    Container pane = getContentPane();
    
    pane.setLayout(new MultiBorderLayout());
    
    pane.add(createSettingsPanel(), "Center");

    JPanel buttonPanel = createButtonPanel();
    pane.add(buttonPanel, "South");
    
    centerDialog();
  }

  // Set the appropriate GUI elements for the toggle to work.
  private JPanel createSettingsPanel() {
    // Six cells filled in order: blank, start label, start panel, checkbox, end label, end panel.
    JPanel basePanel = new JPanel(new PrefGridLayout(2,3));
    
    basePanel.add(new JPanel()); // blank
    createChoice("Start Time: ", startTime, "Starting time when response information is accurate", basePanel);
    basePanel.add(useEndTime);
    createChoice("End Time: ", endTime, "Ending time when response information stops being accurate", basePanel);
    
    // Seconds become milliseconds, for example 1.5 becomes 1500.0. The checkbox then starts
    // checked only when the start and end times differ.
    startTime.setTime(response.getStartTime()*1000.0);
    endTime.setTime(response.getEndTime()*1000.0);
    
    // setup watcher for end Time
    setToggle(useEndTime, response.getStartTime() != response.getEndTime());
    // Each click passes the checkbox's new state to setToggle.
    useEndTime.addActionListener(new ActionListener() {
      public void actionPerformed(ActionEvent e) {
        
        if (e.getSource() instanceof AbstractButton) {
          setToggle(e.getSource(), ((AbstractButton)e.getSource()).isSelected());
        }
      }      
    });
    
    return basePanel;
  }
  
  /**
   * Acts only on useEndTime, keeping the end panel's enabled state in step with the box.
   */
  private void setToggle(Object toggle, boolean value) {
    if (toggle == useEndTime) {
      endTime.setEnabled(value);
      useEndTime.setSelected(value);
    }
  }

  
  /**
   * The label and the field share the same tooltip.
   */
  private void createChoice(String heading, JComponent component, String toolTip, JPanel panel) {
    JLabel label = new JLabel(heading);
    
    component.setToolTipText(toolTip);
    label.setToolTipText(toolTip);
    
    panel.add(label);
    panel.add(component);
  }
  
  private JPanel createButtonPanel() {
     // Set up the 'OK' button
    JButton okButton = new JButton("OK");
    JButton cancelButton = new JButton("Cancel");
    
    // Attach the event handler to the button
    okButton.addActionListener( new ActionListener() {
      public void actionPerformed(ActionEvent e) {
        // OK validates and writes the times. Invalid input keeps the dialog open.
        dispose(true);
      }
    });

    // Attach the event handler to the button
    cancelButton.addActionListener( new ActionListener() {
      public void actionPerformed(ActionEvent e) {
        dispose(false);
      }
    });
    
    // Pressing Enter triggers OK.
    getRootPane().setDefaultButton(okButton);

    JPanel buttonPanel = new JPanel();
    buttonPanel.setLayout( new FlowLayout() );
    buttonPanel.setBorder(BorderFactory.createEmptyBorder(0, 10, 10, 10) );
    buttonPanel.add(okButton);
    buttonPanel.add(cancelButton);

    return buttonPanel;
  }
  
   
  /**
   * The start time is written before the end time is parsed, so a bad end time leaves the new
   * start time already stored while the dialog stays open.
   */
  public void dispose(boolean success) {
    if (success) {
	    try {
	      response.setStartTime(startTime.getTime()/1000.0);
	    } catch (NumberFormatException numEx) { 
		    ErrorDisplay.display("Invalid start time - please correct.", "Invalid Date");
		    return;
	    }	
	
	    try {
	      // With the box unchecked, the end time is set to the start time, which a later load
	      // reads back as "no end time".
	      if (useEndTime.isSelected())
	        response.setEndTime(endTime.getTime()/1000.0);
	      else
	        response.setEndTime(startTime.getTime()/1000.0);
	    } catch (NumberFormatException numEx) { 
		    ErrorDisplay.display("Invalid end time - please correct.", "Invalid Date");
		    return;
	    }
    }
    
    setVisible(false);

    // Drops the reference once the dialog is hidden.
    response = null;
  
    super.dispose(success);
  }
}
