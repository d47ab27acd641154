/*
 * Geographic attribute that reads the error location from a map component's origin through
 * getOriginFrom. A component of the wrong type yields a new default SubsurfaceLocation instead of
 * an exception. getDescriptionValue reports "None" when the location is empty and the location's
 * text otherwise.
 */
package ca.syberia.atlas.mapping;

import ca.syberia.atlas.GeographicLocation;
import ca.syberia.atlas.SubsurfaceLocation;

public class ErrorEllipseAttribute extends GeographicalAttribute {
    
    public ErrorEllipseAttribute() {
        this(false);
    }
    
    /**
     * useRefEv goes to the superclass unchanged; the no-argument constructor passes false.
     */
    public ErrorEllipseAttribute(boolean useRefEv){
        super("Error Ellipse","Error",useRefEv);
    }

    public String getTreeNodeLabelCategory() {
        return "Errors";
    }

    public String getTreeNodeName() {
        return "Ellipse";
    }

    public GeographicLocation getGeographicLocation(MapComponent mapComponent) {
        try {
            return getOriginFrom(mapComponent).getErrorLocation();
        }
        catch (WrongTypeOfMapComponentException e) {
        	return new SubsurfaceLocation();
        }
    }
        
    public String getShortDesc(MapComponent mapComponent) {
        return getName();
    }
    
    public String getShortShortDesc(MapComponent mapComponent) {
        return getShortName();
    }
    
    public String getDescriptionValue(MapComponent mapComponent) {
        GeographicLocation eLocation = getGeographicLocation(mapComponent);
        return eLocation.isEmpty() ? "None" : eLocation.toString();
    }
}
