/*
 * An event (coincident triggers) as TcpDataSource hands it on; the fields are those of the event
 * packet from the server.
 */
package ca.syberia.nda;

import ca.syberia.packet.EventPacket;

public class NaqsEvent extends EventPacket {

    public NaqsEvent(double eventTime, double duration, double amplitude) {
        super(eventTime, duration, amplitude);
    }
}
