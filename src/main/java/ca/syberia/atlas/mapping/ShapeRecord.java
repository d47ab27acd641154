/*
 * Reads named fields from one fixed-layout record held in a byte array starting at _offset. get
 * walks the ShapeFieldDescriptor list in order and adds each earlier field's length to find where
 * the wanted field starts. It then decodes the field by its type code: text types become Strings
 * or parsed Doubles, and binary types go through the little-endian readers.
 */
package ca.syberia.atlas.mapping;

import java.io.Serializable;
import java.util.Vector;

public class ShapeRecord implements Serializable {
    final byte[] _values;
    final int _offset;
    public final Vector _fields;

    /** Creates a new instance of ShapeRecord */
    public ShapeRecord(Vector fields, byte[] values, int offset) {
        _fields = fields;
        _values = values;
        _offset = offset;
    }

    private final int readInt(byte[] bytes, int offset){
        int in = 0;
        int shift = 0;

        // Little-endian: the first byte is least significant, so bytes 01 02 00 00 read as 0x0201
        // = 513. Masking with 0xFF keeps negative bytes from sign-extending.
        for(int i=0; i<4; i++){
            int current = bytes[offset+i] & 0xFF;
            in += current<<shift;
            shift += 8;
        }

        return in;
    }

    private final short readShort(byte[] bytes, int offset){
        short sh = 0;
        int shift = 0;

        for(int i=0; i<2; i++){
            int current = bytes[offset+i] & 0xFF;
            // The compound add narrows to short, so bytes FF FF sum to 65535 and are stored as -1.
            sh += current<<shift;
            shift += 8;
        }
        return sh;
    }

    private final double readDouble(byte[] bytes, int offset) {
        long l = 0;
        int shift = 0;

        for(int i = 0; i < 8; i++){
            long current = bytes[offset+i] & 0xFFL;
            l += current << shift;
            shift += 8;
        }

        // The eight bytes are taken as the raw IEEE 754 bit pattern of a double.
        return Double.longBitsToDouble(l);
    }

    public Object get(String fieldName) {
        int offset = 0;

        for (int i =0; i<_fields.size(); i++){
            ShapeFieldDescriptor descr = (ShapeFieldDescriptor) _fields.get(i);
            // The first field with a matching name wins; a name that matches nothing returns null
            // after the loop.
            if (descr.name.equals(fieldName)) {
                switch (descr.type) {
                    case 'C':
                        return new String(_values, _offset + offset,
                            descr.length);
                    case 'D':
                        // Takes 8 bytes whatever the descriptor's length.
                        return new String(_values, _offset + offset, 8);
                    case 'N':
                        String str =
                            new String(_values, _offset + offset, descr.length);
                        // The text is parsed as a decimal with surrounding spaces trimmed; a blank
                        // or non-numeric field throws NumberFormatException.
                        return new Double(str);
                    case 'F':
                        str =
                            new String(_values, _offset + offset, descr.length);
                        return new Double(str);
                    case '2':     // short
                        int sh = readShort(_values, _offset + offset);
                        return new Integer(sh);
                    case '4':     // int
                        int inte = readInt(_values, _offset + offset);
                        return new Integer(inte);
                    case '8':     // double
                        return new Double(readDouble(_values, _offset + offset));
                    default:
                        return null;
                }
            } else {
                offset += descr.length;
            }
        }

        return null;
    }
}  // end of class ShapeRecord
