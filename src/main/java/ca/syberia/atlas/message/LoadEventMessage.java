/*
 * Asks receivers to load the event with the given id from the given data source.
 */
package ca.syberia.atlas.message;

import ca.syberia.atlas.DataSource;
import ca.syberia.atlas.SeismicEventID;

public class LoadEventMessage extends Message{

	private SeismicEventID id;
	private DataSource source;
	
	public LoadEventMessage( SeismicEventID anId, DataSource aSource) {
		id = anId;
		source = aSource;
	}
	public SeismicEventID getID() {
		return id;
	}
	public DataSource getDataSource() {
		return source;
	}

}
