/*
 * Text field whose document keeps only digits and a leading minus, read back as a long.
 */
package ca.syberia.atlas;

import javax.swing.JTextField;

/**
 * A text field that may contain only digits, with an optional leading minus sign.
 */

public class NumberJTextField extends JTextField
{
	public NumberJTextField(int length)
	{
		super(new NumbersOnlyDocument(), null, length);
	}

	public long getNumber()
	{
		try
		{
			// A lone "-" or a value beyond the long range also throws here, giving 0.
			return Long.parseLong(getText());
		}
		catch (NumberFormatException ex)
		{
			// Return 0, when empty or otherwise invalid
			return 0;
		}
	}

	public void setNumber(long number)
	{
		setText(String.valueOf(number));
	}
}
