/*
 * Base for yes/no map attributes that report whether a station has a pick of a given phase type.
 * Subclasses name the phase with getPickType and supply the pick list. isPickAvailable combines
 * these with the station taken from the map component, and every value and text method routes
 * through it.
 */
package ca.syberia.atlas.mapping;

import ca.syberia.atlas.AbstractPickList;
import ca.syberia.atlas.StationInfo;

public abstract class AvailablePickAttribute extends BooleanAttribute {

  protected static final String PICK_AVAILABLE = "Pick Available";


  public AvailablePickAttribute(String aName, String aShortName) {
    this(aName, aShortName, false);
  }

  public AvailablePickAttribute(String aName, String aShortName, boolean useReferenceSolution) {
    super(aName, aShortName, useReferenceSolution);
  }

  public String getTreeNodeName() {
    return PICK_AVAILABLE;
  }

  public abstract String getPickType();

  public abstract AbstractPickList getPickList(MapComponent aMapComponent) throws WrongTypeOfMapComponentException;

  public boolean getBooleanValue(MapComponent aMapComponent) {
    return isPickAvailable(aMapComponent);
  }

  /**
   * A component of the wrong kind makes the lookups throw WrongTypeOfMapComponentException. That
   * case counts as having no pick rather than as an error.
   */
  public boolean isPickAvailable(MapComponent aMapComponent) {
    try {
      StationInfo station = getStationInfoFrom(aMapComponent);
      AbstractPickList picks = getPickList(aMapComponent);
      return picks.isPickOnStation(station, getPickType());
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
    return "" + isPickAvailable(aMapComponent);
  }
}
