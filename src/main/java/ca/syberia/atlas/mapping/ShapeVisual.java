/*
 * Base for visuals that mark each map component with a symbol chosen by the value of one discrete
 * attribute. The attribute's settings map a shape index to an attribute value. apply looks up the
 * component's value in that map and sets the matching station symbol, while the legend panel shows
 * each stored value beside a graphic for its shape. Settings are edited through a
 * ShapeSettingsPanel, whose icon order defines the indices 0 to 4.
 */
package ca.syberia.atlas.mapping;

import ca.syberia.atlas.PrefGridLayout;

import com.gardaria.jloox.LxElement;

import java.awt.Color;
import java.awt.Dimension;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import javax.swing.JLabel;
import javax.swing.JPanel;

/**
 * Base class for visuals which use shape.
 * 
 */

public abstract class ShapeVisual extends AttributeVisual {

    public ShapeVisual() {
        super("Shape");
    }

    public ShapeVisual(String name) {
        super(name);
    }

    public abstract LxElement getLxElement(MapComponent comp);

    /**
     * Takes only a discrete attribute, and only while none is held, so a second one is refused.
     */
    public boolean acceptAttribute(AbstractAttribute attrib) {
        if (getNumAttributes() < 1 && attrib.isDiscrete()) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * Sets map component's symbol based on the first attributes state values.
     * 
     */
    public boolean apply(MapComponent comp, AtlasLxGroup group, MapDrawToolbox tools) {
        if (getNumAttributes() < 1) {
            return false;
        }

        AbstractAttribute attrib = (AbstractAttribute) getAttributeList().get(0);
        ShapeSettings shapeSettings = (ShapeSettings) getAttributeSettings(attrib);

        // With no stored settings an empty map is used, so no symbol is set but the call still
        // reports success.
        if (shapeSettings == null) {
            shapeSettings = new ShapeSettings();
        }

        HashMap hashMap = shapeSettings.getShape();

        DiscreteAttributeIF discreteAttribute = (DiscreteAttributeIF) attrib;
        Object value = discreteAttribute.getDiscreteValue(comp);

        // Every entry is checked, so if two shape indices hold the same value, the last one
        // visited decides the symbol.
        Iterator i = hashMap.entrySet().iterator();
        while (i.hasNext()) {
            Map.Entry e = (Map.Entry) i.next();
            if (value.equals(e.getValue())) {
                Integer integer = (Integer) e.getKey();

                // Shape index to symbol number: 0 gives 1, 1 gives 2, 2 gives 5, 3 gives 3 and 4
                // gives 4; a match assumes the component is a StationMapComponent.
                if (integer.equals(new Integer(0))) {
                    ((StationMapComponent) comp).setSymbol(1);
                } else if (integer.equals(new Integer(1))) {
                    ((StationMapComponent) comp).setSymbol(2);
                } else if (integer.equals(new Integer(2))) {
                    ((StationMapComponent) comp).setSymbol(5);
                } else if (integer.equals(new Integer(3))) {
                    ((StationMapComponent) comp).setSymbol(3);
                } else if (integer.equals(new Integer(4))) {
                    ((StationMapComponent) comp).setSymbol(4);
                }
            }
        }

        return true;
    }

    public SettingsPanel createSettingsPanel(AbstractAttribute attrib) {
        Object settings = getAttributeSettings(attrib);
        // With no stored settings the panel edits a fresh, empty ShapeSettings.
        if (settings == null) {
            settings = new ShapeSettings();
        }

        return new ShapeSettingsPanel((ShapeSettings) settings, (DiscreteAttribute) attrib);
    }

    /**
     * Creates legend panel.
     * 
     */
    public JPanel getShapePanel(AbstractAttribute attr) {
        ShapeSettings shapeSettings = (ShapeSettings) getAttributeSettings(attr);
        if (shapeSettings == null) {
            shapeSettings = new ShapeSettings();
        }
        HashMap hashMap = shapeSettings.getShape();

        // Returns null for an empty map, so callers must expect no legend.
        if (hashMap.isEmpty()) {
            return null;
        }

        JPanel panel = new JPanel(new PrefGridLayout(2, hashMap.size(), 5, 0, 0));

        // Labels and graphics are added in two passes over the same unmodified HashMap, whose
        // values and entries iterate in the same order, so the k-th label lines up with the k-th
        // graphic.
        Iterator i = hashMap.values().iterator();
        while (i.hasNext()) {
            Object obj = i.next();

            JPanel labelPanel = new JPanel();
            labelPanel.setPreferredSize(new Dimension(25, 20));

            // Values that provide a legend description show their very short form; others fall
            // back to toString.
            String str = obj.toString();
            LegendDescriptionIF legendDesc = null;
            if (obj instanceof LegendDescriptionIF){
                legendDesc = (LegendDescriptionIF)obj;
                str = legendDesc.getVeryShortDesc();
            }
            JLabel label = new JLabel("<html><font size=1>" + str + "</font><html>");

            labelPanel.add(label);
            panel.add(labelPanel);
        }

        i = hashMap.entrySet().iterator();
        Color color = Color.black;

        while (i.hasNext()) {
            Map.Entry e = (Map.Entry) i.next();
            Integer integer = (Integer) e.getKey();

            // Graphics follow the combo icons: 0 and 1 are triangles differing in the boolean
            // flag, 2 is a square, and 3 and 4 are hatted rectangles differing in the flag, all
            // black and 10 by 10.
            if (integer.equals(new Integer(0))) {
                TriangleJPanel triangleGraphic = new TriangleJPanel(null, color, new Dimension(10,
                        10), true);
                panel.add(triangleGraphic);
            } else if (integer.equals(new Integer(1))) {
                TriangleJPanel triangleGraphic = new TriangleJPanel(null, color, new Dimension(10,
                        10), false);
                panel.add(triangleGraphic);
            } else if (integer.equals(new Integer(2))) {
                SquareJPanel squareGraphic = new SquareJPanel(null, color, new Dimension(10, 10));
                panel.add(squareGraphic);
            } else if (integer.equals(new Integer(3))) {
                HattedRectangleJPanel hattedRectGraphic = new HattedRectangleJPanel(null, color,
                        new Dimension(10, 10), true);
                panel.add(hattedRectGraphic);
            } else if (integer.equals(new Integer(4))) {
                HattedRectangleJPanel hattedRectGraphic = new HattedRectangleJPanel(null, color,
                        new Dimension(10, 10), false);
                panel.add(hattedRectGraphic);
            }
        }

        return panel;
    }

}
