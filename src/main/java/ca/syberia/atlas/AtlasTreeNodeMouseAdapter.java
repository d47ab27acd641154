/*
 * Hands mouse clicks on an AtlasTree to the node under the mouse: a popup trigger selects the node
 * and calls its rightClick, a single left click its leftClick and a double left click its
 * doubleLeftClick.
 */
package ca.syberia.atlas;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.SwingUtilities;
import javax.swing.tree.TreePath;

public class AtlasTreeNodeMouseAdapter extends MouseAdapter
{
    private AtlasTree tree;

    public AtlasTreeNodeMouseAdapter(AtlasTree tree)
    {
        this.tree = tree;
    }

    public void mousePressed(MouseEvent e)
    {
        if (e.isPopupTrigger())
            popup(e);
    }

    public void mouseReleased(MouseEvent e)
    {
        if (e.isPopupTrigger())
            popup(e);
    }

    public void mouseClicked(MouseEvent e)
    {
        if (!SwingUtilities.isLeftMouseButton(e))
            return;
        AtlasTreeNode node = getNode(e);
        if (node == null)
            return;
        if (e.getClickCount() == 1)
            node.leftClick();
        else if (e.getClickCount() == 2)
            node.doubleLeftClick();
    }

    private void popup(MouseEvent e)
    {
        AtlasTreeNode node = getNode(e);
        if (node == null)
            return;
        tree.setSelectionPath(tree.getPathForLocation(e.getX(), e.getY()));
        node.rightClick(tree, e.getX(), e.getY());
    }

    private AtlasTreeNode getNode(MouseEvent e)
    {
        TreePath path = tree.getPathForLocation(e.getX(), e.getY());
        if (path == null || !(path.getLastPathComponent() instanceof AtlasTreeNode))
            return null;
        return (AtlasTreeNode) path.getLastPathComponent();
    }
}
