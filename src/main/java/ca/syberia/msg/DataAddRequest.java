/*
 * Extends the ChannelSet channel-key layout with three trailing big-endian ints: the maximum
 * delay, the output type and a 1/0 flag for wanting buffers, sent as message type 120. writeTo and
 * readFrom both let the base class handle its part first. They then use super.getDataLength() as
 * the offset of the extra 12 bytes, so the base part must be written or read before those fields.
 */
package ca.syberia.msg;

import ca.syberia.packet.Packable;
import ca.syberia.util.BigEndian;
import ca.syberia.util.InvalidInputException;

/**
 *
 *  Requests transfer of real time data (that is, data that is still
 *  being acquired). It contains a list of channel keys, the maximum
 *  delay, the output type and whether buffers are wanted.
 */


public class DataAddRequest extends ChannelRequest implements Packable {

    public static final int MSG_TYPE = 120;


    private int maxDelay;
    private int outputType;
    private boolean wantsBuffers;

    /**
     *  Create the request and fill it in.
     *
     */

    public DataAddRequest( int[] chnlKeys, int maxDelay, int outputType,
                            boolean wantsBuffers) {

	super( chnlKeys);

	this.maxDelay = maxDelay;
	this.outputType = outputType;
        this.wantsBuffers = wantsBuffers;
    }


    /**
     *  Restore the request from a byte array.
     *
     *  @param  buffer  byte array to use
     *  @param  offset  byte offset in array
     *  @param  length  array length
     */


    public DataAddRequest( byte[] buffer, int offset, int length)
	throws InvalidInputException {

	// The implicit ChannelRequest() call runs first; this class's readFrom then fills both the
	// base fields and the extra fields.
	readFrom( buffer, offset, length);
    }


    /**
     *  Specifiy the message type.
     */

    public int getDataType() {
	return MSG_TYPE;
    }


    /**
     *  Compute the data size for serialization.
     */

    public int getDataLength() {
	// The base length plus two 4-byte ints and the 4-byte flag, 12 bytes in all.
	return super.getDataLength() + 2 * 4
                + 4;
    }


    /**
     *  Serialize the request to a byte array in big endian format.
     */

    public void writeTo( byte[] buffer, int offset) {
	super.writeTo( buffer, offset);
	offset += super.getDataLength();
        // The flag travels as an int: 1 for true, 0 for false.
        int doBuff = (wantsBuffers)? 1: 0;
	BigEndian.writeInt( buffer, offset, maxDelay);
	BigEndian.writeInt( buffer, offset + 4, outputType);
        BigEndian.writeInt( buffer, offset + 2*4, doBuff);
    }


    /**
     *  Restore the request from a byte array in big endian format.
     *
     *  @param  buffer  byte array to use
     *  @param  offset  byte offset in array
     *  @param  length  array length
     */

    public void readFrom( byte[] buffer, int offset, int length)
	throws InvalidInputException {

	super.readFrom( buffer, offset, length);
	offset += super.getDataLength();

	// The check measures the array from offset, not the length argument.
	if ( buffer.length - offset >= 2 * 4 + 4) {
	    maxDelay = BigEndian.readInt( buffer, offset);
	    outputType = BigEndian.readInt( buffer, offset + 4);
            // Only an exact 1 reads as true; any other value gives false.
            wantsBuffers = (1 == BigEndian.readInt( buffer, offset + 2*4));
	}
	else {
	    throw new InvalidInputException( "readFrom: insufficient data.");
	}
    }

    public int getMaxDelay() {
        return maxDelay;
    }

    public int getOutputType() {
        return outputType;
    }

    public boolean wantsBuffers() {
        return wantsBuffers;
    }
}
