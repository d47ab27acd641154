/*
 * Builds the editor panel for a coefficient filter: a symmetry choice plus editable numerator and
 * denominator tables. The panel is filled from the filter when it is built. dispose(true) writes
 * the table contents and symmetry into that same filter object, which getFilter then returns.
 * dispose(false) drops the reference, so getFilter returns null.
 */
package ca.syberia.atlas;

import java.awt.FlowLayout;
import java.text.ParseException;

import javax.swing.BorderFactory;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTabbedPane;

/**
 * A JPanel for displaying and manipulating the properties for a CoefFilters
 */
public class CoefFilterPropertiesPanel extends FilterPropertiesPanel
{
    private CoefFilter filter;
    private JTabbedPane settingsPane = new JTabbedPane();

    private NumberTableJPanel numerTable = new NumberTableJPanel();
    private NumberTableJPanel denomTable = new NumberTableJPanel();

    /**
     * Order matches the symmetry constants 0, 1 and 2, so the combo index and the filter's
     * symmetry value convert directly.
     */
    private String[] firSymmetrySelections =
     {
            "None",
            "Even",
            "Odd" };
    private JComboBox symmetryBox = new JComboBox(firSymmetrySelections);

    public CoefFilterPropertiesPanel(Filter filter, boolean allowPlaneToggle)
    {
        super(filter, allowPlaneToggle);
        this.setLayout( new MultiBorderLayout() );
        this.filter = (CoefFilter) filter;
        initGui( this.filter);
    }

    private void initGui(CoefFilter filter)
    {
        setBorder( BorderFactory.createEmptyBorder(5, 5, 5, 5) );

        setupPane( this );
        setPanelValues(filter);
    }

    private void setupPane(JPanel dataPanel)
    {
        dataPanel.setLayout( new VerFlowLayout( 0 ) );

            dataPanel.add( createChoice("Numerator Symmetry: ", symmetryBox,
                "Mirror the coefficients, generating 2N coefs for even or 2N-1 for odd?"
                ) );

            dataPanel.add(new JLabel("Numerator Coefficients C"));
            dataPanel.add(numerTable);

            dataPanel.add(new JLabel("Denominator Coefficients D"));
            dataPanel.add(denomTable);
    }

    private JPanel createChoice(String heading, JComponent component, String toolTip)
    {
        JLabel label = new JLabel(heading);
        component.setToolTipText(toolTip);
        label.setToolTipText(toolTip);

        JPanel choice = new JPanel( new FlowLayout( FlowLayout.LEFT ) );
        choice.add( label );
        choice.add( component );

        return choice;
    }


    public void setPanelValues(CoefFilter filter)
    {
        numerTable.setList(filter.getNumerCoefs());
        denomTable.setList(filter.getDenomCoefs());
        // Uses the symmetry value directly as the combo index, which relies on the order of the
        // array above.
        symmetryBox.setSelectedIndex(filter.getNumerSymmetry());
    }


    /**
     * Applies all options currently set onto the target filter.
     * @param success true to apply the settings, false to discard them
     * @exception ParseException if one of the EditBoxs doesn't have a valid value
     */
    public void dispose(boolean success)
        throws ParseException
    {
        // Discarding only drops the reference; the filter itself was never changed, so nothing
        // needs undoing.
        if (! success)
        {
            filter = null;
            return;
        }

        // getNumbers may throw ParseException on bad input after the numerator has already been
        // set, so a failure can leave the filter partly updated.
        filter.setNumerCoefs( numerTable.getNumbers() );
        filter.setDenomCoefs( denomTable.getNumbers() );
        filter.setNumerSymmetry( symmetryBox.getSelectedIndex() );
    }

    /**
     * Returns the filter with the properties set according to what the user
     * specified in the panel. Returns null if the changes were discarded.
     */
    public Filter getFilter()
    {
        return filter;
    }
}
