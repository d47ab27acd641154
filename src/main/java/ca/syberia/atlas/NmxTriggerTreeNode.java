/*
 * Tree node standing for one trigger, shown by the trigger's text and ordered among sibling
 * triggers by trigger time. A right click builds a popup that offers "Add to" the active event set
 * through setCurEvent, when there is one, and "Open in new event". A double click opens the
 * trigger into that active event, or into a new one when none is set. Opening checks the license,
 * then fetches a trace window around the trigger and a pick at the trigger time. It then posts
 * both, with the source and the target event, as an OpenTracesMessage on the MessageBus.
 */
package ca.syberia.atlas;

import ca.syberia.atlas.message.MessageBus;
import ca.syberia.atlas.message.OpenTracesMessage;

import java.awt.event.ActionEvent;
import java.io.IOException;

import javax.swing.AbstractAction;
import javax.swing.ImageIcon;
import javax.swing.JComponent;
import javax.swing.JPopupMenu;

public class NmxTriggerTreeNode extends AtlasTreeNode implements PickWeight
{
	public static final int OPEN_TRACE_MESSAGE = 1;

	private final ImageIcon iconName;
	private RingDataSource source;

	public class OpenTraceInfo
	{
		public Trace trace;
		public Pick pick;
		public DataSource source;
		public SeismicEvent event;

		public OpenTraceInfo(Trace trace, Pick pick, DataSource source, SeismicEvent event)
		{
			this.trace = trace;
			this.pick = pick;
			this.source = source;
			this.event = event;
		}
	}

	private NmxTriggerId trigger = null;
	private AppSettings customSet;
	private SeismicEvent curActiveEvent = null;
	private SeismicEventID curActiveEventID = null;

	public NmxTriggerTreeNode(RingDataSource source, NmxTriggerId trigger, AppSettings customSet)
	{
		super(" ");

		this.source = source;
		this.trigger = trigger;
		this.customSet = customSet;

		// The placeholder passed to the superclass is replaced here, so the node displays the
		// trigger's own text.
		setUserObject(trigger.toString());

		iconName = Helper.getImage(this, "/images/trigger.gif");
	}

	public ImageIcon getIconName()
	{
		return iconName;
	}

	public void cellEdit(String newValue)
	{
	}

	public void rightClick(JComponent showHere, int x, int y)
	{
		JPopupMenu popUp = new JPopupMenu("Options for Trigger");

		// The "Add to" item appears only after setCurEvent has supplied an event; its label uses
		// the ID when given, otherwise "Unnamed".
		if (curActiveEvent != null)
		{
			String prompt = "Add to ";
			if (curActiveEventID != null)
			{
				prompt += curActiveEventID;
			}
			else
			{
				prompt += "Unnamed";
			}

			popUp.add(new AddTriggerAction(curActiveEvent, prompt));
		}

		popUp.add(new AddTriggerAction(null, "Open in new event"));

		// The parent gets a chance to add its own items before the menu is shown.
		AtlasTreeNode parent = (AtlasTreeNode)getParent();
		if (parent != null)
		{
			parent.childCreatingRightPopupMenu(this, popUp);
		}

		popUp.show(showHere, x, y);
	}

	public void doubleLeftClick()
	{
		// curActiveEvent may still be null, in which case openTrigger treats this like "Open in
		// new event".
		openTrigger(curActiveEvent);
	}

	private class AddTriggerAction extends AbstractAction
	{
		private SeismicEvent event;

		public AddTriggerAction(SeismicEvent event, String title)
		{
			super(title);

			this.event = event;
		}

		public void actionPerformed(ActionEvent ev)
		{
			openTrigger(event);
		}
	}

	/**
	 * NOTE: The 'event' parameter may be null. If so, a new Event is created
	 *       for this trigger.
	 */
	private void openTrigger(SeismicEvent event)
	{
		try
		{
			// The status entry is popped on both the denied and the allowed path, so the push and
			// pop stay paired before any error dialog or data request.
			Status.push("Checking license...");
			if (!License.getInstance().allowedToRunAtlas())
			{
				Status.pop();
				License.displayLostLicenseErrorMessage();
				return;
			}
			Status.pop();

			// Either call may throw IOException, and then no message is posted; an
			// InterruptedException likewise abandons the open silently.
			Trace trace = requestTrace();
			Pick pick = getPick();

			MessageBus.postMessage(new OpenTracesMessage(trace, pick, source, event));
		}
		catch (IOException ex)
		{
			ErrorDisplay.display(ex);
		}
		catch (InterruptedException ex)
		{
			// Ignore, do nothing.
		}
	}

	public void childCreatingRightPopupMenu(AtlasTreeNode child, JPopupMenu popUp)
	{
		// Nothing here ever for now.
	}

	public boolean refreshList()
	{
		return false;
	}

	public NmxTriggerId getTrigger()
	{
		return trigger;
	}

	/**
	 * Looks up the channel info under the trigger's key and builds a pick at the trigger time; a
	 * lookup failure is shown to the user and rethrown to the caller.
	 */
	public Pick getPick() throws IOException
	{
		ChannelInfo info;

		try
		{
			info = source.getChannelInfo(trigger.getKey());
		}
		catch (IOException ex)
		{
			ErrorDisplay.display(ex);
			throw ex;
		}

		return new Pick(trigger.getTime(), "p", info, true, 0);
	}

	public Trace requestTrace() throws IOException, InterruptedException
	{
		double preTime = 5;
		double postTime = 5;

		// Without settings the window is 5 before and 5 after the trigger.
		if (customSet != null)
		{
			preTime = customSet.event.getPreTime();
			postTime = customSet.event.getPostTime();
		}

		// Example: time 100, duration 2 and defaults give 95 to 107, passed to getTrace scaled by
		// 1000 as 95000 and 107000.
		double startTime = trigger.getTime() - preTime;
		double endTime = trigger.getTime() + trigger.getDuration() + postTime;

		try
		{
			return source.getTrace(
					trigger.getKey(),
					startTime * 1000,
					endTime * 1000);
		}
		catch (IOException ex)
		{
			ErrorDisplay.display(ex);
			throw ex;
		}
		catch (InterruptedException ex)
		{
			throw ex;
		}
	}

	/**
	 * Sets the current active event, offered in the popup menu.
	 */
	public void setCurEvent(SeismicEvent event, SeismicEventID id)
	{
		curActiveEvent = event;
		curActiveEventID = id;
	}

	public int compareTo(Object o)
	{
		// Nodes of other types fall back to the superclass ordering; two triggers with equal times
		// compare as 0.
		if (!(o instanceof NmxTriggerTreeNode))
		{
			return super.compareTo(o);
		}

		double ourTime = trigger.getTime();
		double theirTime = ((NmxTriggerTreeNode)o).trigger.getTime();

		if (ourTime > theirTime)
			return 1;
		else if (ourTime == theirTime)
			return 0;
		else
			return -1;
	}
}
