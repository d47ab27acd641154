/*
 * Holds the bytes of a frame of any type as they came, for frame types that have no class of
 * their own. The buffer is null when the frame has no payload.
 */
package ca.syberia.packet;

public class RawPacket implements Packable {

    private int type;
    private byte[] data;

    public RawPacket(int type, int length, byte[] buffer) {
        this.type = type;
        readFrom(buffer, 0, length);
    }

    public byte[] getData() {
        return data;
    }

    public int getDataType() {
        return type;
    }

    public int getDataLength() {
        return (data == null) ? 0 : data.length;
    }

    public void writeTo(byte[] buffer, int offset) {
        if (data != null) {
            System.arraycopy(data, 0, buffer, offset, data.length);
        }
    }

    public void readFrom(byte[] buffer, int offset, int length) {
        data = null;
        if (buffer != null && length > 0) {
            data = new byte[length];
            System.arraycopy(buffer, offset, data, 0, length);
        }
    }

    public String toString() {
        return "RawPacket type " + type + " (" + getDataLength() + " bytes)";
    }
}
