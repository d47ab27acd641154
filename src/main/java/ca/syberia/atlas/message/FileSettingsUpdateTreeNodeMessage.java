/*
 * Tree node update message for file-settings nodes; the node is held by the superclass.
 */
package ca.syberia.atlas.message;

import ca.syberia.atlas.AtlasTreeNode;

public class FileSettingsUpdateTreeNodeMessage
      extends UpdateTreeNodeMessage {
   public FileSettingsUpdateTreeNodeMessage( AtlasTreeNode aNode ) {
   	super(aNode);
   }
}
