/*
 * Builds the packet for a raw instrument frame (frame type 1). Nothing in the program reads the
 * contents of these frames, so they are kept as raw bytes.
 */
package ca.syberia.packet;

import java.io.IOException;

public class NmxPacketFactory {

    public static final int INSTRUMENT_PACKET = 1;

    public static Packable makePacket(byte[] buffer, int offset, int length) throws IOException {
        RawPacket pkt = new RawPacket(INSTRUMENT_PACKET, 0, null);
        pkt.readFrom(buffer, offset, length);
        return pkt;
    }
}
