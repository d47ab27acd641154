/*
 * Asks receivers to add traces to an event from a ring data source.
 */
package ca.syberia.atlas.message;

import ca.syberia.atlas.RingDataSource;
import ca.syberia.atlas.SeismicEvent;

public class AddTracesFromRingMessage extends Message {
	
   private SeismicEvent event;
   private RingDataSource source;
	
   /**
    * The flag is passed in at construction and read back through getOnlyTrigger. It cannot be
    * changed afterwards.
    */
   private boolean onlyTriggers;
   
   public AddTracesFromRingMessage( SeismicEvent event,
   									RingDataSource source,
   									boolean onlyTriggers) {
      this.event  = event;
      this.source = source;
      this.onlyTriggers = onlyTriggers;
   }
   
   public boolean getOnlyTrigger() { return onlyTriggers; }
   public SeismicEvent getEvent() { return event; }
   public RingDataSource getSource() { return source; }
}
