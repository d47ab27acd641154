/*
 * Modal dialog that edits a MapPrintOptions through three check boxes: map, legend and depth
 * slider. The constructor builds the boxes, loads them from the options and shows the dialog,
 * which blocks until it closes; showDialog then reads getResult. Options are written back only
 * from dispose(true). A cancelled dialog leaves them untouched and showDialog returns null, while
 * an accepted one returns the same object, now updated.
 */
package ca.syberia.atlas.mapping;

import ca.syberia.atlas.GUIHelper;
import ca.syberia.atlas.LocJDialog;
import ca.syberia.atlas.MultiBorderLayout;
import ca.syberia.atlas.PrefGridLayout;

import java.awt.BorderLayout;
import java.awt.Container;

import javax.swing.JCheckBox;
import javax.swing.JPanel;

public class PrintMapDialog extends LocJDialog {

    private MapPrintOptions options;

    private JCheckBox printMap;
    private JCheckBox printLegend;
    private JCheckBox printDepth;

    public static MapPrintOptions showDialog (MapPrintOptions options) {
        PrintMapDialog dialog = new PrintMapDialog(options);
        if (dialog.getResult()) {
            return options;
        } else {
            return null;
        }
    }

    public PrintMapDialog (MapPrintOptions options) {
        // Modality must be set before setVisible so that the constructor does not return until the
        // user closes the dialog.
        setModal(true);
        this.options = options;
        initGUI();
        setVisible(true);
    }


    private void initGUI () {
        setTitle("Print Map Options");

        Container pane = getContentPane();

        pane.setLayout(new MultiBorderLayout(5, 5));

        JPanel choices = new JPanel(new PrefGridLayout(0,2,5,5,2));
        printMap = GUIHelper.createCheckBoxChoice("Print map", "Should the map be printed?", choices);
        printLegend = GUIHelper.createCheckBoxChoice("Print Legend", "Should the legend be printed?", choices);
        printDepth = GUIHelper.createCheckBoxChoice("Print Depth Slider", "Should the depth slider be printed?", choices);

        pane.add(choices);

        printMap.setSelected(options.getPrintMap());
        printLegend.setSelected(options.getPrintLegend());
        printDepth.setSelected(options.getPrintDepthSlider());

        pane.add(getButtonPanel(true, true), BorderLayout.SOUTH);

        // Packing first lets the centering use the final size.
        pack();
        centerDialog();

    }


    public void dispose (boolean success) {
        if (success) {
            options.setPrintMap(printMap.isSelected());
            options.setPrintLegend(printLegend.isSelected());
            options.setPrintDepthSlider(printDepth.isSelected());
        }
        super.dispose(success);
    }
}
