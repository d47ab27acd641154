/*
 * Circle visual for map components: each chosen ranged attribute becomes a circle at the group
 * origin, its area proportional to the magnitude of the attribute's percent value and its colour
 * taken from that attribute's settings. apply collects the circles into a set sorted largest first
 * and adds them to the group in that order. Default colours are half transparent so stacked
 * circles stay visible.
 */
package ca.syberia.atlas.mapping;

import ca.syberia.atlas.DoubleDimension2D;
import ca.syberia.atlas.PrefGridLayout;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.geom.Point2D;
import java.util.Iterator;
import java.util.List;
import java.util.SortedSet;
import java.util.TreeSet;

import javax.swing.JLabel;
import javax.swing.JPanel;

public class CirclesVisual extends AttributeVisual {

  /**
   * Diameter given to a circle whose percent value has magnitude 1.
   */
  private static final int MAX_SIZE = 90;

  private class CircleInfo implements Comparable {

    public AbstractAttribute attribute;
    public Color color;
    public DoubleDimension2D size;

    public CircleInfo(AbstractAttribute attribute, Color color, DoubleDimension2D size) {
      this.attribute = attribute;
      this.color = color;
      this.size = size;
    }

    public double getMaxDim() {
      return Math.max(size.getWidth(), size.getHeight());
    }

    /** Larger circles sort first so smaller ones are drawn on top */
    public int compareTo(Object o) {
      if (getMaxDim() > ((CircleInfo) o).getMaxDim())
        return -1;
      // Equal maximum dimensions fall back to attribute list order, so the TreeSet keeps every
      // same-sized circle.
      if (getMaxDim() == ((CircleInfo) o).getMaxDim()) {
        List attrs = getAttributeList();
        return attrs.indexOf(attribute) - attrs.indexOf(((CircleInfo) o).attribute);
      }
      return 1;
    }
  }

  public CirclesVisual() {
    super("Circle");
  }

  public CirclesVisual(String name) {
    super(name);
  }

  /** We accept all ranged attributes that are not already added */
  public boolean acceptAttribute(AbstractAttribute attrib) {
    if (attrib.isRanged() && (!containsAttribute(attrib)))
      return true;
    else
      return false;
  }

  /**
   * apply circles visual to a map component
   * 
   * @param comp
   *          MapComponent to take the values from
   * @param group
   *          AtlasLxGroup to add components to (if necessary)
   * @param tools
   *          MapDrawToolbox
   * @return true if successful, false otherwise
   */
  public boolean apply(MapComponent comp, AtlasLxGroup group, MapDrawToolbox tools) {
    if (getNumAttributes() < 1)
      return false; // must have one attribute selected
    List attributes = getAttributeList();
    List settings = getAttributeSettingsList();

    SortedSet circles = new TreeSet();
    for (int index = 0; index < attributes.size(); index++) {
      AbstractAttribute attrib = (AbstractAttribute) attributes.get(index);
      // The settings list runs in the same order as the attribute list, so index n gives attribute
      // n's colour.
      Color color = (Color) settings.get(index);
      double width = 0;
      double height = 0;
      if (attrib.isRanged()) {
        RangedAttributeIF rangedAttrib = (RangedAttributeIF) attrib;
        double value = rangedAttrib.getPercentValue(comp);
        // Taking the square root makes circle area, not diameter, track the value. A percent value
        // of -0.25 gives sqrt(0.25) = 0.5 and a diameter of 45.
        value = Math.sqrt(Math.abs(value));
        width = height = value * MAX_SIZE;
      }
      // Zero values and non-ranged attributes leave width 0 and draw nothing.
      if ((width > 0) && (height > 0))
        circles.add(new CircleInfo(attrib, color, new DoubleDimension2D(width, height)));
    }
    Iterator iter = circles.iterator();
    // Group order follows the set's largest-first order, and each circle gets a thin outline.
    while (iter.hasNext()) {
      CircleInfo info = (CircleInfo) iter.next();
      AtlasLxCircle circle = new AtlasLxCircle();
      circle.setTrueSize(info.size);
      circle.setTrueThickness(.1f);
      circle.setPaint(info.color);
      group.add(circle, new Point2D.Double(0., 0.));
    }
    return true;
  }

  /**
   * Create the visual's settings panel
   * 
   * @param attrib
   *          attribute to create a panel for
   */
  public SettingsPanel createSettingsPanel(AbstractAttribute attrib) {
    Object settings = getAttributeSettings(attrib);
    if (settings == null)
      settings = new Color(PRIMARY_COLOR.getRed(), PRIMARY_COLOR.getGreen(), PRIMARY_COLOR.getBlue(), 127);
    return new ColorSettingsPanel((Color) settings);
  }

  public JPanel getShapePanel(AbstractAttribute attribute) {
    JPanel panel = new JPanel(new PrefGridLayout(2, 2, 5, 0, 0));
    JPanel labelPanel;

    Color color = (Color) getAttributeSettings(attribute);
    // With no stored colour the legend falls back to white.
    if (color == null)
      color = Color.white;
    RangedAttributeIF rAttr = ((RangedAttributeIF) attribute);

    labelPanel = new JPanel();
    labelPanel.setPreferredSize(new Dimension(25, 20));
    String str = rAttr.getMinLabel();
    JLabel label = new JLabel("<html><font size=2>" + str + "</font><html>");
    label.setToolTipText("Minimum value of the circle.");
    labelPanel.add(label);
    panel.add(labelPanel);

    labelPanel = new JPanel();
    labelPanel.setPreferredSize(new Dimension(25, 20));
    str = rAttr.getMaxLabel();
    label = new JLabel("<html><font size=2>" + str + "</font><html>");
    label.setToolTipText("Maximum value of the circle.");
    labelPanel.add(label);
    panel.add(labelPanel);

    CircleJPanel graphic;
    // A 2-pixel circle stands for the minimum and a 10-pixel one for the maximum.
    graphic = new CircleJPanel(color, color.darker(), new Dimension(2, 2));
    graphic.setToolTipText("Legend circles not to scale.");
    panel.add(graphic);
    graphic = new CircleJPanel(color, color.darker(), new Dimension(10, 10));
    graphic.setToolTipText("Legend circles not to scale.");
    panel.add(graphic);
    return panel;
  }

}
