/*
 * Converts latitudes to and from the fixed-width "dd mm.mmmmS" text used for Hypoinverse stations,
 * building on LatLonFormat's degree and minute helpers.
 */
package ca.syberia.atlas;

import java.text.ParseException;

public class HypoStaLatFormat extends LatLonFormat {
	private static String FORMAT = "dd MM.mmmmS";

	public String getFormatString() {
		return FORMAT;
	}

	public String format(double degrees) throws ParseException {
        String retStr="";

		if ((degrees > 90.0) || (degrees < -90.0))
			throw new ParseException("Latitude degrees too large",1);
		// format should be dd mm.mmmms
		retStr = getWholeDegreeString (degrees, 2) + " ";
		// When the four-digit minute fraction rounds up to "10000", the carry goes into the whole
		// minutes and the fraction is written as ".0000".
		if (getFractionMinuteString (degrees, 4).equals("10000")) {
			int mins = wholeMinutes(degrees);
			mins += 1;
			if (mins == 60) {
				mins = 0;
				retStr = padZeros(Integer.toString(wholeDegrees(degrees) + 1), 2) + " ";
			}
			String minutess = Integer.toString(mins);
			retStr += padZeros(minutess, 2) + ".0000";
		} else {
			retStr += getWholeMinuteString (degrees, 2) + ".";
			retStr += getFractionMinuteString (degrees, 4);
			}
		// South gets "S"; north and zero get a blank.
		if (degrees < 0)
			retStr += "S";
		else
			retStr += Helper.getSpaces(1);

		return retStr;
	} // format



	public double parseToDouble(String string) throws ParseException {
		// decodes lat in the following format:

		// dd mm.mmmmN
		checkStringLength(string);
		double val;
		double retVal = 0.0;


		// Expects degrees at columns 0 and 1, minutes at 3 to 9 with the point at 5, and the
		// hemisphere at 10. A blank hemisphere is read as north.
		if (string.indexOf(".") != 5) {
			throw new ParseException("Failed to parse latitude: "  + string +
				"Decimal point in wrong place.", 5);
			}
		if (string.substring(10).equals(" "))
			string = string.substring(0,10) + "N";
			
		string = fillInBlanksWithZeros(string);

		try {
			// For example, "45 30.0000N" gives 45 + 30/60 = 45.5, and an "S" negates the result to
			// -45.5.
			val = new Double(string.substring(0,2)).doubleValue();
			retVal += val;  
			val = new Double(string.substring(3, 10)).doubleValue();
			retVal += val/60.0;
			if (string.substring(10).equalsIgnoreCase("S")) 
				retVal = -retVal;
		} catch (Exception ex ) {
			throw new ParseException("Failed to parse: " + string , 1);
		 	}

		if (Math.abs(retVal) > 90) 
			throw new ParseException("Value of Latitide exceeds range.",1);

		return retVal;
		

	}

} //HypoStaLatFormat
