/*
 * A trigger on a named channel, as TcpDataSource hands it on: the STA/LTA trigger from the server
 * with the channel's name from the channel list.
 */
package ca.syberia.nda;

import ca.syberia.packet.StaLtaTrigger;

public class NaqsTrigger extends StaLtaTrigger {

    private String name;

    public NaqsTrigger(int key, String name, double triggerTime, double duration) {
        super(key, triggerTime, duration);
        this.name = name;
    }

    public String getName() {
        return name;
    }
}
