/*
 * Holds an ordered list of setter/getter test cases for one owner object. Each case is a field
 * name with the values to pass to its setter and, optionally, the values its getter should return.
 * Cases are added one by one through the addField overloads, or in bulk from a flat Object[]
 * description parsed by the second constructor. Fields given without values get two values that
 * TestHelper suggests from the field's declared type on the owner's class. FieldTestHelper later
 * reads the cases back by index through getCount, getFieldName, getArgs and getResults.
 */
package ca.syberia.atlas.test;

import ca.syberia.math.ArrayHelper;

import java.lang.reflect.InvocationTargetException;
import java.util.ArrayList;

/**
 * FieldArgs is a container for a series of fields to test using
 * {@link,FieldTestHelper}.
 * 
 * FieldArgs maintains the ArrayList of fields and a reference to the object to
 * whose fields it refers. The object is supplied in the constructor, the fields
 * are added by calling {@link#addField}.
 * 
 * After the fields have been added, the caller can query the information from
 * this object for the {@link#FieldTestHelper}.
 * 
 * Fields entries are typically added by calling {@link#addField(String)} which
 * obtains the type of field and tries to create a value to use for testing the
 * setters/getters for that type.
 * 
 */
public class FieldArgs {
	// Instance variables:
	private ArrayList fields;
	/**
	 * Used only to look up field types by reflection when a field is added without explicit
	 * values, so it must be non-null on that path.
	 */
	private Object owner;

	/**
	 * Construct the field args with no fields in preparation for adding named
	 * fields via {@link#addField(String)}.
	 * 
	 * @param owner
	 *            the object who contains the fields we are testing
	 */
	public FieldArgs(Object owner) {
		// Insertion order is kept, so index n in the getters refers to the n-th field added.
		fields = new ArrayList();
		this.owner = owner;
	}

	/**
	 * Constructs the field arguments with several entries. Entries which are
	 * strings make up the field names. Each name may be followed by an array of
	 * arguments and then by an array of expected results. A name which has no
	 * following array indicates that the values are determined
	 * programmatically from the field's type in {@link#TestHelper}.
	 * 
	 * @param owner
	 *            the object whose fields we are testing
	 * @param fields
	 *            an array which describes the test fields
	 */
	public FieldArgs(Object owner, Object[] fields)
			throws NoSuchFieldException, SecurityException,
			InvocationTargetException, IllegalAccessException,
			IllegalArgumentException {
		this(owner);
		Object[] result;
		Object obj;
		// ii walks the description, and each pass consumes a name and up to two following arrays.
		// Example: {"a", new int[]{1,2}, new int[]{3,4}, "b"} adds a with args 1,2 and results
		// 3,4, then b with suggested values.
		int ii = 0;
		while (ii < fields.length) {
			obj = fields[ii];
			// Anything other than a String in a name position, including an array with no name
			// before it, stops construction with an IllegalArgumentException giving its index.
			if (obj instanceof String) {
				String field = (String) obj;
				ii++;
				// The bounds check comes first, so a name at the end of the array is treated as
				// having no values. A null entry after a name fails on getClass.
				if ((fields.length > ii) && fields[ii].getClass().isArray()) {
					// ArrayHelper.toObjectArray turns the array entry into the Object[] that
					// FieldEntry stores.
					Object[] arg = ArrayHelper.toObjectArray(fields[ii]);
					ii++;
					// A second array in a row is taken as the expected getter results. A single
					// array means the getter should return the arguments themselves.
					if ((fields.length > ii) && fields[ii].getClass().isArray()) {
						result = ArrayHelper.toObjectArray(fields[ii]);
						addField(field, arg, result);
						ii++;
					} else
						addField(field, arg);
				} else
					addField(field);
			} else
				throw new IllegalArgumentException("Fields entry #" + ii
						+ " not a string!");
		}
	}

	/**
	 * Adds a field with a series of arguments for a setter and outputs for the
	 * setter respectively.
	 * 
	 * @param name
	 *            the name of the field
	 * @param args
	 *            values to be passed to the setter
	 * @param results
	 *            the expected outputs from the getter after the setter is
	 *            called. If null uses the arguments as results.
	 */
	public void addField(String name, Object[] args, Object[] results) {
		// args and results are stored by reference, not copied, so later changes to the caller's
		// arrays show through.
		FieldEntry found = new FieldEntry(name, args, results);
		fields.add(found);
	}

	/**
	 * Adds a field with a series of arguments for a setter/getter. The getter
	 * is expected to output the same value as was input to the setter.
	 * 
	 * @param name
	 *            the field name to add
	 * @param args
	 *            an array of possible values to assign to the field.
	 */
	public void addField(String name, Object[] args) {
		// A null results array is resolved later: FieldTestHelper.verifyGetSet then expects each
		// argument back from the getter.
		addField(name, args, null);
	}

	/**
	 * Adds a field without args - it will call
	 * {@link#TestHelper.suggestFirstArgument} and
	 * {@link#TestHelper.suggestSecondArgument} to create values.
	 * 
	 * @param name
	 * @throws NoSuchFieldException
	 * @throws SecurityException
	 * @throws InvocationTargetException
	 * @throws IllegalAccessException
	 */
	public void addField(String name) throws NoSuchFieldException,
			SecurityException, InvocationTargetException,
			IllegalAccessException, IllegalArgumentException {
		Object[] args;
		// The field type is looked up on the owner's runtime class, and it decides which values
		// TestHelper suggests.
		Class ty = TestHelper.getFieldType(owner.getClass(), name);
		// Obtain proposed values to testing based on the type of the field.
		Object first = TestHelper.suggestFirstArgument(ty);
		Object second = TestHelper.suggestSecondArgument(ty);
		// Only two values are used here. FieldTestHelper.verifyGetSet(owner, field, flags)
		// differs: it sets the first value again as a third step.
		args = new Object[] { first, second };
		addField(name, args);
	}

	/**
	 * The number of fields (and possible result arrays) held in this object.
	 */
	public int getCount() {
		return fields.size();
	}

	/**
	 * Obtains the field name for field #field.
	 */
	public String getFieldName(int field) {
		return getEntry(field).name;
	}

	/**
	 * The number of tests for the setter of field #field.
	 */
	public int getArgCount(int field) {
		return getArgs(field).length;
	}

	/**
	 * The number of tests for the getter of field #field.
	 */
	public int getResultCount(int field) {
		// Requires explicit results; for fields added with args only, getResults returns null.
		return getResults(field).length;
	}

	/**
	 * Obtains argument for passing to a setter of field #field and argument
	 * #arg.
	 * 
	 * @param field
	 *            the index of the field to pass to the setter
	 * @param arg
	 *            the index of the argument number #arg in the argument array
	 *            for the setter
	 */
	public Object getArgument(int field, int arg) {
		// No bounds check here, so field and arg must be valid indexes into the list and the
		// stored array.
		return getArgs(field)[arg];
	}

	/**
	 * Obtains result for checking after the set is called for field number
	 * #field and result #result after calling with {@link,getArgument#(int,
	 * int)}
	 * 
	 * @param field
	 *            the index of the field for dispensing the get value
	 * @param result
	 *            the index of the result for calling for the getter after
	 *            calling the setter.
	 * 
	 * @returns the result
	 */
	public Object getResult(int field, int result) {
		return getResults(field)[result];
	}

	/**
	 * private method for fetching field info entry.
	 */
	private FieldEntry getEntry(int ii) {
		// The cast holds because addField is the only code that adds to the list, and it always
		// adds FieldEntry instances.
		FieldEntry entry = (FieldEntry) fields.get(ii);
		return entry;
	}

	/**
	 * Obtains all of the arguments for passing to the setter of field #field.
	 */
	public Object[] getArgs(int field) {
		return getEntry(field).args;
	}

	/**
	 * Obtains all of the results for getting versus the arguments of field
	 * #field.
	 */
	public Object[] getResults(int field) {
		return getEntry(field).results;
	}

	public Object getOwner() {
		return owner;
	}

	/**
	 * Describes a field's arguments and check/return results.
	 * 
	 */
	private class FieldEntry {
		// Constructs for public variables:
		public String name;
		/**
		 * The enclosing FieldArgs reads these public fields directly. results may be null, which
		 * means the getter should return args.
		 */
		public Object[] args;
		public Object[] results;

		/**
		 * Constructs the field information to test a field and set of results.
		 * 
		 * @param name
		 *            the name of the field
		 * @param args
		 *            the array of arguments to call in turn with the field's
		 *            setter
		 * @param results
		 *            the array of expected values to return from the getter
		 *            after calling the setter.
		 */
		public FieldEntry(String name, Object[] args, Object[] results) {
			this.name = name;
			this.args = args;
			this.results = results;
		}
	}
}
