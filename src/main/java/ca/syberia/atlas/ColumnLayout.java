/*
 * Arranges a container's children in a grid of rows and minor columns, and splits the rows into
 * major columns set side by side when they would not fit the container's height. Counts left at
 * zero are derived at layout time: rows from the child count and minor columns, minor columns from
 * the child count and rows, and major columns by packing rows into the height. layoutContainer
 * works one major column at a time: it picks that column's rows, sizes its minor columns and rows
 * (fixed values, the widest or tallest child, or an even share of leftover space), then places
 * each child in its cell using the alignment flags. Every sizing helper maps a row and column to a
 * child index through getComponentForRowCol, so the fill order chosen by rowAddOrder governs each
 * step.
 */
package ca.syberia.atlas;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Insets;
import java.awt.LayoutManager;
import java.io.Serializable;

/**
 * <P>** The ColumnLayout class lays out components in rows and minor
 * columns, grouped into major columns. Each minor column is just wide
 * enough to fit its widest component and each row is just high enough
 * to fit its tallest component. When the rows do not fit into the
 * container height, further major columns are used.  ** </P>
 */

//  Row heights and column widths can also be fixed with setRowHeight(s)
//  and setColumnWidth(s); SLACK_SIZE entries share the remaining space.

public class ColumnLayout implements LayoutManager, Serializable {
    /**
     * This is the horizontal gap (in pixels) which specifies the
     * space between minor columns. The default is 0.
     *
     */

    private int minorHgap;

    /**
     * This is the horizontal gap (in pixels) which specifies the
     * space between major columns. The default is 0.
     *
     */

    private int majorHgap;

    /**
     * This is the vertical gap (in pixels) which specifies the space
     * between rows.  The default is 0.
     *
     */

    private int vgap;

    /**
     * This is the number of rows in the column group.
     * The default is 0.
     *
     */

    private int rows;

    /**
     * This is the number of minor columns in each major column.
     * The default is 0.
     *
     */

    private int minorCols;

    /**
     * This is the number of major columns in the layout.
     * The default is 0.
     *
     */

    private int majorCols;

    /**
     * Bit flags built from RIGHT, LEFT, TOP and BOTTOM; a missing flag on an axis centres on that
     * axis, so the default LEFT still centres vertically.
     */
    private int align;

    /*
      rather than fill across rows, fill down each minor col.
    */

    private boolean rowAddOrder = false;

    /**
     * The alignment values are separate bits so that one horizontal and one vertical flag can be
     * ORed together; HCENTER and VCENTER are zero because centring is what happens when neither
     * flag of that axis is set.
     */
    public static final int RIGHT = 1;
    public static final int LEFT = 2;
    public static final int TOP = 4;
    public static final int BOTTOM = 8;
    public static final int HCENTER = 0;
    public static final int VCENTER = 0;

    /**
     * Fixed sizes by row or column index. When an array is shorter than the grid, its last entry
     * repeats for the remaining indices, and null leaves every size computed from the children.
     * Values above zero are pixels, SLACK_SIZE shares the leftover space, and any other value
     * takes the largest child.
     */
    private int[] rowHeights = null;
    private int[] columnWidths = null;

    /**
     * Maximum component size is the height of the tallest row 
     * in this row or column or the width of the widest column
     * in this row or column
     */
    public static final int MAX_COMPONENT_SIZE = 0;

    /**
     * The size of the row or column will take all
     * spare slack in a major column.
     */
    public static final int SLACK_SIZE = -1;

    /**
     * Create a Column group with the given number of minor columns and
     * an indefinite number of rows.
     *
     * @param minorCols number of minor columns
     */

    public ColumnLayout(int minorCols) {
        // Zero rows means the row count is recomputed from the child count at each layout.
        this(minorCols, 0);
    }

    /**
     * Create a Column group with the given minor columns and rows.
     *
     * @param minorCols number of minor columns
     * @param rows number of rows 
     */

    public ColumnLayout(int minorCols, int rows) {
        // Zero major columns means they are counted from the container height at layout time.
        this(0, minorCols, rows, LEFT, false);
    }
  
    /**
     * Create a Column group with major columns, minor columns and rows.
     *
     * @param majorCols number of major columns of minor columns users need to specify either
     * majorCols or rows.
     * @param minorCols number of components to display in each row of a major column
     * @param rows number of rows for each minor column. The number of 
     * columns depends on the number of rows but if the rows exceeds rows
     * the container height when the container is layed out, a new column will 
     * be added.
     * @param align -- RIGHT or LEFT
     *
     */

    public ColumnLayout(int majorCols, int minorCols, int rows, int align, 
                        boolean rowAddOrder) {
        setMajorCols(majorCols);
        setMinorCols(minorCols);
        setRows(rows);
        setAlign(align);
        setRowAddOrder(rowAddOrder);
    }
  
    /**
     * addLayoutComponent.
     *
     * @param name
     * @param comp
     *
     */

    public void addLayoutComponent(String name, Component comp) { 

    }

    /**
     * removeLayoutComponent.
     *
     * @param comp
     *
     */

    public void removeLayoutComponent(Component comp) { 
    }

    /**
     * preferredLayoutSize
     *
     * Computes the preferred size dimensions for the specified panel given
     * the components in the specified parent container
     *
     * @param parent - the component to be laid out
     *
     * @return Dimension -- the dimension
     *
     * @see minimumLayoutSize
     *
     */

    public Dimension preferredLayoutSize(Container parent) {
        synchronized (parent.getTreeLock()) {
            int      curRow, curCol;
            int width = 0, height = 0;
            int ncols = getMinorCols(parent);
            int nrows = getRows(parent);

            // figure out how wide the whole shebang is
            Insets insets = parent.getInsets();
            // Starting one gap below the insets cancels the gap the loop adds after the last
            // column, so n columns add n-1 gaps; e.g. gap 5 with widths 30 and 40 gives -5 + 35 +
            // 45 = 75.
            width = insets.left + insets.right - getMinorHgap();
            height = insets.top + insets.bottom - getVgap();

            // find out how wide the columns have to be
            for (curCol = 0; curCol < ncols; curCol++) { 
                // Measured over all rows as if they formed one major column; slack columns report
                // 0 here, so they add only their gap to the preferred width, and slack rows
                // likewise add only vgap below.
                width += getMinorColumnWidth(parent, curCol, 0, nrows)
                    + getMinorHgap();
            }

            //  find out how high the rows have to be
            for (curRow = 0; curRow < nrows; curRow++) {
                height += getRowHeight(parent, curRow) + getVgap();
            }
      
            return new Dimension(width, height);
        } // synchronized

    } // preferredLayoutSize()

  
    /**
     * minimumLayoutSize.
     *
     * @param parent
     *
     * @return Dimension
     *
     */

    public Dimension minimumLayoutSize(Container parent) {
        // Reports no minimum size; a container smaller than the preferred size is handled in
        // layoutContainer by wrapping rows into more major columns and clipping cells.
        return new Dimension(0, 0);

    } // minimumLayoutSize()

    /**
     * layoutContainer
     *
     * @param parent
     *
     */

    public void layoutContainer(Container parent) {

        synchronized(parent.getTreeLock()) {
            Insets      insets = parent.getInsets();
            int         ncols = getMinorCols(parent);
            int         nrows = getRows(parent);
            int         majorCols = getMajorCols(parent);
            int         availableWidth = 0;
            int         majorWidth, majorHeight;
            int         numRows;
            int         majorStartRow = 0;
            int         majorX, majorY;
            int         curRow, curCol, curMajorCol;
            int         x, y;
            int[]       rowHeights, colWidths;

            // figure out how wide, how high, what row or column each
            // component lives in and display them at the appropriate places

            // how much extra do we have going down each major col?
            availableWidth = parent.getWidth() - insets.left - insets.right - 
                (majorCols - 1)*getMajorHgap();
            // Every major column gets the same width: the inner width less the major gaps, divided
            // evenly; e.g. inner width 410, three major columns, gap 5 gives (410 - 10) / 3 = 133,
            // and the remainder is left unused at the right.
            majorWidth = majorCols > 0 ? availableWidth/majorCols : 0;
            // majorHeight excludes the insets and bounds the clipping in layoutComponent, while
            // row packing in getNumRowsForMajorCol and slack sharing in calcRowHeights use the
            // full container height.
            majorHeight = parent.getHeight() - insets.top - insets.bottom;

            majorX = insets.left;
            // majorY never changes, so every major column starts at the top inset.
            majorY = insets.top;

            for (curMajorCol = 0; curMajorCol < majorCols; curMajorCol++) {

                // The last major column takes every row not yet placed, even if they overflow its
                // height; with a fixed majorCols count this is where the rows beyond the fitted
                // ones go.
                if (curMajorCol == majorCols - 1) {
                    // the last major col takes all remaining rows
                    numRows = nrows - majorStartRow;
                }
                else {
                    // Otherwise take as many rows from majorStartRow as fit the height, but never
                    // more than remain, so majorStartRow never passes the last row.
                    numRows = Math.min(getNumRowsForMajorCol(parent, majorStartRow),
                                       nrows - majorStartRow);
                }
  
                // Widths and heights are computed per major column, so the same minor column can
                // have different widths in different major columns.
                colWidths = calcMinorColWidths(parent, majorWidth, ncols, majorStartRow, numRows);
                rowHeights = calcRowHeights(parent, ncols, majorStartRow, numRows);

                y = majorY;

                for (curRow = 0; curRow < numRows; curRow++) {
	
                    x = majorX;

                    for (curCol = 0; curCol < ncols; curCol++) {
                        // The row passed here is absolute in the grid (offset by majorStartRow),
                        // while colWidths and rowHeights are indexed by the local row and column.
                        Component comp = getComponentForRowCol(parent,
                                                               curRow + majorStartRow,
                                                               curCol,
                                                               nrows, 
                                                               ncols);

                        // An index past the last child leaves the cell empty.
                        if (comp != null) {
                            layoutComponent(comp,
                                            colWidths[curCol],
                                            rowHeights[curRow], 
                                            x, y,
                                            majorX, majorY,
                                            majorWidth, majorHeight);
                        }

                        x += colWidths[curCol] + getMinorHgap();

                    } // for curCol
	  	  
                    y += rowHeights[curRow] + getVgap();

                } // for curRow 

                majorX += majorWidth + getMajorHgap();
                // The next major column resumes at the first row not yet placed.
                majorStartRow += numRows;

            } // for curMajorCol

        } // synchronized

    } // layoutContainer()
  
    /**
     * layoutComponent
     *
     * @param comp
     * @param width
     * @param height
     * @param x
     * @param y
     * @param majorX
     * @param majorY
     * @param majorWidth
     * @param majorHeight
     *
     */
  
    private void layoutComponent(Component comp,
                                 int width, int height,
                                 int x, int y,
                                 int majorX, int majorY,
                                 int majorWidth, int majorHeight) {
        int hRoom, vRoom;
        int maxX, maxY;
        int compWidth, compHeight;

        // Clips the cell to the right and bottom edges of its major column so a child never spills
        // into the next one; a cell that starts beyond an edge gets width or height 0.
        maxX = majorX + majorWidth;
        maxY = majorY + majorHeight;

        if (x + width > maxX) {
            width = Math.max(0, maxX - x);
        }		
        if (y + height > maxY) {
            height = Math.max(0, maxY - y);
        }		
        // The child keeps its preferred size unless that size is zero or larger than the clipped
        // cell, in which case it fills the cell on that axis.
        compWidth = (int)comp.getPreferredSize().getWidth();	
        compHeight = (int)comp.getPreferredSize().getHeight();	
        if (compWidth == 0 || compWidth > width)
            compWidth = width;
        if (compHeight == 0 || compHeight > height)
            compHeight = height;
        hRoom = width - compWidth;
        vRoom = height - compHeight;
        // RIGHT wins if both horizontal bits are set, LEFT alone leaves x unchanged, and neither
        // centres; e.g. a cell 100 wide with a child 60 wide moves by 40 for RIGHT and by 20 when
        // centred.
        if ((getAlign() & RIGHT) > 0 && hRoom > 0) {
            x += hRoom;
        }
        else if ((getAlign() & LEFT) == 0 && hRoom > 0) {
            x += hRoom/2;
        }
        // Vertical placement follows the same rules with BOTTOM, TOP and centring.
        if ((getAlign() & BOTTOM) > 0 && vRoom > 0) {
            y += vRoom;
        }
        else if ((getAlign() & TOP) == 0 && vRoom > 0) {
            y += vRoom/2;
        }
        // Keeps the origin inside the major column, e.g. when the cell already started past maxX.
        if (x > maxX) {
            x = maxX;
        }
        if (y > maxY) {
            y = maxY;
        }
        comp.setBounds(x, y, compWidth, compHeight);

    } // layoutComponent()

    /**
     * getMinorHgap
     *
     * @return int
     *
     */

    public int getMinorHgap() { 
        return minorHgap;
    }

    /**
     * setMinorHgap
     *
     * @param _minorHgap
     */

    public void setMinorHgap(int _minorHgap) { 
        minorHgap = _minorHgap;
    }

    /**
     * getMajorHgap
     *
     * @return int
     *
     */

    public int getMajorHgap() { 
        return majorHgap;
    }

    /**
     * setMajorHgap
     *
     * @param _majorHgap
     */

    public void setMajorHgap(int _majorHgap) { 
        majorHgap = _majorHgap;
    }

    /**
     * getVgap
     *
     * @return int
     *
     */

    public int getVgap() { 
        return vgap;
    }
  
    /**
     * setVgap
     *
     * @param _vgap
     */

    public void setVgap(int _vgap) {
        vgap = _vgap;
    }
  
    /**
     * getRows
     *
     * @return int
     *
     */

    public int getRows() { 
        return rows;
    }

    /**
     * getRows
     *
     * @return int
     *
     */

    private int getRows(Container container) { 
        // Derived rows are the ceiling of children over minor columns, computed as (n-1)/m+1; 7
        // children in 3 columns gives 3. With no children, Java's truncating division gives (-1)/3
        // + 1 = 1, and with neither count set there is one row.
        if (getRows() > 0)
            return getRows();
        else if (getMinorCols() > 0) {
            return
                (container.getComponentCount() - 1)/getMinorCols()
                + 1;
        }
        else
            return 1;
    }

    /**
     * setRows
     *
     * @param _rows
     */

    public void setRows(int _rows) {
        rows = _rows;
    }

    /**
     * getMinorCols
     *
     * @return int
     *
     */

    public int getMinorCols() { 
        return minorCols;
    }

    /**
     * getMinorCols
     *
     * @return int
     *
     */

    private int getMinorCols(Container container) { 
        // Mirror of getRows(Container): the ceiling of children over fixed rows, or 1 when neither
        // count is set.
        if (getMinorCols() > 0)
            return getMinorCols();
        else if (getRows() > 0) {
            return
                (container.getComponentCount() - 1)/getRows()
                + 1;
        }
        else
            return 1;
    }

    /**
     * setMinorCols
     *
     * @param _minorCols
     */

    public void setMinorCols(int _minorCols) {
        minorCols = _minorCols;
    }

    /**
     * getMajorCols
     *
     * @return int
     *
     */

    public int getMajorCols() { 
        return majorCols;
    }

    /**
     * getMajorCols
     *
     * @param container
     *
     * @return int
     *
     */

    private int getMajorCols(Container container) { 
        int maxRow;
        int curRow;
        int numMajorCols = 0;

        if (getMajorCols() > 0)
            return getMajorCols();
        else {
            // Counts how many packs of rows getNumRowsForMajorCol makes from the top down; each
            // pack holds at least one row, so the loop ends after at most maxRow rounds.
            maxRow = getRows(container);
            curRow = 0;
            while (curRow < maxRow) {
                numMajorCols++;
                curRow += getNumRowsForMajorCol(container, curRow);
            } // while
            return numMajorCols;
        } // else
      
    } // getMajorCols

    /**
     * getNumRowsForMajorCol
     *
     * @param container
     * @param startRow
     *
     * @return int
     *
     */

    private int getNumRowsForMajorCol(Container container,
                                      int startRow) {
        int maxRow = getRows(container);
        // Uses the full container height, not reduced by the insets.
        int maxHeight = container.getHeight();
        int curHeight = 0;
        int numRows = 0;
        int curRow;
    
        // allot space until we reach the end of the column
        for (curRow=startRow;curRow<maxRow;curRow++) {
	  
            // A row is counted only if it fits, and only then is the gap after it added, so the
            // gap before the next row is charged to that next row; e.g. height 100, rows of 30,
            // vgap 10: 30 fits, 70 fits, 110 does not, giving 2 rows.
            curHeight += getRowHeight(container, curRow);
            if (curHeight > maxHeight) {
                break;			// can't last anydeeper...
            }
            curHeight += getVgap();
            numRows++;
        }

        // At least one row, so a row taller than the container still gets its own major column and
        // callers always advance.
        return Math.max(1, numRows);
    } // getNumRowsForMajorCol

    /**
     * setMajorCols
     *
     * @param _majorCols
     */

    public void setMajorCols(int _majorCols) {
        majorCols = _majorCols;
    }

    /**
     * getAlign
     *
     * @return int
     *
     */

    public int getAlign() { 
        return align;
    }
  
    /**
     * setAlign
     *
     * @param _align
     */

    public void setAlign(int _align) {
        align = _align;
    }

    /**
     * getRowAddOrder
     *
     * @return boolean
     *
     */

    public boolean getRowAddOrder() { 
        return rowAddOrder;
    }
  
    /**
     * setRowAddOrder
     *
     * @param _rowAddOrder
     */

    public void setRowAddOrder(boolean _rowAddOrder) {
        rowAddOrder = _rowAddOrder;
    }

    /**
     * getRowHeights
     *
     * @return int[]
     *
     */

    public int[] getRowHeights() { 
        return rowHeights;
    }

    /**
     * getRowHeight
     *
     * @return int
     *
     */

    public int getRowHeight(int row) { 
        // Returns 0 (compute from the children) when no heights are set; an index past the array
        // reuses its last entry, so the one-element array from setRowHeight applies to every row.
        if (rowHeights == null || rowHeights.length <= 0)
            return 0;
        if (rowHeights.length <= row)
            return rowHeights[rowHeights.length - 1];
        else
            return rowHeights[row];
    }

    /**
     * setRowHeights
     *
     * @param _rowHeights
     */

    public void setRowHeights(int[] _rowHeights) {
        // The array is stored as given, so later changes to its entries show up at the next
        // layout.
        rowHeights = _rowHeights;
    }

    /**
     * setRowHeight
     *
     * @param _rowHeight
     */

    public void setRowHeight(int _rowHeight) {
        int[] rHeights = new int[1];
        rHeights[0] = _rowHeight;

        setRowHeights(rHeights);
    }

    /**
     * getRowHeight
     *
     * @param container
     * @param row
     *
     * @return int
     *
     */

    private int getRowHeight(Container container,
                             int row) { 
        int maxHeight = 0;
        int nrows = getRows(container);
        int ncols = getMinorCols(container);

        // A positive fixed height wins; SLACK_SIZE reports 0 so that calcRowHeights treats the row
        // as slack; MAX_COMPONENT_SIZE or any other value falls through to the tallest child.
        if (getRowHeight(row) > 0)
            return getRowHeight(row);
        else if (getRowHeight(row) == SLACK_SIZE)
            return 0;

        // find the max height in this row
        for (int curCol=0; curCol < ncols; curCol++) {
            Component comp = getComponentForRowCol(container, row, curCol, nrows, ncols);
            // Child indices only grow along a row in either fill order, so once one cell is past
            // the last child, the rest of the row is too.
            if (comp == null)
                break;
            if (comp.getPreferredSize().getHeight() > maxHeight)
                maxHeight = (int)comp.getPreferredSize().getHeight();
        }

        return maxHeight;
    }

    /**
     * getColumnWidths
     *
     * @return int[]
     *
     */

    public int[] getColumnWidths() { 
        return columnWidths;
    }

    /**
     * getColumnWidth
     *
     * @return int
     *
     */

    public int getColumnWidth(int column) { 
        // Same rules as getRowHeight(int), applied to columns.
        if (columnWidths == null || columnWidths.length <= 0)
            return 0;
        if (columnWidths.length <= column)
            return columnWidths[columnWidths.length - 1];
        else
            return columnWidths[column];
    }

    /**
     * setColumnWidths
     *
     * @param _columnWidths
     */

    public void setColumnWidths(int[] _columnWidths) {
        columnWidths = _columnWidths;
    }

    /**
     * setColumnWidth
     *
     * @param _columnWidth
     */

    public void setColumnWidth(int _columnWidth) {
        int[] cWidths = new int[1];
        cWidths[0] = _columnWidth;

        setColumnWidths(cWidths);
    }

    /**
     * getMinorColumnWidth
     *
     * @param container
     * @param column
     * @param startingRow
     * @param numRows
     *
     * @return int
     *
     */

    private int getMinorColumnWidth(Container container,
                                    int column,
                                    int startingRow,
                                    int numRows) { 
        int maxWidth = 0;
        int nrows = getRows(container);
        int ncols = getMinorCols(container);

        // Same dispatch as for rows: fixed width, slack reported as 0, otherwise the widest child.
        if (getColumnWidth(column) > 0)
            return getColumnWidth(column);
        else if (getColumnWidth(column) == SLACK_SIZE)
            return 0;

        // find the max width in this column
        for (int curRow=0; curRow < numRows; curRow++) {
            Component comp = getComponentForRowCol(container, 
                                                   curRow + startingRow,
                                                   column, nrows, ncols);
            // Indices also grow down a column in both fill orders, so the scan can stop at the
            // first empty cell; only rows startingRow to startingRow+numRows-1 are measured, so
            // each major column sizes its own minor columns.
            if (comp == null)
                break;
            if (comp.getPreferredSize().getWidth() > maxWidth)
                maxWidth = (int)comp.getPreferredSize().getWidth();
        }

        return maxWidth;
    } // getMinorColumnWidth

    /**
     * getComponentForRowCol
     *
     * @param container
     * @param row
     * @param col
     * @param nrows
     * @param ncols
     *
     * @return Component
     *
     */

    private Component getComponentForRowCol(Container container,
                                            int  row, 
                                            int  col,
                                            int  nrows, 
                                            int  ncols) {
        int index = 0;

        // Column order fills each minor column from top to bottom: with 4 rows and 3 columns, row
        // 1 column 2 is child 2*4+1 = 9, while row order gives 1*3+2 = 5. nrows is the grid-wide
        // row count, so in column order one minor column runs through all major columns before the
        // next one starts.
        if (getRowAddOrder()) {
            index = col*nrows + row;
        } // if
        else  {
            index = row*ncols + col;
        }

        if (index >= container.getComponentCount())
            return null;
        else
            return container.getComponent(index);
    } // getComponentForRowCol

    /**
     * calcMinorColWidths
     *
     * @param container
     * @param majorWidth
     * @param ncols
     * @param startRow
     * @param numRows
     *
     * @return int[]
     *
     */

    private int[] calcMinorColWidths(Container container,
                                     int majorWidth, 
                                     int ncols, 
                                     int startRow, 
                                     int numRows) {
        int numSlackObjects = 0;
        int curCol;
        int[] colWidths = new int[ncols];

        // Starts from the major width less the minor gaps, then subtracts each column's width in
        // the loop.
        int availableWidth = majorWidth - (ncols - 1)*getMinorHgap();
        for (curCol = 0; curCol < ncols; curCol++) {
            colWidths[curCol] =
                getMinorColumnWidth(container, curCol, startRow, numRows);
            availableWidth -= colWidths[curCol];  
            // Any column whose width came out 0 counts as slack, whether it was set to SLACK_SIZE,
            // holds no children, or holds only children with zero preferred width.
            if (colWidths[curCol] == 0)
                numSlackObjects++;
        } // for

        // With no space to spare, slack columns stay 0 wide; otherwise they split it evenly, e.g.
        // major width 200, three columns, gap 10: 180 less widths 50 and 30 leaves 100 for the one
        // slack column. Integer division can leave a few pixels unused.
        if (availableWidth <= 0 || numSlackObjects <= 0) 
            return colWidths;

        for (curCol = 0; curCol < ncols; curCol++) {
            if (colWidths[curCol] == 0)
                colWidths[curCol] = availableWidth/ numSlackObjects;
        } // for
        return colWidths;
    } // calcMinorColWidths

    /**
     * calcRowHeights
     *
     * @param container
     * @param ncols
     * @param startRow
     * @param numRows
     *
     * @return int[]
     *
     */

    private int[] calcRowHeights(Container container, 
                                 int ncols, 
                                 int startRow, 
                                 int numRows) {
        int availableHeight;
        int numSlackObjects = 0;
        int curRow;
        int[] rowHeights = new int[numRows];

        // Uses the full container height rather than majorHeight, and the same slack rules as
        // calcMinorColWidths.
        availableHeight = container.getHeight()
            - (numRows - 1)*getVgap();
        for (curRow = 0; curRow < numRows; curRow++) {
            rowHeights[curRow] =
                getRowHeight(container, curRow + startRow);
            availableHeight -= rowHeights[curRow];
            if (rowHeights[curRow] == 0)
                numSlackObjects++;
        } // for

        if (availableHeight <= 0 || numSlackObjects <= 0) 
            return rowHeights;
      
        for (curRow = 0; curRow < numRows; curRow++) {
            if (rowHeights[curRow] == 0)
                rowHeights[curRow] = availableHeight/numSlackObjects;
        } // for
        return rowHeights;
    } // calcRowHeights

} // class ColumnLayout
