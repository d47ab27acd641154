/*
 * Modal dialog that lets the user pick a taper window type and a window size before a spectrum is
 * computed. The constructor builds the controls and then shows the dialog, which blocks because it
 * is modal. By the time the constructor returns, the caller can read getStatus, getWindowType and
 * getWindowSize.
 */
package ca.syberia.atlas;

import java.awt.BorderLayout;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.util.Vector;

import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;

public class SpectraSettingsWindow extends LocJDialog
{
    private String[] windowTypeNames = { "None", "Hanning", "Parzen", "Welch" };

    /**
     * These values equal the positions of the matching names in windowTypeNames, because
     * getWindowType returns the combo box's selected index.
     */
    public static final int NO_WINDOW    = 0;
    public static final int HANNING_WINDOW = 1;
    public static final int PARZEN_WINDOW = 2;
    public static final int WELCH_WINDOW = 3;

    private JComboBox windowType = new JComboBox(windowTypeNames);
    private JComboBox windowSize;

    public SpectraSettingsWindow(String label, int numPoints)
    {
        this.setModal(true);
        initDialog(label, numPoints);
        this.pack();
        this.centerDialog();
        show();
    }

    private void initDialog(String label, int numPoints)
    {
        Container pane = this.getContentPane();
        JPanel choicePane;
        JButton button;

        this.setResizable(false);
        pane.setLayout(new BorderLayout(5, 5));
        choicePane = new JPanel(new PrefGridLayout(0, 2, 5, 10, 2));
        this.setTitle("Spectra Options");
        pane.add(new JLabel("Channel: " + label + "   Data Points: " +
            numPoints), BorderLayout.NORTH);

        this.createChoice("Window Type: ", windowType,
            "Select window to use for trace", choicePane);
        Vector windowSizeNames = new Vector();

        // Offers powers of two from 32 up to but excluding numPoints; for example 300 points gives
        // 32, 64, 128 and 256, and exactly 64 points gives only 32. Exactly 32 points gives 32.
        for (int curPoints=32; curPoints<numPoints; curPoints*=2)
        {
            windowSizeNames.add(String.valueOf(curPoints));
        }
        if (windowSizeNames.isEmpty() && numPoints == 32)
        {
            windowSizeNames.add(String.valueOf(numPoints));
        }

        windowSize = new JComboBox(windowSizeNames);
        this.createChoice("Window Size: ", windowSize,
            "Select window size, in samples", choicePane);

        // Finish creating the panel
        pane.add(choicePane, BorderLayout.CENTER);

        JPanel buttonPanel = new JPanel(new FlowLayout(FlowLayout.CENTER, 10,
                                                       5));
        button = this.createButton("Ok", "Click to change filter settings",
                                   true);
        button.addActionListener(new LocJDialog.OkButtonAction());
        buttonPanel.add(button);
        this.getRootPane().setDefaultButton(button);
        button = this.createButton("Cancel", "Click to cancel", true);
        button.addActionListener(new LocJDialog.CancelButtonAction());
        buttonPanel.add(button);
        buttonPanel.setPreferredSize(new Dimension(0, 40));
        pane.add(buttonPanel, BorderLayout.SOUTH);

        // set defaults
        windowType.setSelectedIndex(1);

        // The default size of 512, the fifth entry, is chosen only when that many sizes exist, for
        // example 600 points gives 32 to 512; otherwise the box keeps its first entry selected.
        if (windowSizeNames.size() >= 5)
        {
            windowSize.setSelectedIndex(4);
        }

    }

    private void createChoice(String heading, JComponent component,
                              String toolTip, JPanel panel)
    {
        JLabel label = new JLabel(heading);

        component.setToolTipText(toolTip);
        label.setToolTipText(toolTip);
        panel.add(label);
        panel.add(component);
    }

    /**
     * Delegates to LocJDialog's getResult; SpectraWindow treats false as a cancelled choice and
     * adds nothing.
     */
    public boolean getStatus() { return this.getResult(); }

    public int getWindowType() { return windowType.getSelectedIndex(); }

    public int getWindowSize()
    {
        try
        {
            // The selected item is the string form of an int and is parsed back here; if it does
            // not parse, 256 is returned instead.
            return Integer.parseInt(windowSize.getSelectedItem().toString());
        }
        catch (NumberFormatException e) { return 256; }
    }
}
