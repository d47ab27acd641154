/*
 * A leaf tree node for one channel, identified by name and key in a RingDataSource.
 * Double-clicking it or choosing a popup action opens the channel's traces. Opening first checks
 * the licence and then picks a time window: the span of the chosen event if that event already has
 * traces, otherwise a period the user enters. It then fetches the trace, triggers and picks and
 * posts an OpenTracesMessage. The event set through setCurEvent decides whether the popup offers
 * "Add to" and which event a double-click uses. The other actions show the data range dialog or
 * the channel response.
 */
package ca.syberia.atlas;

import ca.syberia.atlas.message.MessageBus;
import ca.syberia.atlas.message.OpenTracesMessage;
import ca.syberia.nda.ChannelPrecis;
import ca.syberia.nda.PrecisList;

import java.awt.event.ActionEvent;
import java.io.IOException;
import java.util.Iterator;

import javax.swing.AbstractAction;
import javax.swing.ImageIcon;
import javax.swing.JComponent;
import javax.swing.JPopupMenu;

/**
 * Class for the tree node of an individual channel.
 * This node is for the NMX owned channels.
 *
 */
public class NmxChannelTreeNode extends AtlasTreeNode {

	private final ImageIcon iconName;

	private RingDataSource source;

	private String chanName = null;

	private int key = -1;

	private SeismicEvent curActiveEvent = null;

	private SeismicEventID curActiveEventID = null;

	public NmxChannelTreeNode(RingDataSource source, String name, int key) {
		super(name);
		this.source = source;
		this.chanName = name;
		this.key = key;

		// refreshList always returns false here because a channel has no children to load.
		refreshList();

		iconName = Helper.getImage(this,
			"/images/channel.gif");
	}

	public ImageIcon getIconName() {
		return iconName;
	}

	public void cellEdit(String newValue) {
	}

	// implement inherited method
	public void rightClick(JComponent showHere, int x, int y) {
		JPopupMenu popUp = new JPopupMenu("Options for Channel");

		// The "Add to" entry appears only while an event is active; its label falls back to
		// "Unnamed" when the event has no ID.
		if (curActiveEvent != null) {
			String prompt = "Add to ";

			if (curActiveEventID != null) {
				prompt += curActiveEventID;
			} else {
				prompt += "Unnamed";
			}

			popUp.add(new AddChannelAction(curActiveEvent, prompt));
		}

		// A null event makes openChannel ask for a time period, and the traces are posted with no
		// event attached.
		popUp.add(new AddChannelAction(null, "Open in new event"));

		popUp.addSeparator();

		popUp.add(new ChannelInfoAction());
		popUp.add(new ViewResponseAction());

		AtlasTreeNode parent = (AtlasTreeNode) getParent();
		if (parent != null) {
			parent.childCreatingRightPopupMenu(this, popUp);
		}

		popUp.show(showHere, x, y);

	}
    
     private class AddChannelAction extends AbstractAction {

		private SeismicEvent event;

		public AddChannelAction(SeismicEvent event, String title) {
			super(title);
			this.event = event;
		}

		public void actionPerformed(ActionEvent ev) {
			openChannel(event);
		}
    }

	private class ChannelInfoAction extends AbstractAction {

		public ChannelInfoAction() {
			super("Details");
		}

		public void actionPerformed(ActionEvent ev) {
			new NmxChannelInfoDialog(source, key);
		}

	}

	private class ViewResponseAction extends AbstractAction {

		public ViewResponseAction() {
			super("View Response");
		}

		public void actionPerformed(ActionEvent ev) {

			ChannelResponse response = null;

			try {
				// Any failure, including one from getChannelInfo, is reported with the same
				// generic message.
				response = source.getChannelResponse(
					source.getChannelInfo(key), 0.0, 0.0);
			}
			catch(Exception e) {
				ErrorDisplay.display("Error retrieving response information",
					"Error");
				return;
			}

			if (response == null) {
				ErrorDisplay.display("No response information found", 
					"No Response Information");
				return;
			}

			new ChannelResponseDialog(response);
		}

	}

	public void doubleLeftClick() {
		// With no active event this goes through the time-period prompt, the same as "Open in new
		// event".
		openChannel(curActiveEvent);
	}

	private void openChannel(SeismicEvent event) {
		// The status is popped on both branches, so every push is matched even when the licence is
		// refused.
		Status.push("Checking license...");
		
		if (!License.getInstance().allowedToRunAtlas()) {
			Status.pop();

			License.displayLostLicenseErrorMessage();
			return;
		}
		
		Status.pop();
		

		double startTime;
		double endTime;
		
		// An event without traces gives no usable window, so it falls back to the prompt just as a
		// null event does.
		if (event != null && event.getTraceList().getTraceCount() > 0) {
			startTime = event.getMinTime() * 1000.0;
			endTime = event.getMaxTime() * 1000.0;
		}
		else {
			PrecisList chanInfo = null;

			try {
				chanInfo = source.getPrecisList(key);
			}
			catch (IOException e) {
				ErrorDisplay.display(e);
				return;
			}

			if (chanInfo == null || chanInfo.getChannelCount() <= 0) {
				ErrorDisplay.display("Unable to obtain channel info!", 
					"No Information Found");
				return;
			}
			
			Iterator iter = chanInfo.iterator();
			
			ChannelPrecis precis = 
				(ChannelPrecis) iter.next(); 
			
			// The prompt is seeded with the start of the available data and shows the full
			// available range in its message.
			TimeDurationDialog times = new TimeDurationDialog(
				precis.getStartTime() * 1000.0,
				60.0,
				"Enter Time Period for Channel " + chanName,
				"<html><b>Available data:</b>  " +
				"<font color=blue>" + 
				AtlasDateTimeConverter.getAtlasDateTimeString(
					precis.getStartTime()) + 
				"  </font>to  " +
				"<font color=blue>" +
				AtlasDateTimeConverter.getAtlasDateTimeString(
					precis.getEndTime()) + "</font></html>"
			); 

			// The user cancelled, so nothing is fetched.
			if (times.getSuccess() == false) {
				return;
			}

			startTime = times.getStartTime();
			// The end is derived from the entered length, for example start S with duration D
			// gives the window S to S+D.
			endTime =  startTime + times.getDuration();
		}
		
		try {
			Trace data = source.getTrace(key, startTime, endTime);

			// A null trace, a missing segment list or zero segments all count as having no data.
			if (data == null || 
				data.getSegmentList() == null ||
				data.getSegmentList().getSegmentCount() <= 0) {

				ErrorDisplay.display("No data found for the time period",
					"No Data from " + chanName);
				return;
			}

			/*
			 * Triggers and picks for the time period are sent along with the traces. 
			 */
			NmxTriggerList trigs = source.getTriggers(startTime, endTime, key);
			PickList picks = null;

			// Picks are requested only when triggers came back; otherwise null picks are posted
			// with the traces.
			if (trigs != null) {
				picks = source.getPicks(trigs);
			}

			MessageBus.postMessage(new OpenTracesMessage(
				data, picks, source, event));
		}
		catch (IOException e) {
			ErrorDisplay.display(e);
		} catch (InterruptedException e) {
        }
	}

	public void childCreatingRightPopupMenu(AtlasTreeNode child,
		JPopupMenu popUp) {

	}

	public boolean refreshList() {
		return false;
	}

	public void setCurEvent(SeismicEvent event, SeismicEventID id) {
		curActiveEvent = event;
		curActiveEventID = id;
	}

}
