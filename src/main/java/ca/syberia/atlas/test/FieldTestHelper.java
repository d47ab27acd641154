/*
 * Checks setter/getter pairs by reflection: for each named field it finds getX and setX, calls the
 * setter with each test value and compares the getter's return with the expected value. The public
 * overloads differ only in how values arrive: a raw Object[] description turned into FieldArgs, a
 * FieldArgs, explicit arrays, or values suggested from the field's type. All of them end in the
 * five-argument verifyGetSet, which calls verifySet once per value. A pass returns null; otherwise
 * the first failure's message is returned and no later values or fields are tried. Reflection
 * exceptions are not caught and reach the caller.
 */
package ca.syberia.atlas.test;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.Observable;

/**
 * FieldTestHelper is a helper class which easily verifies setter/getter pairs
 * programmatically.
 * 
 */
public class FieldTestHelper {
	/**
	 * Flag for producing test to check whether a setter sets the observable
	 * should have been changed.
	 */
	public static final int VERIFY_OBSERVABLE = 1;

	/**
	 * Verifies getters/setters on an object.
	 * 
	 * The fields array is converted to a {@link FieldArgs}; fields without
	 * explicit values are exercised with values appropriate to the type of the
	 * field.
	 * 
	 */
	public static String verifyGetSets(Object owner, Object[] fields, int flags)
			throws NoSuchFieldException, SecurityException,
			NoSuchMethodException, InvocationTargetException,
			IllegalAccessException, IllegalArgumentException {
		FieldArgs fldArgs;
		// FieldArgs parses the description, so a malformed entry fails here with
		// IllegalArgumentException before any setter is called.
		fldArgs = new FieldArgs(owner, fields);
		return verifyGetSets(owner, fldArgs, flags);
	}

	public static String verifyGetSets(Object owner, Object[] fields)
			throws NoSuchFieldException, SecurityException,
			NoSuchMethodException, InvocationTargetException,
			IllegalAccessException, IllegalArgumentException {
		// Flags 0 leaves the Observable check off.
		return verifyGetSets(owner, fields, 0);
	}

	/**
	 * Verifies getters/setters on an object. Iterates through the list of
	 * fields and verifyGetSet
	 * 
	 * 
	 * @param fields
	 *            FieldArgs containing the objects we wish to set/get using the
	 *            class (owner) using the fields
	 * 
	 * @return descrition of failure or null for pass
	 */
	public static String verifyGetSets(Object owner, FieldArgs fields, int flags)
			throws NoSuchFieldException, SecurityException,
			NoSuchMethodException, InvocationTargetException,
			IllegalAccessException, IllegalArgumentException {
		int ii;
		String result = null;
		Object[] args;
		Object[] results;

		// Fields are checked in the order they were added. With zero fields the loop never runs
		// and null, meaning pass, is returned.
		for (ii = 0; ii < fields.getCount(); ii++) {
			String field = fields.getFieldName(ii);
			args = fields.getArgs(ii);
			results = fields.getResults(ii);
			result = verifyGetSet(owner, field, args, results, flags);
			// Stops at the first failing field, so the returned message describes that field.
			if (result != null)
				break;
		}
		return result;
	}

	public static String verifyGetSets(Object owner, FieldArgs fields)
			throws NoSuchFieldException, SecurityException,
			NoSuchMethodException, InvocationTargetException,
			IllegalAccessException, IllegalArgumentException {
		return verifyGetSets(owner, fields, 0);
	}

	/**
	 * Verifies a get/set on an object by assigning 2 derived values of the
	 * appropriate type, then the first value again.
	 */
	public static String verifyGetSet(Object owner, String field, int flags)
			throws NoSuchFieldException, SecurityException,
			NoSuchMethodException, InvocationTargetException,
			IllegalAccessException, IllegalArgumentException {
		Object[] args;
		Class ty = TestHelper.getFieldType(owner.getClass(), field);

		// Obtain proposed values for testing based on the type of the field.
		Object first = TestHelper.suggestFirstArgument(ty);
		Object second = TestHelper.suggestSecondArgument(ty);
		// The order first, second, first re-sets the first value after the second, which shows the
		// setter really overwrites the field rather than accepting a single value once.
		args = new Object[] { first, second, first };

		return verifyGetSet(owner, field, args, flags);
	}

	/**
	 * Non flagged version defaults to non-observable set.
	 */
	public static String verifyGetSet(Object owner, String field)
			throws NoSuchFieldException, SecurityException,
			NoSuchMethodException, InvocationTargetException,
			IllegalAccessException, IllegalArgumentException {
		return verifyGetSet(owner, field, 0);
	}

	/**
	 * Verifies a set and get pair for an analyzed type. Verifies the set of the
	 * first value and validity of value obtained from the get. it then verifies
	 * the setting of the second value and the validity of the obtained get
	 * value.
	 * 
	 * @param owner
	 *            the object whose field we are testing for validity
	 * @param field
	 *            the field name for testing setters and getters of
	 * @param values
	 *            the values for assigning and verifying for retrieval.
	 * @param flags
	 *            the flags of VERIFY_OBSERVABLE to apply to the set.
	 */
	public static String verifyGetSet(Object owner, String field,
			Object[] values, int flags) throws NoSuchFieldException,
			SecurityException, NoSuchMethodException, InvocationTargetException,
			IllegalAccessException, IllegalArgumentException {
		// Null results means each value is also the expected getter result.
		return verifyGetSet(owner, field, values, null, flags);
	}

	/**
	 * Non flagged nodef version defaults to non-observable set.
	 */
	public static String verifyGetSet(Object owner, String field,
			Object[] values) throws NoSuchFieldException, SecurityException,
			NoSuchMethodException, InvocationTargetException,
			IllegalAccessException, IllegalArgumentException {
		return verifyGetSet(owner, field, values, 0);
	}

	/**
	 * Verifies a set and get pair for an analyzed type. The flag
	 * VERIFY_OBSERVABLE tests the set for setting an observable to changed.
	 * Verifies the set of the first value and validity of value obtained from
	 * the get. it then verifies the setting of the second value and the
	 * validity of the obtained get value.
	 * 
	 * @param owner
	 *            the object whose field we are testing for validity
	 * @param field
	 *            the field name for testing setters and getters of
	 * @param values
	 *            the values for assigning and verifying for retrieval.
	 * @param results
	 *            the values affected after the set is performed for verifying
	 *            in the get, if results is null, compare each to the values set
	 *            respectively before calling
	 * @param flags
	 *            the flags of VERIFY_OBSERVABLE to apply to the set.
	 */
	public static String verifyGetSet(Object owner, String field,
			Object[] values, Object[] results, int flags)
			throws NoSuchFieldException, SecurityException,
			NoSuchMethodException, InvocationTargetException,
			IllegalAccessException, IllegalArgumentException {
		Method get, set;
		int ii;
		String get_name, set_name;
		Class ownerClass = owner.getClass();
		// The field's declared type is later passed as the setter's parameter type when the setter
		// is looked up.
		Class ty = TestHelper.getFieldType(ownerClass, field);
		String result = null;

		// Accessor names are built from the field name capitalized by TestHelper, so a field
		// "depth" leads to getDepth and setDepth.
		get_name = "get" + TestHelper.capitalize(field);
		set_name = "set" + TestHelper.capitalize(field);

		// The getter is looked up with no parameter types and the setter with the field's type.
		get = TestHelper.findMethod(ownerClass, get_name, null);
		set = TestHelper.findMethod(ownerClass, set_name, new Class[] { ty });

		// Turn off access checks
		get.setAccessible(true);
		set.setAccessible(true);

		// Without explicit results, each value is expected back unchanged. The copy has the same
		// length, so results[ii] below lines up with values[ii]. Explicit results must be at least
		// as long as values.
		if (results == null) {
			results = new Object[values.length];
			System.arraycopy(values, 0, results, 0, results.length);
		}

		// Values are applied in order to the same owner, so each set starts from the state the
		// previous one left, and the owner ends up holding the last value.
		for (ii = 0; ii < values.length; ii++) {
			result = FieldTestHelper.verifySet(owner, get, set, values[ii],
					results[ii], flags);
			if (result != null)
				break;
		}
		return result;
	}

	/**
	 * Verifies that the get after the set returns the expected result and,
	 * when requested by the flags, that the set marked the observable as
	 * changed.
	 * 
	 * @param result
	 *            the value we expect to obtain from the get after the set is
	 *            done.
	 * @param value
	 *            the value we set using the set method.
	 * 
	 * @returns null for pass or a string message for failure.
	 */
	private static String verifySet(Object owner, Method get, Method set,
			Object value, Object result, int flags)
			throws NoSuchFieldException, SecurityException,
			NoSuchMethodException, InvocationTargetException,
			IllegalAccessException, IllegalArgumentException {
		StringBuffer fail;
		String message = null;
		Object valueGot;

		// If the flag is set to check for resetting the observable, then
		// clear the observable before we set.
		if (owner instanceof Observable && checkObservable(flags)) {
			Observable observable = (Observable) owner;
			// java.util.Observable's clearChanged is protected, so notifyObservers is how this
			// class resets the changed flag. It notifies any registered observers and clears the
			// flag if it was set, so hasChanged below reflects only this set.
			observable.notifyObservers();
		}

		// Set and get the value.
		set.invoke(owner, value);

		// Check observable if the flag is set
		if (owner instanceof Observable && checkObservable(flags)) {
			Observable observable = (Observable) owner;
			// A setter that never marks the owner changed fails here, before the getter is
			// consulted.
			if (!observable.hasChanged()) {
				fail = new StringBuffer(set.getName());
				fail.append(" did not call set changed for value ");
				fail.append(value);
				return fail.toString();
			}
		}

		// Fetch the value and test for success.
		valueGot = get.invoke(owner, null);
		// TestHelper.equalsCheckingNull decides the match. A mismatch builds a message naming the
		// getter, the expected result and the value that was set.
		if (!TestHelper.equalsCheckingNull(valueGot, result)) {
			fail = new StringBuffer(get.getName());
			fail.append(" did not obtain ");
			fail.append(result);
			fail.append(" after ");
			fail.append(set.getName());
			fail.append(" with ");
			fail.append(value);
			message = fail.toString();
		}
		return message;
	}

	/**
	 * Checks a flag for observable checking.
	 * 
	 * @param flags
	 *            the configuration flags
	 * 
	 * @returns true if it's true.
	 */
	private static boolean checkObservable(int flags) {
		boolean yes = false;
		// Masks bit 1: flags 1 or 3 turn the check on, flags 0 or 2 leave it off, and other bits
		// are ignored.
		if ((flags & VERIFY_OBSERVABLE) > 0)
			yes = true;
		return yes;
	}
}
