/*
 * Magnitude attribute for the local peak-to-peak amplitude magnitude, read from a MagnitudeList
 * through getAmplitudeMagnitude. Its tree leaf name is fixed and carries no 'Ref ' prefix, so the
 * solution-type level of the label path is what tells the two variants apart.
 */
package ca.syberia.atlas.mapping;

import ca.syberia.atlas.Magnitude;
import ca.syberia.atlas.MagnitudeList;

public class AmplitudeMagnitudeAttribute extends MagnitudeAttribute
{
    private static final String LOCAL_PEAK_TO_PEAK = "Local Peak-Peak";
    
    public AmplitudeMagnitudeAttribute()
    {
        this(false);
    }

    public AmplitudeMagnitudeAttribute(boolean useReferenceSolution)
    {
        super(LOCAL_PEAK_TO_PEAK + " Magnitude", "Amp Mag", useReferenceSolution);
    }

    public String getTreeNodeLabelCategory()
    {
        return "Magnitude"; 
    }
    
    public String getTreeNodeName()
    {
        return LOCAL_PEAK_TO_PEAK;
    }
    
    public Magnitude getMagnitudeFromList(MagnitudeList ml)
    {
        return ml.getAmplitudeMagnitude();
    }
}
