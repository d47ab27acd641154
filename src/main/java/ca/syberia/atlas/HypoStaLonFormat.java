/*
 * Converts longitudes to and from the fixed-width "ddd mm.mmmmE" text used for Hypoinverse
 * stations. Values outside ±180 are wrapped through Longitude before formatting, and a blank
 * hemisphere letter stands for west.
 */
package ca.syberia.atlas;

import java.text.ParseException;

public class HypoStaLonFormat extends LatLonFormat {
	private static String FORMAT = "ddd MM.mmmmE";

	public String getFormatString() {
		return FORMAT;
	}

	public String format(double degrees) throws ParseException {
        String retStr="";

		// in case user has provided us with degrees that are 
		// beyond limits of -180 to 180, let the Longitude class
		// bring them back into range
		if ((degrees > 180.0) || (degrees < -180))
			{
			Longitude temp = new Longitude (degrees);
			degrees = temp.getDecimalDegrees();
			}

		// format should be ddd mm.mmmmE for hypoinverse
		retStr = getWholeDegreeString (degrees, 3) + " ";
		// When the four-digit minute fraction rounds up to "10000", the carry goes into the whole
		// minutes and the fraction is written as ".0000".
		if (getFractionMinuteString (degrees, 4).equals("10000")) {
			int mins = wholeMinutes(degrees);
			mins += 1;
			String minutess = (mins < 10 ? "0" : "") + Integer.toString(mins);
			retStr += minutess + ".0000";
		} else {
			retStr += getWholeMinuteString (degrees, 2) + ".";
			retStr += getFractionMinuteString (degrees, 4);
			}
		// Only positive values get "E"; zero and west get a blank, which parseToDouble reads back
		// as west.
		if (degrees > 0)
			retStr += "E";
		else
			retStr += Helper.getSpaces(1);
		return retStr;
	} // format



	public double parseToDouble(String string) throws ParseException {
		// decodes lon in the following format:

		// ddd mm.mmmmE
		checkStringLength(string);
		double val;
		double retVal = 0.0;

		// Expects the point at column 6 and the hemisphere letter at column 11.
		if (string.indexOf(".") != 6) {
			throw new ParseException("Failed to parse longitude: "  + string +
				"Decimal point in wrong place.", 6);
			}
		string.substring(11);
		if (string.substring(11).equals(" "))
			string = string.substring(0,11) + "W";

		string = fillInBlanksWithZeros(string);

		try {
			// For example, "075 30.0000W" gives -(75 + 30/60) = -75.5.
			val = new Double(string.substring(0,3)).doubleValue();
			retVal += val;  
			val = new Double(string.substring(3, 11)).doubleValue();
			retVal += val/60.0;
			if (string.substring(11).equalsIgnoreCase("W")) 
				retVal = -retVal;
		} catch (Exception ex ) {
			throw new ParseException("Failed to parse: " + string , 1);
		 	}

		if (Math.abs(retVal) > 180) 
			throw new ParseException("Value of Longitide exceeds range.",1);


		return retVal;
		

	}


} //HypoStaLonFormat
