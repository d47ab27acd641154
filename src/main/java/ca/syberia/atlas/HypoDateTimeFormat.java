/*
 * Gives AtlasTimeFormat the pattern yyyyMMddHHmmssSSS with no decimal separator, so milliseconds
 * start at column 14, right after the seconds.
 */
package ca.syberia.atlas;

public class HypoDateTimeFormat extends AtlasTimeFormat {

	private static String FORMAT = "yyyyMMddHHmmssSSS";

	public HypoDateTimeFormat(){
		super();
	}

	public String getAtlasFormat(){
		return( FORMAT);
	}

	protected String getDecimalSeparator(){
		return( "");
	}

	// milliseconds follow the seconds directly, at a fixed position
	protected int getIndexOfDecimalPoint( String stringToParse){
		// Strings of 14 columns or fewer have no millisecond part, reported as -1.
		if( stringToParse.length() <= 14)
			return( -1);
		else
			return( 14);
	}

	protected boolean noDecimalPoint(){
		return( true);
	}

	public String getMoreAccuracy( double secs){
		return( "");
	}

}
