/*
 * Base class supplying two protected comparison helpers that subclasses use in their equality
 * checks.
 */
package ca.syberia.dbaccess;

public abstract class DBObject
{
    protected boolean equalsCheckingNullStrings(String string1, String string2)
    {
        // Null and "" count as equal, but whitespace is not trimmed, unlike the DBHelper version.
        if ((string1 == null && string2 == null) ||
            (string1 != null && string1.equals(string2)) ||
            (string1 == null && "".equals(string2)) ||
            ("".equals(string1) && string2 == null)) {
            return true;
        } else {
            return false;
        }
    }

    protected boolean areDoublesSame(double one, double two)
    {
        // Relative tolerance: 1.0 and 1.0+5e-15 differ by 5e-15, below 1e-14 times 1.0, so they
        // match; near zero the bound shrinks, so 0 and 1e-300 do not.
        if (Math.abs(one - two) <= Math.max(Math.abs(one), Math.abs(two)) * 1e-14)
            return true;
        else
            return false;
    }

}
