/*
 * Tree node update message for catalog nodes; all state lives in UpdateTreeNodeMessage.
 */
package ca.syberia.atlas.message;

import ca.syberia.atlas.AtlasTreeNode;

public class CatalogUpdateTreeNodeMessage extends UpdateTreeNodeMessage {

	public CatalogUpdateTreeNodeMessage(AtlasTreeNode node) {
		super(node);
	}
}
