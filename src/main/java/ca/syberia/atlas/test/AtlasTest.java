/*
 * Starts the main window as Atlas.main does, with empty settings, and drives the jobs of its shell:
 * the menus and tabs it builds, View > Toolbar, a change of the tabbed pane's side made by
 * Customize, which File > Exit writes to atlas.settings and the next start reads back, and the
 * switch of the active event between event windows and the empty desktop, and the close of a
 * database event whose save prompt is cancelled.
 */
package ca.syberia.atlas.test;

import ca.syberia.atlas.AppSettings;
import ca.syberia.atlas.Atlas;
import ca.syberia.atlas.ChannelResponse;
import ca.syberia.atlas.EventWindow;
import ca.syberia.atlas.EwDataSource;
import ca.syberia.atlas.EwEventId;
import ca.syberia.atlas.MainWindow;
import ca.syberia.atlas.SeedDataSource;
import ca.syberia.atlas.SeedEventId;
import ca.syberia.atlas.SeismicEvent;
import ca.syberia.atlas.Settings;
import ca.syberia.atlas.TabbedPaneController;
import ca.syberia.atlas.Trace;
import ca.syberia.atlas.message.CloseEventMessage;
import ca.syberia.atlas.message.ExitMessage;
import ca.syberia.atlas.message.MessageBus;
import ca.syberia.seed.TimeSpanControl;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Container;
import java.awt.event.MouseEvent;
import java.io.File;

import javax.swing.JDesktopPane;
import javax.swing.JInternalFrame;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JSplitPane;

import junit.framework.TestCase;

public class AtlasTest extends TestCase
{
	private static final String TITLE = "Atlas - Seismic Data Analysis Tool";

	/**
	 * Keeps a main window open, so that disposing a test's Atlas, which exits with the last main
	 * window, leaves the test run going. Two Atlas windows must not be open at once: each passes
	 * its cursor on to the other.
	 */
	private static final MainWindow KEEPER = new MainWindow("AtlasTest");

	private Atlas atlas;

	public AtlasTest(String name)
	{
		super(name);
	}

	protected void setUp()
	{
		AppSettings.instance().display.setTabbedPaneLoc("West");
		atlas = new Atlas(new Settings());
	}

	protected void tearDown()
	{
		MessageBus.instance().wipeOwner(atlas);
		atlas.dispose();
		AppSettings.instance().display.setTabbedPaneLoc("West");
	}

	public void testStartBuildsMenusAndTabs()
	{
		String[] menus = {"File", "View", "Event", "Solution", "Tools", "Help"};
		JMenuBar bar = atlas.getJMenuBar();
		assertEquals(menus.length, bar.getMenuCount());
		for (int i = 0; i < menus.length; i++)
			assertEquals(menus[i], bar.getMenu(i).getText());

		TabbedPaneController tabs = (TabbedPaneController) getSplitPane(atlas).getLeftComponent();
		assertEquals("Catalogs", tabs.getTitleAt(0));
		assertEquals("Filters", tabs.getTitleAt(1));
		assertEquals(TITLE, atlas.getTitle());
	}

	public void testViewToolbarHidesAndShowsTheToolbar()
	{
		JMenuItem toolItem = ((JMenu) atlas.getJMenuBar().getMenu(1).getItem(0)).getItem(2);
		assertEquals("Tool", toolItem.getText());
		Container toolbars = (Container) ((BorderLayout) atlas.getContentPane().getLayout())
				.getLayoutComponent(BorderLayout.NORTH);
		int visible = countVisible(toolbars);

		toolItem.doClick();
		assertNull("the check mark is cleared", toolItem.getIcon());
		assertTrue("the Tool toolbar is hidden", countVisible(toolbars) < visible);

		toolItem.doClick();
		assertNotNull("the check mark is back", toolItem.getIcon());
		assertEquals(visible, countVisible(toolbars));
	}

	/**
	 * Customize moves the tabbed pane to the other side at once; Exit, run in a second program
	 * started in a temporary folder, writes that to atlas.settings, and a start from that file
	 * puts the tabbed pane on the same side.
	 */
	public void testCustomizedSideIsKeptAfterExitAndStart() throws Exception
	{
		AppSettings changed = (AppSettings) AppSettings.instance().clone();
		changed.display.setTabbedPaneLoc("East");
		atlas.updateCustomSettings(changed, AppSettings.instance());
		assertTrue(getSplitPane(atlas).getRightComponent() instanceof TabbedPaneController);

		File dir = File.createTempFile("atlas", "");
		dir.delete();
		dir.mkdir();
		Process exit = new ProcessBuilder(new String[] {
				new File(System.getProperty("java.home"), "bin/java").getPath(),
				"-cp", System.getProperty("java.class.path"), AtlasTest.class.getName()})
				.directory(dir).inheritIO().start();
		assertEquals(0, exit.waitFor());

		File written = new File(dir, "atlas.settings");
		Settings saved = Settings.loadSettings(written.getPath());
		written.delete();
		dir.delete();
		assertNotNull("Exit wrote atlas.settings", saved);
		MessageBus.instance().wipeOwner(atlas);
		atlas.dispose();
		atlas = new Atlas(saved);
		assertTrue(getSplitPane(atlas).getRightComponent() instanceof TabbedPaneController);
	}

	/**
	 * The second program of testCustomizedSideIsKeptAfterExitAndStart: it starts, moves the
	 * tabbed pane to the East side as Customize does, and exits through File > Exit's message.
	 */
	public static void main(String[] args)
	{
		Atlas atlas = new Atlas(new Settings());
		AppSettings changed = (AppSettings) AppSettings.instance().clone();
		changed.display.setTabbedPaneLoc("East");
		atlas.updateCustomSettings(changed, AppSettings.instance());
		AppSettings.instance().set(changed);
		MessageBus.postMessage(new ExitMessage());
	}

	public void testClickSwitchesActiveEvent() throws Exception
	{
		SeismicEvent first = new SeismicEventTestData().getSeismicEvent1();
		SeismicEvent second = new SeismicEventTestData().getSeismicEvent1();
		SeedDataSource source = new SeedDataSource(new File("events.seed"));
		SeedEventId firstId = new SeedEventId(new TimeSpanControl(1000, 1100, 1));
		SeedEventId secondId = new SeedEventId(new TimeSpanControl(2000, 2100, 1));
		atlas.setVisible(true);
		atlas.addEvent(first, source, firstId);
		atlas.addEvent(second, source, secondId);
		JDesktopPane desktop = (JDesktopPane) getSplitPane(atlas).getRightComponent();
		JInternalFrame[] windows = desktop.getAllFrames();
		assertEquals(2, windows.length);
		JInternalFrame firstWindow = ((EventWindow) windows[0]).getEvent() == first ? windows[0] : windows[1];
		JInternalFrame secondWindow = firstWindow == windows[0] ? windows[1] : windows[0];
		assertEquals(TITLE + " [" + secondId + "]", atlas.getTitle());

		firstWindow.setSelected(true);
		assertEquals(TITLE + " [" + firstId + "]", atlas.getTitle());
		secondWindow.setSelected(true);
		assertEquals(TITLE + " [" + secondId + "]", atlas.getTitle());

		desktop.dispatchEvent(new MouseEvent(desktop, MouseEvent.MOUSE_PRESSED,
				System.currentTimeMillis(), 0, 5, 5, 1, false));
		assertEquals(TITLE, atlas.getTitle());
	}

	/**
	 * Closing a changed database event and cancelling the save prompt leaves it open and still
	 * locked in the database.
	 */
	public void testCancelledCloseKeepsTheEventLocked() throws Exception
	{
		SeismicEvent event = new SeismicEventTestData().getSeismicEvent1();
		for (int i = event.getSolutionList().getSolutionCount() - 1; i > 0; i--)
			event.getSolutionList().removeSolution(i);
		Trace trace = event.getTraceList().getTrace(0);
		ChannelResponse response = ChannelResponseTest.createTestCase();
		response.setChannel(trace.getChannelInfo());
		trace.setChannelResponse(response);
		EwDataSource source = EwDataSource.getInstance("test3", "ewdb_main", "main");
		assertTrue(source.saveEvent(event, null));
		EwEventId id = (EwEventId) source.getSeismicEventIdFromSeismicEvent(event);
		try {
			SeismicEvent loaded = source.loadEvent(id);
			atlas.addEvent(loaded, source, id);
			loaded.setEventChanged();
			OpenedEventsTest.answerOptionDialog(JOptionPane.CANCEL_OPTION);
			MessageBus.postMessage(new CloseEventMessage(loaded));
			assertEquals(1, ((JDesktopPane) getSplitPane(atlas).getRightComponent()).getAllFrames().length);
			assertFalse(source.isEventOn(id.getId()));
		} finally {
			source.getSeismicEventSource().deleteEvent(id.getEventInfo(), false);
			source.dispose();
		}
	}

	private static JSplitPane getSplitPane(Container container)
	{
		Component[] children = container.getComponents();
		for (int i = 0; i < children.length; i++)
		{
			if (children[i] instanceof JSplitPane)
				return (JSplitPane) children[i];
			if (children[i] instanceof Container)
			{
				JSplitPane found = getSplitPane((Container) children[i]);
				if (found != null)
					return found;
			}
		}
		return null;
	}

	private static int countVisible(Container container)
	{
		int count = 0;
		Component[] children = container.getComponents();
		for (int i = 0; i < children.length; i++)
		{
			if (children[i].isVisible())
				count++;
			if (children[i] instanceof Container)
				count += countVisible((Container) children[i]);
		}
		return count;
	}
}
