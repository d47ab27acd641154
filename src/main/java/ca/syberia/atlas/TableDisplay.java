/*
 * A scrolling, single-selection table that shows the columns of a TableDisplayData. The inner
 * model reads names, row count and cell values straight from that data on every call, so the table
 * reflects its current lists. Each column gets its preferred width and a header renderer styled
 * from the look-and-feel's table header settings, with a per-column tooltip.
 */
package ca.syberia.atlas;

import java.awt.Component;
import java.awt.Dimension;
import java.util.ArrayList;

import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.ListSelectionModel;
import javax.swing.UIManager;
import javax.swing.table.AbstractTableModel;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.TableColumn;

public class TableDisplay extends JScrollPane
{

	private TableDisplayData tableData;	
	
	public TableDisplay(TableDisplayData tableData)
	{
		this.tableData = tableData;
		JTable table = this.createTable();
		this.setViewportView(table);
		// The viewport is 125 pixels wider than the summed column widths. Its height is 50 plus 11
		// pixels per entry of tableData.size(), which counts columns, so three columns of width
		// 100 give 425 by 83.
		table.setPreferredScrollableViewportSize(new Dimension(125 + this.tableData.getTotalColumnWidth(),50 + (11 * this.tableData.size())));

	}
	
	private JTable createTable()
	{
		JTable table = new JTable(new TableDisplayTableModel());
		table.getSelectionModel().setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
    
        // size() is the column count, matching the model's getColumnCount, so every index here
        // exists in the column model the table built from that model.
        for (int i = 0; i < this.tableData.size(); i++)
        {
        	TableColumn column = table.getColumnModel().getColumn(i);
        	column.setPreferredWidth(this.tableData.getColumnWidth(i));
        	TableDisplayCellRenderer renderer = new TableDisplayCellRenderer();
            column.setHeaderRenderer(renderer);
        }
        
        return table;
	}
	
    class TableDisplayCellRenderer extends DefaultTableCellRenderer
    {
        public TableDisplayCellRenderer()
        {
            super();
        }
        
        /**
         * Used only as a header renderer, one instance per column. It is restyled on every call
         * from the TableHeader UIManager keys and given the tooltip of its column.
         */
        public Component getTableCellRendererComponent(JTable table,
                Object value, boolean isSelected, boolean hasFocus, int row,
                int column)
        {
	    	this.setToolTipText(tableData.getColumnToolTip(column));
	        this.setBackground(UIManager.getColor("TableHeader.background"));
	        this.setFont(UIManager.getFont("TableHeader.font"));
	        this.setBorder(UIManager.getBorder("TableHeader.cellBorder"));
	        this.setForeground(UIManager.getColor("TableHeader.foreground"));
	        this.setHorizontalAlignment(CENTER);
	 	   this.setOpaque(true);
	        this.setValue(value);
	        return this;
        }
    };
    
 
	private class TableDisplayTableModel extends AbstractTableModel 
	{        
		public TableDisplayTableModel()
		{
		}

		public String getColumnName(int col) 
		{
			return tableData.getColumnHeader(col);
		}

		public int getRowCount() 
		{
			return tableData.getRowCount();
		}
		
		public int getColumnCount() 
		{
			return tableData.size();
		}

		/**
		 * Cells are stored column by column, so the column's list is fetched first and then
		 * indexed by row.
		 */
		public Object getValueAt(int row, int col) 
		{
			ArrayList l = tableData.getColumnData(col);
			if (row >= l.size())
			{
				return null;
			}
			return l.get(row);
		}
	}
	
	public class ColumnInfo
	{
		private int width;
		private String name;
		private int length;
		private String tip;
			
		private ColumnInfo(String aName, int aWidth, int aLength, String aTip)
		{
			this.name = aName;
			this.width = aWidth;
			this.tip = aTip;
			this.length = aLength;
		}
		
		public String getName()
		{
			return this.name;
		}
		
		public int getWidth()
		{
			return this.width;
		}
		
		public int getLength()
		{
			return this.length;
		}
		
		public String getTip()
		{
			return this.tip;
		}
	}
}
