/*
 * Receives, one at a time, the packets that a TcpDataSource request returns.
 */
package ca.syberia.nda;

import ca.syberia.packet.Packable;

import java.io.IOException;

public interface PacketConsumer {

    void processPacket(Packable packet) throws IOException;
}
