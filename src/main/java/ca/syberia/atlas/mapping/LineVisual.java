/*
 * For each map component, draws a line from the group's centre toward the component's projected
 * position. The line's length comes from the component's percent value of one ranged attribute,
 * and its colour comes from that attribute's settings. Only the first ranged attribute is
 * accepted, and getShapePanel and createSettingsPanel give the matching legend and colour editor.
 */
package ca.syberia.atlas.mapping;

import ca.syberia.atlas.PrefGridLayout;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.geom.Point2D;

import javax.swing.JLabel;
import javax.swing.JPanel;

/**
 * class draws lines on a basemap.  The length of the line indicates the magnitude of the
 * attribute
 */
public class LineVisual extends AttributeVisual {
    private AtlasLxGroup group;
    
    public LineVisual(AtlasLxGroup group) {
        this(group, "Line");
    }
    
    public LineVisual(AtlasLxGroup group, String name) {
        super(name);
        setGroup(group);
    }
    
    public void setGroup(AtlasLxGroup group) {
        this.group = group;
    }
    
    public AtlasLxGroup getGroup(){
        return group;
    }
    
    /**
     * Accepts a ranged attribute only while none is held, so at most one is ever used.
     */
    public boolean acceptAttribute(AbstractAttribute attrib) {
        if (attrib.isRanged() && getNumAttributes() < 1) {
            return true;
        } else {
            return false;
        }
    }
    
    public boolean apply(MapComponent comp, AtlasLxGroup compGroup, MapDrawToolbox tools) {
        if (getNumAttributes()  < 1) {
            return false;
        }
  
        Point2D targetLoc = tools.getProjection().projectToView(comp.getGeoLocation().getPoint());
        Point2D ourLoc = this.group.getCenter();

        // Direction from the group centre to the target in view coordinates, as an angle in
        // radians.
        double angle = Math.atan2(targetLoc.getY() - ourLoc.getY(), targetLoc.getX() - ourLoc.getX());       

        RangedAttributeIF attrib = (RangedAttributeIF)getAttributeList().get(0);
        Color color = (Color)getAttributeSettings((AbstractAttribute)attrib);

        // Length is ten times the absolute percent value; for example, 0.5 at angle 0 gives r 5, x
        // 5 and y 0.
        double r = Math.abs(attrib.getPercentValue(comp)*10);
        double x = r * Math.cos(angle);
        double y = r * Math.sin(angle);

        // The line runs from the origin to the end of the vector, and group.add is given the
        // vector's half-way point (x/2, y/2).
        AtlasLxLine line = new AtlasLxLine(0.0,0.0,x,y);

        
        line.setPaint(color);
        line.setLineColor(color);
        line.setTrueThickness(0.0625f);

        // The group's scale limits are reset to 0..16 on both axes each time a line is added.
        group.setScaleLimits(0,0,16,16);
        group.add(line, new Point2D.Double(x/2, y/2));
        return true;
    }
    
    public JPanel getShapePanel(AbstractAttribute attribute) {
        // Filled in order: minimum label, maximum label, then a small and a larger line sample.
        JPanel panel = new JPanel(new PrefGridLayout(2, 2, 5, 0, 0));
        Color color = (Color)getAttributeSettings(attribute);
        JLabel label;
        JPanel labelPanel;
        String str;
        RangedAttributeIF rAttr = (RangedAttributeIF)attribute;
        
        // create tic mark labels
        labelPanel = new JPanel();
        labelPanel.setPreferredSize(new Dimension(25,20));
        str = rAttr.getMinLabel();
        label = new JLabel("<html><font size=2>" + str + "</font><html>");
        label.setToolTipText("Minimum value of the line.");
        labelPanel.add(label);
        panel.add(labelPanel);

        labelPanel = new JPanel();
        labelPanel.setPreferredSize(new Dimension(25,20));
        str = rAttr.getMaxLabel();
        label = new JLabel("<html><font size=2>" + str + "</font><html>");
        label.setToolTipText("Maximum value of the line.");
        labelPanel.add(label);
        panel.add(labelPanel);
        
        LineJPanel graphic = new LineJPanel(color, new Dimension(2, 2));
        graphic.setToolTipText("Legend lines not to scale.");
        panel.add(graphic);

        graphic = new LineJPanel(color, new Dimension(10, 10)); 
        graphic.setToolTipText("Legend lines not to scale.");
        panel.add(graphic);
        
        return panel;
    }

    public SettingsPanel createSettingsPanel(AbstractAttribute attrib) {
        Color settings = (Color)getAttributeSettings(attrib);
        // An attribute with no stored colour starts the editor at black.
        if (settings == null) {
            settings = Color.black;
        }
        return new ColorSettingsPanel(settings);
    }
}
