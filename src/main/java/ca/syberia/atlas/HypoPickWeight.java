/*
 * Stores a pick weight as an index into a table of weight values, by default 100, 75, 50, 25 and 0
 * for codes 0 to 4, and looks up the weight from that index. Setting a weight snaps it to a code,
 * and each change is flagged with setChanged.
 */
package ca.syberia.atlas;

public class HypoPickWeight extends AbstractPickWeight
    implements PickWeight
{
    private double[] weightValues =
        {
            100.0d, 75.0d, 50.0d, 25.0d, 0.0d
        };
    
    private int weightCode = 0;

    public HypoPickWeight()
    {
    }
    
    /**
     * clearChanged runs after the value is set, so a newly built weight does not start out flagged
     * as changed.
     */
    public HypoPickWeight(double weight)
    {
        setWeight(weight);
        clearChanged();
    }
    
    public HypoPickWeight(int weightCode)
    {
        setWeightCode(weightCode);
        clearChanged();
    }
    
    public double getWeight()
    {
        return getWeightForCode(getWeightCode());
    }
    
    public void setWeight(double weight)
    {
        setWeightCode(getCodeForWeight(weight));
    }

    public double getWeightForCode(int code)
    {
        // Any code outside the table, including negative codes, reads as weight 0.
        if (code >= 0 && code < weightValues.length)
        {
            return weightValues[code];
        }
        else
        {
            return 0.0d;
        }
    }

    public int getCodeForWeight(double weight)
    {
        int code = 0;
        // Only table entries closer than 1.0 count. For example, 74.6 gives code 1 (weight 75),
        // while 60 matches nothing and falls back to code 0 (weight 100).
        double minDif = 1.0d;
        for (int index = 0; index < weightValues.length; index++)
        {
            double dif = Math.abs(weight - getWeightForCode(index));
            if (dif < minDif)
            {
                minDif = dif;
                code = index;
            }
        }
	    return code;
    }
    
    public void setWeightCodes(double[] weights)
    {
	// The array passed in becomes the lookup table for both directions of the mapping.
	weightValues = weights;
	setChanged();
    }

    public int getWeightCode()
    {
        return weightCode;
    }
    
    public void setWeightCode(int code)
    {
        this.weightCode = code;
        setChanged();
    }
}
