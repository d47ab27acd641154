/*
 * Text document that accepts only digit strings forming a whole number from 0 to a maximum no
 * greater than 255, in at most three characters. Every insertion is checked against the text it
 * would produce; rejected insertions are dropped with a beep. Removals are not checked.
 */
package ca.syberia.uitools;

import java.awt.Toolkit;

import javax.swing.text.AttributeSet;
import javax.swing.text.BadLocationException;
import javax.swing.text.PlainDocument;

public class ByteEntryDocument extends PlainDocument {
	private int maxLength = 3;
	/**
	 * Upper bound of the accepted value; the constructor keeps it within 0 to 255.
	 */
	private int maxValue = 255;
	
	public ByteEntryDocument() {
		this( 255 );
	}

	public ByteEntryDocument( int maxval ) {
		// An out-of-range maximum such as -1 or 300 falls back to 255 rather than failing.
		if (( maxval >= 0 ) && (maxval <= 255))
			maxValue = maxval;
		else
			maxValue = 255;
	}

	public void insertString( int offset, 
		  String input, 
      	  AttributeSet attr) 
    	throws BadLocationException
    {
        if (validateInput( input, offset ))
        	super.insertString( offset, input, attr );
        else 
        	Toolkit.getDefaultToolkit().beep();
    }

	protected boolean validateInput( String input, int offset ) 
		throws BadLocationException
	{
		// The length check runs first, so pasting "1234" is rejected without scanning characters.
		if ( (getLength() + input.length()) > maxLength ) 
			return false;
		// If any character is NOT a digit then return false
		for ( int ix = 0; ix < input.length(); ix++ ) { 
			char cix = input.charAt( ix );
			if (( cix < '0') || (cix > '9' )) 
				return false;
		}
		// All characters are digits, need to see if value is valid
		String oldText = getText( 0, getLength() );
		int txtLength = oldText.length();
		StringBuffer sb = new StringBuffer();
        // Rebuilds the text as it would read after insertion; for example, old text "25" with "6"
        // at offset 2 gives "256", which exceeds 255 and is rejected.
        if ((offset > 0) && (offset <= txtLength))
        	sb.append( oldText.substring(0, offset) );
        sb.append( input );
        if (offset < txtLength )
        	sb.append( oldText.substring(offset) );
		String newText = sb.toString();
		try {
			// Leading zeros are allowed: "007" parses to 7 and is accepted. An empty result, such
			// as inserting an empty string into an empty document, fails to parse and is rejected.
			int val = Integer.parseInt( newText );
			if ( (val < 0) || (val > maxValue) )
				return false;
		} catch ( Exception nfe ) {
			return false;
		}
		return true;
	}
		
}
