/*
 * Checked exception that carries the id and data source of an event that could not be reached, and
 * appends both to its toString text.
 */
package ca.syberia.atlas;

public class EventNoLongerAccessableException extends Exception
{
	private SeismicEventID	eventId;
	private DataSource		dataSource;
	
	public EventNoLongerAccessableException( SeismicEventID anEventId, DataSource aDataSource )
	{
		this( anEventId, aDataSource, "" );
	}
	
	public EventNoLongerAccessableException( SeismicEventID anEventId, DataSource aDataSource, String msg )
	{
		super( msg );
		this.eventId= anEventId;
		this.dataSource= aDataSource;
	}
	
	public String   toString()
	{
		// Both the id and the source must be non-null here, or toString itself throws
		// NullPointerException.
		return( super.toString() + " for event id: " + getSeismicEventId().toString( ) +
				" in datasource: " + getDataSource().toString( ) );
	}
	
	public DataSource getDataSource()
	{ return( dataSource ); }

	public SeismicEventID getSeismicEventId()
	{ return( eventId ); }
}
