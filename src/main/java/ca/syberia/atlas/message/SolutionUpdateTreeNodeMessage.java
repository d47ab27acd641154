/*
 * Subtype of UpdateTreeNodeMessage adding no state; receivers tell it apart by class alone.
 */
package ca.syberia.atlas.message;

import ca.syberia.atlas.AtlasTreeNode;

public class SolutionUpdateTreeNodeMessage extends UpdateTreeNodeMessage {

	public SolutionUpdateTreeNodeMessage(AtlasTreeNode node) {
		super(node);
	}
}
