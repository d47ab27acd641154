/*
 * Base text field of the entry fields. It selects all its text when focus arrives, and on focus
 * loss runs onFocusLost and then checkValue, which colours the text: the invalid colour when
 * isValueValid fails, the changed colour when isChanged reports a change from the baseline, and
 * the normal colour otherwise.
 */
package ca.syberia.uitools;

import java.awt.Color;
import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;

import javax.swing.JTextField;
import javax.swing.text.Document;

public abstract class EntryField extends JTextField {
	private Color normalForeground;
	private Color changedForeground = Color.blue;
	private Color invalidForeground = Color.red;

	public EntryField( Document doc, String helpKey ) {
		super( doc, null, 0 );
		normalForeground = getForeground();
		setToolTipText( NmxHelp.getToolTip( helpKey ) );
		addFocusListener( new FocusAdapter() {
			public void focusGained( FocusEvent ev ) {
				selectAll();
			}
			public void focusLost( FocusEvent ev ) {
				onFocusLost();
				checkValue();
			}
		} );
	}

	public abstract boolean isChanged();

	public abstract void reset();

	protected void onFocusLost() {
	}

	/**
	 * Validity of the text; subclasses override it. CharEntryField's own isValid answers here.
	 */
	protected boolean isValueValid() {
		return isValid();
	}

	protected void checkValue() {
		if ( !isValueValid() )
			setForeground( invalidForeground );
		else if ( isChanged() )
			setForeground( changedForeground );
		else
			setForeground( normalForeground );
	}

	public void setChangedForeground( Color color ) {
		changedForeground = color;
		checkValue();
	}

	public void setInvalidForeground( Color color ) {
		invalidForeground = color;
		checkValue();
	}

	/**
	 * Sizes the field to show numChars characters.
	 */
	public void setPreferredTextSize( int numChars ) {
		setColumns( numChars );
		setPreferredSize( null );
		setPreferredSize( getPreferredSize() );
	}
}
