/*
 * Shows a modal progress window for one channel's data transfer, counting down the seconds of data
 * left. A background transfer fills it in through receivedPacket and checks isStopped before each
 * packet. The Stop button only sets a flag; the transfer ends on the next packet it handles, and
 * the dialog closes only when the transfer code disposes it.
 */
package ca.syberia.atlas;

import java.awt.Container;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JProgressBar;

public class RingTraceStatusDialog extends LocJDialog {
	private volatile boolean hasCancelled = false;
	private double duration = 0;
	private ChannelInfo chanInfo = null;
	private double timeCompleted = 0;
	private JProgressBar bar = null;
	private JLabel status = null;
	
	public RingTraceStatusDialog(double duration1, ChannelInfo info) {
		duration = duration1;
		chanInfo = info;
		
		// A zero or negative span is raised to 1 s so the progress bar has a valid range.
		if (duration <= 0) {
			duration = 1;
		}
	
		// Modal, so show() blocks the caller until the transfer thread disposes the dialog.
		setModal(true);
		setTitle(   "Transferring data for " + 
					chanInfo.getStationName() + "." + 
					chanInfo.getChannelName());    
		initDialog();
		pack();
		centerDialog();
	}
	
	private void initDialog() {
		Container pane = getContentPane();
		pane.setLayout(new MultiBorderLayout(5,10));
		setResizable(false);
		
		status = new JLabel("Data left: " + (int)(duration) + "s");
		pane.add(status, "North");
		bar = new JProgressBar(0, (int)(duration));
		bar.setPreferredSize(new Dimension(250,15));
		pane.add(bar, "Center");
	
		JPanel buttonPanel = new JPanel(new MultiBorderLayout());
		JButton button = createButton( "Stop", "Click to stop transfer", true);
		button.addActionListener(new StopButtonAction());
		buttonPanel.add(button, "East");
		pane.add(buttonPanel, "South");
	}
	
	// private classes
	// stop button handler
	
	private class StopButtonAction implements ActionListener {
		public void actionPerformed(ActionEvent e) {
			hasCancelled = true;
		}
	}
	
	public boolean isStopped() {
		return hasCancelled;
	}
	
	/**
	 * The argument is the packet's span in seconds; the running total drives both the label and
	 * the bar.
	 */
	public void receivedPacket(double duration1) {
		timeCompleted += duration1;
		status.setText("Data left: " + (int)(duration - timeCompleted) + "s");
		bar.setValue((int)(timeCompleted));	  
		validate();
	}	
}
