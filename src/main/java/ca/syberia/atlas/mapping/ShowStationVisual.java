/*
 * Toggles the station symbol on station map components and draws its legend entry, a 10 by 10
 * square in the station's fill and line colors. apply assumes every component it receives is a
 * StationMapComponent.
 */
package ca.syberia.atlas.mapping;

import ca.syberia.atlas.PrefGridLayout;

import java.awt.Dimension;

import javax.swing.BorderFactory;
import javax.swing.JPanel;

/**
 * Displays the station location in the location map.
 * 
 */
public class ShowStationVisual extends ToggleVisual {

    public ShowStationVisual() {
        super("Station", true);
    }

    public JPanel getShapePanel() {
        JPanel panel = new JPanel(new PrefGridLayout(1, 1, 5, 5, 1));
        panel.setBorder(BorderFactory.createEmptyBorder(5, 5, 5, 5));

        SquareJPanel squareGraphic = new SquareJPanel(StationMapComponent.color,
                StationMapComponent.lineColor, new Dimension(10, 10));
        panel.add(squareGraphic);

        return panel;
    }

    /**
     * Any other component type makes the cast throw ClassCastException.
     */
    public void apply(MapComponent comp, boolean value) {
        ((StationMapComponent) comp).setShowSymbol(value);
    }

}
