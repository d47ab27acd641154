/*
 * Reports deleted events as an array of plain Objects. The array is stored by reference and may be
 * null.
 */
package ca.syberia.atlas.message;

public class DeletedEventsMessage extends Message {
    private Object[] events=null;
    
    public DeletedEventsMessage(Object events[]) {
        this.events=events;
    }

    public Object[] getEvents() {
        return events;
    }
}
