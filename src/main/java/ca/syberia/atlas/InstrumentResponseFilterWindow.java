/*
 * A modal dialog that edits an InstrumentResponseFilter's water level and its lower and upper
 * cutoffs. Each setting has a checkbox that enables its text field. The fields start from the
 * filter's current values, and a box is ticked when its value is non-zero. OK parses the fields
 * and writes them back, storing 0 for any unticked setting. The constructor blocks in setVisible
 * until the dialog closes, then notifies the filter's hierarchy.
 */
package ca.syberia.atlas;

import java.awt.BorderLayout;
import java.awt.Container;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.text.ParseException;

import javax.swing.AbstractButton;
import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;

/**
 * Modal window for user to choose options
 */
public class InstrumentResponseFilterWindow extends LocJDialog {
    private InstrumentResponseFilter filter;
    private JTextField waterlevel = new JTextField(5);
    private JTextField lowerCutOff = new JTextField(5);
    private JTextField upperCutOff = new JTextField(5);
    private JCheckBox useWaterLevel = new JCheckBox();
    private JCheckBox useLowerCutOff = new JCheckBox();
    private JCheckBox useUpperCutOff = new JCheckBox();

    public InstrumentResponseFilterWindow(InstrumentResponseFilter filter) {
        super();
        // Modality makes setVisible block, so notifyHierarchy runs only after the user has
        // finished editing.
        setModal(true);
        setTitle("Inverse Instrument Response Filter");
        this.filter = filter;
        initWindow();
        centerDialog();
        setVisible(true);
        // Runs after both OK and CANCEL.
        filter.notifyHierarchy();
    }

    private void initWindow() {
        Container content = getContentPane();
        content.setLayout(new MultiBorderLayout());
        setResizable(false);
        setEnabled(true);
        content.add(createChoicesPanel(), BorderLayout.CENTER);
        content.add(createButtonsPanel(), BorderLayout.SOUTH);
        pack();
    }

    private Container createChoicesPanel() {
        // Each row holds a checkbox, a label and a field, so the order of the adds defines the
        // three rows.
        JPanel panel = new JPanel(new PrefGridLayout(3, 3, 10, 10));
        panel.add(useWaterLevel);
        createChoice("Waterlevel (%):", waterlevel, "Minimum absolute frequency response to use, as % of maximum", panel);
        panel.add(useLowerCutOff);
        createChoice("Lower Cutoff (Hz):", lowerCutOff, "Below this frequency this filter's response will be forced to 0.", panel);
        panel.add(useUpperCutOff);
        createChoice("Upper Cutoff (Hz):", upperCutOff, "Above this frequency this filter's response will be forced to 0.  Set to 0 for no cutoff.", panel);

        // The water level is shown as a percent with up to four decimals, so 0.15 appears as
        // "15.0".
        waterlevel.setText(filter.getWaterLevelAsStringPercentage("#0.0###"));
        lowerCutOff.setText(filter.getLowerCutOffAsString("#0.0###"));
        upperCutOff.setText(filter.getUpperCutOffAsString("#0.0###"));

        // Zero is read as off, matching dispose, which stores 0 for an unticked setting.
        setToggle(useWaterLevel, filter.getWaterLevel() != 0);
        setToggle(useLowerCutOff, filter.getLowerCutOff() != 0);
        setToggle(useUpperCutOff, filter.getUpperCutOff() != 0);

        ActionListener listener = new ToggleListener();
        useWaterLevel.addActionListener(listener);
        useLowerCutOff.addActionListener(listener);
        useUpperCutOff.addActionListener(listener);

        return panel;
    }

    /**
     * The source is matched by identity; any other object is ignored.
     */
    private void setToggle(Object toggle, boolean value) {
        if (toggle == useWaterLevel) {
            waterlevel.setEnabled(value);
            useWaterLevel.setSelected(value);
        } else if (toggle == useLowerCutOff) {
            lowerCutOff.setEnabled(value);
            useLowerCutOff.setSelected(value);
        } else if (toggle == useUpperCutOff) {
            upperCutOff.setEnabled(value);
            useUpperCutOff.setSelected(value);
        }
    }

    private class ToggleListener implements ActionListener {
        public void actionPerformed(ActionEvent e) {
            // isSelected already holds the new state, so the field is enabled or disabled to match
            // the box.
            if (e.getSource() instanceof AbstractButton) {
                setToggle(e.getSource(), ((AbstractButton) e.getSource()).isSelected());
            }
        }
    }


    /**
     * The tooltip goes on both the label and the field.
     */
    private void createChoice(String heading, JComponent component, String toolTip, JPanel panel) {
        JLabel label = new JLabel(heading);
        component.setToolTipText(toolTip);
        label.setToolTipText(toolTip);
        panel.add(label);
        panel.add(component);
    }



    private Container createButtonsPanel() {
        JButton okButton = new JButton("OK");
        JButton cancelButton = new JButton("CANCEL");
        okButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                dispose(true);
            }
        });
        cancelButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                dispose(false);
            }
        });
        // make ok default button
        getRootPane().setDefaultButton(okButton);

        JPanel buttonPanel = new JPanel();
        buttonPanel.setLayout(new FlowLayout());
        buttonPanel.setBorder(BorderFactory.createEmptyBorder(0, 10, 10, 10));
        buttonPanel.add(okButton);
        buttonPanel.add(cancelButton);
        return buttonPanel;
    }

    /**
     * On OK the settings are written in order: water level, lower cutoff, upper cutoff. Each
     * setter marks the filter changed at once, so values applied before a parse error stay
     * applied.
     */
    public void dispose(boolean result) {
        if (result) {
            try {
                if (useWaterLevel.isSelected()) {
                    filter.setWaterLevelFromPercentage(waterlevel.getText());
                } else {
                    filter.setWaterLevel(0.0);
                }
            } catch (ParseException e) {
                ErrorDisplay.display("Invalid number for water level!", "Invalid Number");
                // Returning before super.dispose keeps the dialog open for correction.
                return;
            }

            try {
                if (useLowerCutOff.isSelected()) {
                    filter.setLowerCutOff(lowerCutOff.getText());
                } else {
                    filter.setLowerCutOff(0.0);
                }
            } catch (ParseException e) {
                ErrorDisplay.display("Invalid number for lower cutoff", "Invalid Number");
                return;
            }

            try {
                if (useUpperCutOff.isSelected()) {
                    filter.setUpperCutOff(upperCutOff.getText());
                } else {
                    filter.setUpperCutOff(0.0);
                }
            } catch (ParseException e) {
                ErrorDisplay.display("Invalid number for upper cutoff", "Invalid Number");
                return;
            }
        }
        // CANCEL reaches this directly, leaving the filter unchanged.
        super.dispose(result);
    }
}
