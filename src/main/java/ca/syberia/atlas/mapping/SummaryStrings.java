/*
 * Collects rows for the summary visual, each pairing a list of description strings with one value
 * string. Rows are kept in the order they are added and read back by index.
 */
package ca.syberia.atlas.mapping;

import java.util.ArrayList;

/**
 * Descriptions and values for Summary Visual
 */
public class SummaryStrings
{
	private ArrayList entries = new ArrayList();
    
	public int size()
	{
		return entries.size();
	}
    
	public ArrayList getSummaryDescriptionList(int i)
	{
		// An index at or beyond size returns null instead of throwing, and getValueString does the
		// same.
		if ( entries.size() <= i ) return null;
		PairedList pl = (PairedList)entries.get(i);
		return pl.getDescList();
	}
    
	public String getValueString(int i)
	{
		if ( entries.size() <= i ) return null;
		PairedList pl = (PairedList)entries.get(i);
		return pl.getValueString();
	}
    
	public void addStrings(ArrayList descList, String valStr)
	{
		PairedList pl = new PairedList(descList, valStr);
		entries.add(pl);
	}
    
	private class PairedList
	{
		ArrayList descList;
		String valueStr;
        
		public PairedList(ArrayList descList, String valStr)
		{
			// The list is stored as passed, so later changes the caller makes to it show up in
			// this entry.
			this.descList = descList;
			valueStr = valStr;
		}
        
		public ArrayList getDescList()
		{
			return descList;
		}
        
		public String getValueString()
		{
			return valueStr;
		}
	}
}
