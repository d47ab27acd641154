/*
 * Result of a calibration, message type 191. Its contents are not read by the program, so the bytes are kept
 * as they came.
 */
package ca.syberia.msg;

import ca.syberia.packet.RawPacket;

public class CalibrationResult extends RawPacket {

    public static final int MSG_TYPE = 191;

    public CalibrationResult(byte[] buffer, int offset, int length) {
        super(MSG_TYPE, 0, null);
        readFrom(buffer, offset, length);
    }
}
