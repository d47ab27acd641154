/*
 * A tab pane, with tabs on top, that holds the tree panels in a fixed three-slot array. Slot 0 is
 * the catalog panel and slot 2 the filter panel, both built in the constructor. Slot 1 is the
 * solution panel, installed and removed later. Callers reach panel behaviour through this class,
 * which casts each slot to the expected panel type. Settings are read and saved inside a page
 * named after this class, and the selected tab can be saved and restored by panel class.
 */
package ca.syberia.atlas;

import java.awt.Component;
import java.util.Enumeration;
import java.util.Vector;

import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.JTabbedPane;
import javax.swing.UIManager;

public class TabbedPaneController extends JTabbedPane
{
    public static final int UNKNOWN_TYPE = 0;
    public static final int CATALOG_TREE_TYPE = 1;
    public static final int SOLUTION_TREE_TYPE = 2;
    public static final int FILTER_TREE_TYPE = 3;

    private static final int NUM_PANELS = 3;

    /**
     * Indexed by slot; a null entry means that panel is absent, which saveSettings,
     * setActiveSolution and setSelectedTabType check for.
     */
    private TabbedPanel panels[] = new TabbedPanel[NUM_PANELS];

    public TabbedPaneController(Settings properties, AppSettings customSet)
    {
        super(TOP);
        // The page is opened before the panels are built and closed after them, the same
        // bracketing saveSettings uses when writing.
        if (properties != null)
            properties.openPage("TabbedPaneController", true);
        panels[0] = new CatalogTreePanel(properties, customSet);
        panels[2] = new FilterTreePanel(properties, customSet);
        ImageIcon icon = Helper.getImage(this, "/images/middle.gif");
        addTab("Catalogs", icon, panels[0], "Catalogs of events");
        addTab("Filters", icon, panels[2], "List of filters");
        if (properties != null)
            properties.closePage();
    }

    public void addTab(String title, Icon icon, Component component, String tip)
    {
        super.addTab(title, icon, component, tip);
        // getTabCount() - 1 is the tab just added. Every tab, including a later Solutions tab,
        // gets the panel colour passed through getBrighterColor with factor 0.85.
        setBackgroundAt(getTabCount() - 1, ImageHelper.getBrighterColor(UIManager.getColor("Panel.background"), 0.84999999999999998D));
    }

    public void setCurEvent(SeismicEvent event, SeismicEventID id)
    {
        ((CatalogTreePanel)panels[0]).setCurEvent(event, id);
    }

    public void setActiveSolution(Solution solution)
    {
        if (panels[1] != null)
            ((SolutionTreePanel)panels[1]).setActiveSolution(solution);
    }

    public void updateCustomSettings(AppSettings newSet, AppSettings oldSet)
    {
    }

    public int getWindowType(Object window)
    {
        if (window instanceof CatalogTreePanel)
            return CATALOG_TREE_TYPE;
        if (window instanceof SolutionTreePanel)
            return SOLUTION_TREE_TYPE;
        if (window instanceof FilterTreePanel)
            return FILTER_TREE_TYPE;
        else
            return UNKNOWN_TYPE;
    }

    public void saveSettings(Settings properties)
    {
        if (properties == null)
            return;
        properties.openPage("TabbedPaneController", true);
        for (int curPanel = 0; curPanel < NUM_PANELS; curPanel++)
            if (panels[curPanel] != null)
                panels[curPanel].saveSettings(properties);

        properties.closePage();
    }

    public SolutionTreePanel createSolutionTreePanel(Settings properties, AppSettings customSet, SolutionList solutions,
            SeismicEvent anEvent, SeismicEventID anEventId)
    {
        // Only builds the panel; it is not shown until passed to replaceSolutionTreePanel.
        SolutionTreePanel panel = new SolutionTreePanel(properties, customSet, solutions, anEvent, anEventId);
        return panel;
    }

    public void replaceSolutionTreePanel(TabbedPanel panel)
    {
        // The old solution tab is removed first, so the new one is appended as the last tab rather
        // than kept in the old position.
        removeSolutionTreePanel();
        ImageIcon icon = Helper.getImage(this, "/images/middle.gif");
        addTab("Solutions", icon, panel, "Solutions");
        panels[1] = panel;
    }

    public void removeSolutionTreePanel()
    {
        TabbedPanel oldPanel = panels[1];
        panels[1] = null;
        if (oldPanel != null)
            remove(oldPanel);
    }

    public void remove(TabbedPanel panel)
    {
        // Moving the selection to the first tab before removal keeps the selection off the tab
        // being removed.
        if (panel == getSelectedComponent())
            setSelectedIndex(0);
        super.remove(panel);
    }

    public Vector getNmxBuffers()
    {
        return ((CatalogTreePanel)panels[0]).getNmxBuffers();
    }

    public DataSourceTreeNode getDataSources()
    {
        CatalogTreePanel catPanel = (CatalogTreePanel)panels[0];
        return catPanel.getDataSourceTreeNode();
    }

    public void addEventInfo(EventInfo eInfo, DataSource saveSource)
    {
        CatalogTreePanel catPanel = (CatalogTreePanel)panels[0];
        DataSourceTreeNode dSourceNode = catPanel.getDataSourceTreeNode();
        // Every child whose source is an EwDataSource equal to saveSource is updated, so several
        // matching nodes each receive the event in all their catalogs.
        for (Enumeration e = dSourceNode.children(); e.hasMoreElements();)
        {
            SourceTreeNode node = (SourceTreeNode)e.nextElement();
            DataSource source = node.getDataSource();
            if (source instanceof EwDataSource && source.equals(saveSource))
            {
                EwSourceTreeNode eNode = (EwSourceTreeNode)node;
                CatalogList cList = eNode.getCatalogs();
                for (int c = 0; c < cList.catalogSize(); c++)
                {
                    Catalog catalog = cList.getCatalog(c);
                    catalog.addEventInfoIfOK(eInfo);
                    catalog.notifyHierarchy();
                }

            }
        }

    }

    public void deleteEventInfo(SeismicEventID sId)
    {
        if (sId instanceof EwEventId)
        {
            EwEventId eId = (EwEventId)sId;
            // Only reports the id on standard output; no catalog or tree node is changed.
            System.out.println(new StringBuffer("deleting id: ").append(eId.getId()).toString());
        } 
        else
        {
            System.out.println("deleting with a file SeismicEventID");
        }
    }

    /**
     * Used with setSelectedTabType to restore a selection: this returns the selected panel's
     * class, or null when no tab is selected.
     */
    public Class getSelectedTabType()
    {
        Object obj = getSelectedComponent();
        if (obj == null)
            return null;
        else
            return obj.getClass();
    }

    public void setSelectedTabType(Class tabType)
    {
        if (tabType == null)
            return;
        for (int index = 0; index < panels.length; index++)
            if (panels[index] != null && panels[index].getClass().equals(tabType))
            {
                setSelectedComponent(panels[index]);
                return;
            }

    }
}
