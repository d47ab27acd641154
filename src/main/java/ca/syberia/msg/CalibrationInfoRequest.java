/*
 * Request for the calibration information of an instrument, message type 102. Its contents are not read by the program, so the bytes are kept
 * as they came.
 */
package ca.syberia.msg;

import ca.syberia.packet.RawPacket;

public class CalibrationInfoRequest extends RawPacket {

    public static final int MSG_TYPE = 102;

    public CalibrationInfoRequest(byte[] buffer, int offset, int length) {
        super(MSG_TYPE, 0, null);
        readFrom(buffer, offset, length);
    }
}
