/*
 * Toolbar action message for axis objects, with integer codes for the action kinds.
 */
package ca.syberia.atlas.message;

/**
 * Used to communicate toolbar actions for axis objects.
 */
public class AxisToolbarActionMessage extends ActionMessage {

    /**
     * These codes are meant for the type argument, which is passed unchanged to ActionMessage.
     * UNKNOWN_ACTION is 0.
     */
    public static final int UNKNOWN_ACTION         = 0;
    public static final int ZOOM_IN_ACTION         = 1;
    public static final int ZOOM_OUT_ACTION        = 2;
    public static final int ZOOM_TO_DEFAULT_ACTION = 3;

    public AxisToolbarActionMessage(Object source,int type) {
        super(source,type);
    }

}
