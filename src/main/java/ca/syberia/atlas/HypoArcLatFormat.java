/*
 * Formats and parses latitude text in the ddSMMmm layout: two degree digits, a hemisphere char
 * where S marks south, two minute digits and two digits of hundredths of a minute. Values beyond
 * ±90 degrees are rejected in both directions.
 */
package ca.syberia.atlas;

import java.text.ParseException;

public class HypoArcLatFormat extends LatLonFormat {

	private static String FORMAT = "ddSMMmm";

    @Override
	public String getFormatString() {
		return FORMAT;
	}

	@Override
	public String format(double degrees) throws ParseException {
		String retStr;

		retStr = "";

		if( (degrees > 90) || (degrees < -90) ) {
			throw new ParseException("Latitude degrees too large", 1);
		}

		retStr = getWholeDegreeString(degrees, 2);

		if ( degrees < 0 ) retStr += "S";
		else retStr += Helper.getSpaces(1);


		// Rounded hundredths of "100" carry into the minutes, and 60 minutes carry into the
		// degrees by replacing the first two chars, so 59 minutes that round up become the next
		// degree with 00 minutes and 00 hundredths.
		if ( getFractionMinuteString(degrees, 2).equals("100") ) {
			int mins = wholeMinutes(degrees) + 1;
			if ( mins == 60 ) {
				mins = 0;
				retStr = padZeros(Integer.toString(wholeDegrees(degrees) + 1), 2) + retStr.substring(2);
			}

			retStr += padZeros(Integer.toString(mins), 2) + "00";

		}
		else {
			retStr += getWholeMinuteString(degrees, 2);
			retStr += getFractionMinuteString(degrees, 2);

		}

		return retStr;

	}


	@Override
	public double parseToDouble(String string) throws ParseException {
		checkStringLength(string);

		double retVal;

		retVal = 0;


		if (string.substring(2, 3).equals(" ")) {
			string = string.substring(0, 2) + "N" + string.substring(3);
		}

		string =  fillInBlanksWithZeros(string);
		try {

			retVal = (new Double(string.substring(0, 2))).doubleValue();
			// Everything after the hemisphere char is minutes times 100, so "45N3030" gives 45 +
			// 3030 / 100 / 60 = 45.505; an S then negates the result.
			retVal += (new Double(string.substring(3))).doubleValue() / 100 / 60;

			if (string.substring(2, 3).equalsIgnoreCase("S")) {
				retVal = -retVal;
			}
		}catch(Exception e) {
			throw new ParseException("Failed to parse: " + string, 1);

		}

		if(Math.abs(retVal) > 90)
			throw new ParseException("Value of Latitide exceeds range.", 1);

		return retVal;

	}

}
