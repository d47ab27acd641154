/*
 * Specialises AvailablePickAttribute for duration picks: it supplies the long and short labels,
 * the tree category and the duration pick list, and the base does the rest.
 */
package ca.syberia.atlas.mapping;

import ca.syberia.atlas.AbstractPickList;

public class AvailableCodaDurPickAttribute extends AvailablePickAttribute {


    // Constructors

    public AvailableCodaDurPickAttribute() {
	// Defaults to not using the reference solution.
	this(false);
    }

    public AvailableCodaDurPickAttribute(boolean useReferenceSolution) {
        super("Duration Pick Available", "Dur Avail", useReferenceSolution);
    }


    public String getTreeNodeLabelCategory() {
	return "Duration Magnitude";
    }


    public String getPickType() {
	return "";
    }

    public AbstractPickList getPickList(MapComponent aMapComponent)
	throws WrongTypeOfMapComponentException {
	// Reads the coda duration pick list; any WrongTypeOfMapComponentException comes from this
	// lookup.
	return getCodaDurPickListFrom(aMapComponent);
    }

}
