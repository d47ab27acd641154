/*
 * Supplies a fixed ascending table of tick widths to the TicInfo superclass through getWidthTable,
 * and labels a tick value by rounding it to whole milliseconds and reporting only the finest
 * nonzero calendar field of a UTCCalendar built from that count.
 */
package ca.syberia.atlas;

import java.util.Calendar;

public class TimeTicInfo extends TicInfo {

	private static final double[] widthTable = {
			0.0001, 0.0002, 0.0005, 0.001, 0.002, 0.005, 
			0.01, 0.02, 0.05, 
		0.1, 0.2, 0.5, 
		1, 2, 5, 
		10, 30, 60, 120, 300, 600, 1800, 
		3600, 7200, 14400, 43200, 
		86400, 172800, 345600, 691200, 1382400, 2678400, 
		5356800,10713600, 31536000, 63072000, 126144000, 252288000};
	
	public TimeTicInfo(double timeWidth, double pixelWidth) {
		super (timeWidth, pixelWidth);
	}
	
	protected double[] getWidthTable() {
		return widthTable;
	}

	/**
	 * Rounds by adding 0.5 before truncating, so 1.2504 gives 1250.9 and then 1250. Fields are
	 * tested from milliseconds upward, so the first nonzero one is the only one that appears in
	 * the label.
	 */
	public String getLabelOf(double val) {
		UTCCalendar converter = new UTCCalendar((long) (val * 1000 + 0.5));
		if (converter.get(Calendar.MILLISECOND) > 0)
			return "" + converter.get(Calendar.MILLISECOND) + "ms";
		if (converter.get(Calendar.SECOND) > 0)
			return "" + converter.get(Calendar.SECOND) + "s";
		if (converter.get(Calendar.MINUTE) > 0)
			return "" + converter.get(Calendar.MINUTE) + "m";
		if (converter.get(Calendar.HOUR_OF_DAY) > 0)
			return "" + converter.get(Calendar.HOUR_OF_DAY) + "h";
		if (converter.get(Calendar.DAY_OF_YEAR) > 1)
			return "" + converter.get(Calendar.DAY_OF_YEAR) + "d";
		return "" + converter.get(Calendar.YEAR) + "y";
	}
}
