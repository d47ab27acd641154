/*
 * Base class for fixed-column latitude and longitude formats used in hypocenter and station files.
 * Four static getters each create their concrete format on first request and then return that
 * shared instance. Subclasses implement format, parseToDouble and getFormatString using the
 * helpers here. The helpers split an angle's absolute value into whole degrees, whole minutes and
 * rounded fractional minutes, and zero-pad the pieces. They also check a string's length against
 * the format string and turn blanks into zeros before parsing. None of the helpers carries the
 * sign of the angle.
 */
package ca.syberia.atlas;

import java.text.ParseException;

/**
 * Basic class which allows formatting of numbers from one set of class into
 * another format to dislplay them in.  We use this mostly to display latitude
 * and longitudes in the fixed position formats of hypocenter and station files.
 * 
 */
public abstract class LatLonFormat
{
	/** The latitude format base class we will use to format hypocenters */
	private static LatLonFormat hypoArcLatFormat = null;
	/** The longitude format base class we will use to format hypocenters */
	private static LatLonFormat hypoArcLonFormat = null;
	/** The latitude format base class we will use to format stations */
	private static LatLonFormat hypoStaLatFormat = null;
	/** The longitude format base class we will use to format stations */
	private static LatLonFormat hypoStaLonFormat = null;

	/**
	 * Return the latitude format this base class is using for creating hypocenter's
	 * latitude string.
	 *
	 * 
	 * @return    Hypoarc latitude format
	 */
	public static LatLonFormat getHypoArcLatFormat()
	{
		// Created on the first call and reused afterwards; the other three getters follow the same
		// pattern.
		if (hypoArcLatFormat == null)
			hypoArcLatFormat = new HypoArcLatFormat();

		return hypoArcLatFormat;
	}

	/**
	 * Return the longitude format this base class is using for creating hypocenter's
	 * longitudes string.
	 *
	 * 
	 * @return    longitude format
	 */
	public static LatLonFormat getHypoArcLonFormat()
	{
        if (hypoArcLonFormat == null)
			hypoArcLonFormat = new HypoArcLonFormat();

		return hypoArcLonFormat;
	}

	/**
	 * Return the latitude format this base class is using for creating stations's
	 * latitudes string.
	 *
	 * 
	 * @return    station latitude format
	 */
	public static LatLonFormat getHypoStaLatFormat()
	{
		if (hypoStaLatFormat == null)
			hypoStaLatFormat = new HypoStaLatFormat();
		
		return hypoStaLatFormat;
	}

	/**
	 * Return the longitude format this base class is using for creating stations's
	 * longitudes string.
	 *
	 * 
	 * @return    station longitude
	 */
	public static LatLonFormat getHypoStaLonFormat()
	{
		if (hypoStaLonFormat == null)
			hypoStaLonFormat = new HypoStaLonFormat();

		return hypoStaLonFormat;
	}
	
	/**
	 * getFormatString
	 *
	 * 
	 * Returns the string format that is being used
	 */
	protected abstract String getFormatString();

	
	/**
	 *  Formats a double value into a string of the proper degree format.  The string
	 * is passed back with spaces as unused characters.
	 * @param  degrees          		Degrees to be formatted for a hypo/sta file
	 * 
	 * @return formtted string
	 * @exception ParseException unable to format the value provided into something
	 * 						that can be represented in the specified positional format
	 */
	protected abstract String format(double degrees) throws ParseException;

	
	/**
	 *  Turns a string of the proper format into a double.  The string
	 * is assumed to be formatted by the fomat() method.
	 * 
	 * @param str	string to parse
     * 
	 * @return the string's decimal degree value
     * 
	 * @exception ParseException  Throws an exception if we couldn't parse the string
         * because it wasn't formated properly.
	 * 
	 * @see format
	 */
	protected abstract double parseToDouble(String str) throws ParseException;

	
	/**
	 * getWholeDegreeString
	 *
	 * @param degrees
	 * @param numDigits
	 * @return the whole degree amount as a string, padded with zeros to numDigits.
	 */
	protected String getWholeDegreeString(double degrees, int numDigits) {
		// Example: -45.5125 with 3 digits gives "045".
		String retStr = Integer.toString(wholeDegrees(degrees));
		return padZeros(retStr, numDigits);
	}
	
	/**
	 * padZeros
	 *
	 * @param str
	 * @param numDigits
	 * @return the string with leading zeros added until it is numDigits long
	 */
	protected String padZeros(String str, int numDigits) {
		// Only ever lengthens: "45" with 3 digits gives "045", while "1234" with 3 digits stays
		// "1234".
		while (str.length() < numDigits)
			str = "0" + str;
		return str;
	} 
	
	/**
	 * getWholeMinuteString
	 *
	 * @param degrees
	 * @param numDigits
	 * @return the whole minutes as a string, padded with zeros to numDigits
	 */
	protected String getWholeMinuteString(double degrees, int numDigits) {
			String retStr = Integer.toString(wholeMinutes(degrees));
			return padZeros(retStr, numDigits);
	}
	
	/**
	 * wholeDegrees
	 *
	 * @param degrees
	 * @return the whole degrees of the absolute value
	 */
	protected int wholeDegrees(double degrees) {
				// The absolute value is taken before the floor, so -45.5 gives 45 rather than -46.
				return (int)Math.floor(Math.abs(degrees));
	}
	
	/**
	 * wholeMinutes
	 *
	 * @param degrees
	 * @return the whole minutes of the fractional degree
	 */
	protected int wholeMinutes(double degrees) {
				double mins = minutes(degrees);
				return (int)Math.floor(mins);
	}
	
	/**
	 * minuteFraction
	 *
	 * @param degrees
	 * @return the fractional part of the absolute degrees
	 */
	protected double minuteFraction(double degrees) {
		// For -45.5125 this is 0.5125, the part of a degree left after the whole degrees.
		return Math.abs(degrees) - wholeDegrees(degrees);
	}
	
	/**
	 * minutes
	 *
	 * @param degrees
	 * @return the fractional degrees expressed in minutes
	 */
	protected double minutes(double degrees) {
		// The fraction times 60: 0.5125 becomes 30.75 minutes, which wholeMinutes then floors to
		// 30.
		return 60f * minuteFraction(degrees);
	}
	
	/**
	 * getFractionMinuteString
	 *
	 * @param degrees
	 * @param numDigits
	 * @return the fractional minutes rounded to numDigits digits, padded with zeros
	 */
	protected String getFractionMinuteString(double degrees, int numDigits) {
			int m = 10;
			// m ends as 10 to the power numDigits when numDigits is at least 1, and as 10
			// otherwise.
			for (int num = 1; num < numDigits; num++)
				m *= 10;
			int x = wholeMinutes(degrees);
			double y = minutes(degrees);
			// Keeps only the fractional minutes, scaled by m. For 30.75 minutes and 2 digits, z =
			// 100 * 0.75 = 75, giving "75"; with 3 digits the result is "750".
			double z = m * (y - x);
			int mins = (int)Math.round(z);
			String retStr = Integer.toString(mins);
			return padZeros(retStr, numDigits);
	}
	
	/**
	 * checkStringLength
	 *
	 * @param str
	 * 
	 * checks the length of a string based on the format that needs to be parsed
	 */
	protected void checkStringLength(String str) throws ParseException {
		// The input length must equal the format string's length exactly. The exception reports
		// the input length and always uses offset 1.
		if (str.length() != getFormatString().length()) {
			throw (new ParseException(
                "String: " + str.length() + " wrong length to parse.", 1));
		}
	}
	
	/**
	 * fillInBlanksWithZeros
	 *
	 * @param str
	 * @return 
	 * 
	 * This puts 0's into blanks when they shouldn't be blanks.  This must
	 * be used before parsing the string to avoid the problem of blanks 
	 * being improperly handled in decimal format.
	 */
	protected String fillInBlanksWithZeros(String str) {
		// Replaces every space, so " 4530.75" becomes "04530.75" and blank-padded fields parse as
		// digits.
		int index = str.indexOf(" ");
		while (index >= 0) {
			str = str.substring(0, index) + "0" + str.substring(index + 1);
			index = str.indexOf(" ");
		}
		return str;
	}
}
