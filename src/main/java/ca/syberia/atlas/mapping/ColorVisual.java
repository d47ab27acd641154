/*
 * Base visual that paints a map element with a color interpolated along one ranged attribute,
 * while subclasses choose which LxElement of a component gets painted. acceptAttribute admits a
 * single ranged attribute. apply looks up that attribute's InterpolatedColor settings and its
 * percent value for the component. getShapePanel and createSettingsPanel present the same settings
 * as a legend and as an editor.
 */
package ca.syberia.atlas.mapping;

import ca.syberia.atlas.PrefGridLayout;

import com.gardaria.jloox.LxElement;

import java.awt.Dimension;

import javax.swing.JLabel;
import javax.swing.JPanel;

public abstract class ColorVisual extends AttributeVisual {

  public ColorVisual() {
    super("Color");
  }

  public ColorVisual(String name) {
    super(name);
  }

  public abstract LxElement getLxElement(MapComponent comp);

  /**
   * Accepts only while no attribute is attached and only ranged ones, so at most one attribute
   * drives the color.
   */
  public boolean acceptAttribute(AbstractAttribute attrib) {
    if (getNumAttributes() < 1 && attrib.isRanged())
      return true;
    else
      return false;
  }

  /**
   * Returns false, leaving the element untouched, when there is no attribute or no element to
   * paint; missing settings fall back to a fresh InterpolatedColor.
   */
  public boolean apply(MapComponent comp, AtlasLxGroup group, MapDrawToolbox tools) {
    if (getNumAttributes() < 1)
      return false;

    LxElement element = getLxElement(comp);

    if (element == null)
      return false;

    // get the first attribute and its color settings.
    AbstractAttribute attrib = (AbstractAttribute) getAttributeList().get(0);
    InterpolatedColor interColor = (InterpolatedColor) getAttributeSettings(attrib);

    if (interColor == null) {
      interColor = new InterpolatedColor();
    }
    // The cast expects the attribute to implement RangedAttributeIF, as the isRanged check in
    // acceptAttribute intends. A negative percent is folded to positive, so -0.4 and 0.4 give the
    // same color.
    RangedAttributeIF rangedAttribute = (RangedAttributeIF) attrib;
    double percent = Math.abs(rangedAttribute.getPercentValue(comp));

    element.setPaint(interColor.getInterpolatedColor(percent));

    return true;
  }

  /**
   * Builds a 2-by-2 legend: the first row holds the minimum and maximum labels, the second a
   * 10-by-10 swatch of color1 under the minimum and color2 under the maximum.
   */
  public JPanel getShapePanel(AbstractAttribute attribute) {
    JPanel panel = new JPanel(new PrefGridLayout(2, 2, 5, 0, 0));
    InterpolatedColor iColor = (InterpolatedColor) getAttributeSettings(attribute);
    if (iColor == null) {
      iColor = new InterpolatedColor();
    }
    RangedAttributeIF rAttr = (RangedAttributeIF) attribute;
    JPanel labelPanel;
    JLabel label;
    String text;
    JPanel graphic;

    // panel for minimum label
    labelPanel = new JPanel();
    labelPanel.setPreferredSize(new Dimension(25, 20));
    text = rAttr.getMinLabel();
    label = new JLabel(new StringBuffer("<html><font size=2>").append(text).append("</font><html>").toString());
    labelPanel.add(label);
    panel.add(labelPanel);
    // panel for maximum label
    labelPanel = new JPanel();
    labelPanel.setPreferredSize(new Dimension(25, 20));
    text = rAttr.getMaxLabel();
    label = new JLabel(new StringBuffer("<html><font size=2>").append(text).append("</font><html>").toString());
    labelPanel.add(label);
    panel.add(labelPanel);

    // minimum shape image
    graphic = getLegendShape(iColor.getColor1(), null, new Dimension(10, 10));
    panel.add(graphic);
    //  maximum shape image
    graphic = getLegendShape(iColor.getColor2(), null, new Dimension(10, 10));
    panel.add(graphic);
    return panel;
  }

  /**
   * When the attribute has no settings yet, the editor opens on a default InterpolatedColor.
   */
  public SettingsPanel createSettingsPanel(AbstractAttribute attrib) {
    Object settings = getAttributeSettings(attrib);
    if (settings == null) {
      settings = new InterpolatedColor();
    }
    return new InterpolatedColorSettingsPanel((InterpolatedColor) settings);
  }

}
