/*
 * Base for attributes that carry a location: isGeographical always answers true, and the
 * two-argument constructor sets useReferenceEv to false.
 */
package ca.syberia.atlas.mapping;

public abstract class GeographicalAttribute extends AbstractAttribute implements GeographicalAttributeIF {
    public GeographicalAttribute(String aName, String aShortName) {
        this(aName, aShortName, false);
    }
    
    public GeographicalAttribute(String aName, String aShortName, boolean useReferenceEv){
        super(aName, aShortName, useReferenceEv);
    }
    
    public boolean isGeographical() {
        return true;
    }
}
