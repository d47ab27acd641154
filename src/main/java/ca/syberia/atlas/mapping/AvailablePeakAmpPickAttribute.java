/*
 * Specialises AvailablePickAttribute for local peak-to-peak amplitude picks, supplying its labels,
 * its tree category and the amplitude pick list source.
 */
package ca.syberia.atlas.mapping;

import ca.syberia.atlas.AbstractPickList;

public class AvailablePeakAmpPickAttribute extends AvailablePickAttribute {


    // Constructors

    public AvailablePeakAmpPickAttribute() {
	// Defaults to not using the reference solution.
	this(false);
    }

    public AvailablePeakAmpPickAttribute(boolean useReferenceSolution) {
        super("Local Peak-Peak Pick Available", "Amp Avail", useReferenceSolution);
    }


    public String getTreeNodeLabelCategory() {
	return "Local Peak-Peak Magnitude";
    }


    public String getPickType() {
	return "";
    }

    public AbstractPickList getPickList(MapComponent aMapComponent)
	throws WrongTypeOfMapComponentException {
	// Reads the peak amplitude pick list; any WrongTypeOfMapComponentException comes from this
	// lookup.
	return getPeakAmpPickListFrom(aMapComponent);
    }

}
