/*
 * Announces that an event's data source changed. Alongside the event held by AbstractEventMessage,
 * it carries the event id and the data source. Any of the three may be null.
 */
package ca.syberia.atlas.message;

import ca.syberia.atlas.DataSource;
import ca.syberia.atlas.SeismicEvent;
import ca.syberia.atlas.SeismicEventID;

public class EventChangedDataSourceMessage
      extends AbstractEventMessage {
   
   private DataSource source;
   
   private SeismicEventID eventId;
   
   public EventChangedDataSourceMessage( SeismicEvent anEvent, SeismicEventID anId, DataSource aSource ) {
   	  super(anEvent);
   	  eventId = anId;
   	  source = aSource;
   }
   
   public SeismicEventID getEventId() {
   	return eventId;
   }
   
   public DataSource getDataSource() {
   	return source;
   }
   
}
