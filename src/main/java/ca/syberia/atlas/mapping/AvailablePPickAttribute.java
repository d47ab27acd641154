/*
 * Specialises AvailablePickAttribute for P-phase picks, supplying its labels, its tree category,
 * the pick type P and the general pick list lookup.
 */
package ca.syberia.atlas.mapping;

import ca.syberia.atlas.AbstractPickList;

public class AvailablePPickAttribute extends AvailablePickAttribute {

    // Constructors

    public AvailablePPickAttribute() {
	// Defaults to not using the reference solution.
	this(false);
    }

    public AvailablePPickAttribute(boolean useReferenceSolution) {
        super("P Pick Available", "P Avail", useReferenceSolution);
    }


    public String getTreeNodeLabelCategory() {
	return "P Phase";
    }


    public String getPickType() {
	return "P";
    }

    public AbstractPickList getPickList(MapComponent aMapComponent)
	throws WrongTypeOfMapComponentException {
	// Uses the general pick list rather than the duration or amplitude one; any
	// WrongTypeOfMapComponentException comes from this lookup.
	return getPickListFrom(aMapComponent);
    }

}
