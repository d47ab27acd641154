/*
 * Up polarity, ranged at 1, with "Up" as its description. The protected constructor leaves
 * creation to the package, where FirstMotionState keeps the shared instance.
 */
package ca.syberia.atlas.mapping;

public class FirstMotionStateUp extends FirstMotionState {
    protected FirstMotionStateUp() {
    }

    public String getLabel() {
        return "First Motion Up";
    }

    public String getShortDesc() {
        return "First Motion";
    }

    public String getVeryShortDesc() {
        return "Up";
    }

    public Number getRangedValue() {
        return new Integer(1);

    }
    public String getDescriptionValue() {
        return "Up";
    }

    public String getShortShortDesc() {
        return "I Motion";
    }
}
