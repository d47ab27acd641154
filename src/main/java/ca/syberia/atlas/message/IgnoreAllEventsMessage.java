/*
 * Asks receivers to ignore all of the listed events from the given data source.
 */
package ca.syberia.atlas.message;

import ca.syberia.atlas.DataSource;

import java.util.List;

public class IgnoreAllEventsMessage
      extends AbstractEventIdsAndADataSourceMessage {

   public IgnoreAllEventsMessage( List eventIds, DataSource aDataSource ) {
   	super(eventIds,aDataSource);
   }
}
