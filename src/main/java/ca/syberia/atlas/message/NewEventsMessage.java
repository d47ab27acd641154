/*
 * Announces new events, given as a list of ids from one data source.
 */
package ca.syberia.atlas.message;

import ca.syberia.atlas.DataSource;

import java.util.List;

public class NewEventsMessage
      extends AbstractEventIdsAndADataSourceMessage {
   
   public NewEventsMessage( List eventIds, DataSource aDataSource ) {
   	super(eventIds,aDataSource);
   }
}
