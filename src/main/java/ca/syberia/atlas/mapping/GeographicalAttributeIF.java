/*
 * Contract for mapping a map component to its geographic location.
 */
package ca.syberia.atlas.mapping;

import ca.syberia.atlas.GeographicLocation;

public interface GeographicalAttributeIF {
    GeographicLocation getGeographicLocation(MapComponent mapComponent);
    
}
