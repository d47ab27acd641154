/*
 * Running statistics kept as count, sum, sum of squares, minimum and maximum, so samples need not
 * be stored. Single values or arrays are added one at a time. Another set can be merged in, or
 * copied over this one. Average and RMS come from the sums on demand and are printed or shown as
 * HTML.
 */
package ca.syberia.math;

import java.text.DecimalFormat;

/**
 * SampleStatistics maintains a set of stats performed over a 'big' data set
 * */
public class SampleStatistics {

    private int sampleCount;
    private double sampleSum;
    private double squareSum;
    private double sampleMin;
    private double sampleMax;
    
    public SampleStatistics() {  reset();    }


    public void reset() {
        sampleCount = 0;
        sampleSum = 0;
        squareSum = 0;
        // Min and max start at opposite extremes so the first sample replaces both. On an empty
        // set they stay at plus and minus Double.MAX_VALUE.
        sampleMin = Double.MAX_VALUE;
        sampleMax = -Double.MAX_VALUE;
    }
    public void addSample(double d) {
        sampleCount++;
        sampleSum +=d;    
        squareSum += d*d;

        if (sampleMin > d) sampleMin = d;
        if (sampleMax < d) sampleMax = d;
    }
    /**
     * Merges sums and extremes, giving the same totals as adding that set's samples one by one.
     */
    public void addSample(SampleStatistics set) {
        sampleCount += set.getSampleCount();
        sampleSum += set.getSampleSum();
        squareSum += set.getSquareSum();
        
        if (sampleMin > set.getMin()) sampleMin = set.getMin();
        if (sampleMax < set.getMax()) sampleMax = set.getMax();
    }
    public void addSamples(double []samples) {
        for(int i = 0; i < samples.length; i++) {
            addSample(samples[i]);
        }
    }
    public void copy(SampleStatistics set) {
        sampleCount = set.getSampleCount();
        sampleSum = set.getSampleSum();
        squareSum = set.getSquareSum();
        
        sampleMin = set.getMin();
        sampleMax = set.getMax();
    }

    public int getSampleCount() {
        return sampleCount;
    }
    public double getSampleSum() {
        return sampleSum;
    }
    public double getSquareSum() {
        return squareSum;
    }
    
    public double getMin() {
        return sampleMin;
    }
    
    public double getMax() {
        return sampleMax;
    }
    
    public double getAverage() {
        double result = 0.0;
        
        if (getSampleCount() > 0) 
            result = getSampleSum() / getSampleCount();
        
        return result;
    }

    public double getRMS() {
        double result = 0.0;
        
        if (getSampleCount() > 0) 
        {
            double average = getAverage();
            // Mean of squares minus squared mean, so the result is the spread about the average.
            // Example: 1,2,3 gives 14/3-4 = 0.667 and a result of about 0.816.
            double diff = 
                (getSquareSum() / getSampleCount()) - (average * average);
            

            // prevent very small # <0 due to rounding err
            if (diff < 0.0) diff = 0.0;    
            
            result = Math.sqrt(diff);
        }
        
        return result;
    }
    
    public void show(String title) {
        System.out.println("SampleStatistics "+title);
        System.out.println("Count  "+getSampleCount());
        System.out.println("Sum    "+getSampleSum());
        System.out.println("SumSqr "+getSquareSum());

        System.out.println("Max    "+getMax());
        System.out.println("Min    "+getMin());

        System.out.println("Avg    "+getAverage());
        System.out.println("RMS    "+getRMS());

    }
    
    public String asHtml() {
        // Every value is rounded to two decimals. An empty set shows the huge starting min and
        // max.
        DecimalFormat df = new DecimalFormat("#0.00");
        
        return "<html><table><tr><td>Count</td><td align=right>"+
                getSampleCount()+
                "</td></tr><tr><td>Min</td><td align=right>"+
                df.format(getMin()) +
                "</td></tr><tr><td>Max</td><td align=right>"+
                df.format(getMax()) +
                "</td></tr><tr><td>Avg</td><td align=right>"+
                df.format(getAverage()) +
                "</td></tr><tr><td>RMS</td><td align=right>"+
                df.format(getRMS()) +
                "</td></tr></table></html>";
    }
}
