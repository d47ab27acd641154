/*
 * Stacks a container's children top to bottom in add order, each at its preferred height, in one
 * column. As in ColumnLayout, a child whose preferred height is 0 takes the height left over and a
 * child whose preferred width is 0 is stretched across the column. The alignment takes the
 * FlowLayout values: LEFT and LEADING place children at the left, RIGHT and TRAILING at the right,
 * CENTER in the middle. Constraints are ignored.
 */
package ca.syberia.atlas;

import java.awt.FlowLayout;

public class VerFlowLayout extends ColumnLayout
{
    public VerFlowLayout()
    {
        this(FlowLayout.LEFT);
    }

    public VerFlowLayout(int align)
    {
        this(align, 0, 0);
    }

    public VerFlowLayout(int hgap, int vgap)
    {
        this(FlowLayout.LEFT, hgap, vgap);
    }

    public VerFlowLayout(int align, int hgap, int vgap)
    {
        super(1, 1, 0, TOP, false);
        if (align == FlowLayout.RIGHT || align == FlowLayout.TRAILING)
            setAlign(RIGHT | TOP);
        else if (align == FlowLayout.CENTER)
            setAlign(HCENTER | TOP);
        else
            setAlign(LEFT | TOP);
        setMajorHgap(hgap);
        setVgap(vgap);
    }
}
