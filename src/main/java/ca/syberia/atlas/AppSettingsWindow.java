/*
 * Shows a modal options dialog with a tree of five property pages on the left and the selected
 * page in a scrolled panel on the right. The constructor copies the stored Settings, builds the
 * tree, the layout and the five pages, then shows the dialog, which blocks until it closes.
 * Selecting a tree row maps the row number to a page. Switching pages and closing the window both
 * call updateChanges on the page being left. On close, the size and divider position are saved
 * under the AppSettingsWindow page, using the keys jbInit reads.
 */
package ca.syberia.atlas;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;
import javax.swing.JTree;
import javax.swing.event.TreeSelectionEvent;
import javax.swing.event.TreeSelectionListener;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.TreeSelectionModel;

public class AppSettingsWindow extends LocJDialog {
    private JSplitPane splitPane;
    private BorderLayout borderLayout1 = new BorderLayout();
    private JTree propTree;
    private JPanel propsPanel;
    private JScrollPane propsScrollPane;

    /**
     * OPTIONS_TAG is the root's row 0 and maps to no page; the page numbers equal the rows of the
     * five children initTree adds (1 to 5 when the root is expanded), so the child order there and
     * these values must change together.
     */
    private final int OPTIONS_TAG = 0;
    public final int DISPLAY_PAGE = 1;
    public final int EVENT_PAGE = 2;
    public final int FILTER_PAGE = 3;
    public final int LOCATION_PAGE = 4;
    public final int DIRECTORIES_PAGE = 5;

    private final int NUM_PAGES = 6;

    private DisplayPage display;

    private EventPage event;

    private FilterPage filter;

    private LocationPage location;

    private DirectoriesPage directories;

    private AppSettings settings;

    private Settings properties = null;

    /**
     * The page now in propsPanel, or null; displayPage compares against it to skip a reselection
     * and to know which page to flush.
     */
    private JPanel curPage = null;

    public AppSettingsWindow(Settings properties, AppSettings custProp) {
        super();
        setModal(true);
        setTitle("Atlas Options");
        // A null argument gets default settings, so settings is never null when jbInit reads its
        // members.
        if (custProp == null) {
            custProp = new AppSettings();
        }
        settings = custProp;

        if (properties != null) {
            this.properties = (Settings) properties.clone();
        }
        initTree();
        try {
            // jbInit receives the argument itself, not the copy. Any exception is only printed,
            // and the dialog is still centred and shown.
            jbInit(properties);
        } catch (Exception e) {
            e.printStackTrace();
        }
        centerDialog();
        // For a modal dialog this call blocks until the dialog is hidden, so all setup must come
        // before it.
        setVisible(true);
    }

    private void initTree() {
        DefaultMutableTreeNode top = new DefaultMutableTreeNode("Options");
        top.add(new DefaultMutableTreeNode("display"));
        top.add(new DefaultMutableTreeNode("events"));
        top.add(new DefaultMutableTreeNode("filters"));
        top.add(new DefaultMutableTreeNode("location"));
        top.add(new DefaultMutableTreeNode("directories"));
        propTree = new JTree(top);
    }

    private void jbInit(Settings properties) throws Exception {
        int width = 600;
        int height = 400;
        int loc = 200;
        if (properties != null) {
            properties.openPage("AppSettingsWindow", true);
            // All three values share one try block, so the first unparsable one stops the rest:
            // width "800" and height "abc" give an 800 by 400 window with the divider at 200.
            // Integer.decode also accepts hex such as 0x320.
            try {
                String widthString = properties.getProperty("width");
                String heightString = properties.getProperty("height");
                String locString = properties.getProperty("splitLoc");

                if (widthString != null) {
                    width = Integer.decode(widthString).intValue();
                }
                if (heightString != null) {
                    height = Integer.decode(heightString).intValue();
                }
                if (locString != null) {
                    loc = Integer.decode(locString).intValue();
                }
            } catch (Exception e) {
            }
            properties.closePage();
        }
        setSize(width, height);

        setResizable(true);
        getContentPane().setLayout(borderLayout1);
        setEnabled(true);

        setTitle("Atlas Options");
        propTree.setToolTipText("List of property pages");
        propTree.setAutoscrolls(true);

        propsPanel = new JPanel();

        propsScrollPane = new JScrollPane(propsPanel);

        splitPane = new JSplitPane(JSplitPane.HORIZONTAL_SPLIT, propTree, propsScrollPane);
        getContentPane().add(splitPane, BorderLayout.CENTER);
        splitPane.setDividerLocation(loc);

        propTree.getSelectionModel().setSelectionMode(TreeSelectionModel.SINGLE_TREE_SELECTION);

        addWindowListener(new windowAdapter(this));
        propTree.addTreeSelectionListener(new TreeSelectionChanged());

        // initialize the pages
        display = new DisplayPage(settings.display);
        event = new EventPage(settings.event);
        filter = new FilterPage(settings.filter);
        location = new LocationPage(settings.location);
        directories = new DirectoriesPage(settings.directory);
    }

    private class TreeSelectionChanged implements TreeSelectionListener {
        public void valueChanged(TreeSelectionEvent e) {
            int[] rows = propTree.getSelectionRows();
            // No selection gives OPTIONS_TAG, and, as with the root row, displayPage finds no page
            // and empties the panel.
            if (rows == null || rows.length <= 0) {
                displayPage(OPTIONS_TAG);
            } else {
                displayPage(rows[0]);
            }
        }
    }

    public void displayPage(int page) {
        JPanel newPage;

        switch (page) {
        case DISPLAY_PAGE:
            newPage = display;
            break;
        case EVENT_PAGE:
            newPage = event;
            break;
        case FILTER_PAGE:
            newPage = filter;
            break;
        case LOCATION_PAGE:
            newPage = location;
            break;
        case DIRECTORIES_PAGE:
            newPage = directories;
            break;
        default:
            newPage = null;
        }

        // Reselecting the same page, or staying on no page, returns early so updateChanges is not
        // called needlessly.
        if (curPage == newPage)
            return;
        if (curPage != null) {
            ((AppDisplayPageIF) curPage).updateChanges();
            propsPanel.remove(curPage);
            curPage = null;
        }
        if (newPage != null) {
            propsPanel.add(newPage);
            curPage = newPage;
        }

        // Needed after add or remove so the panel lays out and redraws its new content.
        propsPanel.revalidate();
        propsPanel.repaint();
    }

    /**
     * The page still on screen is flushed first, because its edits are otherwise saved only when
     * switching pages. Size and divider are written as decimal text, which Integer.decode reads
     * back; with no Settings given, nothing is saved.
     */
    void windowClosing(WindowEvent e) {
        if (curPage != null) {
            ((AppDisplayPageIF) curPage).updateChanges();
        }

        if (properties != null) {
            properties.openPage("AppSettingsWindow", true);
            Dimension size = getSize();
            String width = Integer.toString(size.width);
            String height = Integer.toString(size.height);
            properties.setProperty("width", width);
            properties.setProperty("height", height);

            String splitLoc = Integer.toString(splitPane.getDividerLocation());
            properties.setProperty("splitLoc", splitLoc);
            properties.closePage();
        }
    }

    /**
     * Forwards the window-closing event to the dialog's package-private handler.
     */
    class windowAdapter extends WindowAdapter {
        AppSettingsWindow adaptee;

        windowAdapter(AppSettingsWindow adaptee) {
            this.adaptee = adaptee;
        }

        public void windowClosing(WindowEvent e) {
            adaptee.windowClosing(e);
        }
    }
}
