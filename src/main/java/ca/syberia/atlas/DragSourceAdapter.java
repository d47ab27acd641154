/*
 * Drag source listener of the tree nodes: it records the dragged node in AtlasDnDSourceSingleton
 * when the drag starts, so that drop targets can tell a move within the tree, and clears it when
 * the drag ends.
 */
package ca.syberia.atlas;

import java.awt.dnd.DragSourceDropEvent;

public class DragSourceAdapter extends java.awt.dnd.DragSourceAdapter
{
    public DragSourceAdapter(Object sourceNode)
    {
        AtlasDnDSourceSingleton.setDragSource(sourceNode);
    }

    public void dragDropEnd(DragSourceDropEvent dsde)
    {
        AtlasDnDSourceSingleton.setDragSource(null);
    }
}
