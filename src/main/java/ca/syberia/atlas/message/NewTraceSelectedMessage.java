/*
 * Announces that a trace panel became the selected trace in an event window.
 */
package ca.syberia.atlas.message;

import ca.syberia.atlas.EventWindow;
import ca.syberia.atlas.TracePanel;

public class NewTraceSelectedMessage extends Message {
    private EventWindow win;
    private TracePanel trace;
    
    public NewTraceSelectedMessage(EventWindow win,TracePanel trace) {
        this.win=win;
        this.trace=trace;
    }

    public TracePanel getTrace() { return trace; }
    public EventWindow getWindow() { return win; }
}
