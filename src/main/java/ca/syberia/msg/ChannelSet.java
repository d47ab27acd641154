/*
 * A list of channel keys, the base of the channel requests. Layout, big-endian: the key count,
 * then one int per key. Subclasses append their own fields at getDataLength().
 */
package ca.syberia.msg;

import ca.syberia.util.BigEndian;
import ca.syberia.util.InvalidInputException;

public class ChannelSet {

    private int[] keys = new int[0];

    public ChannelSet( int[] chnlKeys) {
	keys = chnlKeys;
    }

    public ChannelSet( byte[] buffer, int offset, int length)
	throws InvalidInputException {

	readFrom( buffer, offset, length);
    }

    public ChannelSet( ) {
    }

    public int getDataLength() {
	return 4 + 4 * keys.length;
    }

    public void writeTo( byte[] buffer, int offset) {
	BigEndian.writeInt( buffer, offset, keys.length);
	for ( int i = 0; i < keys.length; i++) {
	    BigEndian.writeInt( buffer, offset + 4 + 4 * i, keys[i]);
	}
    }

    public void readFrom( byte[] buffer, int offset, int length)
	throws InvalidInputException {

	if ( buffer == null || length < 4) {
	    throw new InvalidInputException( "readFrom: insufficient data.");
	}
	int count = BigEndian.readInt( buffer, offset);
	if ( count < 0 || length < 4 + 4 * count) {
	    throw new InvalidInputException( "readFrom: insufficient data.");
	}
	keys = new int[count];
	for ( int i = 0; i < count; i++) {
	    keys[i] = BigEndian.readInt( buffer, offset + 4 + 4 * i);
	}
    }

}
