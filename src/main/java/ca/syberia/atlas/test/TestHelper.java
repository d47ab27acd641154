/*
 * Reflection utilities that let tests look up, read, write and type-check members of objects
 * whatever their visibility, and that supply sample argument values. Each lookup scans the
 * declared members of the given class, then walks up getSuperclass() until it returns null. That
 * walk finds private members of superclasses, and a subclass member shadows one of the same name
 * higher up. getFieldType, getFieldValue and setFieldValue build on findField and findMethod,
 * falling back between a direct field and set/get methods whose names come from capitalize. Most
 * lookup failures end up reported as NoSuchFieldException.
 */
package ca.syberia.atlas.test;

import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

/**
 * <p>This class is a helper for tests.  It provides utilities methods for the test cases.</p>
 *
 */
public class TestHelper {

    /**
     * Returns a string with the first letter of the specified string changed to a
     * capital letter
     * 
     * @param   testString  the string to be capitalized
     * @return  a string that begins with a capital letter and is otherwise the same as
     *          the specified string
     */
    public static String capitalize(String testString) {
        // Builds the accessor-name suffix: for example, "magnitude" becomes "Magnitude" for
        // "setMagnitude" and "getMagnitude". An empty string makes substring(0, 1) throw
        // StringIndexOutOfBoundsException, and null throws NullPointerException. toUpperCase uses
        // the default locale.
        return new StringBuffer(testString.substring(0, 1).toUpperCase()).
                append(testString.substring(1)).toString();
    }
    
    /**
     * Performs an equals check, but if both objects are null, the return value is true.
     * This method performs a null-safe equals call.
     * 
     * @param   object1 the first object to check
     * @param   object2 the second object to check
     * @return  true if the objects are both null or are equivalent as determined by the
     *          object1.equals(object2) call
     */
    public static boolean equalsCheckingNull(Object object1, Object object2) {
        
        // determine equivalence and return
        if ((object1 == null && object2 == null) || (object1 != null && object1.equals(object2))) {
            // Two nulls count as equal. A null object1 with a non-null object2 yields false
            // without calling equals. Otherwise object1's own equals decides, so the result
            // follows argument order if that equals is asymmetric.
            return true;
        } else {
            return false;
        }
    }
    
    /**
     * Attempts to find the method with the name and number of arguments specified.  It returns the first
     * method it comes across.
     * 
     * @param   parent  the class which declares the method
     * @param   name    the name of the method
     * @param   args    the number of arguments the method has, -1 indicates not to check
     *                  how many arguments
     * @return  a Method instance for the method found which coresponds to the name given
     *          and has the number of arguments given
     * @throws  NoSuchMethodException    if no such method exists
     * @throws  SecurityException   if accessing the method is not allowed under the current
     *                              security context
     */
    public static Method findMethod(Class parent, String name, int args)
    throws SecurityException, NoSuchMethodException {
        // Scans the class and then each superclass. For an interface, getSuperclass() returns
        // null, so only the interface itself is searched.
        do {
            // get all the declared methods of the current class
            Method[] methods = parent.getDeclaredMethods();
            
            // look through the declared methods and see if any match the name followed by any
            // number of arguments
            for (int i = 0; i < methods.length; i++) {
                // getDeclaredMethods returns methods in no particular order, so with several
                // overloads sharing the name and count, which one is returned is not defined. An
                // args of -1 matches on name alone.
                if (methods[i].getName().equals(name) &&
                        (args < 0 || methods[i].getParameterTypes().length == args)) {
                    // The first match wins, so a method declared in a subclass is found before one
                    // of the same name in a superclass.
                    return methods[i];
                }
            }
            // traverse up the class hierarchy to search the parent class
            parent = parent.getSuperclass();
            
        } while (parent != null);
        
        // if the search has not matched at this point throw an exception
        throw new NoSuchMethodException("Could not find method " + name + " with " + args + " arguments.");
    }
    
    /**
     * Attempts to find the method with the name and classes of the arguments specified.  It returns the first
     * method it comes across.
     * 
     * @param   parent  the class which declares the method
     * @param   name    the name of the method
     * @param   args    the classes of the arguments
     * @return  a Method instance for the method found which coresponds to the name given
     *          and has the argument classes given
     * @throws  NoSuchMethodException    if no such method exists
     * @throws  SecurityException   if accessing the method is not allowed under the current
     *                              security context
     */
    public static Method findMethod(Class parent, String name, Class[] args)
    throws SecurityException, NoSuchMethodException {
        // Unlike the count-based overload, this one needs the exact parameter types, so a
        // primitive parameter must be given as Integer.TYPE and the like, not Integer.class.
        Method method = null;
        
        do {
            // getDeclaredMethod throws NoSuchMethodException when this class itself does not
            // declare the method, and that drives the step to the superclass. A SecurityException
            // is not caught and propagates.
            try {
                // try to find the method on this class
                method = parent.getDeclaredMethod(name, args);
                
                // if we got here, return the method that was found
                return method;
            } catch (NoSuchMethodException e) {
                // traverse up the class hierarchy to search the parent class
                parent = parent.getSuperclass();            
            }
            
        } while (parent != null);
        
        // The message names only the method, not the argument types that were searched.
        throw new NoSuchMethodException("Could not find method " + name);
    }
    
    /**
     * Attempts to find the field with the given name.  Returns the first field with the specified name.
     * 
     * @param   parent  the class which declares the field
     * @param   fieldName    the name of the field
     * @return  the Field object of the field with the specified name
     * @throws  NoSuchFieldException    if the field does not exist
     * @throws  SecurityException   if accessing the field is not allowed under the current
     *                              security context
     */
    public static Field findField(Class parent, String fieldName) 
    throws SecurityException, NoSuchFieldException {
        // getDeclaredFields includes private fields but not inherited ones, hence the upward walk.
        // A field in a subclass is returned before a same-named field in a superclass.
        do {
            // get all the declared fields of the current class
            Field[] fields = parent.getDeclaredFields();
            
            // look through the declared fields and return the first one that matches
            for (int i = 0; i < fields.length; i++) {
                if (fields[i].getName().equals(fieldName)) {
                    return fields[i];
                }
            }
            // traverse up the class hierarchy to search the parent class
            parent = parent.getSuperclass();
            
        } while (parent != null);
        
        // if the search has not matched at this point throw an exception
        throw new NoSuchFieldException("Could not find field " + fieldName);
    }
    
    /**
     * Suggests a value to be used as the first test argument value to a method that accepts an argument of the given
     * class.  Throws an exception if it can't find a value that works.
     * 
     * @param   argType the argument type to find a value for
     * @return  an Object representative of the given class
     * @throws  IllegalArgumentException    if the argument type is invalid or not recognized
     */
    public static Object suggestFirstArgument(Class argType) throws IllegalArgumentException {
        // if the argument type is of a recognized type, return a corresponding object instance.
        // otherwise an exception is thrown
        if (argType.equals(Integer.TYPE)) {
            // Only primitive types plus String and Object are recognized, so wrapper classes such
            // as Integer.class fall through to the exception. Values are boxed because a
            // reflective call takes Objects and unwraps them for primitive parameters.
            return new Integer(1);
        } else if (argType.equals(Short.TYPE)) {
            return new Short((short)1);
        } else if (argType.equals(Byte.TYPE)) {
            return new Byte((byte)1);
        } else if (argType.equals(Character.TYPE)) {
            return new Character('a');
        } else if (argType.equals(Long.TYPE)) {
            return new Long(1L);
        } else if (argType.equals(String.class)) {
            return "Test1";
        } else if (argType.equals(Double.TYPE)) {
            return new Double(1.0d);
        } else if (argType.equals(Float.TYPE)) {
            return new Float(1.0f);
        } else if (argType.equals(Boolean.TYPE)) {
            return new Boolean(true);
        } else if (argType.equals(Object.class)) {
            // An Object parameter receives a String, which any Object parameter accepts.
            return "ObjTest";
        } else {
            // Any other type, including arrays and wrapper classes, is rejected here.
            throw new IllegalArgumentException("Can not suggest argument for class " + argType);
        }
    }
    
    /**
     * Suggests a value to be used as the second test argument value to a method that accepts an argument of the given
     * class.  Throws an exception if it can't find a value that works.
     * 
     * @param   argType the argument type to find a value for
     * @return  an Object representative of the given class
     * @throws  IllegalArgumentException    if the argument type is invalid or not recognized
     */
    public static Object suggestSecondArgument(Class argType) throws IllegalArgumentException {
        // if the argument type is of a recognized type, return a corresponding object instance.
        // otherwise an exception is thrown
        if (argType.equals(Integer.TYPE)) {
            // Each value differs from its counterpart in suggestFirstArgument (2 against 1, 'b'
            // against 'a', false against true). That lets a test setting the first and then the
            // second value tell that the second call took effect.
            return new Integer(2);
        } else if (argType.equals(Short.TYPE)) {
            return new Short((short)2);
        } else if (argType.equals(Byte.TYPE)) {
            return new Byte((byte)2);
        } else if (argType.equals(Character.TYPE)) {
            return new Character('b');
        } else if (argType.equals(Long.TYPE)) {
            return new Long(2L);
        } else if (argType.equals(String.class)) {
            return "Test2";
        } else if (argType.equals(Double.TYPE)) {
            return new Double(2.0d);
        } else if (argType.equals(Float.TYPE)) {
            return new Float(2.0f);
        } else if (argType.equals(Boolean.TYPE)) {
            return new Boolean(false);
        } else if (argType.equals(Object.class)) {
            return "ObjTest2";
        } else {
            throw new IllegalArgumentException("Can not suggest argument for class " + argType);
        }
    }
    
    /**
     * Gets the type of the specified field.  The field can be found as private if the naming follows the
     * setters and getters convention.
     * 
     * @param   parent  the class which declares the named field
     * @param   fieldName   the name of the field to get the type of
     * @return  the Class instance which represents the type of the requested field
     * @throws  NoSuchFieldException    if the requested field is not found in the given class
     * @throws  SecurityException   if accessing the field is restricted in the current security context
     * @throws  InvocationTargetException   declared for reflective access
     * @throws  IllegalAccessException  declared for reflective access
     * @throws  IllegalArgumentException    declared for reflective access
     */
    public static Class getFieldType(Class parent, String fieldName) 
    throws NoSuchFieldException, SecurityException, InvocationTargetException, 
    IllegalAccessException, IllegalArgumentException {
        Field field;
        Method method;
        
        // Tries three sources in order: a field of that name, then the parameter type of a
        // one-argument setter, then the return type of a no-argument getter.
        try {
            // get the field handle from the given class
            field = TestHelper.findField(parent, fieldName);
            
            // return the type of the field
            return field.getType();
        } catch (Exception e) {
            // if no field with the given field name was found or the field was not accessible
            // try looking for a setter method.  This deals with the situation where a class
            // private field can only be accessed via getter/setter methods
            try {
                // Reached on any exception from findField. The setter is matched by name and
                // argument count only, so among several one-argument setters of that name, the
                // type comes from whichever getDeclaredMethods lists first.
                method = TestHelper.findMethod(parent, "set" + TestHelper.capitalize(fieldName), 1);
                return (Class)method.getParameterTypes()[0];
            } catch (Exception setterError) {
                // we were unable to get to the field, try a getter method
                try {
                    // For a property that has only a getter, its return type stands in for the
                    // field type.
                    method = TestHelper.findMethod(parent, "get" + TestHelper.capitalize(fieldName), 0);
                    return method.getReturnType();
                } catch (Exception getterError) {
                    // the field can not be found or it has no getter/setters
                    throw new NoSuchFieldException("Could not find field " + fieldName);
                }
            }
        }
    }
    
    /**
     * Gets the value of the specified field.  The field can be found as private if the naming follows the
     * setters and getters convention.
     * 
     * @param   testObject  the object to get the value from
     * @param   fieldName   the name of the field to get the value of
     * @return  an Object instance which represents the value of the requested field
     * @throws  NoSuchFieldException    if the requested field is not found in the given object
     * @throws  SecurityException   if accessing the field is restricted in the current security context
     * @throws  InvocationTargetException   declared for reflective access
     * @throws  IllegalAccessException  declared for reflective access
     * @throws  IllegalArgumentException    declared for reflective access
     */
    public static Object getFieldValue(Object testObject, String fieldName) 
    throws NoSuchFieldException, SecurityException, InvocationTargetException, 
    IllegalAccessException, IllegalArgumentException {
        Field field;
        Method method;
        Object value;
        
        // The direct field path comes first: findField searches the runtime class upward, and
        // setAccessible(true) lets private and protected fields be read.
        try {
            // get the field handle from the given object
            field = TestHelper.findField(testObject.getClass(), fieldName);
            
            // try to set the field as accessible so that private and protected fields can be
            // accessed
            field.setAccessible(true);
            
            // try to get the value of the field
            value = field.get(testObject);
            
            // return the value we retrieved
            return value;
        } catch (Exception e) {
            // no field with the given field name was found or the field was not accessible
            // try looking for a getter method.  This deals with the situation where a class
            // private field can only be accessed via getter/setter methods
            try {
                // Any exception in the field path leads here, including a SecurityException from
                // setAccessible. The getter is looked up on the runtime class with zero
                // parameters.
                method = TestHelper.findMethod(testObject.getClass(), "get" + TestHelper.capitalize(fieldName), 0);
                method.setAccessible(true);            
                // The null argument array means no arguments. An exception thrown by the getter
                // itself arrives wrapped in InvocationTargetException and is also turned into
                // NoSuchFieldException below.
                value = method.invoke(testObject, null);
                return value;                
            } catch (Exception getterError) {
                // the field can not be found or it has no getter
                throw new NoSuchFieldException("Could not find field " + fieldName);
            }
        }
    }
    
    /**
     * Sets the value of the specified field.  The field can be found as private if the naming follows the
     * setters and getters convention.
     * 
     * @param   testObject  the object to set the value on
     * @param   fieldName   the name of the field to set the value of
     * @param   value   the value to set the field to
     * @throws  NoSuchFieldException    if the requested field is not found in the given object
     * @throws  SecurityException   if accessing the field is restricted in the current security context
     * @throws  InvocationTargetException   if the setter throws
     * @throws  IllegalAccessException  if the field can not be accessed
     * @throws  IllegalArgumentException    if the value can not be assigned to the field
     */
    public static void setFieldValue(Object testObject, String fieldName, Object value) 
    throws NoSuchFieldException, SecurityException, InvocationTargetException, 
    IllegalAccessException, IllegalArgumentException {
        // Starts as null so that, after the lookup below, null still means findField threw and no
        // field is available.
        Field field = null;
        Method method;
        Class fieldClass;
        
        // get the class of the given object
        Class declaringClass = testObject.getClass();
        
        // get the field's type
        fieldClass = TestHelper.getFieldType(declaringClass, fieldName);
        
        // try to find a setter method with the correct type first
        try {
            // The type comes from getFieldType, which already threw NoSuchFieldException if
            // neither the field nor its accessors exist. The setter must take exactly that type,
            // so a setter with a different parameter type is not found here.
            method = TestHelper.findMethod(declaringClass, "set" + TestHelper.capitalize(fieldName),
                    new Class[] { fieldClass });
            
            // try to set the method as accessible so that private and protected setters can be
            // invoked
            method.setAccessible(true);
            
            // try to set the value of the field
            method.invoke(testObject, value);
            
            // we have set the value via the setter method, return
            return;
        } catch (InvocationTargetException e) {
            // the setter itself threw, so pass that on to the caller
            throw e;
        } catch (Exception e) {
            // no setter was found to set the field.  try directly accessing the field
        }
        
        // Reached when no matching setter exists or another step of the setter path failed. In
        // that case the field is written directly.
        try {
            // get the field handle from the given object
            field = TestHelper.findField(declaringClass, fieldName);
            
            // try to set the field as accessible so that private and protected fields can be
            // accessed
            field.setAccessible(true);
        } catch (Exception e) {
            // either no field with the given field name was found or the field was not accessible
        }
        
        // if the field exists and was accessible, attempt to set the value
        if (field != null) {
            // field is non-null even when setAccessible threw, so set can still fail here. Its
            // IllegalAccessException propagates to the caller instead of becoming
            // NoSuchFieldException, and so does IllegalArgumentException for a value of the wrong
            // type or null for a primitive field. A wrapper value is unwrapped for a primitive
            // field.
            field.set(testObject, value);
        } else {
            // Only findField failing leads here, since a non-null field always goes to the branch
            // above.
            throw new NoSuchFieldException("Could not find field " + fieldName);
        }
    }
}
