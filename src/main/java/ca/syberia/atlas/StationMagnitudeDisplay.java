/*
 * Shows a modal table of the station magnitudes for one solution, either coda-duration or
 * peak-amplitude, as chosen by the type string. The table is built as parallel column lists that
 * are filled row by row, one row per station magnitude. The pick details for each row come from
 * the solution's pick list for the same channel. The constructor builds the panels, then packs,
 * centres and shows the dialog, and the Ok button disposes of it.
 */
package ca.syberia.atlas;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JButton;
import javax.swing.JPanel;

public class StationMagnitudeDisplay extends LocJDialog
{
	private Solution solution;
	private String type;
	
	/**
	 * The type passed in is matched against these strings without regard to case. Any other type
	 * produces a table that has only the shared columns and no rows.
	 */
	private static String DURATION = "Duration";
	private static String AMPLITUDE = "Local_Peak-Peak";

	public StationMagnitudeDisplay(Solution aSolution,String aType)
	{
		// The dialog is modal, so setVisible(true) further down blocks the caller until the dialog
		// is dismissed.
		setModal(true);			
		setTitle(aSolution.getName() + " " + aType + " Station Magnitudes");
		
		solution = aSolution;
		type = aType;

		createMainPanel();

		setResizable(true);
		pack();
		centerDialog();
		setVisible(true);
		validate();
	}

	private void createMainPanel()
	{		
		getContentPane().add(createStationMagTable(), BorderLayout.CENTER);
		getContentPane().add(createButtonPanel(), BorderLayout.SOUTH);
	}

	/**
	 * Every column list must end up the same length, because the table lines up rows by index. For
	 * that reason each branch adds to all of its lists on every iteration, blank strings included.
	 * The duration and amplitude columns are added to the table only for the matching type, so the
	 * lists the other type uses stay empty and are never shown.
	 */
	private TableDisplay createStationMagTable()
	{
		TableDisplayData displayData = new TableDisplayData();

		ArrayList stationNameList   = new ArrayList();
		ArrayList channelNameList   = new ArrayList();
		ArrayList networkNameList   = new ArrayList();
		ArrayList locationList	   	= new ArrayList();
		ArrayList pickDateList		= new ArrayList();
		ArrayList pickTimeList		= new ArrayList();
		ArrayList magList		   	= new ArrayList();
		ArrayList durationList		= new ArrayList();
		ArrayList weightList		= new ArrayList();
		ArrayList amplitudeList		= new ArrayList();
		ArrayList unitsList			= new ArrayList();
		ArrayList periodList		= new ArrayList();
		
		MagnitudeList aList = solution.getMagnitudeList();

		//TODO need to refactor this to get overridable methods and use polymorphism
		if(type.equalsIgnoreCase(DURATION))
		{
			Magnitude mag = aList.getDurationMagnitude();
			StationMagnitudeList sMagList = mag.getStationMagnitudes();
			CodaDurPickList pickList = solution.getCodaDurPickList();
			for(int i = 0; i < sMagList.getStationMagnitudeCount(); i++)
			{
				// The cast assumes the duration magnitude's list holds coda-duration magnitudes. A
				// StationMagnitudeList holds only one kind once its first magnitude is added.
				CodaDurMagnitude dMag = (CodaDurMagnitude)sMagList.getStationMagnitude(i);
				ChannelInfo cInfo = dMag.getChannelInfo();
				stationNameList.add(cInfo.getStationName());
				channelNameList.add(cInfo.getChannelName());
				networkNameList.add(cInfo.getNetworkName());
				locationList.add(cInfo.getLocation());

				List picks = pickList.getAllPicksOfChannel(cInfo);
				// A channel with no pick still gets a row, with every column after the location
				// blank, so the channel columns stay in line with the rest.
				if(picks == null || picks.size() == 0)
				{
					pickDateList.add("");
					pickTimeList.add("");					
					magList.add("");
					durationList.add("");
					weightList.add("");
					continue;
				}
				// Only the first pick found on the channel is shown. Any further picks on the same
				// channel are ignored.
				CodaDurPick pick = (CodaDurPick)picks.get(0);				
				pickDateList.add(pick.getPickDateAsString());
				pickTimeList.add(pick.getPickTimeAsString());				
				magList.add(dMag.getMagnitudeAsString());
				durationList.add(dMag.getTCodaDurObsAsString("##.##"));
				weightList.add(Integer.toString(dMag.getMagnitudeWtCode()));
			}
		}
		else if(type.equalsIgnoreCase(AMPLITUDE))
		{
			Magnitude mag = aList.getAmplitudeMagnitude();
			StationMagnitudeList sMagList =  mag.getStationMagnitudes();
			PeakAmpPickList pickList =  solution.getPeakAmpPickList();
			for(int i = 0; i < sMagList.getStationMagnitudeCount(); i++)
			{
				PeakAmpMagnitude pMag = (PeakAmpMagnitude)sMagList.getStationMagnitude(i);
				ChannelInfo cInfo = pMag.getChannelInfo();
				stationNameList.add(cInfo.getStationName());
				channelNameList.add(cInfo.getChannelName());
				networkNameList.add(cInfo.getNetworkName());
				locationList.add(cInfo.getLocation());

				List picks = pickList.getAllPicksOfChannel(cInfo);
				if(picks == null || picks.size() == 0)
				{
					pickDateList.add("");
					pickTimeList.add("");						
					magList.add("");
					amplitudeList.add("");
					unitsList.add("");
					periodList.add("");
					weightList.add("");
					continue;
				}
				PeakAmpPick pick = (PeakAmpPick)picks.get(0);
				pickDateList.add(pick.getPickDateAsString());
				pickTimeList.add(pick.getPickTimeAsString());					
				magList.add(pMag.getMagnitudeAsString());
				amplitudeList.add(pick.getTotalAmplitudeAsString());
				// The units column is the fixed text "mm" for every row that has a pick.
				unitsList.add("mm");
				periodList.add(pick.getPeriodAsString());
				weightList.add(Integer.toString(pMag.getMagnitudeWtCode()));
			}
		}
		displayData.add("STN",		"Station Name",				45,	stationNameList);
		displayData.add("CHAN",		"Channel Name",				34,	channelNameList);
		displayData.add("NET",		"Network Name",				23,	networkNameList);
		displayData.add("DATE",		"Date",						68,	pickDateList);
		displayData.add("TIME",		"Time",						108,pickTimeList);
		displayData.add("MAG",		"Magnitude",				34,	magList);
		if(type.equalsIgnoreCase(DURATION))
		{
			displayData.add("DUR", "Duration (secs)",			34, durationList);
		}
		else if(type.equalsIgnoreCase(AMPLITUDE))
		{
			displayData.add("AMP", "Amplitude",					34, amplitudeList);
			displayData.add("UNITS", "Amplitude Units",			34, unitsList);
			displayData.add("PER", "Period (secs)",				34, periodList);
		}
		displayData.add("WT", "Weight Code",					14, weightList);

		return new TableDisplay(displayData);
	}
	
	private JPanel createButtonPanel()
	{
		JPanel buttonPanel = new JPanel(new FlowLayout(FlowLayout.CENTER, 10, 5));

		JButton button = createButton("Ok", "", true);
		button.addActionListener(new OkButtonAction());
		buttonPanel.add(button);
		// Setting the default button lets Enter close the dialog just as clicking Ok does.
		getRootPane().setDefaultButton(button);

		buttonPanel.setPreferredSize(new Dimension(0, 40));

		return buttonPanel;
	}
	private class OkButtonAction implements ActionListener
	{
		public void actionPerformed(ActionEvent e)
		{
			dispose(true);
		}
	}
}
