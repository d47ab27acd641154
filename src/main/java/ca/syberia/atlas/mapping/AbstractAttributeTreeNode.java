/*
 * Tree node that wraps one attribute: cell edits are ignored, refreshList reports false, and the
 * tooltip is the attribute's toString, which is its full name including any 'Ref ' prefix.
 */
package ca.syberia.atlas.mapping;

import ca.syberia.atlas.AtlasTreeNode;

public class AbstractAttributeTreeNode extends AtlasTreeNode
{

    private AbstractAttribute attribute;


    public AbstractAttributeTreeNode(String name, AbstractAttribute attrib)
    {
        super(name);
        attribute = attrib;
    }


    public void cellEdit(String newValue)
    {
    	// do nothing
    }


    public boolean refreshList()
    {
        return false;
    }


    public AbstractAttribute getAttribute()
    {
        return attribute;
    }


    public String getToolTip()
    {
        return attribute.toString();
    }

}
