/*
 * Base for the top-level menus. Each instance creates a JMenu, adds it to the given bar, and
 * offers helpers for adding action items, radio items and submenus. Items have their icons
 * cleared, so an icon serves only as a marker. setMenuIcon and getMenuIcon use the checkmark image
 * to show and read a checked state, comparing by reference. saveSettings does nothing here and is
 * there to be overridden.
 */
package ca.syberia.atlas;

import javax.swing.AbstractButton;
import javax.swing.Action;
import javax.swing.ButtonGroup;
import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JRadioButtonMenuItem;

public class MenuObject {

  private JMenu menu;
  /**
   * Loaded once per instance; getMenuIcon recognises it only by reference, so this same object
   * must be the one set.
   */
  private final ImageIcon CHECKMARK_IMAGE;

  public MenuObject(String name, JMenuBar menuBar) {
    CHECKMARK_IMAGE = Helper.getImage(this,"/images/checkmark.gif");
    menu = new JMenu(name);
    menuBar.add(menu);
  }
  public MenuObject(String name, JMenuBar menuBar,char mnemonic) {
    this(name,menuBar);
    menu.setMnemonic(mnemonic);
  }

  public void show(boolean value) {
    menu.setVisible(value);
  }

  public void enable(boolean value) {
    // Sets the enabled flag and also calls the component's older enable and disable methods.
    menu.setEnabled(value);
    if (value)
      menu.enable();
    else
      menu.disable();
  }

  /**
   * Codes used by setMenuIcon and getMenuIcon; UNKNOWN_ICON means some other icon is present.
   */
  final public int UNKNOWN_ICON = 0;
  final public int EMPTY_ICON = 1;
  final public int CHECKMARK_ICON = 2;

  public void setMenuIcon(AbstractButton menu,int value) {
    // Any code other than EMPTY_ICON or CHECKMARK_ICON leaves the current icon unchanged.
    switch (value) {
      case EMPTY_ICON: menu.setIcon(null); break;
      case CHECKMARK_ICON: menu.setIcon(CHECKMARK_IMAGE); break;
    }
  }
  public int getMenuIcon(AbstractButton menu) {
    Icon icon = menu.getIcon();

    // is it the checkmark ?
    if (icon == null)
	return EMPTY_ICON;
    else {
      if (icon == CHECKMARK_IMAGE)
        return CHECKMARK_ICON;
      else
	return UNKNOWN_ICON;
    }
  }

  public void saveSettings( Settings properties ) {
  }

  public JMenu getMenu() {
    return menu;
  }

  protected JMenuItem add(JMenu menu,Action action,char mnemonic,boolean visible) {

    JMenuItem mi = menu.add(action);
    mi.setIcon(null); // to remove generic icon
    mi.setMnemonic( mnemonic );
    // The visible flag sets the enabled state, not visibility: false leaves the item shown but
    // greyed out.
    mi.setEnabled(visible);
    return mi;
  }

  protected JRadioButtonMenuItem addRadioButton(JMenu menu,ButtonGroup buttongroup,Action action,char mnemonic,boolean visible) {

    // The placeholder text is replaced when setAction installs the action's name.
    JRadioButtonMenuItem rbMenuItem = new JRadioButtonMenuItem("Name");
    rbMenuItem.setSelected(visible);
    rbMenuItem.setMnemonic(mnemonic);
    rbMenuItem.setAction(action);
    rbMenuItem.setIcon(null); // remove icon
    // Group membership makes selection exclusive among the group's items.
    buttongroup.add(rbMenuItem);
    menu.add(rbMenuItem);

    return rbMenuItem;
  }

  protected JMenuItem add(Action action,char mnemonic,boolean visible) {
    return add(menu,action,mnemonic,visible);
  }
  protected JMenuItem add(Action action,char mnemonic) {
    return add(menu,action,mnemonic,true);
  }

  protected JMenu addSubmenu(String name,char mnemonic,boolean visible) {
    JMenu submenu = new JMenu(name);
    menu.add(submenu);
    submenu.setIcon(null); // to remove generic icon
    submenu.setMnemonic(mnemonic);
    submenu.setEnabled(visible);

    return submenu;
  }

  protected void removeAll() {
    menu.removeAll();
  }

}
