/*
 * Base of the change tree handed to observers during notification: leaf entries name one
 * observable and lists group other nodes. Leaves report no components and keep their observable
 * until dispose clears it.
 */
package ca.syberia.atlas;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.NoSuchElementException;
import java.util.Set;

public abstract class HierarchalObservableChanged {

	
	protected boolean leaf = true;
	protected HierarchalObservable hierarchalObservable;
	
	public abstract boolean hasChanged(HierarchalObservable aHierarchalObservable);
	public abstract boolean hasClassChanged(Class aClass);
	public abstract boolean contains(HierarchalObservable aHierarchalObservable);
	public abstract Set getChangedClasses();	
	public abstract boolean containsClass(Class aClass);
	
	protected void setHierarchalObservable(HierarchalObservable aHierarchalObservable) {
		hierarchalObservable = aHierarchalObservable;
	}	
	public HierarchalObservable getHierarchalObservable() {
		return hierarchalObservable;
	}
	
	public Iterator getComponents() {
		List aList;
		aList = new ArrayList();
		return aList.iterator();
	}
	/**
	 * Leaves reject additions and removals with NoSuchElementException; the list subclass
	 * overrides both.
	 */
	public void addComponent(HierarchalObservableChanged component) throws NoSuchElementException {
		throw new  NoSuchElementException("No Components. This is a leaf");
	}
	public void removeComponent(HierarchalObservableChanged component) throws NoSuchElementException {
		throw new  NoSuchElementException("No Components. This is a leaf");
	}
	public boolean isLeaf() {
		return leaf;
	}
	public void dispose() {
		setHierarchalObservable(null);
	}
	
}
