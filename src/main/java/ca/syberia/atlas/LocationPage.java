/*
 * Settings page that edits an AppSettings.Location. Two check boxes mirror its show-results and
 * allow-edits flags, and a button opens a HypoSettingsDialog on the location's Hypoinverse
 * settings. The boxes are loaded from the location when the page is built, and nothing is written
 * back until updateChanges is called.
 */
package ca.syberia.atlas;

import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JPanel;

public class LocationPage extends JPanel implements AppDisplayPageIF
{
	// ------------------------------------------------------------------
	// Member Variables
	// ------------------------------------------------------------------
	/** the business object that this panel will display */
	private AppSettings.Location			location;
	
	private JCheckBox showResults = new JCheckBox("Show Hypoinverse Results.", true);
	private JCheckBox allowEdits = new JCheckBox("Allow Hypoinverse Edits.", true);
	private JButton settingsButton = new JButton("Edit Hypoinverse Settings");

	/** Creates a new instance of LocationPage */
	public LocationPage( AppSettings.Location location )
	{
		this.location = location;
		
		// A layout failure is only printed, so construction can finish with a partly built page.
		try
		{
			jbInit();
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
	}
	
	// jbInit - GUI initialization
	private void jbInit() throws Exception
	{
		this.setLayout( new VerFlowLayout( 1 ) );
		
		// Three rows in one column with 5-pixel gaps: the two check boxes, then the settings
		// button.
		JPanel fields = new JPanel( new GridLayout( 3, 1, 5, 5 ) );

		fields.add(showResults);
		fields.add(allowEdits);

		settingsButton.addActionListener(new EditSettingsButtonAction());
		fields.add(settingsButton);

		JPanel group1 = new JPanel( new MultiBorderLayout( 10, 5 ) );
		group1.add( fields, "East" );
		
		this.add( group1 );
		
		// The values are loaded last, so the boxes show the location's flags whatever their
		// construction defaults were.
		showResults.setSelected(location.getShowResults());
		allowEdits.setSelected(location.getAllowEdits());
	}

	/** called to update the data in the client from the GUI entries */
	public void updateChanges()
	{
		// Only these two flags are written back here.
		location.setShowResults(showResults.isSelected());
		location.setAllowEdits(allowEdits.isSelected());
	}

	protected class EditSettingsButtonAction implements ActionListener
	{
		public void actionPerformed(ActionEvent e)
		{ 
			// Each click constructs a new dialog on the location's current HypoSettings object;
			// the page keeps no reference to it.
			new HypoSettingsDialog(location.getHypoSettings());
		}
	}
	
	/**
	 * Writes the given settings to standard output: the atlas-setup choice, the three file names,
	 * the four weight-code values, the tab-separated time-residual and distance weighting values,
	 * and the initial-condition choice.
	 */
	private void showSettings(HypoSettings s)
	{
		if (s.useAtlasSetup())
			System.out.println("User has opted for Atlas settings.");
		else
			System.out.println("User has opted out of Atlas settings.");
			
		System.out.print("commandFile: " + s.getCommandFileName());
		System.out.print("  stationFile: " + s.getStationFileName());
		System.out.println("  crustalFile: " + s.getCrustalModelFileName());
		
		System.out.print("WtZero: " + s.getZeroWtCodeValue());
		System.out.print("  WtOne: " + s.getOneWtCodeValue());
		System.out.print("  WtTwo: " + s.getTwoWtCodeValue());
		System.out.println("  WtThree: " + s.getThreeWtCodeValue());
		
		System.out.print("Time Residual wts: " + s.getRMSStart() + "\t" + s.getRMSCut() + "\t" + s.getRMSW1() + "\t" + s.getRMSW2());
		System.out.print("\nDistance wts: " + s.getDisWtStart() + "\t" + s.getDisWtCut() + "\t" + s.getDisWtW1() + "\t" + s.getDisWtW2() + "\n");
		
		if (s.useDefaultInitialConditions())
			System.out.println("Use default epicenter");
		else
			System.out.println("Don't use default hypocenter");

	}
}
