/*
 * An ordered list of table columns, each holding a header, a tooltip, a preferred width and a list
 * of cell values; a column's index is its position of addition. Lookups by a column index at or
 * past the end return an empty list, an empty string or zero instead of failing.
 */
package ca.syberia.atlas;

import java.util.ArrayList;
import java.util.Iterator;

public class TableDisplayData
{
	private ArrayList	entries = new ArrayList();
	
	public int size()
	{
		return this.entries.size();
	}
	
	/**
	 * will return the maximum rowCount
	 * 
	 * @return int
	 */
	public int getRowCount()
	{
		// Rows are the length of the longest column, a null data list counting as zero; columns of
		// 3, null and 5 values give 5.
		Iterator iter = this.entries.iterator();
		int retVal = 0;
		
		while(iter.hasNext())
		{
			ColumnData cData = (ColumnData)iter.next();
			if(cData.getColumnData() != null && cData.getColumnData().size() > retVal)
			{
				retVal = cData.getColumnData().size();
			}
		}
		
		return retVal;
	}
	
	public ArrayList getColumnData(int col)
	{
		if(this.entries.size() <= col)
		{
			return(new ArrayList());
		}
		
		ColumnData cData = (ColumnData)this.entries.get(col);
		// Returns the very list passed to add, not a copy, so later changes to it show in the
		// table.
		ArrayList data = cData.getColumnData();
		if(data != null)
		{
			return(data);
		}
		else
		{
			return(new ArrayList());
		}
	}
	
	public String getColumnHeader(int col)
	{
		if(this.entries.size() <= col)
		{
			return("");
		}
		
		ColumnData cData = (ColumnData)this.entries.get(col);
		return(cData.getHeaderString());
	}
	
	public String getColumnToolTip(int col)
	{
		if(this.entries.size() <= col)
		{
			return("");
		}
		
		ColumnData cData = (ColumnData)this.entries.get(col);		
		return(cData.getToolTip());
	}

	public int getColumnWidth(int col)
	{
		if(this.entries.size() <= col)
		{
			return(0);
		}
	
		ColumnData cData = (ColumnData)this.entries.get(col);		
		return(cData.getWidth());		
	}
	
	public int getTotalColumnWidth()
	{
		Iterator iter = this.entries.iterator();
		
		int totalWidth = 0;
		while(iter.hasNext())
		{
			ColumnData cData = (ColumnData)iter.next();	
			// Sum of all preferred widths; TableDisplay adds this to a fixed margin when sizing
			// its viewport.
			totalWidth += cData.getWidth();
		}
		return(totalWidth);		
	}
	
	public void add(String header, String toolTip, int width, ArrayList data)
	{
		ColumnData cData = new ColumnData(header, toolTip, width, data);
		this.entries.add(cData);
	}
	
	private class ColumnData
	{
		ArrayList data;
		String header;
		String toolTip;
		int width;
		
		public ColumnData(String header, String toolTip, int width, ArrayList data)
		{
			this.data = data;
			this.header = header;
			this.toolTip = toolTip;
			this.width = width;	
		}
		
		public ArrayList getColumnData()
		{
			return(this.data);
		}
		
		public String getHeaderString()
		{
			return(this.header);	
		}
		
		public String getToolTip()
		{
			return(this.toolTip);
		}
		
		public int getWidth()
		{
			return(this.width);
		}
	}
}
