/*
 * A message that writes itself into a big-endian byte block and reads itself back. Its data type
 * is the frame type that InternetPacketWrapper puts in front of the block.
 */
package ca.syberia.packet;

import ca.syberia.util.InvalidInputException;

public interface Packable {

    int getDataType();

    int getDataLength();

    void writeTo(byte[] buffer, int offset);

    void readFrom(byte[] buffer, int offset, int length) throws InvalidInputException;
}
