/*
 * Base for visuals that scale a map element by where a component falls in the range of a ranged
 * attribute. apply reads the component's percent value for the first attribute and makes it
 * non-negative with a floor of 0.01. It then multiplies the element's true size by twice that
 * value. The legend pairs the attribute's minimum and maximum labels with a small and a large
 * shape.
 */
package ca.syberia.atlas.mapping;

import ca.syberia.atlas.PrefGridLayout;

import com.gardaria.jloox.LxElement;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.geom.Dimension2D;

import javax.swing.JLabel;
import javax.swing.JPanel;

/**
 * Base class for visuals which use size.
 * 
 */

public abstract class SizeVisual extends AttributeVisual {

    /**
     * Floor for the scale value so the element never shrinks to nothing; with it the smallest
     * factor is 0.02.
     */
    private static final double PERCENT_MINIMUM_SIZE = .01;

    public SizeVisual() {
        super("Size");
    }

    public SizeVisual(String name) {
        super(name);
    }

    public abstract LxElement getLxElement(MapComponent comp);

    public boolean acceptAttribute(AbstractAttribute attrib) {
        // Accepts any number of distinct ranged attributes, though apply uses only the first.
        if (attrib.isRanged() && !containsAttribute(attrib)) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * Sets map component's size based on the first attribute and the components percent value.
     * 
     */
    public boolean apply(MapComponent comp, AtlasLxGroup group, MapDrawToolbox tools) {
        if (getNumAttributes() < 1) {
            return false;
        }

        LxElement element = getLxElement(comp);
        if (element == null) {
            return false;
        }

        AbstractAttribute attrib = (AbstractAttribute) getAttributeList().get(0);

        if (attrib.isRanged()) {
            RangedAttributeIF rangedAttrib = (RangedAttributeIF) attrib;
            double value = rangedAttrib.getPercentValue(comp);

            // Negative percents are mirrored, so -0.8 scales like 0.8.
            value = java.lang.Math.abs(value);

            if (value < PERCENT_MINIMUM_SIZE)
                value = PERCENT_MINIMUM_SIZE;
            Dimension2D dimensions = ((LxElementExtensionsIF) getLxElement(comp)).getTrueSize();
            double width = dimensions.getWidth();
            double height = dimensions.getHeight();

            Dimension newDimensions = new Dimension();
            // Example: a value of 0.5 keeps the size, 0.25 halves it and 1.0 doubles it;
            // Dimension.setSize rounds each side up to a whole number, so 0.02 of a 10-wide
            // element becomes 1.
            width = width * value * 2;
            height = height * value * 2;
            newDimensions.setSize(width, height);
            ((LxElementExtensionsIF) element).setTrueSize(newDimensions);

        }

        return true;
    }

    /**
     * Creates legend panel.
     * 
     */
    public JPanel getShapePanel(AbstractAttribute attribute) {
        JPanel panel = new JPanel(new PrefGridLayout(2, 2, 5, 0, 0));
        InterpolatedColor iColor = (InterpolatedColor) getAttributeSettings(attribute);

        RangedAttributeIF rAttr = (RangedAttributeIF) attribute;

        JPanel labelPanel = new JPanel();
        labelPanel.setPreferredSize(new Dimension(25, 20));
        String str = rAttr.getMinLabel();
        JLabel label = new JLabel("<html><font size=2>" + str + "</font><html>");

        labelPanel.add(label);
        panel.add(labelPanel);

        labelPanel = new JPanel();
        labelPanel.setPreferredSize(new Dimension(25, 20));
        str = rAttr.getMaxLabel();
        label = new JLabel("<html><font size=2>" + str + "</font><html>");

        labelPanel.add(label);
        panel.add(labelPanel);

        // The 2 by 2 and 10 by 10 shapes pair with the minimum and maximum labels as small and
        // large examples.
        JPanel graphic = getLegendShape(Color.black, null, new Dimension(2, 2));
        panel.add(graphic);
        graphic = getLegendShape(Color.black, null, new Dimension(10, 10));
        panel.add(graphic);

        return panel;
    }

}
