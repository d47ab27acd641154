/*
 * Checks that a HelpMenu built from a fresh Settings and an empty JMenuBar exposes a JMenu with
 * exactly three items, the first labelled "Atlas Help" and the third "About Atlas". setUp rebuilds
 * both collaborators before every test, so no menu state carries over between tests.
 */
package ca.syberia.atlas.test;

import ca.syberia.atlas.BrowserControl;
import ca.syberia.atlas.HelpMenu;
import ca.syberia.atlas.Settings;

import java.io.File;

import javax.swing.JMenu;
import javax.swing.JMenuBar;

import junit.framework.Test;
import junit.framework.TestCase;
import junit.framework.TestSuite;

public class HelpMenuTest extends TestCase
{
	protected JMenuBar aJMenuBar;
	protected Settings settings;

    public HelpMenuTest(String name)
    {
        super(name);
    }
    
    public static Test Suite()
    {
        return new TestSuite(HelpMenuTest.class);
    }

	public void setUp()
	{
		aJMenuBar = new JMenuBar();
		settings = new Settings();
	}

	public void testCreateHelpMenu()
	{
		HelpMenu aHelpMenu = new HelpMenu(settings, aJMenuBar);
		
		assertNotNull("There is a Help Menu",
			aHelpMenu);
		
		JMenu aJMenu = aHelpMenu.getMenu();
		assertNotNull("There is a jmenu item",
			aJMenu);

		// The item at index 1 is counted here but its text is never checked.
		assertEquals("There are three menu items",
			3, aJMenu.getItemCount());
			
		assertEquals("First item text is Atlas Help",
			"Atlas Help", aJMenu.getItem(0).getText());
			
		assertEquals("Thire item is a AboutAction",
			"About Atlas", aJMenu.getItem(2).getText());
	}

	/**
	 * Atlas Help opens index.html in the doc folder beside the working directory.
	 */
	public void testHelpPageIsWhereAtlasHelpOpensIt()
	{
		String doc = BrowserControl.getPathAddingDirectory(".." + File.separator + "doc");
		assertTrue(new File(doc + "index.html").isFile());
	}

}
