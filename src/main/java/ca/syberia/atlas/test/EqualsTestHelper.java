/*
 * Tests an object's equals method by reflection. It first confirms the reference and the instance
 * are equal in both directions. It then sets one named field of the instance to each given value
 * in turn, checks both directions against the expected result, and restores the field afterwards.
 * The Object[] overload wraps its arguments in FieldArgs, and the FieldArgs overload runs the
 * single-field check once per field. Every overload returns null on success or a message for the
 * first mismatch, and field and method access goes through TestHelper.
 */
package ca.syberia.atlas.test;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

public class EqualsTestHelper {
	
	/**
	 * Helper for verifying .equals method of objects.
	 * 
	 * To verify:
	 * <ul><li>reference.equals(instance) and instance.equals(reference)
	 * 	<li>equality of an instance of object doing the tests
	 *  <li>under certain permutations (of fields and values) of the instance.
	 * </ul>
	 * Note: the values specified when the object is created should not
	 * be the same as what is set in the 'instance' when called.
	 * @param reference A reference object against which to check the instance. 
	 * @param instance An instance of the object to have some field values permutated.
	 * @param classArgs  The fields of the instance to be permutated along with
	 * 		the permutations and results. See {@link FieldArgs}.
	 * @return An error message if things didn't go well.
	 */
	public static String verifyEquals( Object reference, Object instance, Object[] classArgs ) 
		throws NoSuchFieldException, SecurityException, NoSuchMethodException, InvocationTargetException, IllegalAccessException, IllegalArgumentException {
		// Builds FieldArgs from the instance and the raw argument array, then uses the per-field
		// loop.
		return verifyEquals( reference, instance, new FieldArgs(instance, classArgs) );
	}

	/**
	 * Helper for verifying .equals method of objects.
	 * 
	 * To verify:
	 * <ul><li>reference.equals(instance) and instance.equals(reference)
	 * 	<li>equality of an instance of object doing the tests
	 *  <li>under certain permutations (of fields and values) of the instance.
	 * </ul>
	 * Note: the values specified when the object is created should not
	 * be the same as what is set in the 'instance' when called.
	 * @param reference A reference object against which to check the instance. 
	 * @param instance An instance of the object to have some field values permutated.
	 * @param fields  The fields of the instance to be permutated along with
	 * 		the permutations and results. See {@link FieldArgs}.
	 * @return An error message if things didn't go well.
	 */
	public static String verifyEquals( Object reference, Object instance, FieldArgs fields ) 
		throws NoSuchFieldException, SecurityException, NoSuchMethodException, InvocationTargetException, IllegalAccessException, IllegalArgumentException {
		
		// Stops at the first failing field, so later fields go unchecked. Because the single-field
		// check restores its field only on success, a failure leaves the instance altered.
		for ( int index=0; index<fields.getCount(); ++index ) {
			String result = verifyEquals( reference, instance, fields.getFieldName(index), fields.getArgs(index), fields.getResults(index) );
			if ( result != null )
				return result;
		}
		return null;
	}
	
	/**
	 * Helper for verifying .equals method of objects.
	 * 
	 * To verify:
	 * <ul><li>reference.equals(instance) and instance.equals(reference)
	 * 	<li>equality of an instance of object doing the tests
	 *  <li>under certain permutations of the instance.
	 * </ul>
	 * @param reference A reference object against which to check the instance. 
	 * @param instance An instance of the object to have some field values permutated.
	 * @param fieldName The name of the field to be permutated.
	 * @param args The permutations added to the instance to check inequality.
	 * @param results The expected equals results per permutation, or null for all false.
	 * @return String describing error or null if no error.
	 */
	public static String verifyEquals( Object reference, Object instance, String fieldName, Object[] args, Object[] results ) 
		throws NoSuchFieldException, SecurityException, NoSuchMethodException, InvocationTargetException, IllegalAccessException, IllegalArgumentException {
		
		// The equals Method comes from the reference's class and is invoked on both objects, so
		// the instance must be of that class or a subclass.
		Class aClass = reference.getClass();
		Method equals = TestHelper.findMethod( aClass, "equals", new Class[] { Object.class });
		// The starting value is captured before any change so the field can be reset at the end.
		Object startValue = TestHelper.getFieldValue(instance, fieldName);

		//--- Check reference is equal to instance when starting
		if ( checkEquals(equals, reference, instance) != true )
			return "Reference.equals(instance) not true at start!"; 
		if ( checkEquals(equals, instance, reference) != true )
			return "Instance.equals(reference) not true at start!"; 
		
		// Null results means every value is expected to make the objects unequal; three args give
		// false, false, false.
		if ( results == null ) {
			results = new Object[args.length];
			for ( int index=0; index<results.length; ++index )
				results[index] = new Boolean(false);
		}
			
		// Values are applied one after another to the same field, each replacing the last, and
		// both directions must give the expected result.
		for ( int index=0; index<args.length; ++index ) {
			//--- Change a field and check equality against the expected result.
			TestHelper.setFieldValue(instance, fieldName, args[index] );
			boolean result = ((Boolean)results[index]).booleanValue();
			if ( checkEquals(equals, reference, instance) != result ) {
				return "Reference.equals(instance) not " + result + " after " + fieldName + " set to " + args[index]; 
			}
			if ( checkEquals(equals, instance, reference) != result ) {
				return "Instance.equals(reference) not " + result + " after " + fieldName + " set to " + args[index]; 
			}
		}

		//--- Reset the instance to its starting value.
		TestHelper.setFieldValue(instance, fieldName, startValue );
		return null;
	}
	
	/**
	 * Check equality with an exception if not boolean.
	 */
	private static boolean checkEquals( Method equals, Object obj1, Object obj2 ) 
		throws SecurityException, InvocationTargetException, IllegalAccessException, IllegalArgumentException {
		// invoke boxes the boolean that equals returns; any result that is not a Boolean raises
		// IllegalArgumentException instead of being treated as false.
		Object result = equals.invoke(obj1, new Object[] { obj2 });
		if ( result instanceof Boolean )
			return ((Boolean)result).booleanValue();
		throw new IllegalArgumentException("Did not obtain boolean from equals method!");
	}
	
}
