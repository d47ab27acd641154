/*
 * Carries a data source and a channel in response to an available-channel edit. Both values are
 * stored as given.
 */
package ca.syberia.atlas.message;

import ca.syberia.atlas.ChannelInfo;
import ca.syberia.atlas.DataSource;

public class EditAvailableChannelResponseMessage
      extends Message {

   private DataSource source;

   private ChannelInfo channel;

   public EditAvailableChannelResponseMessage( DataSource source,
         ChannelInfo channel ) {
      this.source = source;
      this.channel = channel;
   }

   public DataSource getDataSource() {
      return source;
   }

   public ChannelInfo getChannel() {
      return channel;
   }

}
