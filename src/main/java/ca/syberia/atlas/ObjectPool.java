/*
 * Tracks a set of objects, each flagged locked or free. Callers claim an object with lock(obj) or
 * lock() and release it with unlock. add and the collection constructor register objects as free,
 * so re-adding a locked object frees it.
 */
package ca.syberia.atlas;

import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;

/**
 * Pool of objects and status
 */

public class ObjectPool
{
	/**
	 * Values are only ever the Boolean.TRUE or Boolean.FALSE constants, so the identity
	 * comparisons below are exact.
	 */
	private HashMap<Object , Boolean> pool = new HashMap<Object , Boolean>();

	public ObjectPool() { }

	public ObjectPool(Collection c)
	{
		this();

		Iterator iter = c.iterator();
		while (iter.hasNext())
			add(iter.next());
	}

	public void add(Object obj)
	{
		pool.put(obj, Boolean.FALSE);
	}

	public void remove(Object obj)
	{
		pool.remove(obj);
	}

	public int size()
	{
		return pool.size();
	}

	/**
	 * Is a particular object locked?
	 */
	public boolean isLocked(Object obj)
	{
		if (pool.get(obj) == Boolean.TRUE)
			return true;
		else
			return false;
	}

	/**
	 * Try to lock a particular object, return it.
	 */
	public Object lock(Object obj)
	{
		// An unregistered object maps to null, which is not FALSE, so lock returns null both for
		// locked and for unknown objects.
		if (pool.get(obj) != Boolean.FALSE)
			return null;

		pool.put(obj, Boolean.TRUE);

		return obj;
	}

	/**
	 * Unlock a particular object
	 */
	public void unlock(Object obj)
	{
		if (pool.get(obj) == Boolean.TRUE)
			pool.put(obj, Boolean.FALSE);
	}

	/**
	 * Lock the first available object
	 */
	public Object lock()
	{
		Object result = null;

		// The free object returned depends on HashMap iteration order; the result is null when
		// every object is locked or the pool is empty.
		Iterator iter = pool.keySet().iterator();
		for (;iter.hasNext() && (result == null);)
			result = lock(iter.next());

		return result;
	}

	/**
	 * Unlock all objects
	 */
	public void unlockAll()
	{
		// Replacing values of existing keys is not a structural change, so writing during this
		// keySet iteration is allowed.
		Iterator iter = pool.keySet().iterator();
		while (iter.hasNext())
			pool.put(iter.next(), Boolean.FALSE);
	}

	/**
	 * Get list of objects.  For iteration purposes.
	 */
	public Object[] getObjects()
	{
		return pool.keySet().toArray();
	}
}
