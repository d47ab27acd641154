/*
 * Keeps an ordered list of visuals, an ordered list of attributes and a name, and calls setChanged
 * on each edit. apply hands the map component to each visual in list order. saveSettings and
 * loadSettings store which attributes each visual uses, under a page named after the list.
 * getSummaryPanel and getLegendPanel build Swing panels from what the visuals report. set and the
 * copy constructor share the visual and attribute objects rather than copying them.
 */
package ca.syberia.atlas.mapping;

import ca.syberia.atlas.ColumnLayout;
import ca.syberia.atlas.Helper;
import ca.syberia.atlas.HierarchalObservable;
import ca.syberia.atlas.PrefGridLayout;
import ca.syberia.atlas.Settings;

import java.awt.Color;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.Iterator;
import java.util.List;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.SwingConstants;

/**
 * Holds a list of visual elements (widgets), and the attributes that
 * belong to them.  The widget list can also load and save its settings,
 * convert itself to a panel, and draw itself onto a map.
 */
public class WidgetList extends HierarchalObservable {
    private ArrayList attributes;
    private ArrayList visuals;
    private String name;
    /**
     * getLegendPanel updates this from any ShowStationVisual, and the value is kept between calls.
     * While it is false, the Shape, Color, Outline and Symbol Size visuals get no legend rows.
     */
    boolean showStation = true;

    public WidgetList() {
        super();
        attributes = new ArrayList();
        visuals = new ArrayList();
        this.name = "WidgetList";
    }

    public WidgetList(String name) {
        this();
        setName(name);
        // setName calls setChanged, so the changed mark is cleared again for a freshly built list.
        clearChanged();
    }

    public WidgetList(WidgetList copy) {
        this();
        set(copy);
        // set calls setChanged several times, so the mark is cleared here as well.
        clearChanged();
    }

    /**
     * Copies the visuals, attributes and name of another Widget List
     *
     * @param copy WidgetList to copy from.
     */
    public void set(WidgetList copy) {
        // Clearing first means the result holds only the copy's entries, in the copy's order. The
        // entries are the same objects the copy holds, since getVisualList and getAttributeList
        // return shallow clones.
        clearAttributes();
        clearVisuals();

        List aList = copy.getVisualList();
        Iterator iter = aList.iterator();
        while (iter.hasNext()) {
            addVisual((AttributeVisual) iter.next());
        }

        aList = copy.getAttributeList();
        iter = aList.iterator();
        while (iter.hasNext()) {
            addAttribute((AbstractAttribute) iter.next());
        }

        setName(copy.getName());
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
        setChanged();
    }

    /**
     * Applies all visual elements in this class to a MapComponent
     */
    public void apply(MapComponent comp, AtlasLxGroup group, MapDrawToolbox tools) {
        // Visuals are applied in list order, so later visuals act after earlier ones on the same
        // group.
        Iterator iter = visuals.iterator();
        while (iter.hasNext()) {
            ((AttributeVisual) iter.next()).apply(comp, group, tools);
        }
    }

    public void addVisual(AttributeVisual visual) {
        visuals.add(visual);
        setChanged();
    }

    public boolean removeVisual(AttributeVisual visual) {
        if (visuals.remove(visual)) {
            setChanged();
            return true;
        }
        return false;
    }

    public void clearVisuals() {
        visuals.clear();
        setChanged();
    }

    public void addAttribute(AbstractAttribute attrib) {
        attributes.add(attrib);
        setChanged();
    }

    public boolean removeAttribute(AbstractAttribute attrib) {
        if (attributes.remove(attrib)) {
            setChanged();
            return true;
        }
        return false;
    }

    public void clearAttributes() {
        attributes.clear();
        setChanged();
    }

    /**
     * Saves the WidgetList to Settings object
     */
    public void saveSettings(Settings set) {
        // The layout is one page named after this list. Inside it there is one page per visual
        // that has attributes, and each of those holds one property per attribute. The key is the
        // serialized attribute and the value is the serialized settings the visual keeps for it.
        set.openPage(getName(), true);
        Iterator iter = getVisualList().iterator();
        while (iter.hasNext()) {
            AttributeVisual visual = (AttributeVisual) iter.next();
            // Visuals with no attributes get no page, so loadSettings leaves them empty.
            if (visual.getNumAttributes() > 0) {
                //create a new branch in the settings page for this visual
                set.openPage(visual.getName(), true);

                Iterator attribIter = visual.getAttributeList().iterator();
                while (attribIter.hasNext()) {
                    AbstractAttribute attrib = (AbstractAttribute) attribIter.next();
                    set.setProperty(Helper.serializeToString(attrib),
                                    Helper.serializeToString(visual.getAttributeSettings(attrib) ));
                }

                set.closePage();
            }
        }
        set.closePage();
    }

    /**
     * Loads the WidgetList from Settings
     */
    public void loadSettings(Settings set) {
        // Attributes are removed from every visual before any check, so a null Settings or a
        // missing page leaves all visuals with none.
        clearVisualAttributes();
        if (set == null) {
            return;
        }

        if (!set.openPage(getName(), false)) {
            return;
        }

        //for each visual, get a list of attributes
        Iterator pages = set.getPages().iterator();
        while (pages.hasNext()) {
            //load the name of current visual
            AttributeVisual visual = getVisual((String) pages.next());
            // Pages whose name matches no current visual are skipped; visuals are never created
            // from settings.
            if (visual == null) {
                continue;
            }

            //go to this visual's attribute list
            set.openPage(visual.getName(), false);

            //add each attribute to the current visual
            Enumeration iter = set.getKeys();
            while (iter.hasMoreElements()) {
                String attribString = (String) iter.nextElement();
                AbstractAttribute attrib = (AbstractAttribute) Helper.deserializeFromString(attribString);
                // Keys that do not deserialize to an attribute are skipped.
                if (attrib == null) {
                    continue;
                }

                //get the settings pertaining to the attribute
                Object attribSettings = Helper.deserializeFromString(set.getProperty(attribString));

                //load the correct attribute
                if (getAttribute(attrib.getName()) != null) {
                    // When this list holds an attribute with the same name, that instance replaces
                    // the deserialized one, so the visual shares the list's attribute object.
                    // Otherwise the deserialized object is used.
                    attrib = getAttribute(attrib.getName());
                }

                //enable attribute on visual
                visual.addAttribute(attrib, attribSettings);
            }

            // Each openPage in this method is paired with a closePage, inner page first.
            set.closePage();
        }
        set.closePage();
    }

    /**
     * Obtains the first attribute with name
     */
    public AbstractAttribute getAttribute(String name) {
        // This is a linear scan; with duplicate names, only the first in list order is found.
        Iterator iter = attributes.iterator();
        while (iter.hasNext()) {
            AbstractAttribute attrib = (AbstractAttribute) iter.next();
            if (equalsCheckingNull(attrib.getName(), name)) {
                return attrib;
            }
        }
        return null;
    }

    /**
     * Obtains visual with name
     */
    public AttributeVisual getVisual(String name) {
        // This is a linear scan returning the first match; loadSettings relies on it to map a page
        // name to a visual.
        Iterator iter = visuals.iterator();
        while (iter.hasNext()) {
            AttributeVisual visual = (AttributeVisual) iter.next();
            if (equalsCheckingNull(visual.getName(), name)) {
                return visual;
            }
        }
        return null;
    }

    public int getNumAttributes() {
        return attributes.size();
    }

    public int getNumVisuals() {
        return visuals.size();
    }

    public List getVisualList() {
        // Returns a shallow copy, so callers may add or remove entries without touching this list,
        // though the elements are shared.
        return (List) visuals.clone();
    }

    public List getAttributeList() {
        return (List) attributes.clone();
    }

    public String toString() {
        return getName();
    }

    public boolean equals(Object obj) {
        if (!(obj instanceof WidgetList)) return false;
        WidgetList copy = (WidgetList) obj;
        // Compares the names, then both lists element by element in order, so the same entries in
        // a different order compare unequal.
        if (!equalsCheckingNull(getName(), copy.getName()) ||
            !attributes.equals(copy.attributes) ||
            !visuals.equals(copy.visuals)) {
            return false;
        }
        return true;
    }

    public JPanel getSummaryPanel(MapComponent mapComp) {
        JPanel panel = new JPanel();
        ColumnLayout layout = new ColumnLayout(0, 2, 0, 2, false);
        layout.setMinorHgap(3);
        layout.setMajorHgap(5);
        layout.setVgap(0);
        layout.setAlign(ColumnLayout.LEFT);
        layout.setColumnWidths(new int[]{-1, 0});
        panel.setLayout(layout);
        SummaryStrings summaryStrings = new SummaryStrings();

        // Each visual appends its entries to the shared SummaryStrings in visual order.
        for (int i = 0; i < visuals.size(); i++) {
            AttributeVisual visual = (AttributeVisual) visuals.get(i);
            visual.getSummaryInfo(mapComp, summaryStrings);
        }

        // Each entry becomes a row of two components: a right-aligned label built from the
        // description list, then the value in red.
        for (int i = 0; i < summaryStrings.size(); i++) {
            ArrayList aList = summaryStrings.getSummaryDescriptionList(i);
            AdjustableJLabel aLabel = new AdjustableJLabel(aList);

            aLabel.setAlignmentX(aLabel.RIGHT_ALIGNMENT);
            panel.add(aLabel);
            JLabel label = new JLabel(summaryStrings.getValueString(i));
            label.setForeground(Color.red);
            panel.add(label);
        }

        // Returns null rather than an empty panel when no visual reported anything, so callers
        // must check for it.
        return (panel.getComponentCount() == 0) ? null : panel;
    }

    public JPanel getLegendPanel() {
        JPanel panel = new JPanel();
        panel.setLayout(new PrefGridLayout(0, 2, 5, 0, SwingConstants.LEFT));

        for (int i = 0; i < visuals.size(); i++) {
            AttributeVisual visual = (AttributeVisual) visuals.get(i);
            // The items are used only when they form two lists of equal size, graphics first and
            // labels second. Each pair becomes one row of the two-column grid.
            ArrayList items = visual.createLegendItems();

            // showStation comes only from a ShowStationVisual met so far, so it governs the
            // station visuals after it in the list. Visuals before it use the value left by the
            // previous call, or the initial true.
            if (visual instanceof ShowStationVisual)
                showStation = ((ShowStationVisual) visual).getValue();

            if ((visual.getName() == "Shape" || visual.getName() == "Color"
                 || visual.getName() == "Outline" || visual.getName() == "Symbol Size")
                && !showStation)
                items = null;

            if (items != null && items.size() == 2) {
                ArrayList graphics = (ArrayList) items.get(0);
                ArrayList labels = (ArrayList) items.get(1);

                if (graphics.size() == labels.size()) {
                    for (int j = 0; j < graphics.size(); j++) {
                        JPanel graphic = (JPanel) graphics.get(j);
                        JLabel label = (JLabel) labels.get(j);
                        panel.add(graphic);
                        panel.add(label);
                    }
                }

            }
        }

        // Returns null when no visual produced legend rows.
        return (panel.getComponentCount() == 0) ? null : panel;
    }

    public void clearVisualAttributes() {
        // Iterates over a copy of the list and strips the attributes from each visual while
        // keeping the visuals themselves.
        Iterator iter = getVisualList().iterator();
        while (iter.hasNext()) {
            ((AttributeVisual) iter.next()).removeAllAttributes();
        }
    }


}
// end of class WidgetList
