/*
 * Places a container's components in a grid where every component keeps its preferred size. Each
 * column is as wide as its widest component and each row as tall as its tallest, so columns and
 * rows can differ in size. The grid shape comes from rows or cols together with the component
 * count. Every size query recomputes it from the parent's current children, so nothing is cached
 * and adding or removing components needs no bookkeeping. Within its cell each component is
 * shifted according to the align bit flags.
 */
package ca.syberia.atlas;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Insets;
import java.awt.LayoutManager;
import java.io.Serializable;

/**
 * Layout similar to a GridLayout except there are align parameters,
 * components keep their preferred sizes, and the default is row major order.
 */
public class PrefGridLayout implements LayoutManager, Serializable
{
    int hgap;
    int vgap;
    int rows;
    int cols;
    /**
     * Bit set of LEFT or RIGHT with TOP or BOTTOM; 0 centres both ways.
     */
    int align;
    /**
     * When true, components fill down each column before moving to the next one.
     */
    boolean rowAddOrder = false;

    public static final int RIGHT = 1;
    public static final int LEFT = 2;
    public static final int TOP = 4;
    public static final int BOTTOM = 8;
    /**
     * Centring is the absence of the side bits, so HCENTER and VCENTER are 0 and combine freely
     * with the flags of the other axis.
     */
    public static final int HCENTER = 0;
    public static final int VCENTER = 0;

    public PrefGridLayout()
    {
        // One row with unconstrained columns, so every component goes into a single row.
        this(1, 0, 0, 0, 0, false);
    }

    public PrefGridLayout(int rows, int cols)
    {
        this(rows, cols, 0, 0, 0, false);
    }

    public PrefGridLayout(int rows, int cols, int hgap, int vgap)
    {
        this(rows, cols, hgap, vgap, 0, false);
    }

    public PrefGridLayout(int rows, int cols, int hgap, int vgap, int align)
    {
        this(rows, cols, hgap, vgap, align, false);
    }

    public PrefGridLayout(int rows, int cols, int hgap, int vgap,int align, boolean rowAddOrder)
    {
        // At least one dimension must be fixed, since the other is derived from it and the
        // component count.
        if (rows == 0 && cols == 0)
            throw new IllegalArgumentException("rows and cols cannot both be zero");

        this.rows = rows;
        this.cols = cols;
        this.hgap = hgap;
        this.vgap = vgap;
        this.align = align;
        this.rowAddOrder = rowAddOrder;
    }

    public int getRows()
    {
        return rows;
    }
    public void setRows(int rows)
    {
        if (rows == 0 && cols == 0)
            throw new IllegalArgumentException("rows and cols cannot both be zero");

        this.rows = rows;
    }

    public int getColumns()
    {
        return cols;
    }
    public void setColumns(int cols)
    {
        if (cols == 0 && rows == 0)
            throw new IllegalArgumentException("rows and cols cannot both be zero");

        this.cols = cols;
    }

    public int getHgap()
    {
        return hgap;
    }
    public void setHgap(int hgap)
    {
        this.hgap = hgap;
    }

    public int getVgap()
    {
        return vgap;
    }
    public void setVgap(int vgap)
    {
        this.vgap = vgap;
    }

    public void setAlign(int align)
    {
        this.align = align;
    }

    public int getAlign()
    {
        return align;
    }

    /**
     * Nothing is recorded here, because every layout call reads the parent's current components
     * directly.
     */
    public void addLayoutComponent(String name, Component comp)
    {
    }

    public void removeLayoutComponent(Component comp)
    {
    }

    /**
     * Widest preferred width among the cells of one column. The loop stops at the first index past
     * the last component; this is sound because the index grows with the row in both fill orders,
     * so all later rows of that column are empty too.
     */
    private int getColumnWidth(Container parent, int column)
    {
        int nrows = getNumberRows(parent);
        int ncols = getNumberCols(parent);
        int numComponents = parent.getComponentCount();
        
        int maxWidth = 0;
        
        for (int curRow = 0 ; curRow < nrows ; curRow++)
        {
            int index = getIndexForRowCol(curRow, column, nrows, ncols);
            if (index >= numComponents)
                break;
            Dimension dim = parent.getComponent(index).getPreferredSize();
            if (maxWidth < dim.width)
            {
                maxWidth = dim.width;
            }
        }        
        return maxWidth;
    }

    /**
     * With rows fixed, columns are the component count divided by rows, rounded up: 10 components
     * in 3 rows give (10 + 2) / 3 = 4 columns. Rows take precedence when both are set.
     */
    private int getNumberCols(Container parent)
    {
        if (rows > 0)
            return (parent.getComponentCount() + rows - 1)/rows;
        return cols;
    }

    /**
     * Mirror of getNumberCols: 10 components in 4 columns give (10 + 3) / 4 = 3 rows; cols take
     * precedence when set.
     */
    private int getNumberRows(Container parent)
    {
        if (cols > 0)
            return (parent.getComponentCount() + cols - 1)/cols;
        return rows;
    }

    /**
     * Maps a cell to a component index. Filling down columns, row 1 column 2 of a 3-row grid is 2
     * * 3 + 1 = 7; filling across rows with 4 columns, the same cell is 1 * 4 + 2 = 6.
     */
    private int getIndexForRowCol(int row, int col, int nrows, int ncols)
    {
        if (getRowAddOrder())
            return (col * nrows) + row;
        
        return (row * ncols) + col;
    }
    
    /**
     * Tallest preferred height in one row; the early break holds for the same reason as in
     * getColumnWidth.
     */
    private int getRowHeight(Container parent, int row)
    {
        int nrows = getNumberRows(parent);
        int ncols = getNumberCols(parent);
        int numComponents = parent.getComponentCount();
        
        int maxHeight = 0;
        
        for (int curCol = 0 ; curCol < ncols ; curCol++)
        {
            int index = getIndexForRowCol(row,curCol, nrows, ncols);
            if (index >= numComponents)
                break;
            
            Dimension dim = parent.getComponent(index).getPreferredSize();

            if (maxHeight < dim.height)
            {
                maxHeight = dim.height;
            }
        }
            
        return maxHeight;
    }

    /**
     * Sum of the column widths and row heights, plus the gaps between them and the insets: two
     * columns 40 and 60 wide with hgap 5 give 40 + 60 + 5 = 105, plus the left and right insets.
     */
    public Dimension preferredLayoutSize(Container parent)
    {
        synchronized (parent.getTreeLock())
        {
            Insets insets = parent.getInsets();
            int ncomponents = parent.getComponentCount();
            int nrows = getNumberRows(parent);
            int ncols = getNumberCols(parent);

            int w = 0;
            int h = 0;
            
            for (int i = 0 ; i < ncols ; ++i)
                w += getColumnWidth(parent, i);
            
            for (int i = 0 ; i < nrows ; ++i)
                h += getRowHeight(parent, i);
        

            return new Dimension(insets.left + insets.right + w +
                    Math.max(ncols-1, 0)*hgap, insets.top + insets.bottom + h + Math.max(nrows-1, 0)*vgap);
        }
    }

    /**
     * Reports no minimum, so the parent may shrink the container freely; components still receive
     * their preferred sizes in layoutContainer.
     */
    public Dimension minimumLayoutSize(Container parent)
    {
        return new Dimension(0, 0);
    }

    /**
     * Walks column by column, top to bottom, advancing y by row height plus vgap and x by column
     * width plus hgap. Each component gets exactly its preferred size, so the container's own size
     * affects placement only through its insets.
     */
    public void layoutContainer(Container parent)
    {
        synchronized (parent.getTreeLock())
        {
            Insets insets = parent.getInsets();
            int ncomponents = parent.getComponentCount();
            int nrows = getNumberRows(parent);
            int ncols = getNumberCols(parent);

            // Returning here also keeps the grid arithmetic below away from a zero row or column
            // count.
            if (ncomponents == 0)
            {
                return;
            }

            int w = parent.getWidth() - (insets.left + insets.right);
            int h = parent.getHeight() - (insets.top + insets.bottom);

            w = (w - (ncols - 1) * hgap) / ncols;
            h = (h - (nrows - 1) * vgap) / nrows;

            int x = insets.left;
            for (int c = 0; c < ncols; c++)
            {
                int colWidth = getColumnWidth(parent, c);
                int y = insets.top;
                for (int r = 0; r < nrows; r++)
                {
                    int i = getIndexForRowCol(r, c, nrows, ncols);
                    int rowHeight = getRowHeight(parent, r);
                    
                    if (i < ncomponents)
                    {                                               
                        Component comp = parent.getComponent(i);
                        Dimension prefSize= comp.getPreferredSize();
                        
                        // Spare room in the cell: an 80-wide column and a 50-wide component give
                        // hRoom 30. LEFT uses 0, no side bit centres at 15, and RIGHT keeps 30 so
                        // the component sits flush right. Vertical room follows the same rule with
                        // TOP and BOTTOM.
                        int hRoom = colWidth - (int)prefSize.getWidth();
                        int vRoom = rowHeight - (int) prefSize.getHeight();
                                         
                        if ((align & LEFT) > 0)
                            hRoom = 0;
                        else if ((align & RIGHT) == (HCENTER))
                            hRoom /= 2;
                        
                        if ((align & TOP) > 0)
                            vRoom = 0;
                        else if ((align & BOTTOM) == (VCENTER))
                            vRoom /= 2;                        
                        
                        parent.getComponent(i).setBounds(x + hRoom, y + vRoom,
                                                (int)prefSize.getWidth(), (int)prefSize.getHeight());
                    }
                    y += rowHeight + vgap;
                }
                x += colWidth + hgap;
            }
        }
    }

    public String toString()
    {
        return getClass().getName() + "[hgap=" + hgap + ",vgap=" + vgap +
                                                  ",rows=" + rows + ",cols=" + cols + "]";
    }
    
    /**
     * Fill order flag: true means components go column by column.
     */
    public boolean getRowAddOrder()
    {
        return rowAddOrder;
    }
}
