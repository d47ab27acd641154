/*
 * Static helpers over double arrays and string arrays. Most math helpers change the passed array
 * in place and return nothing. crop and clone return new arrays. The lookups return an index or
 * -1, and the converters box values into a List or Object[].
 */
package ca.syberia.math;

import java.lang.reflect.Array;
import java.util.ArrayList;
import java.util.List;

public class ArrayHelper {
    
    
    
    
    /*
     *  Converts each value in place to decibels relative to zeroDBValue
     */
    public static void toDecibels(double data[], double zeroDBValue) {
        for (int i = 0; i < data.length; i++) {
            // Computes 10 times log base 10 of the ratio. Example: 100 with zeroDBValue 1 gives
            // 20. A zero ratio gives negative infinity.
            data[i] = 10.0 * Math.log(data[i] / zeroDBValue) / Math.log(10);
            
        }
    }
    
    public static double getMax(double []results) {
        double max = 0;
        
        // An empty array yields 0 rather than a sentinel, so callers can't tell it from a real
        // maximum of 0.
        if (results.length <= 0) return max;
        
        max = results[0];
        
        for(int i = 1; i < results.length; i++) {
            if (results[i] > max) max = results[i];
        }
        
        return max;
    }
    
    public static void add(double []sumResults, double []results) throws IllegalArgumentException {
        // Both array forms require equal lengths, and only the first argument is changed.
        if (sumResults.length != results.length) {
            throw new IllegalArgumentException("add: arrays of different size");
        }
        
        for(int i = 0; i < sumResults.length; i++) {
            sumResults[i] += results[i];
        }
        
    }

    public static void mul(double []prodResults, double []results) throws IllegalArgumentException {
        if (prodResults.length != results.length) {
            throw new IllegalArgumentException("mul: arrays of different size");
        }
        
        for(int i = 0; i < prodResults.length; i++) {
            prodResults[i] *= results[i];
        }
        
    }
    
    public static void mul(double data[], double scaleFactor) {
        for (int i = 0; i < data.length; i++) {
            data[i] *= scaleFactor;
        }
    }

    public static void add(double data[], double addValue) {
        for (int i = 0; i < data.length; i++) {
            data[i] += addValue;
        }
    }
    
    public static double[] crop(double[] results, int start, int length) throws IllegalArgumentException {
        
        // start must index an existing element, so an empty array always throws, even for length
        // 0. Example: length 10, start 8, length 2 passes; length 3 throws.
        if ((start < 0) || (start >= results.length) || (length < 0) || (start + length > results.length))
            throw new IllegalArgumentException("crop: invalid arguments");
            
        double[] newResults = new double[length];
        
        System.arraycopy(results, start, newResults, 0, length);
        
        return newResults;
    }
    
    public static double[] clone(double[] results) {
        
        double[] newResults = new double[results.length];
        
        System.arraycopy(results, 0, newResults, 0, results.length);
        
        return newResults;
    }
	
	public static int findString(String[] array, String data) {
		// Returns the first match. A null entry in the array throws NullPointerException.
		for (int i = 0; i < array.length; i++)
			if (array[i].equals(data))
				return i;
		
		return -1;
	}
    
    public static int findStringIgnoreCase(String[] array, String data) {
        for (int i = 0; i < array.length; i++)
            if (array[i].equalsIgnoreCase(data))
                return i;

        return -1;
    }

    public static List toList(double []array) {
        List list = new ArrayList(array.length);
        
        for (int i = 0; i < array.length; i++) {
            // Each value is boxed as a Double, so the list has the array's length and order.
            list.add(i, new Double(array[i]));
        }

        return list;
    }

    public static Object[] toObjectArray(Object array) throws IllegalArgumentException {
        // Works on any array, including primitive ones, whose elements Array.get boxes. A
        // non-array argument makes Array.getLength throw IllegalArgumentException.
        Object[] result = new Object[Array.getLength(array)];
        for (int i=0; i<result.length; i++)
            result[i] = Array.get(array, i);

        return result;
    }

}
