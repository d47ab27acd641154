/*
 * Base message holding the AtlasTreeNode that changed, set once by the constructor and read
 * through getNode.
 */
package ca.syberia.atlas.message;

import ca.syberia.atlas.AtlasTreeNode;

/**
 * Update a UI element based on a tree node change.
 */
public class UpdateTreeNodeMessage extends Message {
    private AtlasTreeNode node;

    public UpdateTreeNodeMessage(AtlasTreeNode node) {
        this.node = node;
    }

    public AtlasTreeNode getNode() {
        return this.node;
    }
}
