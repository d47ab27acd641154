/*
 * Reads blockette 35 from a stream. It has a lookup key, a component count, and that many
 * components, each paired with a weight read right after its id. Components are only collected
 * here; no writer is defined.
 */
package ca.syberia.seed.blockettes;

import ca.syberia.seed.SeedInputStream;

import java.util.ArrayList;
import java.util.List;

public class BeamConfiguration_35 extends Blockette {

    private int lookupKey = 0;
    private int numberComponents = 0;
    /**
     * Filled in read order by addComponentWithWeight; it can differ from numberComponents when
     * built by hand.
     */
    private List componentsWithWeights = new ArrayList();
    
    /**
	 * constructors 
	 */
	 public BeamConfiguration_35() {
	 	super();
	 	}

	 public BeamConfiguration_35(SeedInputStream stream, int length, double version) {
	 	super(35, length, version);
        // Field order is a 3-digit key, a 4-digit count, then the components.
        setLookupKey(stream.readInteger(3));
        setNumberComponents(stream.readInteger(4));
        // The loop bound is the count just read, so a count of 0 reads no components.
        for (int i=0; i<getNumberComponents(); i++) {
            addComponentWithWeight(new ComponentWithWeight(stream));
        }
	 }

	 public Blockette clone(SeedInputStream stream, int length, double version) {
	 	return new BeamConfiguration_35(stream, length, version);
	 }

    public int getLookupKey() {
        return lookupKey;
    }

    public void setLookupKey(int i) {
        lookupKey = i;
    }

    public int getNumberComponents() {
        return numberComponents;
    }

    public void setNumberComponents(int anInt) {
        numberComponents = anInt;
    }

    public void addComponentWithWeight(ComponentWithWeight aComponent) {
    	componentsWithWeights.add(aComponent);
    }
    
    /**
     * Pairs a ComponentId with a weight.
     */
    public class ComponentWithWeight extends ComponentId {
    	private double weight;
    	private ComponentId componentId;
    	

    	
    	public ComponentWithWeight(ComponentId aComponentId, double aWeight) {
    		setComponentId(aComponentId);
    		setWeight(aWeight);    		
    	}
    	
    	public ComponentWithWeight(SeedInputStream stream) {
    	    // The id is read with both ComponentId flags true, then the weight from the next 5
    	    // characters.
    	    setComponentId(new ComponentId(stream, true, true));
    	    setWeight(stream.readDouble(5));
    	}
        /**
         * @param aComponentId
         */
        public void setComponentId(ComponentId aComponentId) {
            componentId = aComponentId;
        }

        public ComponentId getComponentId() {
            return componentId;
        }

        /**
         * @param aWeight
         */
        public void setWeight(double aWeight) {
            weight = aWeight;
        }

        public double getWeight() {
            return weight;
        }

    }
    
}
