/*
 * Magnitude attribute that follows each component's preferred magnitude, shown as the Preferred
 * node under the Magnitude category.
 */
package ca.syberia.atlas.mapping;

import ca.syberia.atlas.Magnitude;
import ca.syberia.atlas.MagnitudeList;

/**
 * PreferredMagnitudeAttribute
 */
public class PreferredMagnitudeAttribute extends MagnitudeAttribute {
  private static final String PREFERRED = "Preferred";

    public PreferredMagnitudeAttribute(){
        this(false);
    }

    public PreferredMagnitudeAttribute(boolean useReferenceSolution){
      super("Preferred Magnitude", "Pref Mag", useReferenceSolution);
    }

    public String getTreeNodeLabelCategory (){
      return "Magnitude";
    }

    public String getTreeNodeName () {
        return PREFERRED;
    }

    /**
     * The peak-to-peak magnitude attributes override this same method to take
     * getAmplitudeMagnitude; this one takes the list's preferred entry.
     */
    public Magnitude getMagnitudeFromList (MagnitudeList magnitudes){
      return magnitudes.getPreferredMagnitude();
    }

}  // end class PreferredMagnitudeAttribute
