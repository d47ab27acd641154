/*
 * Builds the application menu bar: six menu objects are created in a fixed order and the bar is
 * attached to the given frame. Construction runs inside a "MenuController" page of the Settings
 * object, opened before and closed after, and saveSettings brackets its writes the same way. Menus
 * are addressed by array slot, which is their type constant minus one. Selecting an event toggles
 * the file menu's current-event items, enables or disables the event menu and hides the solution
 * menu.
 */
package ca.syberia.atlas;

import javax.swing.BorderFactory;
import javax.swing.JFrame;
import javax.swing.JMenuBar;
import javax.swing.border.Border;

public class MenuController {

  public static final int UNKNOWN_MENU_TYPE = 0;
  public static final int FILE_MENU_TYPE = 1;
  public static final int VIEW_MENU_TYPE = 2;
  public static final int EVENT_MENU_TYPE = 3;
  public static final int SOLUTION_MENU_TYPE = 4;
  public static final int TOOLS_MENU_TYPE = 5;
  public static final int HELP_MENU_TYPE = 6;
  /**
   * Equals the highest type constant, so valid type numbers run from 1 to NUM_MENUS.
   */
  private static final int NUM_MENUS = 6;

  private JMenuBar menuBar;
  private MenuObject menus[] = new MenuObject[NUM_MENUS];

  /**
   * Constructor
   *
   * @param properties Settings
   * @param customSet AppSettings
   * @param frame JFrame
   */
  public MenuController( Settings properties, AppSettings customSet,
			JFrame frame ) {

    menuBar = new JMenuBar();

    Border etchedBorder = BorderFactory.createEtchedBorder();
    menuBar.setBorder(etchedBorder);

    if (properties != null)
      properties.openPage("MenuController",true);

    // Order matters: slot i holds the menu whose type constant is i+1, which show, enable and the
    // getters rely on. It is also the left-to-right order in the bar, because each MenuObject adds
    // itself when constructed.
    menus[0] = new FileMenu(properties,menuBar,customSet);
    menus[1] = new ViewMenu(properties,menuBar);
    menus[2] = new EventMenu(properties,menuBar);
    menus[3] = new SolutionMenu(properties,menuBar);
    menus[4] = new ToolsMenu(properties,menuBar);
    menus[5] = new HelpMenu(properties,menuBar);

    // Copies the bar's background onto each top-level item so the items match the etched bar.
    for( int i=0; i < menuBar.getComponentCount(); i++ ) {
    	menuBar.getComponent(i).setBackground(menuBar.getBackground());
    };


    frame.setJMenuBar(menuBar);

    if (properties != null)
      properties.closePage();

  }

  public void updateCustomSettings( AppSettings newSet, AppSettings oldSet ) {
    // nothing for now
  }

  public void saveSettings(Settings properties) {
    if (properties==null)
      return;

    properties.openPage("MenuController",true);

    // Every slot is filled in the constructor, so each menu gets to write its own settings within
    // the open page.
    for (int curMenu=0; curMenu < menus.length; curMenu++)
      menus[curMenu].saveSettings(properties);

    properties.closePage();
  }

  public void show(int menu,boolean value) {

    // Rejects UNKNOWN_MENU_TYPE (0), negative values and anything above 6; for example,
    // HELP_MENU_TYPE (6) reaches menus[5].
    if (menu <= 0 || menu > NUM_MENUS)
      return;

    menus[menu-1].show(value);

  }
  public void enable(int menu, boolean value) {

    if (menu <= 0 || menu > NUM_MENUS)
      return;

    menus[menu-1].enable(value);

  }
  public FileMenu getFileMenu() {
    return (FileMenu) menus[0];
  }
  public HelpMenu getHelpMenu() {
    return (HelpMenu) menus[5];
  }
  public EventMenu getEventMenu() {
	return (EventMenu) menus[2];
  }
  public SolutionMenu getSolutionMenu() {
	return (SolutionMenu) menus[3];
  }
  public ViewMenu getViewMenu() {
    return (ViewMenu) menus[1];
  }
  // Should generalize the following 2 functions and make
  // new interface 'objectChangeNotify'

  public void setEventSelected( boolean active ) {

    getFileMenu().toggleCurEventItems(active);
    // The event menu follows the selection, and the solution menu is hidden in both cases.
    enable( EVENT_MENU_TYPE, active );
    show( SOLUTION_MENU_TYPE, false );

  }

  public void setEventSelected( int tracesSortedBy ) {

    // Enables the event-related menus first, then passes the sort order on to the event menu.
    setEventSelected( true );

    getEventMenu().setTracesSortedBy( tracesSortedBy );

  }

  /**
   * Maps a menu object back to its type constant by class; any other object, including null,
   * yields UNKNOWN_MENU_TYPE.
   */
  public static int getMenuType( Object menu ) {

    if( menu instanceof FileMenu )
      return FILE_MENU_TYPE;

    if( menu instanceof HelpMenu )
      return HELP_MENU_TYPE;

    if( menu instanceof EventMenu )
      return EVENT_MENU_TYPE;

    if( menu instanceof SolutionMenu )
      return SOLUTION_MENU_TYPE;

    if( menu instanceof ViewMenu )
      return VIEW_MENU_TYPE;

    if( menu instanceof ToolsMenu )
      return TOOLS_MENU_TYPE;

    return UNKNOWN_MENU_TYPE;
  }

}
