/*
 * Down polarity, ranged at -1, with "Down" as its description. The protected constructor leaves
 * creation to the package, where FirstMotionState holds the shared instance.
 */
package ca.syberia.atlas.mapping;

public class FirstMotionStateDown extends FirstMotionState {
    protected FirstMotionStateDown() {
    }

    public String getLabel() {
        return "First Motion Down";
    }

    public String getShortDesc() {
        return "First Motion";
    }

    public String getVeryShortDesc() {
        return "Down";
    }

    public Number getRangedValue() {
        return new Integer(-1);
    }

    public String getDescriptionValue() {
        return "Down";
    }
    public String getShortShortDesc() {
        return "I Motion";
    }

}
