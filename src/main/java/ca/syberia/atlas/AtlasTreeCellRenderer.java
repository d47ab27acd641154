/*
 * Draws tree cells with the icon and tooltip supplied by each AtlasTreeNode, and lets a node
 * return its own component. Values that are not AtlasTreeNode objects are drawn by the default
 * renderer.
 */
package ca.syberia.atlas;

import java.awt.Component;

import javax.swing.JTree;
import javax.swing.tree.DefaultTreeCellRenderer;

/**
 * Custom renderer allows for custom node behaviour.
 * An AtlasTreeNode may supply its own component; otherwise the default
 * renderer is used with the node's icon and tooltip.
 */
public class AtlasTreeCellRenderer extends DefaultTreeCellRenderer {

    /**
     * Gets the component that actually does the drawing
     * tests to see if the node is itself renderable and allows it to change the returned component.
     */
    public Component getTreeCellRendererComponent(JTree tree, Object value, boolean selected, boolean expanded, boolean leaf, int row, boolean hasFocus) {
        if( value instanceof AtlasTreeNode ) {
            AtlasTreeNode node = (AtlasTreeNode) value;
            // All four icon slots get the node's icon, so the default drawing below shows the same
            // icon whether the node is open, closed or a leaf. These settings stay on this shared
            // renderer until the next call sets them again.
            setIcon(node.getIconName());
            setClosedIcon(node.getIconName());
            setOpenIcon(node.getIconName());
            setLeafIcon(node.getIconName());
            setToolTipText(node.getToolTip());
            // A non-null component from the node replaces default drawing entirely; the icon and
            // tooltip set above then only matter for later default drawing.
            Component drawComponent = node.getTreeCellRendererComponent(tree, selected, expanded, leaf, row, hasFocus);
            if (drawComponent != null) {
                return drawComponent;
            }
        } else {
            setClosedIcon(getDefaultClosedIcon());
            setOpenIcon(getDefaultOpenIcon());
            setLeafIcon(getDefaultLeafIcon());
            setToolTipText(null);
        }
        // The superclass configures this label from the value's string and the current icons, and
        // the label itself is the result.
        super.getTreeCellRendererComponent(tree, value, selected, expanded, leaf, row, hasFocus);
        return this;
    }
}
