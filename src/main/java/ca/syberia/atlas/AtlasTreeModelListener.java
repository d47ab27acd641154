/*
 * Repaints an AtlasTree whenever its model reports a change.
 */
package ca.syberia.atlas;

import javax.swing.event.TreeModelEvent;
import javax.swing.event.TreeModelListener;

/**
 * Every callback ignores what the event names and repaints the whole tree; nothing here expands
 * paths or recalculates layout.
 */
public class AtlasTreeModelListener implements TreeModelListener
{
    /**
     * Set once by the constructor and shared by all four callbacks.
     */
    private AtlasTree tree;

    public AtlasTreeModelListener(AtlasTree tree)
    {
        this.tree = tree;
    }

    public void treeNodesChanged(TreeModelEvent e)
    {
        tree.repaint();
    }

    public void treeNodesInserted(TreeModelEvent e)
    {
        tree.repaint();
    }

    public void treeNodesRemoved(TreeModelEvent e)
    {
        tree.repaint();
    }

    public void treeStructureChanged(TreeModelEvent e)
    {
        tree.repaint();
    }
}
