/*
 * Deletes events from a data source on a background thread while showing a to-do list, a done list
 * and a log. Each deleted event moves to the top of the done list and gets a log line. The worker
 * starts before the dialog is shown. The single button stops the work while it runs and, once
 * relabelled Ok, closes the dialog.
 */
package ca.syberia.atlas;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.SwingUtilities;

/**
 * Logging dialog that deletes events from a data source.
 */
public class DeleteEventsDialog extends DoubleListDialog {
	private DeleteThread thread;
	private String newline = "\n";

	public DeleteEventsDialog (DataSource source,
	                           Object[] events) {
		super(new StringBuffer("Deleting events in \"").
		      append(source).
		      append("\"").toString(),
		      "Deleting Events\n", "To Do", "Done", events, null, true);
		thread = new DeleteThread(source, events);
		thread.start();
		setStatus("Deleting event");
		setButtonListener(new StopButtonAction());
		this.show();
	}

	private class StopButtonAction implements ActionListener {
		/**
		 * The same listener serves as the Ok action afterwards: stopping a finished thread changes
		 * nothing, and then the dialog closes.
		 */
		public void actionPerformed (ActionEvent e) {
			thread.stopThread();
			dispose();
		}
	}

	/**
	 * Called from the worker; the lists and the log are changed on the event thread, in the order
	 * the events were deleted.
	 */
	private void doneEvent (final EventInfo event) {
		SwingUtilities.invokeLater(new Runnable() {
			public void run () {
				removeList1(event);
				addTopList2(event);
				appendLogText(new StringBuffer("- Event ").
				              append(event.toString()).
				              append(" successfully deleted.").toString(),
				              newline);
				validate();
			}
		});
	}

	/**
	 * Only events moved to the done list are returned, which excludes any left undone after a
	 * stop.
	 */
	public Object[] getDeletedEvents () {
		return getList2();
	}

	private class DeleteThread extends Thread {
		/**
		 * The flag is volatile so that a stop set from the button's thread is seen by the worker
		 * between events.
		 */
		private volatile boolean run = true;
		private Object[] events;
		private DataSource source;

		public DeleteThread (DataSource source,
		                     Object[] events) {
			super();
			this.events = events;
			this.source = source;
			setPriority(Thread.NORM_PRIORITY);
		}

		public void stopThread () {
			run = false;
		}

		public void run () {
			if (events == null
			    || events.length <= 0
			    || source == null) {
				dispose();
				return;
			}
			// The source is cast to EwDataSource, so only that source type can be used here.
			SeismicEventSource eSource
					= ((EwDataSource) source).getSeismicEventSource();
			// The flag is checked only between events, so a deletion already under way finishes
			// before the loop stops.
			for (int curIndex = 0; curIndex < events.length && run;
			     curIndex++) {
				eSource.deleteEvent((EventInfo) events[curIndex], false);
				doneEvent((EventInfo) events[curIndex]);
			}
			dispose();
		}

		/**
		 * Marks the work as finished without closing the window; the user closes it with the
		 * relabelled button. Done on the event thread after the lines doneEvent queued.
		 */
		public void dispose () {
			SwingUtilities.invokeLater(new Runnable() {
				public void run () {
					setButtonText("Ok", "Press to finish dialog");
					DeleteEventsDialog.this.setStatus("Done");
					validate();
				}
			});
		}
	}
}
