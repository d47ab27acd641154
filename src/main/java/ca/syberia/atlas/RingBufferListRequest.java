/*
 * Message that collects RingDataSource entries into a caller-supplied Vector, which must be
 * non-null before addToList is called.
 */
package ca.syberia.atlas;

import ca.syberia.atlas.message.Message;

import java.util.Vector;

public class RingBufferListRequest extends Message
{
    private Vector list = null;

    public RingBufferListRequest(Vector list)
    {
        this.list = list;
    }

    public void addToList(RingDataSource source)
    {
        list.add(source);
    }

}
