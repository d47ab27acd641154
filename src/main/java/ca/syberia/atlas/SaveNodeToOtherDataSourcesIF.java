/*
 * Contract for tree nodes that can copy events to another data source, supplying the target
 * source, the menu label and the ids of the events to copy.
 */
package ca.syberia.atlas;

import java.util.List;

public interface SaveNodeToOtherDataSourcesIF
{
    final static String SAVE_ALL_EVENTS  = "Copy all events to";
    final static String SAVE_THIS_EVENT  = "Copy event to";

    public DataSource getDataSource ();
    public String     getSaveableMenuItemText();
    public List       getEventIdsToSave();
}
