/*
 * Discrete, ranged attribute giving each station's first-motion polarity. getFirstMotionState
 * finds the component's station and pick list and asks the pick list for that station's
 * first-motion code. It then turns the code into one of the shared FirstMotionState objects. Every
 * value, label and description method delegates to that state, and the range runs from -1 (Down)
 * to 1 (Up).
 */
package ca.syberia.atlas.mapping;

import ca.syberia.atlas.PickList;
import ca.syberia.atlas.StationInfo;

import java.util.List;

public class FirstMotionAttribute extends DiscreteAttribute implements RangedAttributeIF {
    private static final String FIRST_MOTION = "First Motion";
    
    public FirstMotionAttribute() {
        this(false);
    }
    
    public FirstMotionAttribute(boolean useRef) {
        super(FIRST_MOTION,"I Motion",useRef);
    }

    public String getTreeNodeLabelCategory() {
        return "Trace Data";
    }

    public String getTreeNodeName() {
        return "First Motion";
    }

    public boolean isRanged() {
        return true;
    }

    /**
     * Ordered Down, none, Up, which follows the range from min to max.
     */
    public List getAvailableStates() {
        return FirstMotionState.getAvailableStates();
    }

    public Number getMin() {
        return new Double(-1);
    }

    public Number getMax() {
        return new Double(1);
    }

    public String getMinLabel() {
        return "Down";
    }

    public String getMaxLabel() {
        return "Up";
    }

    public FirstMotionState getFirstMotionState(MapComponent mapComponent) {
        try {
            StationInfo station = getStationInfoFrom(mapComponent);
            PickList picks = getPickListFrom(mapComponent);
            String firstMotion = picks.getFirstMotionForStation(station);
            return FirstMotionState.getFirstMotionState(firstMotion);
        }
        catch (WrongTypeOfMapComponentException e) {
            return FirstMotionState.getFirstMotionState("");
        }
    }
    
    public Object getDiscreteValue(MapComponent mapComponent) {
        return getFirstMotionState(mapComponent);
    }

    public Number getRangedValue(MapComponent mapComponent) {
        return getFirstMotionState(mapComponent).getRangedValue();
    }

    public String getShortDesc(MapComponent mapComponent) {
        return getFirstMotionState(mapComponent).getShortDesc();
    }
    
    public double getPercentValue(MapComponent mapComponent) {
        // Divides by the larger magnitude of the two bounds, here 1, so Down gives -1.0 and Up
        // gives 1.0.
        double maxMag = Math.max(Math.abs(getMax().doubleValue()), Math.abs(getMin().doubleValue()));
        return getRangedValue(mapComponent).doubleValue() / maxMag;
    }

    public String getDescriptionValue(MapComponent mapComponent) {
        return getFirstMotionState(mapComponent).getDescriptionValue();
    }

    public String getShortShortDesc(MapComponent mapComponent) {
        return getFirstMotionState(mapComponent).getShortShortDesc();
    }
}
