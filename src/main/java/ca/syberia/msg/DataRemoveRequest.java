/*
 * Carries only a list of channel keys in the ChannelSet layout, as message type 130. It reuses all
 * serialization and length logic and overrides only getDataType.
 */
package ca.syberia.msg;

import ca.syberia.packet.Packable;
import ca.syberia.util.InvalidInputException;

/**
 *
 *  Requests termination of data transfer for the specified channels.
 *
 *  Reuses ChannelRequest
 */


public class DataRemoveRequest extends ChannelRequest implements Packable {

    public static final int MSG_TYPE = 130;


    /**
     *  Creates the request.
     *
     */

    public DataRemoveRequest( int[] chnlKeys) {
	super( chnlKeys);
    }


    /**
     *  Restore the request from a byte array.
     *
     *  @param  buffer  byte array to use
     *  @param  offset  byte offset in array
     *  @param  length  array length
     */


    public DataRemoveRequest( byte[] buffer, int offset, int length)
	throws InvalidInputException {

	 // The no-argument ChannelRequest constructor runs first, then the inherited readFrom parses
	 // the key list.
	 readFrom( buffer, offset, length);
    }


    /**
     *  Specifiy the message type.
     */

    public int getDataType() {
	return MSG_TYPE;
    }

}
