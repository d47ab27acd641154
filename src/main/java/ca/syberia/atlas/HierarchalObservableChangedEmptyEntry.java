/*
 * Leaf for an observable that was not marked changed when the tree was built: it reports no change
 * and no changed classes, yet contains still identifies its observable.
 */
package ca.syberia.atlas;

import java.util.HashSet;
import java.util.Set;

public class HierarchalObservableChangedEmptyEntry extends HierarchalObservableChanged {
	
	
	public HierarchalObservableChangedEmptyEntry(HierarchalObservable aHierarchalObservable) {
		super();
		setHierarchalObservable(aHierarchalObservable);
	}
	public boolean hasChanged(HierarchalObservable aHierarchalObservable) {
		return false;
	}
	public boolean hasClassChanged(Class aClass) {
		return false;
	}
	public boolean contains(HierarchalObservable aHierarchalObservable) {
		if ( aHierarchalObservable == getHierarchalObservable() ) return true;
		return false;
	}
	public boolean containsClass(Class aClass) {
		// Exact class equality, unlike the changed entry's isAssignableFrom test, so a subclass
		// instance does not match its superclass.
		if ( getHierarchalObservable().getClass().equals(aClass) ) return true;
		return false;		
	}
	public Set getChangedClasses() {
		HashSet set;
		set = new HashSet(1);
		return set;
	}


}
