/*
 * Tells the other side that the connection is being closed, message type 200. It carries no data.
 */
package ca.syberia.msg;

import ca.syberia.packet.RawPacket;

public class TerminateMessage extends RawPacket {

    public static final int MSG_TYPE = 200;

    public TerminateMessage() {
        super(MSG_TYPE, 0, null);
    }

    public TerminateMessage(byte[] buffer, int offset, int length) {
        this();
        readFrom(buffer, offset, length);
    }
}
