/*
 * Builds an EventMenu from a fresh Settings and JMenuBar and checks the layout of the resulting
 * JMenu. It must hold six components, with the expected labels at positions 0, 1, 3 and 5, and a
 * two-entry sort submenu at position 5.
 */
package ca.syberia.atlas.test;

import ca.syberia.atlas.EventMenu;
import ca.syberia.atlas.Settings;

import javax.swing.JMenu;
import javax.swing.JMenuBar;

import junit.framework.Test;
import junit.framework.TestCase;
import junit.framework.TestSuite;

public class EventMenuTest extends TestCase {

    protected JMenuBar aJMenuBar;
    protected Settings settings;

    public EventMenuTest(String s) {
        super(s);
    }

    public static  Test Suite() {
        return new TestSuite( EventMenuTest.class);
    }

    public void setUp() {

        aJMenuBar = new JMenuBar();
        settings = new Settings();
    }

    public void testCreateEventMenu() {

        EventMenu anEventMenu = new EventMenu(settings, aJMenuBar);
        assertNotNull("There is a Event Menu", anEventMenu);

        JMenu aJMenu = anEventMenu.getMenu();
        assertNotNull("There is a jmenu item", aJMenu);

        // getItemCount counts every menu component, so positions 2 and 4 count toward the six even
        // though their labels are not checked.
        assertEquals("There are six menu items", 6, aJMenu.getItemCount());
        assertEquals("First item text is Create Bulletin", "Create Bulletin", aJMenu.getItem(0).getText());
        assertEquals("Second item is Edit Comment", "Edit Comment", aJMenu.getItem(1).getText());
        assertEquals("Fourth item is Export to YFile", "Export to Y Files", aJMenu.getItem(3).getText());
        assertEquals("Fifth item is Sort Traces By", "Sort Traces By", aJMenu.getItem(5).getText());

        // The cast requires the component at position 5 to be a JMenu; anything else throws
        // ClassCastException.
        JMenu sortMenu = (JMenu)aJMenu.getMenuComponent(5);

        assertEquals("There are two menu items", 2, sortMenu.getItemCount());
        assertEquals("First item text is Station Name", "Station Name", sortMenu.getItem(0).getText());
        assertEquals("Second item is Phase Time", "Phase Time", sortMenu.getItem(1).getText());
    }
}
