/*
 * Stops serial data for a set of channel keys, as message type 134. The key list and its layout come from ChannelSet
 * through ChannelRequest; only getDataType differs.
 */
package ca.syberia.msg;

import ca.syberia.packet.Packable;
import ca.syberia.util.InvalidInputException;

public class SerialRemoveRequest extends ChannelRequest implements Packable {

    public static final int MSG_TYPE = 134;


    /**
     *  Restore the request from a byte array.
     */

    public SerialRemoveRequest( byte[] buffer, int offset, int length)
	throws InvalidInputException {

	readFrom( buffer, offset, length);
    }


    public int getDataType() {
	return MSG_TYPE;
    }

}
