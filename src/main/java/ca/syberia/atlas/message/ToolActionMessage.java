/*
 * An ActionMessage whose int type is one of the codes below, passed with the source to the
 * superclass.
 */
package ca.syberia.atlas.message;

/**
 * Tool action message.
 */
public class ToolActionMessage extends ActionMessage {
    /**
     * Codes run 0 to 6 without gaps; a new code needs a value not already used.
     */
    public static final int UNKNOWN_ACTION = 0;
    public static final int PPICK_ACTION = 1;
    public static final int SPICK_ACTION = 2;
    public static final int AMPPICK_ACTION = 3;
    public static final int MARK_ACTION = 4;
    public static final int TOGGLE_MARK_ACTION = 5;
    public static final int DURATION_ACTION = 6;

    public ToolActionMessage(Object source, int type) {
        super(source, type);
    }
}
