/*
 * Reports a scrollbar movement: the object that moved and its position as a double, both fixed at
 * construction and only read afterwards.
 */
package ca.syberia.atlas.message;

/**
 * Scrollbar moved message.
 */
public class ScrollbarMovedMessage extends Message {
    private Object source;
    private double loc;

	public ScrollbarMovedMessage(Object source, double loc) {
        super();
        this.source = source;
        this.loc = loc;
	}

    public Object getSource() {
        return source;
    }

    public double getLoc() {
        return loc;
    }
}
