/*
 * Pairs a DataInput with a size code and a floating flag so callers can ask which numeric kind to
 * read; the stream is only held and handed back, never read here.
 */
package ca.syberia.dbaccess;

import java.io.DataInput;

public class DBDecodingType
{
    private DataInput dataInput;
    private int size;
    private boolean isFloating;

    public DBDecodingType(DataInput aDataInput, int aSize, boolean aFloat)
    {
        dataInput = aDataInput;
        size = aSize;
        isFloating = aFloat;
    }

    public DataInput getDataInput()
    {
        return dataInput;
    }

    /**
     * At most one predicate is true for a given pair; other pairs, such as size 50 with the flag
     * set, make all four false.
     */
    public boolean isInteger()
    {
        if ((size == 52) && (!isFloating)) {
            return true;
        } else {
            return false;
        }

    }

    public boolean isShort()
    {
        if ((size == 50) && (!isFloating)) {
            return true;
        } else {
            return false;
        }
    }

    public boolean isFloat()
    {
        if ((size == 52) && (isFloating)) {
            return true;
        } else {
            return false;
        }
    }

    public boolean isDouble()
    {
        if ((size == 56) && (isFloating)) {
            return true;
        } else {
            return false;
        }
    }
}
