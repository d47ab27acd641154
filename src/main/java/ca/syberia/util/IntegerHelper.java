/*
 * Converts between Java's signed integers and their C-style unsigned values, rounds an int up to a
 * multiple, and maps a nibble to a hex character. All methods are static and keep no state. The
 * private constructor prevents instances, and the hex-string method builds on the unsigned
 * widening.
 */
package ca.syberia.util;

/** Utility methods that involve the C-style conversions of signed and unsigned integers */
public class IntegerHelper {

    private IntegerHelper() {}
    
    /** If the specified integer is divisible by the value of the parameter 'divisor', then return the specified num.
     * Otherwise return the next integer that is divisible by the specified divisor.
     * <p/>
     * Example:<br/>
     * <code>nextClosestDivisible(4, 2)</code> => 4 <br/>
     * <code>nextClosestDivisible(7, 3)</code> => 9 <br/>
     * @param num an int number to be tested for divisiblity
     * @param divisor the value to test 'num' against
     * @return the next divisor if integer 'num' is not divisible by value 'divisor', otherwise it returns 'num'            
     */
    public static int nextClosestDivisible(int num, int divisor) {
        if (num % divisor == 0) {
            return num;
        } else { 
            // Example: num=7 and divisor=3 give mod=1, so the result is 7+(3-1)=9. A divisor of
            // zero throws ArithmeticException at the first modulus.
            int mod = num % divisor;
            return num + (divisor-mod);
        }
    }

	
	/** Convert the specified signed int into a positive (unsigned)
	 *  C-style hex integer.  There is no java type that will support
	 *  full 32-bit unsigned value. The long return type is the best we can do.
	 */
	 
	public static long signedToUnsignedInt(int signedInt) {
	    	long unsignedInt = (long)signedInt;
		if (signedInt < 0) { 
		    // mask out the 4 MSB bytes of sign extension; Java will encode as unisgned
		    unsignedInt = (signedInt & 0xFFFFFFFFL);   
		} 
		return unsignedInt;
	}

	public static int signedToUnsignedIntOneByte(int signedInt) {

		int unsignedInt = signedInt;
		if (signedInt < 0) {
			// Subtraction binds before &, so the mask is 255 and only the low byte is kept: -1
			// becomes 255. Non-negative inputs pass through unchanged, even above 255.
			unsignedInt = (signedInt & (1<<8) - 1);
		} 
		return unsignedInt;
	}



	public static String signedToUnsignedHexString(int signedInt) {	
		// Widening first makes a negative input print as eight hex digits, e.g. -1 gives
		// "ffffffff", instead of the sixteen that a sign-extended long would give.
		long unsignedInt = signedToUnsignedInt(signedInt);
		// Use standard conversion to convert to hex
		return Long.toHexString(unsignedInt);
	}

	// Convert a nibble to a hex displayable character
	public static char nibbletoHex(int nibble) {
			char[] hexDigitArray;
			hexDigitArray = ByteArrayHelper.gethexDigitArray();
			// The 0x0F mask keeps the index in 0..15 whatever higher bits the argument carries.
			return hexDigitArray[nibble & 0x0F];
	}
}
