/*
 * Base for the ways a map component can be drawn. Each subclass decides which attributes it
 * accepts and how to render them, while this class keeps a map from each added attribute to its
 * settings object and builds summaries and legend entries from that map. Attributes enter through
 * addAttribute, which consults the subclass's acceptAttribute; apply, getShapePanel and the legend
 * methods then work over whatever the map holds. Key lookups rely on AbstractAttribute's equals
 * and hashCode, and the HashMap gives no fixed order for the listing methods.
 */
package ca.syberia.atlas.mapping;

import ca.syberia.atlas.VerFlowLayout;

import java.awt.Color;
import java.awt.Dimension;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;

/**
 * The AttributeVisual is the abstract class that defines in what way the map component will be
 * visually represented on the canvas.<br>
 * <br>
 * All attribute visuals must be inherited from this class.
 *
 */
public abstract class AttributeVisual {
    /** The list of attributes */
    private HashMap attributes = new HashMap();
    /** The name of this visual */
    private String name = "Visual";

    /**
     * Full green and blue with no red, shared with subclasses as a constant colour.
     */
    protected static final Color PRIMARY_COLOR = new Color(0, 255, 255);


    /**
     * The name is set through setName, so a subclass that overrides it sees the name too; the
     * no-argument constructor keeps the default name Visual.
     */
    public AttributeVisual(String name) {
        setName(name);
        return;
    }

    public AttributeVisual() {
    }

    /**
     * Returns true if the attribute is accepted for use as a marker visual by this entity.
     * @return true if it is accepted
     */
    public abstract boolean acceptAttribute(AbstractAttribute attrib);

    /**
     * Apply this visual to the map component by drawing into the render group.
     *
     * @param mapComp MapComponent to render
     * @param renderObj AtlasLxGroup to draw to
     *
     * @return true if visual exists
     */
    public abstract boolean apply(MapComponent mapComp, AtlasLxGroup renderObj,
                         MapDrawToolbox drawToolbox);

    /**
     * Returns the visual image associated with this attribute.
     */
    public abstract JPanel getShapePanel( AbstractAttribute attr );

    public SettingsPanel createSettingsPanel(AbstractAttribute attr){
        return null;
    }

    public boolean addAttribute(AbstractAttribute attrib, Object settings) {
        // An attribute is refused only when the subclass rejects it and it is not already present,
        // so the settings of an existing attribute can be replaced even if acceptAttribute now
        // returns false.
        if( !acceptAttribute(attrib) && !containsAttribute(attrib)){
            return false;
        }
        // put replaces the settings of an equal key and also stores null settings.
        // getAttributeSettings then returns null both for an absent attribute and for one stored
        // with null, and only containsAttribute tells them apart.
        attributes.put(attrib, settings);
        return true;
    }

    public List getAttributeList() {
        // A fresh list on each call, so callers can change it without touching the map.
        return new ArrayList(attributes.keySet());
    }

    public List getAttributeSettingsList(){
        List result = new ArrayList();
        // The keys are listed once and each one is looked up, so the result lines up with a
        // getAttributeList taken while the map is unchanged.
        List keySet = getAttributeList();

        Iterator iter = keySet.iterator();
        while( iter.hasNext() )
            result.add( getAttributeSettings((AbstractAttribute) iter.next()) );

        return result;
    }

    public Object getAttributeSettings(AbstractAttribute attrib) {
        return attributes.get(attrib);
    }

    public void removeAllAttributes(){
        attributes.clear();
    }

    public int getNumAttributes(){
        return attributes.size();
    }

    public Object removeAttribute(AbstractAttribute attrib){
        // Returns the removed settings, or null if the attribute was absent or stored with null.
        return attributes.remove(attrib);
    }

    public boolean containsAttribute(AbstractAttribute attrib) {
        return attributes.containsKey(attrib);
    }

    public String getName() {
        return name;
    }

    protected void setName(String name){
        this.name = name;
        return;
    }

    public String toString(){
        return getName();
    }

    public void getSummaryInfo(MapComponent mapComp, SummaryStrings sumStrs) {
	JPanel panel = new JPanel();
	panel.setLayout(new VerFlowLayout(0, 0, 0));
	// For each attribute, the getShortDesc and getShortShortDesc results go in as a pair, together
	// with its description value.
	Iterator iter = getAttributeList().iterator();
        while (iter.hasNext()) {
	    AbstractAttribute attr = (AbstractAttribute) iter.next();
	    ArrayList list = new ArrayList();
	    list.add(attr.getShortDesc(mapComp));
	    list.add(attr.getShortShortDesc(mapComp));
	    sumStrs.addStrings(list, attr.getDescriptionValue(mapComp));
	}
    }

    /**
     * Create dynamic legend items: a list holding the list of graphics and the list of labels.
     *
     * @return ArrayList, or null if there are no attributes
     */
    public ArrayList createLegendItems(){

        // With no attributes the method returns null rather than two empty lists, so callers must
        // check for null.
        if(getNumAttributes() < 1 )
            return null;

	ArrayList graphics = new ArrayList();
	ArrayList labels = new ArrayList();

        List aList = getAttributeList();
        AbstractAttribute a;
        JPanel graphic;
        JLabel label;
        Iterator iter = aList.iterator();
        while( iter.hasNext() ){
            a = (AbstractAttribute)iter.next();
            graphic = getShapePanel(a);
            // Skipping both the graphic and the label keeps the two lists the same length, so
            // index i in one matches index i in the other. If every attribute is skipped, the
            // result holds two empty lists, not null.
            if( graphic == null ){
                continue;
            }

            // The attribute's toString text is wrapped in HTML so the JLabel renders it in a small
            // font.
            String labelStr = new StringBuffer("<html><font size=2>").append(a.toString()).append("</font><html>").toString();
            label = new JLabel( labelStr );
            graphics.add( graphic );
            labels.add(label);
        }

	// Element 0 is the graphics list and element 1 the labels list.
	ArrayList returnArray = new ArrayList();
	returnArray.add(graphics);
	returnArray.add(labels);
        return returnArray;
    }

    /**
     * Override this method to provide more gui on the map panel then the default
     * tree node map area.
     *
     * @return JComponent
     */
    public JComponent getAdditionalGUI() {
        return null;
    }


    /**
     * Returns true if this attribute visual represents a solution point.
     * @return true if it is accepted
     */
    public boolean isSolutionVisual() {
        return false;
    }


    /**
     * Returns true if this attribute visual represents a station point.
     * @return true if it is accepted
     */
    public boolean isStationVisual() {
        return false;
    }


    /**
     * Returns a legend shape for this attribute visual: a square for station visuals,
     * a circle for solution visuals, or null otherwise.
     * @param fillColor the fill color
     * @param lineColor the line color
     * @param dim the size of the shape
     */
    public JPanel getLegendShape(Color fillColor, Color lineColor, Dimension dim) {
	JPanel graphic = null;
	// Station is tested first, so a visual that reports both kinds gets a square; one that reports
	// neither prints a message and returns null.
	if (isStationVisual()) {
	    graphic = new SquareJPanel(fillColor, lineColor, dim);
 	}
	else if (isSolutionVisual()) {
	    graphic = new CircleJPanel(fillColor, lineColor, dim);
	}
	else {
	    System.out.println("Error in getting the legend shape.");
	}
	return graphic;
    }
}
