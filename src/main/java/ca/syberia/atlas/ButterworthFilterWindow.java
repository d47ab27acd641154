/*
 * Modal dialog for editing a ButterworthFilter's direction, order, corner frequency and gain. The
 * constructor builds the layout, fills in the filter's current values and shows the dialog, which
 * blocks until it is closed. Values are written back to the filter only when dispose is called
 * with keepSettings true.
 */
package ca.syberia.atlas;

import java.awt.Container;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.text.ParseException;

import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JTextField;
import javax.swing.SwingConstants;

/**
 * Modal Window to edit values in filter method.
 */
public class ButterworthFilterWindow extends LocJDialog {
    private ButterworthFilter filter;

    /*
     * the input fields
     */
    private NumberJTextField order = new NumberJTextField(3);
    private JTextField gain = new JTextField(8);
    private JTextField cornerFreq = new JTextField(8);

    /*
     * the selectors
     */
    private JRadioButton lowPassToggle = new JRadioButton("Low Pass");
    /**
     * Both toggles are placed in one ButtonGroup, so exactly one of them is selected once
     * initValues has run.
     */
    private JRadioButton highPassToggle = new JRadioButton("High Pass");

    public ButterworthFilterWindow(ButterworthFilter filter) {
        setModal(true);
        setTitle("Butterworth Filter");
        this.filter = filter;
        initWindow();
        initValues();
        centerDialog();
        // setVisible on a modal dialog blocks, so the constructor returns only after the dialog
        // has been closed.
        setVisible(true);
    }

    /**
     * Initialize the data of this window
     */
    private void initValues() {
        // initialize the toggles
        if( filter.getHighPass() ) {
            highPassToggle.setSelected(true);
        } else {
            lowPassToggle.setSelected(true);
        }

        // initialize the text input fields
        gain.setText(filter.getGainAsString("#0.0###"));
        cornerFreq.setText(filter.getCornerFrequencyAsString("#0.0###"));
        // The filter's order, which stays 0 for a filter built with the no-argument constructor,
        // is shown as it is.
        order.setNumber(filter.getOrder());
    }

    /**
     * Initialize and layout the window
     */
    private void initWindow() {
        // access window and set layout
        Container content = getContentPane();
        content.setLayout(new MultiBorderLayout());

        // draw window
        setEnabled(true);

        // center panel
        JPanel panel = new JPanel(new PrefGridLayout(0, 2, 5, 5, SwingConstants.LEFT));

        // radio buttons on same grid
        ButtonGroup group = new ButtonGroup();
        group.add(lowPassToggle);
        group.add(highPassToggle);
        panel.add(lowPassToggle);
        panel.add(highPassToggle);

        // init all fields and apply a label
        createChoice("Order: ", order, "Filter order", panel);
        createChoice("Corner: ", cornerFreq, "Corner frequency in Hz", panel);
        createChoice("Gain: ", gain, "Gain in the passband", panel);
        content.add(panel);

        // bottom panel with a flow layout
        JPanel buttonPanel = new JPanel(new FlowLayout(FlowLayout.CENTER, 10, 5));
        JButton button = createButton("Ok", "Click to change filter settings", true);
        button.addActionListener(new OkButtonAction() );
        buttonPanel.add(button);
        // Makes Enter trigger Ok.
        getRootPane().setDefaultButton(button);
        button = createButton("Cancel", "Click to cancel", true);
        button.addActionListener( new CancelButtonAction() );
        buttonPanel.add(button);
        // Only the height of 40 matters here; the zero width is widened by the South position of
        // the layout.
        buttonPanel.setPreferredSize(new Dimension(0,40));
        content.add(buttonPanel, "South");

        pack();
    }

    /**
     * Utility routine for this window. Has a set create implementation to get gui consistence
     * Sets up a label and the appropriate component to display
     */
    private void createChoice(String heading, JComponent component, String toolTip, JPanel panel) {
        JLabel label = new JLabel(heading);
        component.setToolTipText(toolTip);
        label.setToolTipText(toolTip);
        panel.add(label);
        panel.add(component);
    }

    public void dispose(boolean keepSettings) {
        if( keepSettings ) {
            try {
                // Values are applied one at a time and each setter marks the filter changed. If
                // the gain text fails to parse, the new corner frequency has already been applied,
                // and the dialog stays open for correction.
                filter.setCornerFrequency(cornerFreq.getText());
                filter.setGain(gain.getText());
                // An order of zero or less is ignored by setOrder, so the filter keeps its
                // previous order.
                filter.setOrder((int)order.getNumber());
                filter.setHighPass(highPassToggle.isSelected());
                // The hierarchy is notified only after all four values have been applied.
                filter.notifyHierarchy();
            } catch( ParseException e ) {
                ErrorDisplay.display("Invalid number - please correct", "Invalid number");
                // don't actually dispose of them yet - they need to fix the number first
                return;
            }
        }

        // call super's version which actually disposes of things
        super.dispose(keepSettings);
    }
}
