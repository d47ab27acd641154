/*
 * Right-aligned entry field for a whole number checked by an IntRangeValidator. Text that does not
 * parse, or lies outside the range, is invalid. The value given through initValue, or setValue
 * with init set, is the baseline that isChanged compares against and that reset restores.
 */
package ca.syberia.uitools;

import javax.swing.text.PlainDocument;

public class IntEntryField extends EntryField {
	private IntRangeValidator validator;
	private int initValue;

	public IntEntryField( int value, IntRangeValidator validator ) {
		super( new PlainDocument(), null );
		this.validator = validator;
		setHorizontalAlignment( RIGHT );
		setValue( value, true );
	}

	public IntRangeValidator getValidator() { return validator; }

	/**
	 * Returns 0 when the text does not parse.
	 */
	public int getValue() {
		try {
			return Integer.parseInt( getText().trim() );
		} catch ( NumberFormatException any ) {
			return 0;
		}
	}

	protected boolean isValueValid() {
		try {
			return validator.isValid( Integer.parseInt( getText().trim() ) );
		} catch ( NumberFormatException any ) {
			return false;
		}
	}

	public void setValue( int val, boolean init ) {
		if ( init )
			initValue = val;
		setText( String.valueOf( val ) );
		checkValue();
	}

	public void setValue( int val ) { setValue( val, false ); }

	public void initValue( int val ) { setValue( val, true ); }

	public boolean isChanged() { return getValue() != initValue; }

	public void reset() { setValue( initValue ); }
}
