/*
 * Tree node update message for filter nodes; the node is held by the superclass.
 */
package ca.syberia.atlas.message;

import ca.syberia.atlas.AtlasTreeNode;

public class FilterUpdateTreeNodeMessage
      extends UpdateTreeNodeMessage {

   public FilterUpdateTreeNodeMessage( AtlasTreeNode aNode ) {
   	super(aNode);
   }
}
