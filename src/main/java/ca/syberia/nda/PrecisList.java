/*
 * The data spans (ChannelPrecis) of a channel. writeTo and readFrom give the form in which the data
 * server sends it: a count, then name, start and end of each span.
 */
package ca.syberia.nda;

import java.io.DataInput;
import java.io.DataOutput;
import java.io.IOException;
import java.util.Iterator;
import java.util.Vector;

public class PrecisList {

    private Vector list = new Vector();

    public void add(ChannelPrecis precis) {
        list.add(precis);
    }

    public Iterator iterator() {
        return list.iterator();
    }

    public int getChannelCount() {
        return list.size();
    }

    public void writeTo(DataOutput out) throws IOException {
        out.writeInt(list.size());
        for (Iterator iter = iterator(); iter.hasNext();) {
            ChannelPrecis precis = (ChannelPrecis)iter.next();
            out.writeUTF(precis.getName());
            out.writeDouble(precis.getStartTime());
            out.writeDouble(precis.getEndTime());
        }
    }

    public static PrecisList readFrom(DataInput in) throws IOException {
        PrecisList precisList = new PrecisList();
        int count = in.readInt();
        for (int i = 0; i < count; i++) {
            precisList.add(new ChannelPrecis(in.readUTF(), in.readDouble(), in.readDouble()));
        }
        return precisList;
    }
}
