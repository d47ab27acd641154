/*
 * Entry field holding a single character taken from a permitted set, which defaults to letters and
 * digits. The character travels as an int through getValue and setValue, so it can be handled like
 * the other numeric entry fields. An initial value recorded through setValue with init set, or
 * through initValue, is the baseline that isChanged compares against and that reset restores.
 */
package ca.syberia.uitools;

import javax.swing.text.PlainDocument;

public class CharEntryField extends EntryField {

	/**
	 * Default permitted characters when the caller passes null.
	 */
	private static final String alphaSet = "ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789";
	
	private String permitted;
	/**
	 * Character code recorded as the baseline, for example 65 for 'A'.
	 */
	private int initValue;

	public CharEntryField( int value, String helpKey, String permittedChars ) {
		super( new PlainDocument(), helpKey );
		
		// Set up the VALID entries
		if ( permittedChars != null )
			permitted = permittedChars;
		else
			permitted = alphaSet;
			
		setHorizontalAlignment( LEFT );
		
		// Set up the tool tip 
		setToolTipText( NmxHelp.getToolTip( helpKey ) );
		// Records the constructor value as the baseline, so a new field reports no change.
		setValue( value, true );
	}
	
	public CharEntryField( int value, String helpKey ) {
		this( value, helpKey, null );
	}

	public CharEntryField( int value ) {
		this( value, null, null );
	}

    // isChanged() checks if the current value is different from the value
    // directly after the initValue member function was called.
    public boolean isChanged() {
        // Compares character codes; a blank field reads as the first permitted character, so
        // clearing a field whose baseline is that character does not count as a change.
        if (getValue() != this.initValue) {
            return true;
        } else {
            return false;
        }       
    }
	
	public boolean isValid() {
		// The text field's own constructor asks this before any document exists.
		if ( getDocument() == null )
			return super.isValid();
		String text = getText().trim();
		// Exactly one non-blank character from the permitted set is valid; "ab", a blank field or
		// a character outside the set all fail.
		if ( text.length() == 1 && 
 					permitted.indexOf( text ) >= 0 ) {
				return true;
		}
		return false;
	}
	
	public char getChar() {
		String text = getText().trim();
		if ( text.length() > 0 ) 
			return text.charAt(0);
		// Blank text falls back to the first permitted character, 'A' with the default set.
		return permitted.charAt(0);
	}
	
	// provide integer value as getValue and integer argument for setValue
	// as to be consistant across all input fields.  When integer is specified,
	// cast as char as to make this work as exepected.
	public int getValue() { return getChar(); }

	public void setValue( int val, boolean init ) {
        if (init) {
            this.initValue = val;
        }
		// The int is narrowed to a char code, so 65 is shown as "A".
		char entry = (char) val;
		setText( String.valueOf(entry) );
		checkValue();
	}

	public void setValue( int val ) { setValue( val, false ); }

	// Method to take the initial contents of the field.
	// If the contents of the field change after this, the
	// isChanged() function will return true.
    public void initValue( int val ) {
		setValue( val, true ); 
	}

	protected void onFocusLost() {
		// no action needed
	}
	
	// Method to reset contents of field to initial contents
    public void reset() {
		// Goes through the non-init path, so the baseline itself stays unchanged.
		setValue( this.initValue );
    }
}
