/*
 * Static helpers for equality tests: one treats two nulls as equal, and the others compare doubles
 * within a tolerance.
 */
package ca.syberia.atlas;

/*
 * A class to help with the "equals" concept in classes.
 */
public class EqualsHelper {

	/**
	 * Check for null but allow two objects to be null and still be "equal".
	 */
	public static boolean equalsCheckingNull(Object object1, Object object2) {
		// A null compared with a non-null is never equal.
		if (((object1 == null) && (object2 == null)) || 
			((object1 != null) && (object1.equals(object2)))) {
			return true;
		}
		return false;
	}
	
	public static boolean equalTimes(double time1, double time2) {
		return equalDoubles(time1, time2);
	}
	
	public static boolean equalDoubles(double double1, double double2) {
		// The default tolerance is just under 0.0001, so 1.00005 and 1.0 compare equal.
		return equalDoubles(double1, double2, 0.000099999999999);
	}

	public static boolean equalDoubles(double double1, double double2,
			double delta) {
		// The exact test makes equal infinities match, since their difference is NaN.
		if ((double1 == double2) || (Math.abs(double1 - double2) < delta)) {
			return true;
		}
		return false;
	}
}
