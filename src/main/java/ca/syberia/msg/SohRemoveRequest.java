/*
 * Stops state-of-health data for a set of channel keys, as message type 131. The key list and its layout come from ChannelSet
 * through ChannelRequest; only getDataType differs.
 */
package ca.syberia.msg;

import ca.syberia.packet.Packable;
import ca.syberia.util.InvalidInputException;

public class SohRemoveRequest extends ChannelRequest implements Packable {

    public static final int MSG_TYPE = 131;


    /**
     *  Restore the request from a byte array.
     */

    public SohRemoveRequest( byte[] buffer, int offset, int length)
	throws InvalidInputException {

	readFrom( buffer, offset, length);
    }


    public int getDataType() {
	return MSG_TYPE;
    }

}
