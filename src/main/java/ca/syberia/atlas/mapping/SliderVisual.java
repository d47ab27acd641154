/*
 * Base for visuals that apply one slider value to every map component. The value is kept as the
 * settings of a PlaceHolderAttribute. The slider's listener calls setValue to store it, and apply
 * reads it back with getValue and hands it to the subclass's apply for each component. Until a
 * value is stored, the constructor's default is used.
 */
package ca.syberia.atlas.mapping;

import java.awt.Dimension;
import java.awt.FlowLayout;
import java.util.Hashtable;
import java.util.List;

import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JSlider;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

/**
 * Base class for visuals which involve applying a slider value to a group of MapComponents.
 * 
 */
public abstract class SliderVisual extends AttributeVisual {

    private int defaultValue = 50;

    private int minValue = 0;

    private int maxValue = 100;

    public SliderVisual(String name, int minValue, int maxValue, int value) {
        super(name);
        this.defaultValue = value;
        this.minValue = minValue;
        this.maxValue = maxValue;
    }

    public abstract void apply(MapComponent comp, int value);

    /**
     * Only placeholder attributes are accepted, since the settings stored with them are the slider
     * value.
     */
    public boolean acceptAttribute(AbstractAttribute attrib) {
        if (attrib instanceof PlaceHolderAttribute) {
            return true;
        } else{
            return false;
        }
    }

    public boolean apply(MapComponent comp, AtlasLxGroup group, MapDrawToolbox tools) {

        apply(comp, getValue());

        return true;
    }

    /**
     * No legend is drawn for slider visuals.
     */
    public JPanel getShapePanel(AbstractAttribute attribute) {
        return null;
    }

    /**
     * The first call creates the placeholder; later calls store against the first attribute again,
     * so the value stays at index 0 of the settings list, where getValue looks.
     */
    public void setValue(int value) {
        List attributes = getAttributeList();
        if (attributes.size() < 1) {
            addAttribute(new PlaceHolderAttribute(), new Integer(value));
        } else {
            addAttribute((AbstractAttribute) attributes.get(0), new Integer(value));
        }
    }

    /**
     * Falls back to the default when no attribute exists, when its settings list is empty, or when
     * the stored setting is null.
     */
    public int getValue() {
        if (getNumAttributes() < 1) {
            return defaultValue;
        } else {
            List settings = getAttributeSettingsList();
            if (settings.size() < 1) {
                return defaultValue;
            } else {
                Integer value = (Integer) settings.get(0);
                if (value == null) {
                    return defaultValue;
                } else {
                    return value.intValue();
                }
            }
        }
    }

    public JComponent getAdditionalGUI() {
        JPanel panel = new JPanel(new FlowLayout(FlowLayout.LEFT));
        panel.add(new JLabel(getName()));
        JSlider slider = new JSlider(JSlider.HORIZONTAL, minValue, maxValue, getValue());
        // Each change stores the new value at once, and the map picks it up on the next apply.
        slider.addChangeListener(new ChangeListener() {
            public void stateChanged(ChangeEvent e) {
                setValue(((JSlider) e.getSource()).getValue());
            }
        });
        slider.setPreferredSize(new Dimension(120, 35));
        slider.setPaintLabels(true);
        slider.setPaintTicks(false);

        // Labels only the ends and the integer midpoint; for a range of 0 to 5 they read 0, 2 and
        // 5.
        Hashtable labelTable = new Hashtable();
        Integer value = null;
        value = new Integer(minValue);
        labelTable.put(value, new JLabel(String.valueOf(value)));
        value = new Integer((minValue + maxValue) / 2);
        labelTable.put(value, new JLabel(String.valueOf(value)));
        value = new Integer(maxValue);
        labelTable.put(value, new JLabel(String.valueOf(value)));
        slider.setLabelTable(labelTable);
        panel.add(slider);

        return panel;
    }

    /**
     * Adds nothing to the summary.
     */
    public void getSummaryInfo(MapComponent mapComp, SummaryStrings sumStrs){}

}
