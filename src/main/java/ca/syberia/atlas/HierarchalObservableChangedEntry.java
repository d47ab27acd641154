/*
 * Leaf for an observable marked changed when the tree was built: hasChanged and contains test
 * identity with it, and the class checks accept its class or any supertype.
 */
package ca.syberia.atlas;

import java.util.HashSet;
import java.util.Set;

public class HierarchalObservableChangedEntry extends HierarchalObservableChanged {
	
	
	public HierarchalObservableChangedEntry(HierarchalObservable aHierarchalObservable) {
		super();
		setHierarchalObservable(aHierarchalObservable);
	}
	public boolean hasChanged(HierarchalObservable aHierarchalObservable) {
		if ( aHierarchalObservable == getHierarchalObservable() ) return true;
		return false;
	}
	public boolean hasClassChanged(Class aClass) {
		if ( getHierarchalObservable() != null
				&& aClass.isAssignableFrom(getHierarchalObservable().getClass()) ) return true;
		return false;
	}
	public boolean contains(HierarchalObservable aHierarchalObservable) {
		return hasChanged(aHierarchalObservable);
	}
	public boolean containsClass(Class aClass) {
		return hasClassChanged(aClass);
	}
	public Set getChangedClasses() {
		HashSet set;
		set = new HashSet(1);
		// Holds only the exact runtime class, so a superclass that hasClassChanged accepts is
		// absent from this set.
		set.add(getHierarchalObservable().getClass());
		return set;
	}

}
