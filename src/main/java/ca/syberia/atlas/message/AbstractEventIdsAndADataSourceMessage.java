/*
 * Base for messages naming a list of seismic event ids together with the data source they belong
 * to. The list is stored by reference, not copied.
 */
package ca.syberia.atlas.message;

import ca.syberia.atlas.DataSource;

import java.util.List;

public abstract class AbstractEventIdsAndADataSourceMessage extends Message {
	
	private DataSource source;
	private List eventIds;
	
	public AbstractEventIdsAndADataSourceMessage( List ids, DataSource aDataSource ) {
		eventIds = ids;
		source = aDataSource;
	}
	
	public List getSeismicEventIds() {
		return eventIds;
	}
	
	public DataSource getDataSource() {
		return source;
	}

}
