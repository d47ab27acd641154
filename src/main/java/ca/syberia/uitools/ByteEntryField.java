/*
 * Right-aligned text field that edits a value from 0 to maxval through ByteEntryDocument. It
 * starts at "0", selects all its text on focus so typing replaces it, and puts "0" back if left
 * blank. Its preferred width is fixed once to fit three digits.
 */
package ca.syberia.uitools;

import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;

import javax.swing.JTextField;

public class ByteEntryField extends JTextField {
	
	public ByteEntryField( int maxval ) {
		super( new ByteEntryDocument( maxval ), "0", 3 );
		this.addFocusListener( new TextSelector() );
		setHorizontalAlignment( RIGHT );
		// Zero columns makes the preferred width follow the current text, which optimizeSize
		// relies on.
		setColumns( 0 );
		optimizeSize();
	}
	
	protected class TextSelector extends FocusAdapter {
		
		public void focusGained( FocusEvent ev ) {
			selectAll();
		}
		
		public void focusLost( FocusEvent ev ) {
			// A blank field is reset to "0" when focus leaves, so a later getValue reads 0 from
			// real text.
			if ( getText().length() < 1 ) // blank, put zero
				setText( "0" );
		}
	}

	/**
	 * Returns 0 when the text cannot be parsed, for example while the field is blank before focus
	 * is lost.
	 */
	public int getValue() { 
		try {
			return Integer.parseInt( getText() );
		} catch ( Exception any ) {
			return 0;
		}
	}

	public void setValue( int val ) {
		setText( String.valueOf(val) );
	}

	/**
	 * Measures the preferred size with a three-digit sample, freezes that size, then restores the
	 * real text, so the width no longer changes with the contents.
	 */
	public void optimizeSize() {
		// set size so that it starts out just big enough
		String text = getText();
		setText( "123" );
		setPreferredSize( null );
		setPreferredSize( getPreferredSize() );
		setText( text );
	}
}
