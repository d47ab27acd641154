/*
 * Document for text made of fields separated by delimiter characters. An insertion is accepted
 * only when every inserted character is a valid character or a delimiter and isTextValid accepts
 * the text it would produce; otherwise it is dropped with a beep.
 */
package ca.syberia.uitools;

import java.awt.Toolkit;
import java.util.Vector;

import javax.swing.text.AttributeSet;
import javax.swing.text.BadLocationException;
import javax.swing.text.PlainDocument;

public abstract class DelimitedDocument extends PlainDocument {
	private String validChars;
	private String delimiters;

	public DelimitedDocument( String validChars, String delimiters ) {
		this.validChars = validChars;
		this.delimiters = delimiters;
	}

	protected abstract boolean isTextValid( String text );

	protected boolean isDelimiter( char c ) {
		return delimiters.indexOf( c ) >= 0;
	}

	/**
	 * Splits on the delimiters, keeping empty tokens: "2001-" gives "2001" and "".
	 */
	protected String[] tokenize( String text ) {
		Vector tokens = new Vector();
		int start = 0;
		for ( int ix = 0; ix < text.length(); ix++ ) {
			if ( isDelimiter( text.charAt( ix ) ) ) {
				tokens.add( text.substring( start, ix ) );
				start = ix + 1;
			}
		}
		tokens.add( text.substring( start ) );
		return (String[]) tokens.toArray( new String[tokens.size()] );
	}

	public void insertString( int offset, String input, AttributeSet attr )
		throws BadLocationException
	{
		for ( int ix = 0; ix < input.length(); ix++ ) {
			char c = input.charAt( ix );
			if ( validChars.indexOf( c ) < 0 && !isDelimiter( c ) ) {
				Toolkit.getDefaultToolkit().beep();
				return;
			}
		}
		String text = getText( 0, getLength() );
		if ( isTextValid( text.substring( 0, offset ) + input + text.substring( offset ) ) )
			super.insertString( offset, input, attr );
		else
			Toolkit.getDefaultToolkit().beep();
	}
}
