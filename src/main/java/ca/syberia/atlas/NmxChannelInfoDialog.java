/*
 * A non-modal dialog that shows the time range of trace data available for one channel key in a
 * RingDataSource. The constructor builds the layout first and then fills in the times. If the
 * fetch fails, the error has already been displayed and the dialog is returned without ever being
 * packed or shown. The Refresh button repeats the same query against the source.
 */
package ca.syberia.atlas;

import ca.syberia.nda.ChannelPrecis;
import ca.syberia.nda.PrecisList;

import java.awt.Container;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.IOException;
import java.util.Iterator;

import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;

/**
 * The dialog for displaying the time range of the available trace data
 * of a NMX channel.
 *
 */
public class NmxChannelInfoDialog extends LocJDialog {

	private DateTimePanel startTime = new DateTimePanel(DateTimePanel.NO_MILLISECONDS);

	private DateTimePanel endTime = new DateTimePanel(DateTimePanel.NO_MILLISECONDS);

	private ca.syberia.atlas.RingDataSource source;

	private int key;

	/**
	 * Creates a non-modal dialog box for displaying channel info
	 *
	 * @param source the data source holding the channel
	 * @param key the channel key
	 */
	public NmxChannelInfoDialog(ca.syberia.atlas.RingDataSource source, int key) {
		super();
		setModal(false);

		this.source = source;
		this.key = key;

		initDialog();
		
		// Leaving here skips pack and show, so an unreachable source produces only the error popup
		// and no empty dialog.
		if (refreshTimes() == false) {
			return;
		}

		pack();
		centerDialog();

		show();
	}
	
	private void initDialog() {
		Container pane = getContentPane();

		pane.setLayout(new VerFlowLayout(1));
		setResizable(false);
		
		pane.add(new JLabel("Available trace data:"), "North");
		
		pane.add(startTime);
		pane.add(new JLabel("to"));
		pane.add(endTime);
		
		JPanel buttonPanel = new JPanel(new MultiBorderLayout());
		JButton okButton = createButton("Ok", "Click to continue", true);
		
		buttonPanel.add(okButton, "West");
		okButton.addActionListener(new LocJDialog.OkButtonAction());
		
		JButton refreshButton = createButton("Refresh", "Click to update times", true);
		buttonPanel.add(refreshButton, "East");
		refreshButton.addActionListener(new RefreshButtonAction());
		
		buttonPanel.setPreferredSize(new Dimension(200, 30));
		pane.add(buttonPanel);
	}
	
	private class RefreshButtonAction implements ActionListener {
		public void actionPerformed(ActionEvent e) {
			refreshTimes();
		}
	} 
	
	private boolean refreshTimes() {
		PrecisList chanInfo = null;

		try {
			chanInfo = source.getPrecisList(key);
		}
		catch (IOException e) {
			ErrorDisplay.display(e);
			return false;
		}

		if (chanInfo == null || chanInfo.getChannelCount() <= 0) {
			ErrorDisplay.display("Failed to obtain channel information.", 
				"Error");
			return false;
		}
		
		// Only the first precis is used; the count check above guarantees there is one.
		Iterator iter = chanInfo.iterator();
		
		ChannelPrecis info = (ChannelPrecis) iter.next();

		setTitle("Channel " + info.getName());
		// Precis times are scaled by 1000 before they are given to the panels.
		startTime.setTime(info.getStartTime() * 1000.0);
		endTime.setTime(info.getEndTime() * 1000.0);
		
		// Revalidating lets the panels lay out again after a Refresh changes their text.
		startTime.validate();
		endTime.validate();
		
		return true;
	}
}
