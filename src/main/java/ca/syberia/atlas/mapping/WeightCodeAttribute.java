/*
 * Reports whether a station's pick of a given type carries a weight, as a boolean attribute with
 * an "on" or "off" description. Subclasses choose the pick type and supply the pick list.
 * pickHasWeight combines these with the component's station and asks the list.
 */
package ca.syberia.atlas.mapping;

import ca.syberia.atlas.AbstractPickList;
import ca.syberia.atlas.StationInfo;

/**
 * Represents the weight code on a pick.
 * Pick type must be specified in derived classes.
 */

public abstract class WeightCodeAttribute extends BooleanAttribute {

    protected static final String PICK_WEIGHT_CODE = "Pick Weight Code";

    public WeightCodeAttribute(String aName, String aShortName) {
        this(aName, aShortName, false);
    }

    public WeightCodeAttribute(String aName, String aShortName,
                                  boolean useReferenceSolution) {

        super(aName, aShortName, useReferenceSolution);
    }

    public String getTreeNodeName() {
        return PICK_WEIGHT_CODE;
    }

    public abstract String getPickType();

    public abstract AbstractPickList getPickList(MapComponent aMapComponent)
            throws WrongTypeOfMapComponentException;

    public boolean getBooleanValue(MapComponent aMapComponent) {
        return pickHasWeight(aMapComponent);
    }

    /**
     * A component of the wrong type counts as having no weight instead of passing the exception
     * on, so getBooleanValue and getDescriptionValue both see false.
     */
    public boolean pickHasWeight(MapComponent aMapComponent) {
        try {
            StationInfo station = getStationInfoFrom(aMapComponent);
            AbstractPickList picks = getPickList(aMapComponent);

            return picks.pickOnStationHasWeight(station, getPickType());
        } catch (WrongTypeOfMapComponentException e) {
            return false;
        }
    }

    public String getShortDesc(MapComponent aMapComponent) {
        return getName();
    }

    public String getShortShortDesc(MapComponent aMapComponent) {
        return getShortName();
    }

    public String getDescriptionValue(MapComponent aMapComponent) {
        // Each call repeats the full lookup in pickHasWeight.
        return (pickHasWeight(aMapComponent)) ? "on" : "off";
    }

}
