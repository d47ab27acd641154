/*
 * Toolbar section for a map window that holds a settings combo box and zoom in, reset and zoom out
 * buttons. The combo box mirrors a WidgetSettingsListSet: setWidgetListSettings observes the set,
 * update refills the box whenever the set notifies, and ComboBoxActionListener writes the user's
 * choice back as the active settings. Each refill detaches that listener first, so filling the box
 * in code never loops back into the set. The zoom buttons only post messages carrying the window
 * to MessageBus.
 */
package ca.syberia.atlas.mapping;

import ca.syberia.atlas.GlobConst;
import ca.syberia.atlas.Helper;
import ca.syberia.atlas.Settings;
import ca.syberia.atlas.ToolbarObject;
import ca.syberia.atlas.VerFlowLayout;
import ca.syberia.atlas.message.MapZoomInMessage;
import ca.syberia.atlas.message.MapZoomOutMessage;
import ca.syberia.atlas.message.MapZoomResetMessage;
import ca.syberia.atlas.message.MessageBus;

import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Observable;
import java.util.Observer;

import javax.swing.DefaultComboBoxModel;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JSeparator;
import javax.swing.JToolBar;

public class DataSettingsToolbar extends ToolbarObject implements Observer {
  private static int FLOW_VGAP = 1;
  /**
   * Created on first use by getComponents; holds the components registered with addComponent,
   * which show, isVisible and enable act on together.
   */
  private List components;

  private static final ImageIcon ZOOM_IN_ICON;
  private static final ImageIcon ZOOM_OUT_ICON;
  private static final ImageIcon ZOOM_RESET_ICON;
  private static final ImageIcon SETTINGS_TEXT_ICON;

  private static final String ZOOM_IN_TOOLTIP = "Zooms in";
  private static final String ZOOM_OUT_TOOLTIP = "Zooms out";
  private static final String ZOOM_RESET_TOOLTIP = "Resets map zoom";

  private JComboBox comboBox;

  private WidgetSettingsListSet widgetSettingsListSet;

  /**
   * Initialized with the field, before the constructor body runs, so createSettingsComboBoxPanel
   * can register it; the same instance is removed and re-added around every refill.
   */
  private ComboBoxActionListener comboActionListener = new ComboBoxActionListener();

  /**
   * Carried in every zoom message posted by the zoom actions.
   */
  private MapWindow window = null;

  static {
    ZOOM_IN_ICON = Helper.getImage(DataSettingsToolbar.class, "/images/zoomInDark.gif");
    ZOOM_OUT_ICON = Helper.getImage(DataSettingsToolbar.class, "/images/zoomOutDark.gif");
    ZOOM_RESET_ICON = Helper.getImage(DataSettingsToolbar.class, "/images/zoomResetDark.gif");
    SETTINGS_TEXT_ICON = Helper.getImage(DataSettingsToolbar.class, "/images/settings.gif");
  }


  /**
   * Adds the combo panel, zoom in, reset zoom, zoom out and a separator to toolbar, in that order;
   * no settings set is attached yet, so the combo box stays empty until setWidgetListSettings is
   * called.
   */
  public DataSettingsToolbar(MapWindow window, JPanel toolbar) {
    this.window = window;
    toolbar.add(createSettingsComboBoxPanel());
    toolbar.add(createZoomInButton());
    toolbar.add(createResetZoomButton());
    toolbar.add(createZoomOutButton());
    toolbar.add(createSeparator());
  }


  public WidgetSettingsListSet getWidgetSettingsListSet() {
    return widgetSettingsListSet;
  }

  public String getComboBoxLabel() {
    return "Settings:";
  }

  public String getComboBoxToolTip() {
    return "Select the data settings to select";
  }

  /**
   * Does nothing.
   */
  public void saveSettings(Settings properties) {
  }

  public void show(boolean visible) {
    Iterator i = getComponents().iterator();
    while (i.hasNext()) {
      JComponent component = (JComponent) i.next();
      component.setVisible(visible);
    }
  }

  /**
   * True as soon as any registered component is visible, and false when none are registered.
   */
  public boolean isVisible() {
    Iterator i = getComponents().iterator();
    while (i.hasNext()) {
      JComponent component = (JComponent) i.next();
      if (component.isVisible()) return true;
    }
    return false;
  }

  public void enable(boolean enabled) {
    Iterator i = getComponents().iterator();
    while (i.hasNext()) {
      JComponent component = (JComponent) i.next();
      component.setEnabled(enabled);
    }
  }

  /**
   * Installing a new empty model drops both the items and the selection.
   */
  public void resetComboBox() {
    getComboBox().removeAllItems();
    getComboBox().setModel(new DefaultComboBoxModel());
  }

  public void addAllWidgetSettingsLists(List aList) {
    Iterator i = aList.iterator();
    while (i.hasNext()) {
      getComboBox().addItem(i.next());
    }
  }

  /**
   * Clears the selection before the items are removed.
   */
  public void removeAllWidgetSettingsLists() {
    setActiveWidgetSettingsList(null);
    getComboBox().removeAllItems();
  }

  /**
   * Selects by name, so this only matches if the box holds the names the set reports; null clears
   * the selection.
   */
  public void setActiveWidgetSettingsList(WidgetSettingsList settings) {
    getComboBox().setSelectedItem((settings == null ? null : settings.getName()));
  }

  protected JComboBox getComboBox() {
    return comboBox;
  }

  protected void setComboBox(JComboBox aComboBox) {
    comboBox = aComboBox;
  }

  public List getComponents() {
    if (components == null) components = new ArrayList();
    return components;
  }

  public void addComponent(JComponent aJComponent) {
    getComponents().add(aJComponent);
  }

  public void addComponentTo(JComponent aJComponent, JPanel aJPanel) {
    aJPanel.add(aJComponent);
    addComponent(aJComponent);
  }

  /**
   * Switches the box to another set. It stops observing the old set and detaches the combo
   * listener, so refilling and reselecting never call setActiveSettings, then fills the box from
   * the new set and selects its active settings. A null set leaves the box empty and disables the
   * registered components; in both cases the listener is re-added at the end.
   */
  public void setWidgetListSettings(WidgetSettingsListSet settings) {
    if (getWidgetSettingsListSet() != null) getWidgetSettingsListSet().deleteObserver(this);
    widgetSettingsListSet = settings;

    getComboBox().removeActionListener(getComboActionListener());
    removeAllWidgetSettingsLists();
    if (settings != null) {
      settings.addObserver(this);
      addAllWidgetSettingsLists(getWidgetSettingsListSet().getSettingsList());
      setActiveWidgetSettingsList(getWidgetSettingsListSet().getActiveSettings());
      enable(true);
    } else {
      enable(false);
    }
    getComboBox().addActionListener(getComboActionListener());
  }

  private JSeparator createSeparator() {
    JSeparator separator = new JToolBar.Separator();
    addComponent(separator);
    return separator;
  }

  /**
   * Stacks the settings icon label over the combo box and registers the panel, label and box, so
   * show and enable reach all three. The combo box is 155 wide to match the panel, whose height is
   * the main button height plus 2.
   */
  private JPanel createSettingsComboBoxPanel() {
    JPanel comboBoxPanel = new JPanel(new VerFlowLayout(0, 2));
    setBackgroundToToolbarColor(comboBoxPanel);
    addComponent(comboBoxPanel);

    JLabel comboBoxLabel = new JLabel(SETTINGS_TEXT_ICON);
    setBackgroundToToolbarColor(comboBoxLabel);

    setComboBox(new JComboBox());
    getComboBox().addActionListener(getComboActionListener());

    Dimension size = new Dimension(155, GlobConst.MAIN_BUTTON_SIZE.height + 2);
    comboBoxPanel.setPreferredSize(size);
    getComboBox().setPreferredSize(new Dimension(155, 0));
    getComboBox().setToolTipText(getComboBoxToolTip());
    getComboBox().setEditable(false);
    setBackgroundToToolbarColor(getComboBox());

    addComponentTo(comboBoxLabel, comboBoxPanel);
    addComponentTo(getComboBox(), comboBoxPanel);

    return comboBoxPanel;
  }

  private JButton createZoomInButton() {
    JButton zoomIn = createButton(ZOOM_IN_ICON,
        ZOOM_IN_TOOLTIP,
        GlobConst.MAIN_BUTTON_SIZE,
        new ZoomInAction(), false);
    return zoomIn;
  }

  /**
   * The zoom actions only post a message for this toolbar's window and leave the zooming to
   * whatever handles that message.
   */
  private class ZoomInAction implements ActionListener {
    public void actionPerformed(ActionEvent e){
      MessageBus.postMessage(new MapZoomInMessage(window));
    }
  }


  private JButton createZoomOutButton() {
    JButton zoomOut = createButton(ZOOM_OUT_ICON,
        ZOOM_OUT_TOOLTIP,
        GlobConst.MAIN_BUTTON_SIZE,
        new ZoomOutAction(), false);
    return zoomOut;
  }

  private class ZoomOutAction implements ActionListener {
    public void actionPerformed(ActionEvent e){
      MessageBus.postMessage(new MapZoomOutMessage(window));
    }
  }


  private JButton createResetZoomButton() {
    JButton reset = createButton(ZOOM_RESET_ICON,
        ZOOM_RESET_TOOLTIP,
        GlobConst.MAIN_BUTTON_SIZE,
        new ZoomResetAction(), false);
    return reset;
  }

  private class ZoomResetAction implements ActionListener {
    public void actionPerformed(ActionEvent e){
      MessageBus.postMessage(new MapZoomResetMessage(window));
    }
  }


  /**
   * Runs when the observed set notifies: it refills and reselects with the combo listener
   * detached, as setWidgetListSettings does. It reads the set without a null check, which works
   * because the toolbar only observes a non-null set.
   */
  public void update(Observable o, Object arg) {
    getComboBox().removeActionListener(getComboActionListener());
    removeAllWidgetSettingsLists();
    addAllWidgetSettingsLists(getWidgetSettingsListSet().getSettingsList());
    setActiveWidgetSettingsList(getWidgetSettingsListSet().getActiveSettings());
    getComboBox().addActionListener(getComboActionListener());
  }

  /**
   * Action listener that sets a new data settings as the active
   * setting when selected
   */
  private class ComboBoxActionListener implements ActionListener {

    /**
     * Does nothing when no set is attached. Otherwise the selected item, cast to a String name,
     * becomes the active settings, and notifyHierarchy is then called on the set.
     */
    public void actionPerformed(ActionEvent e) {
      JComboBox box = (JComboBox) e.getSource();

      if (getWidgetSettingsListSet() == null) return;

      getWidgetSettingsListSet().setActiveSettings((String) box.getSelectedItem());
      getWidgetSettingsListSet().notifyHierarchy();
    }
  }

  public ComboBoxActionListener getComboActionListener() {
    return comboActionListener;
  }

  /**
   * Goes through setWidgetListSettings(null), which stops observing the current set, empties the
   * box and disables the registered components.
   */
  public void dispose() {
    setWidgetListSettings(null);
  }
}
