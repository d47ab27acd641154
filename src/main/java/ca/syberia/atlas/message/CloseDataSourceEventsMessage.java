/*
 * Asks receivers to close the events of a data source, and carries back whether an event stayed
 * open.
 */
package ca.syberia.atlas.message;

import ca.syberia.atlas.DataSource;

public class CloseDataSourceEventsMessage extends Message {
   private DataSource source;
   private boolean success;

   public CloseDataSourceEventsMessage(DataSource source) {
      this.source = source;
   }

   public DataSource getDataSource() {
      return source;
   }
   
   /**
    * Receivers set this during processMessage. MessageBus.post calls them synchronously, so the
    * poster can read isEventOpen after post returns. The default is false.
    */
   public void setEventOpen( boolean eventOpen) {
   	  success = eventOpen;
   }
   
   public boolean isEventOpen() {
   	  return success;
   }
}
