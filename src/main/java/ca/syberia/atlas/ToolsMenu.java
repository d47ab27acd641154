/*
 * Builds the Tools menu with two actions. Customize posts a DoCustomizeMessage on the message bus.
 * Unlock Events asks the bus for the lockable data sources, lets the user pick a source and a host
 * name in a dialog, and calls unlockEvents on the chosen source with that host name.
 */
package ca.syberia.atlas;

import ca.syberia.atlas.message.DoCustomizeMessage;
import ca.syberia.atlas.message.Message;
import ca.syberia.atlas.message.MessageBus;
import ca.syberia.atlas.message.RequestDataSourceListMessage;

import java.awt.event.ActionEvent;
import java.util.List;

import javax.swing.AbstractAction;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;

/**
 * Menu for tools that work on your application
 */
public class ToolsMenu extends MenuObject {

	private static final int NUM_ACTIONS = 2;

	private JMenuItem[] menuItems = new JMenuItem[NUM_ACTIONS];

	/**
	 * Constructor for the ToolsMenu object
	 *
	 * @param properties
	 *            The application settings
	 * @param menuBar
	 *            The menu bar to add this menu to
	 */
	public ToolsMenu(Settings properties, JMenuBar menuBar) {
		super("Tools", menuBar, 'T');

		menuItems[0] = add(new ToolsMenuItem("Customize",
				new DoCustomizeMessage()), 'C');
		menuItems[1] = add(new UnlockEventsAction(), 'U');
	}

	//
	// Menu item that posts a message on the bus when selected
	//
	private class ToolsMenuItem extends AbstractAction {
		/**
		 * One message instance is created with the item and posted again on every selection.
		 */
		private Message mess;

		public ToolsMenuItem(String name, Message mess) {
			super(name);
			this.mess = mess;
		}

		public void actionPerformed(ActionEvent ev) {
			MessageBus.postMessage(mess);
		}
	}

	private class UnlockEventsAction extends AbstractAction {
		public UnlockEventsAction() {
			super("Unlock Events");
		}

		public void actionPerformed(ActionEvent ev) {
			// With no lockable sources an error is shown and no dialog opens.
			List dataSources = getLockableDataSources();
			if (dataSources.isEmpty()) {
				ErrorDisplay.display(
						"There are no data sources defined that have lockable events",
						"No Lockable DataSources");
				return;
			}
			UnlockEditDialog unlockEdit = new UnlockEditDialog(dataSources);
			// Only a true result from the dialog leads to an unlock; the chosen database is cast
			// to DataSource first.
			if (unlockEdit.getResult()) {
				DataSource source = (DataSource) unlockEdit.getDatabase();
				source.unlockEvents(unlockEdit.getHostName());
			}
		}

		private List getLockableDataSources() {
			RequestDataSourceListMessage message = new RequestDataSourceListMessage();
			MessageBus.postMessage(message);
			// The answer is read from the same message object after posting, so this depends on
			// the bus having filled it before postMessage returns.
			return message.getLockableDataSources();
		}
	}

}
