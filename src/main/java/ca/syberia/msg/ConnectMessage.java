/*
 * Opens a session, message type 100: the user name and password as two UTF strings (the
 * DataOutput form). The server answers with a ConnectMessage when it accepts the login.
 */
package ca.syberia.msg;

import ca.syberia.packet.RawPacket;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

public class ConnectMessage extends RawPacket {

    public static final int MSG_TYPE = 100;

    public ConnectMessage(String user, String password) throws IOException {
        super(MSG_TYPE, 0, null);
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        DataOutputStream out = new DataOutputStream(bytes);
        out.writeUTF(user);
        out.writeUTF(password);
        readFrom(bytes.toByteArray(), 0, bytes.size());
    }

    public ConnectMessage(byte[] buffer, int offset, int length) {
        super(MSG_TYPE, 0, null);
        readFrom(buffer, offset, length);
    }

    /**
     * Returns the user name and the password, or null when the data does not hold them.
     */
    public String[] getLogin() {
        try {
            DataInputStream in = new DataInputStream(new ByteArrayInputStream(getData()));
            return new String[] { in.readUTF(), in.readUTF() };
        } catch (Exception e) {
            return null;
        }
    }
}
