/*
 * Text field for a decimal number shown in the given number format. Typing is limited to digits,
 * the decimal point, the grouping separator and, when negatives are allowed, the minus sign.
 * getValue gives NaN when the text does not parse.
 */
package ca.syberia.formatTextFields;

import java.awt.Toolkit;
import java.text.NumberFormat;
import java.text.ParseException;

import javax.swing.JTextField;
import javax.swing.text.AttributeSet;
import javax.swing.text.BadLocationException;
import javax.swing.text.PlainDocument;

public class DecimalField extends JTextField {
	private NumberFormat format;

	public DecimalField( double value, NumberFormat format, final boolean allowNegatives ) {
		this.format = format;
		setDocument( new PlainDocument() {
			public void insertString( int offset, String input, AttributeSet attr )
				throws BadLocationException
			{
				for ( int ix = 0; ix < input.length(); ix++ ) {
					char c = input.charAt( ix );
					if ( !Character.isDigit( c ) && c != '.' && c != ','
							&& !( allowNegatives && c == '-' ) ) {
						Toolkit.getDefaultToolkit().beep();
						return;
					}
				}
				super.insertString( offset, input, attr );
			}
		} );
		setValue( value );
	}

	public Double getValue() {
		try {
			return Double.valueOf( format.parse( getText() ).doubleValue() );
		} catch ( ParseException e ) {
			return Double.valueOf( Double.NaN );
		}
	}

	public void setValue( double value ) {
		setText( format.format( value ) );
	}
}
