/*
 * Requests detected events for a set of channel keys as message type 123. The key list and its
 * byte layout come entirely from ChannelSet through ChannelRequest; only getDataType differs.
 */
package ca.syberia.msg;

import ca.syberia.packet.Packable;
import ca.syberia.util.InvalidInputException;

/**
 *
 *  Requests sending of detected events for the specified channels.
 */


public class EventAddRequest extends ChannelRequest implements Packable {

    public static final int MSG_TYPE = 123;


    /**
     *  Fill in the request from an array of channel keys.
     *
     */

    public EventAddRequest( int[] chnlKeys) {

	super( chnlKeys);
    }


    /**
     *  Restore the request from a byte array.
     *
     *  @param  buffer  byte array to use
     *  @param  offset  byte offset in array
     *  @param  length  array length
     */


    public EventAddRequest( byte[] buffer, int offset, int length)
	throws InvalidInputException {

	// ChannelRequest() runs first, then the inherited readFrom parses the key list from the
	// buffer.
	readFrom( buffer, offset, length);
    }


    /**
     *  Specifiy the message type.
     */

    public int getDataType() {
	return MSG_TYPE;
    }

}
