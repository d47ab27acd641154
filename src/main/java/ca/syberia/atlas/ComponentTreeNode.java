/*
 * Tree node that carries an arbitrary AWT Component and hands it back as its own renderer, so the
 * tree draws that component for this node whatever its selection, expansion or focus state. It
 * ignores cell edits and has no children to rebuild.
 */
package ca.syberia.atlas;

import java.awt.Component;

import javax.swing.JTree;

/**
 * <p>Overview: 
 * Simple tree node in the atlas tree which can hold almost any component which is needed in the tree.
 * The held component is returned as the tree cell renderer component.</p>
 *
 */

public class ComponentTreeNode extends AtlasTreeNode {

    private Component image;

    public ComponentTreeNode(Component image) {
	super("");
	setComponent(image);
    }

    public ComponentTreeNode(String name) {
	// Leaves the component null, so the renderer returns null until setComponent is called.
	super(name);
    }
    
    public void cellEdit(String newValue) {

    }
    
    public boolean refreshList() {
	return false;
    }
    
    public void setComponent(Component image) {
	this.image = image;
    }
    
    public Component getComponent() {
	return image;
    }
        
    public Component getTreeCellRendererComponent(JTree tree,
						  boolean selected,
						  boolean expanded,
						  boolean leaf,
						  int row,
						  boolean hasFocus) {
	return image;
    }
    
}
