/*
 * Command to centre the masses of a sensor, message type 141. Its contents are not read by the program, so the bytes are kept
 * as they came.
 */
package ca.syberia.msg;

import ca.syberia.packet.RawPacket;

public class MassCenterCommand extends RawPacket {

    public static final int MSG_TYPE = 141;

    public MassCenterCommand(byte[] buffer, int offset, int length) {
        super(MSG_TYPE, 0, null);
        readFrom(buffer, offset, length);
    }
}
