/*
 * Keeps only the leading run of acceptable characters from each insertion: digits, plus a minus
 * sign when it lands at document offset 0.
 */
package ca.syberia.atlas;

import javax.swing.text.AttributeSet;
import javax.swing.text.BadLocationException;
import javax.swing.text.PlainDocument;

/**
 * Document interface for limiting content to numbers
 */

class NumbersOnlyDocument extends PlainDocument
{
	public void insertString(
			int offset,
			String text,
			AttributeSet attrs)
			throws BadLocationException
	{
		int curChar;

		// Do not allow any non-digits
		for (curChar = 0; curChar < text.length(); curChar++)
		{
			char c = text.charAt(curChar);
			if ((c < '0') || (c > '9'))
			{
				// Allow minus sign at beginning
				if ((c == '-') && (curChar + offset == 0))
					; // OK
				else
					break;
			}
		}

		// If the very first character is rejected, nothing is inserted; for example, "a12" inserts
		// nothing while "12a3" inserts "12".
		if (curChar == 0)
			return;

		super.insertString(offset, text.substring(0, curChar), attrs);
	}
}
