/*
 * Frames a Packable for a TCP stream: the signature 0x7ABCDE0F, the data type and the data length
 * as big-endian ints, then the packet's own bytes. ClientSocket.receive reads the same frame.
 */
package ca.syberia.packet;

import java.nio.ByteBuffer;

public class InternetPacketWrapper {

    public static final int SIGNATURE = 0x7ABCDE0F;

    public byte[] makeWrappedPacket(Packable pkt) {
        int length = pkt.getDataLength();
        byte[] data = new byte[12 + length];
        ByteBuffer.wrap(data).putInt(SIGNATURE).putInt(pkt.getDataType()).putInt(length);
        pkt.writeTo(data, 12);
        return data;
    }
}
