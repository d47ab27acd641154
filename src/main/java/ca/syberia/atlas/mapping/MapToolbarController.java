/*
 * Builds the map window's toolbar strip: a left-flowing panel at the top of the window that holds
 * a solution toolbar and a data settings toolbar. The toolbars are kept in a map keyed by each
 * toolbar's class. The typed getters read that map, so the event, solution and widget setters
 * reach the right toolbar. A resize listener recomputes the panel's preferred height from its
 * visible children, so wrapped rows are not clipped.
 */
package ca.syberia.atlas.mapping;

import ca.syberia.atlas.SeismicEvent;
import ca.syberia.atlas.Solution;
import ca.syberia.atlas.ToolbarObject;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Rectangle;
import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import javax.swing.BorderFactory;
import javax.swing.JPanel;
import javax.swing.UIManager;

public class MapToolbarController {

  private JPanel toolbarPanel;
  private Map toolbars;
   // cached toolbar classes, looked up with Class.forName only when not yet set
  static Class solutionToolbarClass;
  static Class dataSettingsToolbarClass;

  public MapToolbarController(MapWindow window)
  {
    // Create the toolbar
    setToolbarPanel(new JPanel());
    getToolbarPanel().setBorder(BorderFactory.createEmptyBorder(0, 0, 0, 0));
    getToolbarPanel().setLayout(new FlowLayout(FlowLayout.LEFT));
    addToolbars(window);

    getToolbarPanel().addComponentListener(new ToolbarCompListener());
    window.getContentPane().add(getToolbarPanel(), BorderLayout.NORTH);

    // showToolbars validates the panel's parent, so the panel must be added to the window, as on
    // the line before, first.
    showToolbars();
  }

  private void setToolbarPanel(JPanel aPanel) {
    this.toolbarPanel = aPanel;
    this.toolbarPanel.setBackground(UIManager.getColor("Toolbar.background"));
  }

  private JPanel getToolbarPanel() {
    return this.toolbarPanel;
  }

  /**
   * The map is created on first use, so every path through the getters sees the same instance.
   */
  private Map getToolbars() {
    if (this.toolbars == null)
      this.toolbars = new HashMap();

    return this.toolbars;
  }

  /**
   * Each class is resolved once through Class.forName and cached in its static field, and a
   * missing class is rethrown as NoClassDefFoundError. The class serves only as the key for a
   * newly built toolbar.
   */
  private void addToolbars(MapWindow window) {
    Class solutionType = solutionToolbarClass;
    if (solutionType == null) {
      try {
        solutionType = Class.forName("ca.syberia.atlas.mapping.MapSolutionToolbar");
      } catch (ClassNotFoundException e) {
        throw (new NoClassDefFoundError(e.getMessage()));
      }
      solutionToolbarClass = solutionType;
	 }
    getToolbars().put(solutionType,
                      new MapSolutionToolbar(window, getToolbarPanel()));

    Class dataType = dataSettingsToolbarClass;
    if (dataType == null) {
      try {
        dataType = Class.forName("ca.syberia.atlas.mapping.DataSettingsToolbar");
      } catch (ClassNotFoundException e) {
        throw (new NoClassDefFoundError(e.getMessage()));
      }
      dataSettingsToolbarClass = dataType;
	 }
    getToolbars().put(dataType,
						  new DataSettingsToolbar(window, getToolbarPanel()));

  }

  /**
   * After every toolbar is shown, the parent is validated and the height is recomputed, so the
   * panel fits the rows the flow layout produced.
   */
  public void showToolbars() {
    Iterator i = getToolbars().values().iterator();

    while (i.hasNext()) {
      ToolbarObject aToolbar = (ToolbarObject) i.next();

      aToolbar.show(true);
    }

    // Take care of swing artifacts.
    getToolbarPanel().getParent().validate();
    resizeToolbarPanel(getToolbarPanel());
  }

  public void setActiveEvent(SeismicEvent anEvent) {
    getSolutionToolbar().setActiveEvent(anEvent);
  }

  public void setActiveSolution(Solution aSolution) {
    getSolutionToolbar().setActiveSolution(aSolution);
  }

  public void setWidgetListSettings(WidgetSettingsListSet settings)
  {
    getDataSettingsToolbar().setWidgetListSettings(settings);
  }

  public MapSolutionToolbar getSolutionToolbar() {
    // Resolves the same class key that addToolbars used, so the lookup finds the instance stored
    // there.
    Class solutionType = solutionToolbarClass;
    if (solutionType == null) {
      try {
        solutionType = Class.forName("ca.syberia.atlas.mapping.MapSolutionToolbar");
      } catch (ClassNotFoundException e) {
        throw (new NoClassDefFoundError(e.getMessage()));
      }
      solutionToolbarClass = solutionType;
    }
    return (MapSolutionToolbar) getToolbars().get(solutionType);
  }

  public DataSettingsToolbar getDataSettingsToolbar() {
    Class dataType = dataSettingsToolbarClass;
    if (dataType == null) {
      try {
        dataType = Class.forName("ca.syberia.atlas.mapping.DataSettingsToolbar");
      } catch (ClassNotFoundException e) {
        throw (new NoClassDefFoundError(e.getMessage()));
      }
      dataSettingsToolbarClass = dataType;
    }
    return (DataSettingsToolbar) getToolbars().get(dataType);
  }

  private class ToolbarCompListener extends ComponentAdapter {

    public void componentResized(ComponentEvent e) {
      resizeToolbarPanel((JPanel) e.getComponent());
    }

  }

  /**
   * The needed height is the lowest bottom edge of any visible child plus the panel's bottom
   * inset. Example: rows at y 5 and y 40, each 30 tall, with a bottom inset of 0 give 70.
   */
  private void resizeToolbarPanel(JPanel toolbar) {
    Component[] comps = toolbar.getComponents();
    int maxy = 0;
    int nexty = 0;
    int curComp = 0;
    Rectangle bound;

    while (curComp < comps.length) {
      if (comps[curComp].isVisible()) {
        bound = comps[curComp].getBounds();
        nexty = (bound.y + bound.height) + toolbar.getInsets().bottom;

        if (maxy < nexty)
          maxy = nexty;
      }

      curComp++;
    }

    Dimension dim = toolbar.getPreferredSize();
    // The new height is written back and revalidated only when it differs from the current
    // preferred height.
    if (dim.height != maxy) {
      dim.height = maxy;
      toolbar.setPreferredSize(dim);
      toolbar.revalidate();
    }
  }

  /**
   * Both toolbars are disposed through the typed getters, so each one must still be in the map.
   */
  public void dispose() {
	 getSolutionToolbar().dispose();
	 getDataSettingsToolbar().dispose();
  }
}
