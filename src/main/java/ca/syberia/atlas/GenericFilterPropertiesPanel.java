/*
 * Edits a GenericFilter inside a dialog: the shared settings sit in a grid above a tabbed pane
 * whose Continuous and Discrete tabs choose the filter's plane. setPanelValues loads the fields
 * from the filter when the panel is built, and dispose(true) writes them back. On write-back, the
 * selected tab's title decides the plane and whether padding and offset apply. Tab changes, and
 * the initial build, push the chosen plane to the shared picture label.
 */
package ca.syberia.atlas;

import java.awt.BorderLayout;
import java.text.ParseException;

import javax.swing.BorderFactory;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTabbedPane;
import javax.swing.JTextField;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

public class GenericFilterPropertiesPanel extends FilterPropertiesPanel
{
	private GenericFilter filter;

	private JTabbedPane settingsPane = new JTabbedPane();
	private JLabel eqLabel = new JLabel("", JLabel.CENTER);

	private JTextField inputUnits = new JTextField(10);
	private JTextField outputUnits = new JTextField(10);
	private JTextField gain = new JTextField(10);
	private JTextField gainFreq = new JTextField(10);
	private JTextField sampleRate = new JTextField(6);
	private NumberJTextField decimPanel = new NumberJTextField(3);
	private JTextField delay = new JTextField(5);
	private String[] comboSelections = { "No padding", "Zero padding", "Average Padding" };
	private JComboBox paddingBox = new JComboBox(comboSelections);
	private NumberJTextField firstXOffset = new NumberJTextField(5);

	private final String CONTINUOUS_LABEL = "Continuous";
	private final String DISCRETE_LABEL = "Discrete";
	
	private FilterPictureLabel picLabel;

	/**
	 * The filter must be a GenericFilter because it is cast here. picLabel must be non-null
	 * because updateImage uses it straight away.
	 */
	public GenericFilterPropertiesPanel(Filter filter, boolean allowPlaneToggle, FilterPictureLabel picLabel)
	{
		super(filter, allowPlaneToggle);
		setLayout(new MultiBorderLayout());
		
		this.filter = (GenericFilter)filter;
		
		this.picLabel = picLabel;
		
		initGui(this.filter, allowPlaneToggle);
		updateImage();
	}

	/**
	 * Updates the s-plane image when tabs are toggled
	 */
	private void updateImage()
	{
		// Tabs are told apart by their titles; initGui always adds at least one tab, so a selected
		// index exists.
		String text = settingsPane.getTitleAt(settingsPane.getSelectedIndex());
		if (text.equals(CONTINUOUS_LABEL))
			picLabel.setSPlane(true);
		else if (text.equals(DISCRETE_LABEL))
			picLabel.setSPlane(false);
	}
	
	private class TabbedPaneListener implements ChangeListener
	{
		public void stateChanged(ChangeEvent e)
		{
			updateImage();
		}
	}

	private void initGui(GenericFilter filter, boolean allowPlaneToggle)
	{
		// Continuous panel
		if (allowPlaneToggle || filter.isSPlane())
		{
			JPanel panel = new JPanel();
			panel.setBorder(BorderFactory.createEmptyBorder(5, 5, 5, 5));
			setupSPlanePanel(panel);
			
			settingsPane.addTab(CONTINUOUS_LABEL, panel);
		}

		// Discrete panel
		if (allowPlaneToggle || !filter.isSPlane())
		{
			JPanel panel = new JPanel();
			setupZPlanePanel(panel);
			panel.setBorder(BorderFactory.createEmptyBorder(5, 5, 5, 5));

			settingsPane.addTab(DISCRETE_LABEL, panel);
		}

		JPanel settings = new JPanel(new VerFlowLayout(0));
		JPanel filtSettings = new JPanel();
		setupSettingsPanel(filtSettings);

		settings.add(filtSettings);
		settings.add(settingsPane);

		add(settings, BorderLayout.CENTER);
		// The listener is attached only after the tabs exist, so adding them does not trigger it;
		// the constructor calls updateImage itself instead.
		settingsPane.addChangeListener(new TabbedPaneListener());

		setPanelValues(filter);

		setBorder(BorderFactory.createEmptyBorder(5, 5, 5, 5));
	}

	private void setupSPlanePanel(JPanel settingsPanel)
	{
		settingsPanel.add(new JLabel("No Additional Settings"));
	}

	private void setupZPlanePanel(JPanel settingsPanel)
	{
		settingsPanel.setLayout(new PrefGridLayout(0, 2, 5, 5, 2));

		createChoice("Filter offset: ", firstXOffset, "Filter coefficient offset of first data value to use.  " +
				"Dictates the center of the filter", settingsPanel);

		createChoice("Padding: ", paddingBox, "Set how to pad the edges of the trace when filtering " +
				"to reduce edge effects", settingsPanel);
	}

	private void setupSettingsPanel(JPanel settingsPanel)
	{
		settingsPanel.setLayout(new PrefGridLayout(0, 2, 5, 10, 2));

		// Two blank labels fill the first row of the two-column grid as a spacer.
		settingsPanel.add(new JLabel(""));
		settingsPanel.add(new JLabel(""));

		createChoice("Midband Gain (g): ", gain, "Filter gain", settingsPanel);
		
		createChoice("Gain Frequency: ", gainFreq, "Frequency at which gain was measured", settingsPanel);

		createChoice("Input Units: ", inputUnits, "Units of input signal (eg. 'M', 'M/S', 'M/S/S', 'V', 'COUNTS', etc)", settingsPanel);
		createChoice("Output Units: ", outputUnits, "Units of output signal (eg. 'M', 'M/S', 'M/S/S', 'V', 'COUNTS', etc)", settingsPanel);

		createChoice("Sampling Rate: ", sampleRate, "Required sampling rate of input data.  0 for no restrictions", settingsPanel);

		createChoice("Decimation: ", decimPanel, "Set decimation factor.  A value of 5 would retain 1/5 of the points.", settingsPanel);

		createChoice("Delay: ", delay, "Delay, in seconds, to add after filtering.", settingsPanel);
	}

	/**
	 * Adds a label and its editor as one row of a two-column grid, with the same tooltip on both.
	 */
	private void createChoice(String heading, JComponent component, String toolTip, JPanel panel)
	{
		JLabel label = new JLabel(heading);

		component.setToolTipText(toolTip);
		label.setToolTipText(toolTip);
		
		panel.add(label);
		panel.add(component);
	}

	/**
	 * Numbers use the pattern #0.0###, which gives one to four decimals: 2 shows as 2.0 and
	 * 0.123456 as 0.1235.
	 */
	public void setPanelValues(GenericFilter filter)
	{
		inputUnits.setText(filter.getInputUnits());
		outputUnits.setText(filter.getOutputUnits());

		delay.setText(filter.getDelayAsString("#0.0###"));
		// The combo entries follow the order of the padding constants, so the algorithm number
		// serves directly as the index.
		paddingBox.setSelectedIndex(filter.getPaddingAlg());
		
		sampleRate.setText(filter.getInputSampleRateAsString("#0.0###"));

		decimPanel.setNumber(filter.getDecimation());

		firstXOffset.setNumber(filter.getFirstXOffset());

		gain.setText(filter.getGainAsString("#0.0###"));
		
		gainFreq.setText(filter.getGainFreqAsString("#0.0###"));
	}

	/**
	 * On cancel the filter reference is dropped, so getFilter then returns null. On success every
	 * number is parsed first, so a ParseException leaves the filter unchanged; then each field is
	 * applied in order.
	 */
	public void dispose(boolean success) throws ParseException
	{
		if (!success)
		{
			filter = null;
			return;
		}

		double newGain = filter.parseStringToDouble(gain.getText());
		double newGainFreq = filter.parseStringToDouble(gainFreq.getText());
		double newSampleRate = filter.parseStringToDouble(sampleRate.getText());
		double newDelay = filter.parseStringToDouble(delay.getText());

		filter.setInputUnits(inputUnits.getText());
		filter.setOutputUnits(outputUnits.getText());
		
		filter.setGain(newGain);
		filter.setGainFreq(newGainFreq);

		filter.setInputSampleRate(newSampleRate);

		// Decimation below 1 is ignored by the filter, which keeps its previous value.
		filter.setDecimation((int)decimPanel.getNumber());

		filter.setDelay(newDelay);

		String text = settingsPane.getTitleAt(settingsPane.getSelectedIndex());
		if (text.equals(CONTINUOUS_LABEL))
		{
			filter.setSPlane(true);
		}
		else if (text.equals(DISCRETE_LABEL))
		{
			// Padding and offset are written back only when the discrete tab is selected; a
			// continuous filter keeps its old values for them.
			filter.setSPlane(false);
			filter.setPaddingAlg(paddingBox.getSelectedIndex());
			filter.setFirstXOffset((int)firstXOffset.getNumber());
		}
	}

	public Filter getFilter()
	{
		return filter;
	}
}
