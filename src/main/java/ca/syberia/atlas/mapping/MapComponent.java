/*
 * Base for anything plotted on a map. Subclasses draw themselves into a group using a
 * MapDrawToolbox and report their location; the two type checks answer false unless overridden.
 */
package ca.syberia.atlas.mapping;

import ca.syberia.atlas.GeographicLocation;

/**
 * This class defines the methods which a component plotted on a map must
 * implement.  MapComponents should return true from isSolutionMapComponent()
 * or isStationMapComponent() where appropriate.
 */
public abstract class MapComponent
{

  public MapComponent()
  {}

  public abstract void draw(MapDrawToolbox drawToolbox, AtlasLxGroup group);

  public boolean isSolutionMapComponent()
  {
    return false;
  }

  public boolean isStationMapComponent()
  {
    return false;
  }

  public abstract GeographicLocation getGeoLocation();
}
