/*
 * Carries traces, picks, a data source and an event for receivers that open traces. Three
 * constructors accept either single items or ready-made lists.
 */
package ca.syberia.atlas.message;

import ca.syberia.atlas.DataSource;
import ca.syberia.atlas.Pick;
import ca.syberia.atlas.PickList;
import ca.syberia.atlas.SeismicEvent;
import ca.syberia.atlas.Trace;
import ca.syberia.atlas.TraceList;

public class OpenTracesMessage extends Message {
    private TraceList traces=null;
    private PickList picks=null;
    private DataSource source;
    private SeismicEvent event;
    
    /**
     * A null trace or pick leaves the matching list null rather than empty, so getTraces and
     * getPicks can return null.
     */
    public OpenTracesMessage(Trace trace,Pick aPick,
    		DataSource source,SeismicEvent event) {
        if(trace!=null) {
            traces=new TraceList();
            traces.addTrace(trace);
        }
        if (aPick!=null) {
        	picks=new PickList();
        	picks.addPickDuplicatesAllowed(aPick);
        }
        this.source=source;
        this.event=event;
    }

    /**
     * Only the single trace is wrapped. The pick list is stored as given, shared with the caller
     * and possibly null.
     */
    public OpenTracesMessage(Trace trace,PickList aPickList,
    		DataSource source,SeismicEvent event) {
        if(trace!=null) {
            traces=new TraceList();
            traces.addTrace(trace);
        }
        
        picks=aPickList;
        this.source=source;
        this.event=event;
    }

    
    /**
     * Both lists are stored by reference without wrapping.
     */
    public OpenTracesMessage(TraceList traces,PickList aPickList,
    		DataSource source,SeismicEvent event) {
        this.traces=traces;
        picks=aPickList;
        this.source=source;
        this.event=event;
    }

    public TraceList getTraces() { return traces; }
    public PickList getPicks() { return picks; }
    public DataSource getDataSource() { return source; }
    public SeismicEvent getEvent() { return event; }
}
