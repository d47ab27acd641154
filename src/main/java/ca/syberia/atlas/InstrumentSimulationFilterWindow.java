/*
 * Modal dialog that edits an InstrumentSimulationFilter in place. The constructor first gathers
 * candidate target instruments: the filter's current one, a separator string, then every readable
 * .rsp response file. It builds the form from those candidates and the filter's current values,
 * then shows itself and blocks until closed. The check boxes enable or disable their text fields
 * through ToggleListener. On OK, dispose(true) writes the water level, cutoffs, target instrument
 * and motion back to the filter in that order, stopping on the first invalid entry with the dialog
 * still open; CANCEL closes without writing anything.
 */
package ca.syberia.atlas;

import java.awt.BorderLayout;
import java.awt.Container;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;
import java.io.FileInputStream;
import java.io.FilenameFilter;
import java.io.IOException;
import java.text.ParseException;
import java.util.Vector;

import javax.swing.AbstractButton;
import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;

/**
 * Dialog for editing the settings of an InstrumentSimulationFilter.
 */

public class InstrumentSimulationFilterWindow extends LocJDialog
{

	/** The directory we look for instrument responses in */
    private final String        RESPONSE_DIR	= "instruments";
	/** The filter we're changing */
    private InstrumentSimulationFilter              filter;
	
	
	/** JTextFields are the text box for typing the settings into */
	private JTextField waterlevel       = new JTextField(5);
    private JTextField lowerCutOff      = new JTextField(5);
    private JTextField upperCutOff      = new JTextField(5);
	
	/** Is the check box for a particular type of input selected? */
	private JCheckBox useWaterLevel     = new JCheckBox();
	private JCheckBox useLowerCutOff = new JCheckBox();
	private JCheckBox useUpperCutOff = new JCheckBox();

	/** Vector of FilterGroups with possible instrument configurations to use */
	private Vector instrumentFilters = new Vector();
	
	/** JComboBox holding all the possible target instruments */
	private JComboBox instruments = null;

	/** Holds the names of all the target motion types */
	String[] motionNames = {"displacement", "velocity", "acceleration"};
	
	/** JComboBox holding all the possible target motions */
	private JComboBox targetType = new JComboBox(motionNames);

	/**
	 * Creates a new InstrumentSimulationFilterWindow for editing the the specified filter.
	 * 
	 * @param filter filter with the data.
	 * 
	 */
	public InstrumentSimulationFilterWindow(InstrumentSimulationFilter filter)
	{
		super();
		
        // Modality makes setVisible below block until dispose runs, so notifyHierarchy fires only
        // after the user has closed the dialog.
        setModal(true);
		setTitle("Instrument Simulation Filter");
		this.filter = filter;
	
		// This must run before initWindow, because createChoicesPanel builds the instrument combo
		// box from the filled list.
		loadInstrumentResponses();
		
		// draw the window
		initWindow();                   
		
		centerDialog();                                               
        setVisible(true);                 
        
        // Called after the dialog closes, whether the user chose OK or CANCEL.
        filter.notifyHierarchy();
	} 
	
	/**
	 * Loads in all of the current instrument responses that we know about.
	 * <p>
	 * All target instrument responses are located in the specified directory.
	 * The will all end with a 'rsp' extension, and they must be Y file
	 * formated.  If this method is unable to load any rsp file, it will just
	 * ignore it.  At any time there is at least one response that will
	 * load in the list (because there is always one filter which is the
	 * default (either the currently selected response or a FilterGroup with
     * CoefFilter(s).
	 */
	private void loadInstrumentResponses()
	{
		ChannelResponse	response;
        File            directory;
		String          files[];
		FileInputStream stream;	
		int             index;

		// The current target comes first, so it is always in the list and can be preselected.
		instrumentFilters.add(filter.getTargetInstrument());
		
		// A plain string used as a separator. It is not a Filter, so choosing it makes dispose
		// reject the selection.
		instrumentFilters.add("---");
		
		// A relative path, so the directory is resolved against the process working directory.
		directory = new File(RESPONSE_DIR);

		files = directory.list(new FilenameFilter() {
			public boolean accept(File dir, String name) {
				// The extension test ignores case: "a.rsp" and "B.RSP" both pass.
				return name.toUpperCase().endsWith(".RSP");
			}
		});
			
		// list returns null when the directory is missing or unreadable, in which case only the
		// current target and the separator remain.
		if (files != null && files.length > 0) {
			for (index = 0; index < files.length; index++)
			{
				stream = null;
				try
				{
					stream = new FileInputStream(RESPONSE_DIR + File.separatorChar + files[index]);
					if (stream != null)
					{
						// Each file is read as Y-file frequency response data, and only its filter
						// group is kept as a candidate target.
						response = new ChannelResponse(new YFileFreqResponse(stream), null);
						instrumentFilters.add(response.getFilterGroup());					
					}
				}
				catch (Exception e)
				{
					// response files that cannot be read are skipped
				}
				finally
				{
					if (stream != null)
					{
						try
						{
							stream.close();
						}
						catch (IOException e)
						{
						}
					}
				}
			} 	
		}   

		if (instrumentFilters.size() <= 0) {
			CoefFilter filt = new CoefFilter();
			filt.setName("No instruments found");
			instrumentFilters.add(filt);
		}
	}

	/**
	 * Initializes the window so that all of the interface objects appear.
	 * 
	 */
	private void initWindow()
	{
		Container c = getContentPane();                 // get window
		c.setLayout(new MultiBorderLayout());
		
		setResizable(false);
		setEnabled(true);                               // allow to be changed
		// The form goes in the center and the OK/CANCEL row below it.
		c.add(createChoicesPanel(), BorderLayout.CENTER);
		c.add(createButtonsPanel(), BorderLayout.SOUTH);
		
		pack();
	}

	/**
	 * Creates the panel that contains all of the GUI widgets for letting the user choose
	 * their way through the different conversion options.  This also attaches action listeners
	 * as necessary to make the options behave logically.  Of course, it also initalizes each GUI
	 * element to its current settings.
	 * 
	 */
	private Container createChoicesPanel() {
		// Three columns per row: a check box or a blank cell, then the label and editor added by
		// createChoice.
		JPanel panel = new JPanel(new PrefGridLayout(0, 3, 10, 10));
		
		instruments = new JComboBox(instrumentFilters);
		
		// The blank cell keeps the instrument row aligned, since that row has no check box.
		panel.add(new JLabel(""));
		createChoice("Target Instrument: ", instruments, "Instrument type to simulate", panel);
		panel.add(new JLabel(""));
		createChoice("Output Motion: ", targetType, "Type of motion to convert to", panel);

		panel.add(useWaterLevel);
		createChoice("Waterlevel (%):", waterlevel, "Minimum absolute frequency response to use, as % of maximum", panel);

		panel.add(useLowerCutOff);
		createChoice("Lower Cutoff (Hz):", lowerCutOff, "Below this frequency this filter's response will be forced to 0.", panel);

		panel.add(useUpperCutOff);
		createChoice("Upper Cutoff (Hz):", upperCutOff, "Above this frequency this filter's response will be forced to 0.  Set to 0 for no cutoff.", panel);

		Filter targetInst = filter.getTargetInstrument();
		// Selects the current target, which matches the first list entry because that entry is the
		// same object.
		instruments.setSelectedItem(targetInst);
		// Values are shown with "#0.0###", giving one to four decimals; for example, a water level
		// of 0.001 appears as 0.1.
		waterlevel.setText(filter.getWaterLevelAsStringPercentage("#0.0###"));
        lowerCutOff.setText(filter.getLowerCutOffAsString("#0.0###"));
        upperCutOff.setText(filter.getUpperCutOffAsString("#0.0###"));

		// A zero value means the setting is off, so its box starts unchecked and its field
		// disabled.
		setToggle(useWaterLevel, (filter.getWaterLevel() != 0));
		setToggle(useLowerCutOff, (filter.getLowerCutOff() != 0));
		setToggle(useUpperCutOff, (filter.getUpperCutOff() != 0));

		// motion types: 0 displacement, 1 velocity, 2 acceleration
		switch (filter.getTargetMotion()) {
			// Any motion code other than 1 or 2 falls through to displacement.
			default:
			case 0:
				targetType.setSelectedIndex(0);
				break;
			case 1:
				targetType.setSelectedIndex(1);
				break;
			case 2:
				targetType.setSelectedIndex(2);
				break;
		}
		
		// The listener is added after the initial state is set, and one instance serves all three
		// boxes.
		ActionListener listener = new ToggleListener();
        
		useWaterLevel.addActionListener(listener);
		useLowerCutOff.addActionListener(listener);
		useUpperCutOff.addActionListener(listener);
		
		return panel;
	}

	/**
	 * Enables or disables the text field belonging to the specified check box and sets the
	 * check box to the specified setting.  Objects that are not one of the check boxes are ignored.
	 *
	 * @param  toggle	The check box to change
	 * @param  isOn		If true, set the object to be on or active or editable.
	 */
	protected void setToggle(Object toggle, boolean isOn) {
		// These are identity tests, so any other object passed in, such as a different button, is
		// ignored.
		if (toggle == useWaterLevel || toggle == useLowerCutOff || toggle == useUpperCutOff) {
			if (toggle == useWaterLevel) {
				waterlevel.setEnabled(isOn);
                useWaterLevel.setSelected(isOn);
			} else if (toggle == useLowerCutOff) {
				lowerCutOff.setEnabled(isOn);
                useLowerCutOff.setSelected(isOn);
			} else if (toggle == useUpperCutOff) {
				upperCutOff.setEnabled(isOn);
                useUpperCutOff.setSelected(isOn);
			}
		}
	}
	
	/**
	 * The action listener attached to the check boxes.  This automatically enables or disables
	 * the associated text fields.
	 */
	private class ToggleListener implements ActionListener {
		/**
		 * This method is called when a toggle is changed.  The associated text field is
		 * enabled or disabled to match the toggle's new state.
		 */
		public void actionPerformed(ActionEvent e) {
			// The source is checked first because the cast needs an AbstractButton. The box's new
			// selection then decides whether its field is enabled.
			if (e.getSource() instanceof AbstractButton) {
				setToggle(e.getSource(), ((AbstractButton)e.getSource()).isSelected());
			}
		}
	}
	
	/**
	 * Builds the information in the specified panel so that it has a key that a label
	 * describing the value and then a component holding the actual value for the user to
	 * modify.  All objects created as a result of invoking this method are reflected by
	 * the panel and nothing else.
	 * 
	 * @param   heading		A short description of what the element does.
	 * @param   edit		The component which the user can actually change in order to select a value
	 * @param   toolTip		A detailed description of what the component does.
	 * @param   panel		The panel to put these components on.
	 * 
	 */
	private void createChoice(String heading, JComponent edit, String toolTip, JPanel panel) {
		JLabel label = new JLabel(heading);
		
		// The label and the editor get the same tooltip, so hovering over either shows it.
		edit.setToolTipText(toolTip);
		label.setToolTipText(toolTip);
		
		panel.add(label);
		panel.add(edit);
	}


	/**
	 *  Creates the panel holding the buttons for the window.
	 *
	 * 
	 * @return    Button panel with Cancel and OK buttons.
	 */
	private Container createButtonsPanel() {
		JButton pButton = new JButton("OK");                                       // create and set up buttons
		JButton pCancel = new JButton("CANCEL");

		pButton.addActionListener( new ActionListener() {
			public void actionPerformed( ActionEvent ev ) {
				dispose( true );       // call method to perform ok action
			}
		});

		pCancel.addActionListener( new ActionListener() {
			public void actionPerformed( ActionEvent ev ) {
				dispose( false );       // call method to perform cancel action
			}
		});

		// Pressing Enter triggers OK.
		getRootPane().setDefaultButton(pButton);    // set OK as default button

		JPanel pButtonPanel = new JPanel();                                         // create button panel
		pButtonPanel.setLayout(new FlowLayout());
		pButtonPanel.setBorder(BorderFactory.createEmptyBorder(0, 10, 10, 10)); // 10 pixel margin left, bottom and right
		pButtonPanel.add(pButton);
		pButtonPanel.add(pCancel);
        
		return pButtonPanel;
	}

	/**
	 * Called when the window is about to dispose.  If passed TRUE, set filter to our parameters.
	 * 
	 * @param result	If true, do the action, else ignore any changes.
	 * 
	 */
	public void dispose(boolean result) {
		// Settings are applied one at a time. If a later entry fails to parse, the earlier ones
		// have already been written to the filter.
		if (result) {
			try
			{
				// An unchecked box writes 0, which the form reads back as off the next time it
				// opens.
				if (useWaterLevel.isSelected()) {
					filter.setWaterLevelFromPercentage(waterlevel.getText());
                } else {
                    filter.setWaterLevel(0);
                }
			}
			catch (ParseException e)
			{
				ErrorDisplay.display("Invalid number for water level!", "Invalid Number");
				// Returning before super.dispose keeps the dialog open so the entry can be
				// corrected.
				return;
			}

			try
			{
				if (useLowerCutOff.isSelected()) {
					filter.setLowerCutOff(lowerCutOff.getText());
                } else {
                    filter.setLowerCutOff(0);
                }
			}
			catch (ParseException e)
			{
				ErrorDisplay.display("Invalid number for lower cutoff", "Invalid Number");
				return;
			}

			try
			{
				if (useUpperCutOff.isSelected()) {
					filter.setUpperCutOff(upperCutOff.getText());
                } else {
                    filter.setUpperCutOff(0);
                }
			}
			catch (ParseException e)
			{
				ErrorDisplay.display("Invalid number for upper cutoff", "Invalid Number");
				return;
			}

			Object target = instruments.getSelectedItem();
			
			// Only Filter entries are accepted; the "---" separator string is rejected here and
			// the dialog stays open.
			if ( target instanceof Filter ) {
				// Called even when the selection is unchanged, which rebuilds the filter group and
				// drops its FIR filter.
				filter.setTargetInstrument( (Filter)target );
			} else {
				ErrorDisplay.display( "Please select a proper simulation instrument", "Invalid Target Instrument" );
				return;
			}
			
			// motion types: 0 displacement, 1 velocity, 2 acceleration
			switch (targetType.getSelectedIndex()) {
				default:
				case 0:
					filter.setTargetMotion(0);
					break;

				case 1:
					filter.setTargetMotion(1);
					break;

				case 2:
					filter.setTargetMotion(2);
					break;

			}
		}
		
		// Reached for CANCEL and for a fully applied OK; it hands the result to the base dialog.
		super.dispose(result);
	}
}
