/*
 * Base panel for filter property editors; subclasses return the edited Filter and implement
 * dispose, which may throw ParseException.
 */
package ca.syberia.atlas;

import java.text.ParseException;

import javax.swing.JPanel;

public abstract class FilterPropertiesPanel extends JPanel {

    public FilterPropertiesPanel(Filter filter, boolean createPlaneToggleButton) {
    }
    public abstract void dispose(boolean b) throws ParseException;
    abstract public Filter getFilter();
}
