/*
 * Calibration information of the instruments, message type 151. Its contents are not read by the program, so the bytes are kept
 * as they came.
 */
package ca.syberia.msg;

import ca.syberia.packet.RawPacket;

public class CalibrationInfoTable extends RawPacket {

    public static final int MSG_TYPE = 151;

    public CalibrationInfoTable(byte[] buffer, int offset, int length) {
        super(MSG_TYPE, 0, null);
        readFrom(buffer, offset, length);
    }
}
