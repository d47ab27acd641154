/*
 * Turns a received frame (type, length, data) into a Packable.
 */
package ca.syberia.msg;

import ca.syberia.packet.Packable;

import java.io.IOException;

public interface MessageDecoder {

    Packable decodeMessage(int type, int length, byte[] buffer) throws IOException;
}
