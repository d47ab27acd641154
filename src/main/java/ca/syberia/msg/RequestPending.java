/*
 * Notice from the server that a request is still being worked on, message type 110. Its contents are not read by the program, so the bytes are kept
 * as they came.
 */
package ca.syberia.msg;

import ca.syberia.packet.RawPacket;

public class RequestPending extends RawPacket {

    public static final int MSG_TYPE = 110;

    public RequestPending(byte[] buffer, int offset, int length) {
        super(MSG_TYPE, 0, null);
        readFrom(buffer, offset, length);
    }
}
