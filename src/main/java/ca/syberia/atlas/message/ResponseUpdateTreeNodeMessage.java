/*
 * Subtype of UpdateTreeNodeMessage adding no state; only its class distinguishes it.
 */
package ca.syberia.atlas.message;

import ca.syberia.atlas.AtlasTreeNode;

public class ResponseUpdateTreeNodeMessage extends UpdateTreeNodeMessage {

	public ResponseUpdateTreeNodeMessage(AtlasTreeNode node) {
		super(node);
	}
}
