/*
 * Converts longitudes between decimal degrees and a fixed-column text form of three degree
 * columns, a hemisphere column, then four columns of minutes in hundredths. format writes this
 * form and parseToDouble reads it back, treating a blank hemisphere column as west.
 */
package ca.syberia.atlas;

import java.text.ParseException;

public class HypoArcLonFormat extends LatLonFormat {

	private static String FORMAT = "dddEMMmm";

	public HypoArcLonFormat(){
		super();
	}

	public String getFormatString(){
		return( FORMAT);
	}

	/**
	 * Return a String representation of double, specified
	 * as decimal degrees, in this LatLonFormat.
	 */
	public String format(double degrees) throws java.text.ParseException{

		String retStr = "";

		// Eliminate extraneous angular coverage
		if ((degrees > 180) || (degrees < -180)) {
			Longitude longitude = new Longitude(degrees);
			degrees = longitude.getDecimalDegrees();
		}

		// Hemisphere and Degrees
		retStr = getWholeDegreeString(degrees, 3);
		// Zero and negative values both get a blank column, which parseToDouble reads back as
		// west.
		if( degrees > 0)
			retStr += "E";
		else
			retStr += Helper.getSpaces( 1);

		// minute and fractional minute.
		if( getFractionMinuteString( degrees, 2).equals( "100")){
			// When the rounded fraction comes out as "100", the minute is carried up by one and
			// the fraction is written as "00".
			int mins = wholeMinutes( degrees) + 1;
			retStr += padZeros( Integer.toString( mins), 2) + "00";
		} else {
			retStr += getWholeMinuteString( degrees, 2);
			retStr += getFractionMinuteString( degrees, 2);
		}
		return( retStr);
	}

	public double parseToDouble(String string)
			throws java.text.ParseException{

		checkStringLength( string);

		double retVal = 0.0;

		// a blank hemisphere column means west
		if( string.substring( 3, 4).equals( " "))
			string = string.substring( 0, 3) + "W" + string.substring( 4);

		// fill in any of the blank columns.
		string = fillInBlanksWithZeros( string);

		try {
			Double d = new Double( string.substring( 0, 3));
			retVal = d.doubleValue();
			// Columns from 4 on are read as one count of hundredths of a minute, so "123E3015"
			// gives 123 + 3015/100/60 = 123.5025.
			d = new Double( string.substring( 4));
			double minDec = d.doubleValue() / 100d / 60d;
			retVal += minDec;
			if( string.substring( 3, 4).equalsIgnoreCase( "W"))
				retVal = -retVal;
		} catch( Exception e){
			// Any failure, such as non-numeric columns, is reported as a ParseException at offset
			// 1.
			throw new java.text.ParseException( "Failed to parse: " + string, 1);
		}

		// must be less than/equal to 180 degrees
		if( Math.abs( retVal) > 180)
			throw new java.text.ParseException( "Value of Longitide exceeds range.", 1);

		return( retVal);
	}
}
