/*
 * Names of one channel: key, channel list name, station, channel code and network. writeTo and
 * readFrom give the form in which the data server sends it.
 */
package ca.syberia.nda;

import java.io.DataInput;
import java.io.DataOutput;
import java.io.IOException;

public class ChannelHeader {

    private int key;
    private String name;
    private String stationName;
    private String channelExt;
    private String network;

    public ChannelHeader(int key, String name, String stationName, String channelExt, String network) {
        this.key = key;
        this.name = name;
        this.stationName = stationName;
        this.channelExt = channelExt;
        this.network = network;
    }

    public int getKey() {
        return key;
    }

    public String getName() {
        return name;
    }

    public String getStationName() {
        return stationName;
    }

    public String getChannelExt() {
        return channelExt;
    }

    public String getNetwork() {
        return network;
    }

    public void writeTo(DataOutput out) throws IOException {
        out.writeInt(key);
        out.writeUTF(name);
        out.writeUTF(stationName);
        out.writeUTF(channelExt);
        out.writeUTF(network);
    }

    public static ChannelHeader readFrom(DataInput in) throws IOException {
        return new ChannelHeader(in.readInt(), in.readUTF(), in.readUTF(), in.readUTF(), in.readUTF());
    }
}
