/*
 * Edits which description of a discrete attribute each of five shape icons stands for, keeping the
 * pairs in a map keyed by the icon's index in the shape combo. The constructor takes that map from
 * the given settings and builds two combos. When the shape combo changes, the listener first saves
 * the shown description for the shape that was selected before. It then rebuilds the description
 * combo without descriptions other shapes already hold and selects the new shape's saved
 * description. getSettings saves the visible pair and returns a settings object wrapping the map.
 */
package ca.syberia.atlas.mapping;

import ca.syberia.atlas.GUIHelper;
import ca.syberia.atlas.Helper;

import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import javax.swing.ImageIcon;
import javax.swing.JComboBox;

public class ShapeSettingsPanel extends SettingsPanel {

    /**
     * Loaded once, and their order in the shape combo fixes the map key, from 0 for up through 4
     * for downSquare.
     */
    private static ImageIcon up, down, square, upSquare, downSquare;

    private ShapeSettings shapeSettings = new ShapeSettings(), shape;

    private DiscreteAttribute attrib;

    private HashMap shapeMap;

    private JComboBox shapeCombo, descCombo;

    private int shapeSelection, curShape, objShape;

    private Object curDesc, objDesc;

    private List descList;

    static {
        up = Helper.getImage(SettingsPanel.class, "/images/up.gif");
        down = Helper.getImage(SettingsPanel.class, "/images/down.gif");
        square = Helper.getImage(SettingsPanel.class, "/images/square.gif");
        upSquare = Helper.getImage(SettingsPanel.class, "/images/upSquare.gif");
        downSquare = Helper.getImage(SettingsPanel.class,
                "/images/downSquare.gif");
    }

    public ShapeSettingsPanel(ShapeSettings shape, DiscreteAttribute attrib) {
        this.shape = shape;
        this.attrib = attrib;
        this.shapeMap = shape.getShape();
        initGUI();
    }

    private void initGUI() {

        setLayout(new FlowLayout(FlowLayout.LEFT));

        shapeCombo = new JComboBox(new Object[] { up, down, square, upSquare, downSquare });
        GUIHelper.createChoice("Shape:", shapeCombo, "", this);

        descList = getDiscreteDescription();
        // Empty goes at index 0 so that item 0 of the description combo means no description;
        // Empty is never stored in the map, so rebuilding and pruning the combo never removes it.
        descList.add(0, "Empty");
        descCombo = new JComboBox(descList.toArray());
        GUIHelper.createChoice("Motion Description:", descCombo, "", this);

        // After this loop objDesc holds the value of the entry with the highest shape index, and
        // that description is selected and kept while other shapes' descriptions are pruned.
        if (!shapeMap.isEmpty()) {
            Iterator i = shapeMap.entrySet().iterator();
            while (i.hasNext()) {
                Map.Entry e = (Map.Entry) i.next();
                this.curShape = ((Integer) e.getKey()).intValue();
                if (this.curShape >= objShape) {
                    this.objShape = curShape;
                    this.objDesc = e.getValue();
                }
            }

            this.curShape = this.objShape;
            this.curDesc = this.objDesc;

            shapeCombo.setSelectedIndex(curShape);
            descCombo.setSelectedItem(objDesc);

            resetDescCombo(new Integer(curShape));

        } else {
            this.curShape = 0;
            this.curDesc = descCombo.getItemAt(0);
        }

        shapeCombo.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {

                // Read before refreshDescCombo empties the combo, since afterwards the selection
                // no longer shows what was chosen for curShape.
                curDesc = descCombo.getSelectedItem();

                JComboBox cb = (JComboBox) e.getSource();
                shapeSelection = cb.getSelectedIndex();

                updateShapeSettings();

                refreshDescCombo();

                resetDescCombo(new Integer(shapeSelection));

                setCurValues(shapeSelection);

                shapeSettings.setShape(shapeMap);
            }
        });

    }

    public Object getSettings() {
        // A selection of Empty leaves any entry already stored for that shape unchanged.
        if (!descCombo.getSelectedItem().equals("Empty")) {
            shapeMap.put(new Integer(shapeCombo.getSelectedIndex()), descCombo.getSelectedItem());
        }
        shapeSettings.setShape(shapeMap);
        return shapeSettings;
    }

    private List getDiscreteDescription() {
        return attrib.getAvailableStates();
    }

    private void updateShapeSettings() {

        if (!curDesc.equals("Empty")) {
            shapeMap.put(new Integer(curShape), curDesc);
        } else {
            shapeMap.remove(new Integer(curShape));
        }

    }

    private void refreshDescCombo() {
        descCombo.removeAllItems();

        Iterator i = descList.iterator();
        while (i.hasNext()) {
            descCombo.addItem(i.next());
        }
    }

    /**
     * Example: with the map {0=A, 2=B} and shape 2 selected, A is removed and B stays, so one
     * description is never offered for two shapes.
     */
    private void resetDescCombo(Object shape) {
        Iterator i = shapeMap.entrySet().iterator();
        while (i.hasNext()) {
            Map.Entry e = (Map.Entry) i.next();
            if (!e.getKey().equals(shape)) {
                descCombo.removeItem(e.getValue());
            }
        }
    }

    /**
     * Falls back to item 0, which is Empty after a rebuild, when the selected shape has no stored
     * description.
     */
    private void setCurValues(int shape) {

        this.curShape = shapeSelection;

        if (shapeMap.containsKey(new Integer(shapeSelection))) {
            this.curDesc = shapeMap.get(new Integer(shapeSelection));
        } else {
            curDesc = descCombo.getItemAt(0);
        }

        descCombo.setSelectedItem(curDesc);
    }
}
