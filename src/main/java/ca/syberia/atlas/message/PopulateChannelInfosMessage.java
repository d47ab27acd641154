/*
 * Carries channel info definitions together with the solution they are to populate.
 */
package ca.syberia.atlas.message;

import ca.syberia.atlas.ChannelInfoDef;
import ca.syberia.atlas.Solution;

public class PopulateChannelInfosMessage
      extends Message {
   private Solution solution;

   private ChannelInfoDef chanDef;

   public PopulateChannelInfosMessage( ChannelInfoDef cDefs, Solution sol ) {
      solution = sol;
      chanDef = cDefs;
   }

   public Solution getSolution() {
      return solution;
   }

   public ChannelInfoDef getChannelInfoDefs() {
   	  return chanDef;
   }
}
