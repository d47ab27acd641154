/*
 * A bus message telling that an action of the given type came from the given source.
 */
package ca.syberia.atlas.message;

public class ActionMessage extends Message {

    private Object source;
    private int type;

    public ActionMessage(Object source, int type) {
        this.source = source;
        this.type = type;
    }

    public Object getSource() {
        return source;
    }

    public int getType() {
        return type;
    }
}
