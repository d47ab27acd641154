/*
 * Asks for detected events to stop for a set of channel keys, as message type 133. It shares the
 * ChannelSet key layout and parsing through ChannelRequest and overrides only getDataType.
 */
package ca.syberia.msg;

import ca.syberia.packet.Packable;
import ca.syberia.util.InvalidInputException;

/**
 *
 *  Requests termination of sending of detected events for the
 *  specified channels.
 *
 *  Reuses ChannelRequest
 */


public class EventRemoveRequest extends ChannelRequest implements Packable {

    public static final int MSG_TYPE = 133;


    /**
     *  Fill in the request from an array of channel keys.
     *
     */

    public EventRemoveRequest( int[] chnlKeys) {
	super( chnlKeys);
    }


    /**
     *  Restore the request from a byte array.
     *
     *  @param  buffer  byte array to use
     *  @param  offset  byte offset in array
     *  @param  length  array length
     */


    public EventRemoveRequest( byte[] buffer, int offset, int length)
	throws InvalidInputException {

	 // The no-argument ChannelRequest constructor runs first, then the inherited readFrom restores
	 // the keys.
	 readFrom( buffer, offset, length);
    }


    /**
     *  Specifiy the message type.
     */

    public int getDataType() {
	return MSG_TYPE;
    }

}
