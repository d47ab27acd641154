/*
 * Formats a millisecond duration as "Nd hh:mm:ss.mmm" by repeatedly dividing by the next smaller
 * unit and keeping the remainder. The day part appears only when non-zero. toDigitString zero-pads
 * each field to a fixed width.
 */
package ca.syberia.util;

public class NmxTimeFormat {
	
	private static final int LENGTH_OF_DAY    = 86400000;
	private static final int LENGTH_OF_HOUR   = 3600000;
	private static final int LENGTH_OF_MINUTE = 60000;
	private static final int LENGTH_OF_SECOND = 1000;
	
	public String format(long milliseconds) {
		
		StringBuffer buffer      = new StringBuffer();
		long         value       = 0;
		boolean      dateStarted = false;
		
		// Break down the milliseconds into:
		//
		//  xx days, hh:mm:ss, xxxms
		
		value = milliseconds / LENGTH_OF_DAY;
		// Trace: 90061001 ms gives 1 day with 3661001 left, then 1 h, 1 min, 1 s and 1 ms,
		// producing "1d 01:01:01.001".
		milliseconds = milliseconds % LENGTH_OF_DAY;
		if (value > 0) {
			buffer.append(value);
			buffer.append("d ");
		}
		// This is set unconditionally, so the hours, minutes and seconds are always written; an
		// input of 0 gives "00:00:00.000".
		dateStarted = true;
		
		value = milliseconds / LENGTH_OF_HOUR;
		milliseconds = milliseconds % LENGTH_OF_HOUR;
		if (value > 0 || dateStarted) {
			buffer.append(toDigitString(value, 2));
			buffer.append(":");
			dateStarted = true;
		}
		
		value = milliseconds / LENGTH_OF_MINUTE;
		milliseconds = milliseconds % LENGTH_OF_MINUTE;
		if (value > 0 || dateStarted) {
			buffer.append(toDigitString(value, 2));
			buffer.append(":");
		}
		
		value = milliseconds / LENGTH_OF_SECOND;
		milliseconds = milliseconds % LENGTH_OF_SECOND;
		if (value > 0 || dateStarted) {
			buffer.append(toDigitString(value, 2));
			buffer.append(".");
			buffer.append(toDigitString(milliseconds, 3));
		}
		
		return buffer.toString();
	}
	
	private String toDigitString(long value, int numDigits) {
		
		StringBuffer buffer = new StringBuffer();
		// Prepends numDigits-1 zeros and keeps the rightmost numDigits characters: 5 at width 2
		// becomes "05"; 12 becomes "012" and then "12". A value with more digits than the width
		// keeps only its last digits.
		if (numDigits == 2) {
			buffer.append("0");
		} else if (numDigits == 3) {
			buffer.append("00");			
		} else {
			for (int i=1; i<numDigits; i++)
				buffer.append("0");
		}
		buffer.append(value);
		int size = buffer.length();
		if (size == numDigits)
			return buffer.toString();
		
		return buffer.substring(size-numDigits, size); 	// return the numDigits right most chars
	}
		
}
