/*
 * Base class for attributes shown on a map: each holds a display name and short name, plus a flag
 * that picks the reference solution instead of the active one. Subclasses supply the descriptions
 * and tree category, and getTreeNodeLabelList joins the solution type, that category and the node
 * name into a three-level label path. The from-helpers first narrow a MapComponent to its solution
 * or station kind, throwing WrongTypeOfMapComponentException on a mismatch, and then read the
 * solution, origin, station, event or one of the solution's lists. The flag is set once in the
 * constructor and also prefixes both names with 'Ref '.
 */
package ca.syberia.atlas.mapping;

import ca.syberia.atlas.ArrivalList;
import ca.syberia.atlas.CodaDurPickList;
import ca.syberia.atlas.Origin;
import ca.syberia.atlas.PeakAmpPickList;
import ca.syberia.atlas.PickList;
import ca.syberia.atlas.SeismicEvent;
import ca.syberia.atlas.Solution;
import ca.syberia.atlas.StationInfo;
import ca.syberia.atlas.TraceList;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public abstract class AbstractAttribute implements Serializable
{

    /**
     * Full display name, already carrying any 'Ref ' prefix; toString returns it, so tree tooltips
     * show it too.
     */
    private String name;

    private String shortName;

    /**
     * Chooses the reference or the active solution for station components; it is fixed after
     * construction.
     */
    private boolean useTheReferenceSolution;


    public AbstractAttribute(final String aName, final String aShortName)
    {
        this(aName, aShortName, false);
    }

    /**
     * @param aName
     *            the attribute's name
     * @param aShortName
     *            the attribute's short name
     * @param useReferenceSolution
     *            whether or not to use the reference solution
     */
    public AbstractAttribute(final String aName, final String aShortName,
            final boolean useReferenceSolution)
    {
        // passing true means that the attribute name will be prefixed with
        // 'Ref '
        setUseTheReferenceSolution(useReferenceSolution);
        // The flag must be set before these two lines, since getNamePrefix reads it; for example,
        // a short name of 'Amp Mag' with the flag true becomes 'Ref Amp Mag'.
        setName(getNamePrefix() + aName);
        setShortName(getNamePrefix() + aShortName);

    }

    public abstract String getShortDesc(MapComponent aMapComponent);
    public abstract String getShortShortDesc(MapComponent aMapComponent);
    public abstract String getDescriptionValue(MapComponent aMapComponent);
    public abstract String getTreeNodeLabelCategory();
    
    /**
     * Returns a three-element path; for the reference amplitude magnitude attribute it is
     * 'Reference Solution', 'Magnitude', 'Local Peak-Peak'.
     */
    public List getTreeNodeLabelList()
    {
        List aList = new ArrayList();
        aList.add(getSolutionTypeAsString());
        aList.add(getTreeNodeLabelCategory());
        aList.add(getTreeNodeName());
        return aList;
    }

    public String getTreeNodeName()
    {
        return getName();
    }

    public String getName()
    {
        // A null name is replaced by an empty string, so callers never receive null.
        if (name == null)
        {
            name = "";
        }
        return name;
    }

    public String getShortName()
    {
        if (shortName == null)
        {
            shortName = "";
        }
        return shortName;
    }

    private void setName(String string)
    {
        name = string;
    }

    private void setShortName(String string)
    {
        shortName = string;
    }

    private void setUseTheReferenceSolution(boolean b)
    {
        useTheReferenceSolution = b;
    }

    private String getNamePrefix()
    {
        return (useTheReferenceSolution()) ? "Ref " : "";
    }

    public boolean useTheReferenceSolution()
    {
        return useTheReferenceSolution;
    }
    
    public String getSolutionTypeAsString()
    {
        if (useTheReferenceSolution())
        {
            return "Reference Solution";
        }
        else
        {
            return "Active Solution";
        }        
    }
    
    
    /**
     * Checks the component's own kind flag before casting, so a mismatch surfaces as
     * WrongTypeOfMapComponentException rather than ClassCastException.
     */
    public SolutionMapComponent asSolutionMapComponent(
            final MapComponent aMapComponent)
            throws WrongTypeOfMapComponentException
    {
        if (!aMapComponent.isSolutionMapComponent())
        {
            throw new WrongTypeOfMapComponentException();
        }
        return (SolutionMapComponent) aMapComponent;
    }

    public StationMapComponent asStationMapComponent(
            final MapComponent aMapComponent)
            throws WrongTypeOfMapComponentException
    {
        if (!aMapComponent.isStationMapComponent())
        {
            throw new WrongTypeOfMapComponentException();
        }
        return (StationMapComponent) aMapComponent;
    }

    /**
     * Reads the solution of a solution component directly; unlike the station path below, the
     * reference flag plays no part here.
     */
    public Solution getSolutionFrom(MapComponent aMapComponent)
            throws WrongTypeOfMapComponentException
    {
        return asSolutionMapComponent(aMapComponent).getSolution();

    }

    /**
     * The arrival, pick, coda duration and peak amplitude lists below all come through here, so
     * they all follow the reference flag.
     */
    public Solution getSolutionFromStationMapComponent(
            MapComponent aMapComponent) throws WrongTypeOfMapComponentException
    {
        if (useTheReferenceSolution())
        {
            return asStationMapComponent(aMapComponent).getReferenceSolution();
        } else
        {
            return asStationMapComponent(aMapComponent).getSolution();
        }
    }

    public Origin getOriginFrom(MapComponent aMapComponent)
            throws WrongTypeOfMapComponentException
    {
        return getSolutionFrom(aMapComponent).getOrigin();

    }

    public StationInfo getStationInfoFrom(MapComponent aMapComponent)
            throws WrongTypeOfMapComponentException
    {
        return asStationMapComponent(aMapComponent).getStationInfo();

    }

    public SeismicEvent getSeismicEventFrom(MapComponent aMapComponent)
            throws WrongTypeOfMapComponentException
    {
        return asStationMapComponent(aMapComponent).getEvent();
    }
    
    public ArrivalList getArrivalListFrom(MapComponent aMapComponent)
            throws WrongTypeOfMapComponentException
    {
        return getSolutionFromStationMapComponent(aMapComponent)
                .getArrivalList();
    }

    public PickList getPickListFrom(MapComponent aMapComponent)
            throws WrongTypeOfMapComponentException
    {
        return getSolutionFromStationMapComponent(aMapComponent).getPickList();
    }
    
    public CodaDurPickList getCodaDurPickListFrom(MapComponent aMapComponent)
        throws WrongTypeOfMapComponentException
    {
        return getSolutionFromStationMapComponent(aMapComponent).getCodaDurPickList();
    }

    public PeakAmpPickList getPeakAmpPickListFrom(MapComponent aMapComponent)
    	throws WrongTypeOfMapComponentException
    {
        return getSolutionFromStationMapComponent(aMapComponent).getPeakAmpPickList();
    }

    /**
     * The trace list comes from the station's event, not from a solution, so the reference flag
     * does not affect it.
     */
    public TraceList getTraceListFrom(MapComponent aMapComponent)
            throws WrongTypeOfMapComponentException
    {
        return getSeismicEventFrom(aMapComponent).getTraceList();
    }

    /**
     * The kind queries default to false; answering true is left to subclasses that override them.
     */
    public boolean isRanged()
    {
        return false;
    }
    
    public boolean isDiscrete()
    {
        return false;
    }
    
    public boolean isGeographical()
    {
        return false;
    }
    public String toString()
    {
        return getName();
    }
    public MapComponent[] theMapComponent;
    
}
