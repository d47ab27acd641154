/*
 * Builds the "View" menu with a Toolbar submenu holding one checkable item for each toolbar
 * (event, solution, tool), and keeps each toolbar's shown or hidden state in its item's menu icon.
 * Toolbar ids 1, 2 and 3 map onto slots 0, 1 and 2 of menuItems, and setToolbarDisplayed and
 * isToolbarDisplayed translate between the two. The constructor marks all three toolbars visible
 * and then applies any "off" flags from the ViewMenu settings page; saveSettings writes the same
 * flags back. Clicking an item does not change its check; it posts a ToolbarVisibleMessage that
 * asks for the flipped state.
 */
package ca.syberia.atlas;

import ca.syberia.atlas.message.MessageBus;
import ca.syberia.atlas.message.ToolbarVisibleMessage;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;

/**
     A top level application menu class.
     It toggles the toolbars on and off, showing a check icon for each visible toolbar.
     The messagebus is used to deliver messages over components

*/
public class ViewMenu extends MenuObject
{

  /** Event toolbar */
  private final static int EVENT_TOOLBAR_ITEM	= 0;

  /** Solution toolbar */
  private final static int SOLUTION_TOOLBAR_ITEM = 1;

  /** Tool toolbar */
  private final static int TOOL_TOOLBAR_ITEM		= 2;

  // specify number of items
  private final static int NUM_ITEMS = 3;

  /**
   * Holds the three toolbar items at the *_TOOLBAR_ITEM slots; it must be filled before
   * setToolbarDisplayed or isToolbarDisplayed run, since both read from it.
   */
  private JMenuItem[] menuItems;

  public ViewMenu(Settings properties, JMenuBar menuBar)
  {
    // create top level
    super("View", menuBar, 'V');
    // Created before the items are added and before the defaults below, because those calls look
    // the items up in this array.
    menuItems = new JMenuItem[NUM_ITEMS];

    // create toolbar parent submenu; toolbar ids are 1 (event), 2 (solution), 3 (tool)
    JMenu toolMenu = addSubmenu("Toolbar", 'T', true);
    // Each item's action carries the toolbar id (1 to 3) that the rest of this class uses, not the
    // array slot.
    menuItems[EVENT_TOOLBAR_ITEM]	     = add(toolMenu, new ToolbarItem("Event", 1),
            'E', true);
    menuItems[SOLUTION_TOOLBAR_ITEM]      = add(toolMenu, new ToolbarItem("Solution", 2),
            'S', true);
    menuItems[TOOL_TOOLBAR_ITEM]		     = add(toolMenu, new ToolbarItem("Tool", 3),
            'T', true);

    // set defaults for toolbars, visible
    setToolbarDisplayed(1, true);
    // Every toolbar starts checked, so a missing settings page or a missing key leaves it visible.
    setToolbarDisplayed(2, true);
    setToolbarDisplayed(3, true);

    // set toolbar status based on settings file
    if ((properties != null) && (properties.openPage("ViewMenu", false)))
    {
      // see if turned off
      if (properties.getProperty("EventTbOff") != null)
        setToolbarDisplayed(1, false);

      // As with EventTbOff, only the key's presence matters: any stored value turns that toolbar
      // off, and the page is read only when openPage returns true.
      if (properties.getProperty("SolutionTbOff") != null)
        setToolbarDisplayed(2, false);

      if (properties.getProperty("ToolTbOff") != null)
        setToolbarDisplayed(3, false);

      // close settings
      properties.closePage();
    }

    show(true);
  }

  // specify that the toolbar is checked/visible
  public void setToolbarDisplayed(int parId, boolean parVisible)
  {
    // Icon state 1 marks a hidden toolbar and 2 a visible one, and an id outside 1 to 3 changes
    // nothing; for example id 2 with false sets the solution item to state 1.
    JMenuItem menuItem;

    // find which item it is
    switch (parId)
    {
      case 1:
        menuItem = menuItems[EVENT_TOOLBAR_ITEM];
        break;

      case 2:
        menuItem = menuItems[SOLUTION_TOOLBAR_ITEM];
        break;

      case 3:
        menuItem = menuItems[TOOL_TOOLBAR_ITEM];
        break;

      default:
        return;
    }

    // see what state to set the icon for
    if (parVisible == false)
      setMenuIcon(menuItem, 1);
    else
      setMenuIcon(menuItem, 2);
  }

// see if the menu toolbar component is toggled to visible
  public boolean isToolbarDisplayed(int parId)
  {
    // Reads back what setToolbarDisplayed stored: true only when the item's icon state is 2, and
    // false for any unknown id.
    JMenuItem menuItem;

    // find which item it is
    switch (parId)
    {
      case 1:
        menuItem = menuItems[EVENT_TOOLBAR_ITEM];
        break;

      case 2:
        menuItem = menuItems[SOLUTION_TOOLBAR_ITEM];
        break;

      case 3:
        menuItem = menuItems[TOOL_TOOLBAR_ITEM];
        break;

      default:
        return false;
    }

    // see if the menu state is on
    if (getMenuIcon(menuItem) == 2)
      return true;

    return false;
  }

  // save settings for the view components
  public void saveSettings(Settings properties)
  {
    // Mirrors the constructor: a visible toolbar has its ...TbOff key removed and a hidden one has
    // it set to "off", so the next load restores the same state.
    if (properties == null)
      return;

    // open view menu page
    properties.openPage("ViewMenu", true);

    // see if turned off
    if (isToolbarDisplayed(1))
      properties.removeProperty("EventTbOff");
    else
      properties.setProperty("EventTbOff", "off");

    // see if turned off
    if (isToolbarDisplayed(2))
      properties.removeProperty("SolutionTbOff");
    else
      properties.setProperty("SolutionTbOff", "off");

    // see if turned off
    if (isToolbarDisplayed(3))
      properties.removeProperty("ToolTbOff");
    else
      properties.setProperty("ToolTbOff", "off");

    // close view menu
    properties.closePage();
  }

// *************************************************************************
//                             private classes
// *************************************************************************
  private class ToolbarItem extends AbstractAction
  {
    /**
     * Toolbar id 1, 2 or 3 that this item reports when clicked.
     */
    private int toolbarId;

    public ToolbarItem(String text, int parToolbarId)
    {
      super(text);
      toolbarId = parToolbarId;

    }

    // respond to the menu item being clicked
    public void actionPerformed(ActionEvent ev)
    {
      // flip displayed status of the toolbar
      boolean state = isToolbarDisplayed(toolbarId);
      // Posts the inverse of the current check; for example, a checked event item sends id 1 with
      // false, and the check changes only if a receiver then calls setToolbarDisplayed.
      state = !state;
      MessageBus.postMessage(new ToolbarVisibleMessage(toolbarId, state));
    }
  }
}
