/*
 * Shows a modal dialog in which the user names a catalog and limits its events either by a start
 * and/or end time or by a most-recent age, and turns those entries into a SeedEventFilter.
 * displayDialog builds the dialog, whose constructor lays out the controls, prefills them from an
 * existing filter, and then shows it, blocking because it is modal. Once it closes, displayDialog
 * returns whatever dispose(boolean) stored in the shared IndirectObject. enableChoice keeps the
 * three checkboxes consistent: the age choice excludes both time bounds. An unused limit is
 * carried as Double.POSITIVE_INFINITY in both directions, into the controls and back into the
 * filter.
 */
package ca.syberia.atlas;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTabbedPane;
import javax.swing.JTextField;

/**
 * Dialog for creating new catalogs
 *
 */
public class SeedSourceCatalogDialog extends LocJDialog {

	private JTextField filterName = new JTextField("Unnamed");
	private JTabbedPane tabbedPane = new JTabbedPane();

/********************************************************** Event Specific */

	private JPanel eventPanel;
	private DateTimePanel startTime = new DateTimePanel(0.0, DateTimePanel.NO_MILLISECONDS);
	private DateTimePanel endTime = new DateTimePanel(DateTimePanel.NO_MILLISECONDS);
	/**
	 * Initial duration; setButtonValues replaces it with 3600 when the loaded filter has no age.
	 */
	private DurationPanel ageTime = new DurationPanel(86400.0);
	private JCheckBox useStartTime = new JCheckBox("", false);
	private JCheckBox useEndTime = new JCheckBox("", false);
	private JCheckBox useAgeTime = new JCheckBox("", false);
	/**
	 * Holder shared with displayDialog: dispose(boolean) writes the built filter into it, or
	 * leaves it null when the dialog is not accepted or the build fails.
	 */
	private IndirectObject returnValue;
	private SeedDataSource source;

	/**
	 * Returns the new filter, or null when nothing was built. Passing null for filter opens the
	 * dialog with blank choices for a new catalog; passing an existing filter prefills it for
	 * editing.
	 */
	public static SeedFilter displayDialog(SeedDataSource source, SeedFilter filter) {
		IndirectObject returnValue = new IndirectObject();
		new SeedSourceCatalogDialog(source, returnValue, filter);
		return (SeedFilter)returnValue.value;
	}

	private SeedSourceCatalogDialog(SeedDataSource source, IndirectObject returnValue, SeedFilter filter) {
		// Modality makes show() below block until the dialog is hidden, so displayDialog reads the
		// result only after the user has finished.
		setModal(true);
		setTitle("Catalog");
		this.returnValue = returnValue;
		this.source = source;
		initDialog();
		setButtonValues(filter);
		pack();
		centerDialog();
		// Blocks here until the modal dialog closes, so the controls must already be built,
		// prefilled and packed before this call.
		show();
	}

	private void setButtonValues(SeedFilter filter) {
         // With no filter, only the Event tab is selected and the controls keep their initial
         // values.
         if(filter == null) {
            tabbedPane.setSelectedComponent(eventPanel);
            return;
         }
         filterName.setText(filter.getName());
         if(filter instanceof SeedEventFilter) {
            SeedEventFilter eventfilter = (SeedEventFilter)filter;
            tabbedPane.setSelectedComponent(eventPanel);
            double start = eventfilter.getStartTime();
            double end = eventfilter.getEndTime();
            double age = eventfilter.getEventAge();
            // A filter with an age ignores its start, since the age choice excludes both bounds; a
            // start of POSITIVE_INFINITY means no start bound. In either case the field is reset
            // and disabled.
            if(start == Double.POSITIVE_INFINITY || age != Double.POSITIVE_INFINITY) {
               startTime.setTime(0.0);
               startTime.setEnabled(false);
               useStartTime.setSelected(false);
            } else {
               startTime.setTime(start);
               startTime.setEnabled(true);
               useStartTime.setSelected(true);
            }
            // Same rule for the end bound: an age, or an end of POSITIVE_INFINITY, leaves the end
            // unused.
            if(end == Double.POSITIVE_INFINITY || age != Double.POSITIVE_INFINITY) {
               endTime.setTime(Double.POSITIVE_INFINITY);
               endTime.setEnabled(false);
               useEndTime.setSelected(false);
            } else {
               endTime.setTime(end);
               endTime.setEnabled(true);
               useEndTime.setSelected(true);
            }
            if(age == Double.POSITIVE_INFINITY) {
               ageTime.setDuration(3600.0);
               ageTime.setEnabled(false);
               useAgeTime.setSelected(false);
            } else {
               // The filter holds the age as 1000 times the panel's duration, so an age of
               // 7,200,000 shows as 7200; createEventFilter multiplies it back.
               ageTime.setDuration(age /1000.0);
               ageTime.setEnabled(true);
               useAgeTime.setSelected(true);
            }
         }
	}

	private void initDialog() {
		Container pane = getContentPane();
	    pane.setLayout(new MultiBorderLayout());
		setResizable(false);
		eventPanel = initEventPanel();
		tabbedPane.add("Event", eventPanel);
		tabbedPane.setBorder(BorderFactory.createEtchedBorder());
		//
		// Add the OK and Cancel buttons at the bottom of the panel.
		//
		JPanel buttonPanel = new JPanel(new MultiBorderLayout());
		JButton button = createButton("Ok", "Click to create new catalog", true);
		button.addActionListener(new LocJDialog.OkButtonAction());
		buttonPanel.add(button, "West");
		button = createButton("Cancel", "Click to cancel", true);
		button.addActionListener(new LocJDialog.CancelButtonAction());
		buttonPanel.add(button, "East");
		buttonPanel.setPreferredSize(new java.awt.Dimension(0, 30));
		//
        // Detect if user presses checkbox in any of the panels, and enable the text
        // fields accordingly.
        //
	    ActionListener enableAct = new EnableChoiceAction();
		useStartTime.addActionListener(enableAct);
		useEndTime.addActionListener(enableAct);
		useAgeTime.addActionListener(enableAct);
		tabbedPane.setSelectedComponent(eventPanel);
		JPanel temp = new JPanel(new FlowLayout(FlowLayout.CENTER));
		temp.add(new JLabel("Catalog Name:"));
		temp.add(filterName);
		filterName.setPreferredSize(new Dimension(100, 20));
		pane.add(temp, "North");
		pane.add(tabbedPane, "North");
		pane.add(buttonPanel, "North");
		pack();
	}

	private JPanel initEventPanel() {
		GridBagConstraints c = new GridBagConstraints();
		GridBagLayout eventLayout = new GridBagLayout();
		eventPanel = new JPanel(eventLayout);
		//
        // Set the start time choice panel.
        //
		JPanel temp = new JPanel(new FlowLayout(FlowLayout.LEFT));
		temp.add(useStartTime);
		temp.add(new JLabel("Start Time:"));
		c.gridx = 0;
		c.gridy = 0;
		c.weightx = 1.0;
		c.weighty = 1.0;
		c.anchor = GridBagConstraints.WEST;
		// REMAINDER gives each added component a row of its own, and with gridy RELATIVE below,
		// every later component stacks under the previous one using these same constraints.
		c.gridwidth = GridBagConstraints.REMAINDER;
		eventLayout.setConstraints(temp, c);
		eventPanel.add(temp);
		//
        // Start time field, then the end time and age choice panels.
        //
		c.gridy = GridBagConstraints.RELATIVE;
		eventLayout.setConstraints(startTime, c);
		eventPanel.add(startTime);
		temp = new JPanel(new FlowLayout(FlowLayout.LEFT));
		temp.add(useEndTime);
		temp.add(new JLabel("End Time:"));
		eventLayout.setConstraints(temp, c);
		eventPanel.add(temp);
		eventLayout.setConstraints(endTime, c);
		eventPanel.add(endTime);
		temp = new JPanel(new FlowLayout(FlowLayout.LEFT));
		temp.add(useAgeTime);
		temp.add(new JLabel("Most Recent:"));
		eventLayout.setConstraints(temp, c);
		eventPanel.add(temp);
		eventLayout.setConstraints(ageTime, c);
		eventPanel.add(ageTime);
		// The checkboxes start unchecked, so these calls disable all three value fields until the
		// user picks a choice.
		enableChoice(useStartTime);
		enableChoice(useEndTime);
		enableChoice(useAgeTime);
		return eventPanel;
	}

	/** Creates a generic panel for a single choice, laid out in a FlowLayout.
	  */
	private JPanel createChoice(String heading, JComponent component) {
		JPanel temp = new JPanel(new FlowLayout(FlowLayout.LEFT));
		temp.add(new JLabel(heading));
		temp.add(component);
		return temp;
	}

	/** Create a choice panel with a checkbox to enable
	  */
	private JPanel createChoice(String heading, JComponent toggle, JComponent component) {
		JPanel temp = new JPanel(new FlowLayout(FlowLayout.LEFT));
		temp.add(toggle);
		temp.add(new JLabel(heading));
		temp.add(component);
		return temp;
	}

	/** Internal Action class to enable the choice belonging to a toggled checkbox
	  */
	private class EnableChoiceAction implements ActionListener {

		public void actionPerformed(ActionEvent e) {
			// The source is one of the three checkboxes; enableChoice does nothing for any other
			// object.
			enableChoice(e.getSource());
		}
	}

	/** Builds the filter from the selected panel when the dialog is accepted.
	  */
	protected void dispose(boolean success) {
		// Cleared first so that a cancel or a failed build leaves displayDialog returning null.
		returnValue.value = null;	// Assume failure
		if(success) {
			SeedFilter filter = null;
			// The Event tab is the only one, so any other selection produces no filter.
			Component curChoice = tabbedPane.getSelectedComponent();
			if(curChoice == eventPanel) {
				filter = createEventFilter();
			}
			// Returns without calling super.dispose, so this call does not close the dialog;
			// createEventFilter has already shown the error.
			if(filter == null) return; // Something went wrong creating the filter
			returnValue.value = filter;
		}
		super.dispose(success);
	}

	/************************************************************************************
	  * Create a Catalog filter
	  */
	private SeedEventFilter createEventFilter() {
		String name = filterName.getText();
		boolean useStart = useStartTime.isSelected();
		boolean useEnd = useEndTime.isSelected();
		boolean useAge = useAgeTime.isSelected();
		// Unchecked choices stay POSITIVE_INFINITY, which is the value setButtonValues reads as
		// unused.
		double start = Double.POSITIVE_INFINITY;
		double end = Double.POSITIVE_INFINITY;
		double age = Double.POSITIVE_INFINITY;
		if(useStart) {
			// getTime reports an unreadable entry as -1.0 or by a NumberFormatException.
			try {
				start = startTime.getTime();
			} catch(NumberFormatException e) {
				start = -1.0;
			}
			if(start == -1.0) {
				ErrorDisplay.display("Invalid start time!", "Invalid Entry");
				return null;
			}
		}
		if(useEnd) {
			try {
				end = endTime.getTime();
			} catch(NumberFormatException e) {
				end = -1.0;
			}
			if(end == -1.0) {
				ErrorDisplay.display("Invalid end time!", "Invalid Entry");
				return null;
			}
		}
		if(useAge) {
			try {
				// Stored as 1000 times the entered duration, the inverse of the division in
				// setButtonValues.
				age = ageTime.getDuration() * 1000.0;
			} catch(NumberFormatException e) {
				ErrorDisplay.display("Invalid duration!", "Invalid Entry");
				return null;
			}
		}
		return new SeedEventFilter(name, start, end, age);
	}

	/** Enable and disable choices with opposites.
	  */
	private void enableChoice(Object toggle) {

        // Enforces the exclusion: checking start or end unchecks the age choice, and checking age
        // unchecks both bounds. setSelected fires no ActionEvent, so the recursive calls are what
        // disable the fields of the boxes just unchecked. Those calls take only the deselected
        // branch, so the recursion stops after one level.
        if(toggle == useStartTime) {

            if(useStartTime.isSelected()) {

                startTime.setEnabled(true);
                useAgeTime.setSelected(false);
                enableChoice(useAgeTime);
            } else
                startTime.setEnabled(false);
        } else if(toggle == useEndTime) {

            if(useEndTime.isSelected()) {

                endTime.setEnabled(true);
                useAgeTime.setSelected(false);
                enableChoice(useAgeTime);
            } else
                endTime.setEnabled(false);
        } else if(toggle == useAgeTime) {

            if(useAgeTime.isSelected()) {

                ageTime.setEnabled(true);
                useStartTime.setSelected(false);
                useEndTime.setSelected(false);
                enableChoice(useStartTime);
                enableChoice(useEndTime);
            } else
                ageTime.setEnabled(false);
        }
	}
}
