/*
 * Document for typing a date as year, month and day separated by '-', '/' or space, and for
 * converting between that text and seconds since the epoch. isTextValid accepts partial input so a
 * date can be typed one digit at a time, bounding each field's length and value. getTimeValue
 * reads the text at midnight GMT, and getTimeString formats a time back as yyyy-MM-dd.
 */
package ca.syberia.uitools;

import ca.syberia.util.NmxDateFormat;

import java.util.GregorianCalendar;
import java.util.TimeZone;

public class DateEntryDocument 
	extends DelimitedDocument
	implements DateTimeDocument {
	
	public DateEntryDocument() {
		// Digits are the only content characters and the three listed characters are the accepted
		// delimiters.
		super( "0123456789", "-/ " );
	}

	protected boolean checkIntArg( String token, int maxLength, int maxVal ) {
		if ( token.length() > maxLength )
			return false;
		else {
			// An empty token counts as 0 and passes, so text ending in a delimiter, such as
			// "2001-", is accepted while typing.
			int val = (token.length()>0) ? Integer.parseInt(token) : 0;
			if ( val <= maxVal )
				return true;
		}
		return false;
	}

	protected boolean isTextValid( String text ) {
		int length = text.length();
		if ( length < 1 ) 
			return true;
		if ( isDelimiter( text.charAt(0) ) )
			return false;
		try {
			String[] tokens = tokenize( text );
			int numTokens = tokens.length;
			if ( numTokens > 3 )
				return false;
			// Only upper bounds are checked: year up to 4 digits and 3999, month up to 12, day up
			// to 31, so partial values like month "0" are accepted and day 31 is allowed in any
			// month.
			if ((numTokens > 0) && (checkIntArg( tokens[0], 4, 3999 )==false))
				return false;
			if ((numTokens > 1) && (checkIntArg( tokens[1], 2, 12 )==false))
				return false;
			if ((numTokens > 2) && (checkIntArg( tokens[2], 2, 31 )==false))
				return false;
			return true;
		} catch ( Exception any ) {
			return false;
		}
	}
	
	public double getTimeValue( String text ) {
		// Defaults to 1970-01-01; if parsing fails partway, the fields already parsed are kept, so
		// "2001" alone gives 2001-01-01.
		int year = 1970, month=0, day=1;
		try {
			String[] tokens = tokenize( text );
			year = Integer.parseInt( tokens[0] );
			month = Integer.parseInt( tokens[1] )-1;
			day = Integer.parseInt( tokens[2] );
		} catch ( Exception ignore ) {}
		GregorianCalendar gc = new GregorianCalendar( year, month, day );
		gc.setTimeZone( TimeZone.getTimeZone("GMT") );
		// Milliseconds are divided as a long before the cast, so the result is whole seconds, for
		// example 1002585600.0 for 2001-10-09.
		return (double)(gc.getTime().getTime()/1000);
	}
	
	public String getTimeString( double time ) {
		NmxDateFormat ndf = new NmxDateFormat( "yyyy-MM-dd" );
		return ndf.format( time );
	}
	
}
