/*
 * Carries a list of event ids together with both the source the events come from and the
 * destination source.
 */
package ca.syberia.atlas.message;

import ca.syberia.atlas.DataSource;

import java.util.List;

/**
 * Request that all events for a DataSource be saved to a new
 * DataSource.
 */
public class SaveAllEventsToNewDataSourceMessage
        extends AbstractEventIdsAndADataSourceMessage {

    private DataSource oldDataSource;

    public SaveAllEventsToNewDataSourceMessage(List ids,
            DataSource theOldDataSource,
            DataSource newDataSource) {
        // The new source fills the superclass slot, so getDataSource and getNewDataSource return
        // the same object.
        super(ids, newDataSource);
        oldDataSource = theOldDataSource;
    }

    public DataSource getOldDataSource() {
        return oldDataSource;
    }

    public DataSource getNewDataSource() {
        return getDataSource();
    }
}
