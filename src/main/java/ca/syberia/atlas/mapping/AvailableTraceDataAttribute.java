/*
 * Yes/no attribute telling whether trace data exists for the station behind a map component.
 * isTraceAvailable looks up the component's trace list and station and asks the list. getValue,
 * getBooleanValue and getDescriptionValue all report that one answer in different forms.
 */
package ca.syberia.atlas.mapping;

import ca.syberia.atlas.StationInfo;
import ca.syberia.atlas.TraceList;

public class AvailableTraceDataAttribute extends BooleanAttribute {

  public AvailableTraceDataAttribute() {
    this(false);
  }
  
  public AvailableTraceDataAttribute(boolean useReferenceSolution) {
    super("Trace Data Available", "TraceAvail", useReferenceSolution);
  }

  public String getTreeNodeLabelCategory() {
    return "Trace Data";
  }

  public String getTreeNodeName() {
    return AVAILABLE;
  }

  public Object getValue(MapComponent aMapComponent) {
    return new Boolean(isTraceAvailable(aMapComponent));
  }

  public boolean getBooleanValue(MapComponent aMapComponent) {
    return isTraceAvailable(aMapComponent);
  }
  
  /**
   * Returns false instead of propagating when the component is not of a kind that holds a trace
   * list or station.
   */
  public boolean isTraceAvailable(MapComponent aMapComponent) {
    try {
      TraceList traces = getTraceListFrom(aMapComponent);
      StationInfo station = getStationInfoFrom(aMapComponent);
      return traces.isTraceOnStation(station);
    } catch (WrongTypeOfMapComponentException e) {
      return false;
    }
  }

  public String getShortDesc(MapComponent aMapComponent) {
    return getName();
  }

  public String getDescriptionValue(MapComponent aMapComponent) {
    return "" + isTraceAvailable(aMapComponent);
  }

  public String getShortShortDesc(MapComponent aMapComponent) {
    return getShortName();
  }
}
