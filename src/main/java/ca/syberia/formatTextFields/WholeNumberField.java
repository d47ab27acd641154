/*
 * Entry field for a whole number of zero or more.
 */
package ca.syberia.formatTextFields;

import ca.syberia.uitools.IntEntryField;
import ca.syberia.uitools.IntRangeValidator;

public class WholeNumberField extends IntEntryField {

	public WholeNumberField( int value ) {
		super( value, new IntRangeValidator() );
		getValidator().setMinValue( 0 );
	}
}
