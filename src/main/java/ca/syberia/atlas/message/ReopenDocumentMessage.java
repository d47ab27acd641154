/*
 * Asks receivers to reopen a document, identified by event id, an integer type, a data source and
 * a name.
 */
package ca.syberia.atlas.message;

import ca.syberia.atlas.DataSource;
import ca.syberia.atlas.SeismicEventID;

public class ReopenDocumentMessage extends Message {

	private int documentType;
	
	private String name;
	
	private SeismicEventID documentId;
	
	private DataSource source;
	
	public ReopenDocumentMessage(SeismicEventID id, int type,DataSource source,String name) {
		documentId=id;
		documentType=type;
		this.source=source;
		this.name=name;
	}
	
	public int getType() {
		return documentType;
	}
	
	public String getName() {
		return name;
	}

	public SeismicEventID getID() {
	return documentId;
	}
	
	public DataSource getSource() {
		return source;
	}
	
}
