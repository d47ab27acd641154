/*
 * Swing panel that shows a PolesZeroesFilter's assume-conjugate flag and its complex zero and pole
 * lists for editing, then writes them back when closed. The constructor casts the filter, stacks a
 * checkbox row and two ComplexTableJPanel tables vertically, then loads them from the filter.
 * dispose(true) copies the edited values back into that same filter object. dispose(false) drops
 * the reference, so getFilter then returns null.
 */
package ca.syberia.atlas;

import java.awt.FlowLayout;
import java.text.ParseException;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.JCheckBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;

/**
 * PZFilterPropertiesPanel lets the user edit the poles and zeroes
 * of a poles/zeroes filter.
 *
 */
public class PZFilterPropertiesPanel extends FilterPropertiesPanel {

    /**
     * Same object passed to the superclass, held with its concrete type; a cancelled dispose sets
     * it to null.
     */
    private PolesZeroesFilter filter;
    private ComplexTableJPanel polesTable = new ComplexTableJPanel();
    private ComplexTableJPanel zeroesTable = new ComplexTableJPanel();
    private JCheckBox assumeConj = new JCheckBox();


    /**
     * Creates a new PZFilterPropertiesPanel.
     *
     * @param filter the poles/zeroes filter to edit
     */
    public PZFilterPropertiesPanel(Filter filter, boolean allowPlane) {

        super(filter, allowPlane);

        // A filter that is not a PolesZeroesFilter fails here with ClassCastException, after the
        // superclass constructor has already run.
        this.filter = (PolesZeroesFilter) filter;

        initGui(this.filter);
    }


    /**
     * Initializes the gui.
     *
     */
    private void initGui(PolesZeroesFilter filter) {

        this.setupPolesPane(this);

        this.setPanelValues(filter);

        this.setBorder(BorderFactory.createEmptyBorder(5, 5, 5, 5));
    }


    /**
     * Sets up the pole /zero data panel.
     *
     */
    private void setupPolesPane(JPanel dataPanel) {

        // The zeroes table is added before the poles, so it appears above them.
        dataPanel.setLayout(new VerFlowLayout(0));
        dataPanel.add(createChoice("Assume Conjugates: ", assumeConj,
          "Insert conjugate pole or zero for each imaginary pole or zero?"));
        dataPanel.add(new JLabel("Complex Zeroes c"));
        dataPanel.add(zeroesTable);
        dataPanel.add(new JLabel("Complex Poles d"));
        dataPanel.add(polesTable);
    }


    /**
     * Create a panel containing a labelled component, both sharing
     * the given tool tip.
     *
     */
    private JPanel createChoice(String heading, JComponent component,
      String toolTip) {
        JLabel label = new JLabel(heading);
        component.setToolTipText(toolTip);
        label.setToolTipText(toolTip);
        // A left-aligned FlowLayout keeps the label and component side by side at their preferred
        // sizes.
        JPanel choice = new JPanel(new FlowLayout(FlowLayout.LEFT));
        choice.add(label);
        choice.add(component);

        return choice;
    }


    /**
     * Set the panel values to the currently held filter parameters
     *
     * @param filter currently held filter parameters.
     */
    public void setPanelValues(PolesZeroesFilter filter) {

        // Can be called again to reload the tables from another filter; that does not change which
        // filter dispose writes to. The tables edit their Complex elements in place, so they get
        // the copies getPole and getZero return, and a cancel leaves the filter's own untouched.
        Vector poles = new Vector();
        for (int i = 0; i < filter.getNumPoles(); i++) {
            poles.add(filter.getPole(i));
        }
        Vector zeroes = new Vector();
        for (int i = 0; i < filter.getNumZeroes(); i++) {
            zeroes.add(filter.getZero(i));
        }
        polesTable.setList(poles);
        zeroesTable.setList(zeroes);

        assumeConj.setSelected(filter.getAssumeConjugate());
    }


    /**
     * Applies the edits to the filter, or discards the filter.
     *
     * @param success is true if the edits made in this panel should be
     * applied to the filter; otherwise the filter is discarded
     * @exception ParseException thrown when the entered values
     * cannot be parsed
     */
    public void dispose(boolean success) throws ParseException {

        if (success) {

            // The flag is written first, then poles, then zeroes; if a later call throws, the
            // filter keeps the values already set.
            filter.setAssumeConjugate(assumeConj.isSelected());
            filter.setPoles(polesTable.getNumbers());
            filter.setZeroes(zeroesTable.getNumbers());

        } else {
            // After a cancel, getFilter returns null.
            filter = null;
        }
    }


    /**
     * Retrieve the filter maintained by this panel.
     *
     * @return filter the poles/zeroes filter
     */
    public Filter getFilter() {

        return this.filter;
    }

}// end of class	PZFilterPropertiesPanel
