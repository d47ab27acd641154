/*
 * Toggles the epicenter marker on solution map components and draws its legend entry, a 10 by 10
 * circle filled and outlined in SolutionMapComponent.centerColor. apply assumes every component it
 * receives is a SolutionMapComponent.
 */
package ca.syberia.atlas.mapping;

import ca.syberia.atlas.PrefGridLayout;

import java.awt.Color;
import java.awt.Dimension;

import javax.swing.BorderFactory;
import javax.swing.JPanel;

/**
 * Displays the epicenter location in the location map.
 * 
 */
public class ShowEpicenterVisual extends ToggleVisual {

    public ShowEpicenterVisual() {
        super("Epicenter", true);
    }

    public JPanel getShapePanel() {
        JPanel panel = new JPanel(new PrefGridLayout(1, 1, 5, 5, 1));
        panel.setBorder(BorderFactory.createEmptyBorder(5, 5, 5, 5));

        Color color = SolutionMapComponent.centerColor;

        CircleJPanel circleGraphic = new CircleJPanel(color, color, new Dimension(10, 10));
        panel.add(circleGraphic);

        return panel;
    }

    /**
     * Any other component type makes the cast throw ClassCastException.
     */
    public void apply(MapComponent comp, boolean value) {
        ((SolutionMapComponent) comp).setShowOrigin(value);
    }

}
