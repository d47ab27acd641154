/*
 * Text field for double values; besides what Double.parseDouble accepts, it also reads "infinity"
 * and "-infinity" in any case.
 */
package ca.syberia.atlas;

import javax.swing.JTextField;

public class DoubleJTextField extends JTextField
{
    public DoubleJTextField(int length)
    {
        super(null, length);
    }
    
    public double getDouble()
    throws NumberFormatException
    {
        try
        {
            // Double.parseDouble already accepts "Infinity" and "NaN" in their exact spelling;
            // other spellings fall through to the catch.
            return Double.parseDouble(getText());
        } catch (NumberFormatException exception)
        {
            // For example, "INFINITY" fails to parse and is matched here, returning positive
            // infinity.
            if (getText().compareToIgnoreCase("infinity") == 0)
                return Double.POSITIVE_INFINITY;
                
            if (getText().compareToIgnoreCase("-infinity") == 0)
                return Double.NEGATIVE_INFINITY;
                
            // Any other text, including an empty field, rethrows the original parse error.
            throw exception;
        }
    }


    public void setDouble(double d)
    {
        // String.valueOf writes infinities as "Infinity" and "-Infinity", so getDouble reads back
        // any value set here.
        setText(String.valueOf(d));
    }
}
