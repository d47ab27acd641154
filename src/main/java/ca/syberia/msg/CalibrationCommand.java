/*
 * Command to run a calibration, message type 140. Its contents are not read by the program, so the bytes are kept
 * as they came.
 */
package ca.syberia.msg;

import ca.syberia.packet.RawPacket;

public class CalibrationCommand extends RawPacket {

    public static final int MSG_TYPE = 140;

    public CalibrationCommand(byte[] buffer, int offset, int length) {
        super(MSG_TYPE, 0, null);
        readFrom(buffer, offset, length);
    }
}
