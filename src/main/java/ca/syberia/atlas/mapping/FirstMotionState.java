/*
 * Polarity states are kept as three shared instances. getFirstMotionState maps "U" to up, "D" to
 * down, and anything else, including null, to no motion. Two states are equal when their concrete
 * classes match, so a deserialized copy still equals the shared instance.
 */
package ca.syberia.atlas.mapping;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public abstract class FirstMotionState implements LegendDescriptionIF, Serializable {
    // Kept at the class's original value, so states in saved settings still read.
    private static final long serialVersionUID = -7869658948411125948L;

    private static final NoFirstMotionState noMotionState = new NoFirstMotionState();
    private static final FirstMotionStateDown motionStateDown = new FirstMotionStateDown();
    private static final FirstMotionStateUp motionStateUp = new FirstMotionStateUp();

    // --- Descendants should override

    public abstract String getShortDesc();

    public abstract String getShortShortDesc();

    public abstract String getDescriptionValue();

    public abstract Number getRangedValue();

    public abstract String getLabel();

    public String toString() {
        return getLabel();
    }

    public static FirstMotionState getFirstMotionState(String firstMotion) {
        // Null is checked first because equals is then called on firstMotion.
        if (firstMotion == null) {
            return noMotionState;
        }
        else if (firstMotion.equals("U")) {
            return motionStateUp;
        }
        else if (firstMotion.equals("D")) {
            return motionStateDown;
        }
        return noMotionState;
    }

    /**
     * Builds a new list on each call, ordered Down, none, Up.
     */
    public static List getAvailableStates() {
        List states = new ArrayList();

        states.add(motionStateDown);
        states.add(noMotionState);
        states.add(motionStateUp);

        return states;
    }

    public boolean equals(Object object) {
        if (object == null) {
            return false;
        }

        return this.getClass().equals(object.getClass());
    }

    public int hashCode() {
        return getClass().hashCode();
    }
}
