/*
 * Requests serial data for a set of channel keys, as message type 124. The key list and its layout come from ChannelSet
 * through ChannelRequest; only getDataType differs.
 */
package ca.syberia.msg;

import ca.syberia.packet.Packable;
import ca.syberia.util.InvalidInputException;

public class SerialAddRequest extends ChannelRequest implements Packable {

    public static final int MSG_TYPE = 124;


    /**
     *  Restore the request from a byte array.
     */

    public SerialAddRequest( byte[] buffer, int offset, int length)
	throws InvalidInputException {

	readFrom( buffer, offset, length);
    }


    public int getDataType() {
	return MSG_TYPE;
    }

}
