/*
 * The File menu's reopen list: an event added to it is saved in the settings, comes back as a menu
 * item in the File menu built from those settings at the next start, and that item asks for the
 * same event from the same data source.
 */
package ca.syberia.atlas.test;

import ca.syberia.atlas.AppSettings;
import ca.syberia.atlas.FileMenu;
import ca.syberia.atlas.SeedDataSource;
import ca.syberia.atlas.SeedEventId;
import ca.syberia.atlas.Settings;
import ca.syberia.atlas.message.Message;
import ca.syberia.atlas.message.MessageBus;
import ca.syberia.atlas.message.MessageReceiverIF;
import ca.syberia.atlas.message.ReopenDocumentMessage;
import ca.syberia.seed.TimeSpanControl;

import java.io.File;

import javax.swing.JMenuBar;
import javax.swing.JMenuItem;

import junit.framework.TestCase;

public class FileMenuTest extends TestCase
{
	private ReopenDocumentMessage posted;

	public FileMenuTest(String name)
	{
		super(name);
	}

	public void testReopenListIsKeptAcrossStarts()
	{
		Settings settings = new Settings();
		FileMenu menu = new FileMenu(settings, new JMenuBar(), AppSettings.instance());
		SeedEventId id = new SeedEventId(new TimeSpanControl(1000, 1100, 2));
		SeedDataSource source = new SeedDataSource(new File("events.seed"));
		menu.addReopenDocument(0, id, source);
		menu.saveSettings(settings);

		FileMenu next = new FileMenu(settings, new JMenuBar(), AppSettings.instance());
		// Save, Save As, Save All, Close and a separator come first
		JMenuItem item = next.getMenu().getItem(5);
		assertEquals(id.toString(), item.getText());

		MessageBus.instance().registerReceiver(new MessageReceiverIF() {
			public void processMessage(Message mess)
			{
				posted = (ReopenDocumentMessage) mess;
			}
		}, ReopenDocumentMessage.class, this);
		try
		{
			item.doClick();
		}
		finally
		{
			MessageBus.instance().wipeOwner(this);
		}
		assertEquals(id, posted.getID());
		assertTrue(source.isSame(posted.getSource()));
	}
}
