/*
 * Bundles a TracePanel, a TraceView and an int type into a request whose fields are set once in
 * the constructor and only read afterwards.
 */
package ca.syberia.atlas.message;

import ca.syberia.atlas.TracePanel;
import ca.syberia.atlas.TraceView;

/**
 * Request a View.
 */
public class RequestViewMessage extends Message {
    private int type;
    private TracePanel panel;
    private TraceView view;

	public RequestViewMessage(TracePanel panel, TraceView view, int type) {
        super();

        this.panel = panel;
        this.view = view;
        this.type = type;
	}

    public int getType() {
        return type;
    }

    public TracePanel getPanel() {
        return panel;
    }

    public TraceView getView() {
        return view;
    }
}
