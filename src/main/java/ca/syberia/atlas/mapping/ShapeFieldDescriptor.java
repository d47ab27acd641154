/*
 * Describes one field of a fixed-layout record: its name, one-byte type code and byte length, as
 * read by ShapeRecord.get.
 */
package ca.syberia.atlas.mapping;

import java.io.Serializable;

public class ShapeFieldDescriptor implements Serializable{

    /* Field's name */
    public final String name;

    /* Field's type */
    public final byte type;

    /* Field's length */
    public int length;

    /** Creates a new instance of ShapeFieldDescriptor */
    public ShapeFieldDescriptor(String n, byte t, int l){
        name = n;
        type = t;
        length = l;
        // A length passed in from a signed byte wraps back into 0..255, so -56 becomes 200.
        if(length<0)length+=256;
    } //end ShapeFieldDescriptor()

}  // end of class ShapeFieldDescriptor
