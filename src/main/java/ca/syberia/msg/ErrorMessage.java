/*
 * An error reported by the other side, message type 190; the data is the text in UTF-8.
 */
package ca.syberia.msg;

import ca.syberia.packet.RawPacket;

import java.nio.charset.StandardCharsets;

public class ErrorMessage extends RawPacket {

    public static final int MSG_TYPE = 190;

    public ErrorMessage(String text) {
        super(MSG_TYPE, 0, null);
        byte[] bytes = text.getBytes(StandardCharsets.UTF_8);
        readFrom(bytes, 0, bytes.length);
    }

    public ErrorMessage(byte[] buffer, int offset, int length) {
        super(MSG_TYPE, 0, null);
        readFrom(buffer, offset, length);
    }

    public String getText() {
        return (getData() == null) ? "" : new String(getData(), StandardCharsets.UTF_8);
    }
}
