/*
 * Exposes the weight used by the arrival on a map component as a ranged numeric attribute, with a
 * fixed range and a text form for display.
 */
package ca.syberia.atlas.mapping;

/**
 * Represents the arrival's weight used.
 */

public abstract class WeightUsedAttribute extends ArrivalBasedAttribute {

    protected static final String ARRIVAL_WEIGHT_USED = "Arrival Weight Used";

    public WeightUsedAttribute(String aName, String aShortName) {
        this(aName, aShortName, false);
    }

    public WeightUsedAttribute(String aName, String aShortName,
                                  boolean useReferenceSolution) {

        super(aName, aShortName, useReferenceSolution);
    }

    public String getTreeNodeName() {
        return ARRIVAL_WEIGHT_USED;
    }

    /**
     * The range is fixed at 0.0 to 3.0, whatever the arrival holds.
     */
    public Number getMin() {
        return new Double(0.0);
    }

    public Number getMax() {
        return new Double(3.0);
    }

    public Number getRangedValue(MapComponent aMapComponent) {
        return new Double(getArrival(aMapComponent).getWeightUsed());
    }

    public String getShortDesc(MapComponent aMapComponent) {
        return getName();
    }

    public String getShortShortDesc(MapComponent aMapComponent) {
        return getShortName();
    }

    public String getDescriptionValue(MapComponent aMapComponent) {
        // An empty arrival is shown as "None" rather than as a formatted number. getArrival is
        // called again in each branch.
        if (getArrival(aMapComponent).isEmpty()) {
            return "None";
        } else {
            return getArrival(aMapComponent).getWeightUsedAsString("#0.0###");
        }
    }

}
