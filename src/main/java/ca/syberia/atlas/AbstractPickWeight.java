/*
 * Base class for a pick weight, read and set either as a double weight or as an integer weight
 * code.
 */
package ca.syberia.atlas;

public abstract class AbstractPickWeight
	extends HierarchalObservable {

    public AbstractPickWeight() {}
    
    /**
     * Clears the change flag after setWeight so a newly built weight starts unchanged.
     */
    public AbstractPickWeight(double weight) {
    	setWeight(weight);
    	clearChanged();
    }
  
	public abstract double getWeight();

    public abstract void setWeight(double weight);

    public abstract int getWeightCode();

    public abstract void setWeightCode(int weightCode);

}
