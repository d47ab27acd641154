/*
 * Colors a map element's outline from one ranged attribute, with subclasses supplying the element
 * through getLxElement. acceptAttribute admits at most one attribute, and only a ranged one, so
 * apply can cast the first attribute to RangedAttributeIF. apply turns the component's value into
 * a fraction of the min-to-max span and takes the line color at that fraction from the stored
 * LineWidthSetting; thickness is that setting's single width, whatever the value. apply and
 * createSettingsPanel both fall back to a fresh LineWidthSetting when none is stored.
 */
package ca.syberia.atlas.mapping;

import ca.syberia.atlas.PrefGridLayout;

import com.gardaria.jloox.LxElement;

import java.awt.Dimension;

import javax.swing.JLabel;
import javax.swing.JPanel;

public abstract class OutlineVisual extends AttributeVisual {

  public OutlineVisual() {
    super("Outline");
  }

  public OutlineVisual(String aName) {
    super(aName);
  }

  abstract public LxElement getLxElement(MapComponent aMapComponent);

  public boolean acceptAttribute(AbstractAttribute attrib) {
    // Only the first attribute is taken; once one is held, every later attribute is refused,
    // ranged or not.
    if(getNumAttributes()<1 && attrib.isRanged())return true;
    return false;
  }

  public boolean apply(MapComponent comp,
                       AtlasLxGroup group,
                       MapDrawToolbox tools) {
    // With no attribute, or no element for this component, nothing changes and false tells the
    // caller the visual was not applied.
    if(getNumAttributes()<1)return false;
    LxElement element = getLxElement(comp);
    if(element==null)return false;
    AbstractAttribute attrib =
      (AbstractAttribute)getAttributeList().get(0);
    LineWidthSetting widthSettings =
      (LineWidthSetting)getAttributeSettings(attrib);
    if(widthSettings == null) {
      widthSettings = new LineWidthSetting();
    }

    RangedAttributeIF rangedAttribute = (RangedAttributeIF) attrib;
    Number value = rangedAttribute.getRangedValue(comp);
    // Maps the value linearly onto the span: with min -3, max 3 and value 1.5 this gives 4.5 / 6 =
    // 0.75. Values outside the span give fractions below 0 or above 1, and these are passed on
    // unclamped.
    double percent = (value.doubleValue() - rangedAttribute.getMin().doubleValue()) /
                      (rangedAttribute.getMax().doubleValue() - rangedAttribute.getMin().doubleValue());

    element.setLineColor(
      widthSettings.getInterpolatedColor(percent)
    );
    ((LxElementExtensionsIF)element).setTrueThickness(
      widthSettings.getLineWidth()
    );
    return true;
  } // end of apply()

  public JPanel getShapePanel(AbstractAttribute attribute) {
    JPanel panel = new JPanel(new PrefGridLayout(2,2,5,0,0));
    InterpolatedColor iColor =
      (InterpolatedColor)getAttributeSettings(attribute);
    if(iColor == null) {
      iColor = new LineWidthSetting();
    }
    RangedAttributeIF rAttr = (RangedAttributeIF) attribute;

    JPanel labelPanel = new JPanel();
    labelPanel.setPreferredSize(new Dimension(25,20));
    String str = rAttr.getMinLabel();
    JLabel label = new JLabel(new StringBuffer()
                              .append("<html><font size=2>")
                              .append(str)
                              .append("</font><html>")
                              .toString());
    labelPanel.add(label);
    panel.add(labelPanel);

    labelPanel = new JPanel();
    labelPanel.setPreferredSize(new Dimension(25,20));
    str = rAttr.getMaxLabel();
    label = new JLabel(new StringBuffer()
                       .append("<html><font size=2>")
                       .append(str)
                       .append("</font><html>")
                       .toString());
    labelPanel.add(label);
    panel.add(labelPanel);

    SquareJPanel graphic =
      new SquareJPanel(null,iColor.getColor1(),new Dimension(10,10));
    panel.add(graphic);
    graphic =
      new SquareJPanel(null,iColor.getColor2(),new Dimension(10,10));
    panel.add(graphic);
    return panel;
  } // end of getShapePanel()

  public SettingsPanel createSettingsPanel(AbstractAttribute aAttribute) {
    Object obj = getAttributeSettings(aAttribute);
    if(obj == null) {
      obj = new LineWidthSetting();
    }
    return new LineWidthSettingPanel((LineWidthSetting)obj);
  }

} // end of class OutlineVisual
