/*
 * A tree node that only shows its name: cell edits are ignored and refreshList always returns
 * false.
 */
package ca.syberia.atlas;

public class TextTreeNode extends AtlasTreeNode
{
    public TextTreeNode(String name)
    {
        super(name);
    }

    public void cellEdit(String newValue)
    {
    }

    public boolean refreshList()
    {
        return false;
    }
}
