/*
 * Composite node of a change tree. Components keep their insertion order, and leaf is false so add
 * and remove work. Each query is true when any component, searched recursively, answers true, so
 * an empty list answers false to all of them. Its changed-class set is the union of its
 * components' sets.
 */
package ca.syberia.atlas;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.NoSuchElementException;
import java.util.Set;

public class HierarchalObservableChangedList extends HierarchalObservableChanged {

	private List components;
	
	
	public HierarchalObservableChangedList() {
		leaf = false;
		components = new ArrayList();
	}
	public boolean hasChanged(HierarchalObservable aHierarchalObservable) {
		Iterator i = getComponents();
		while ( i.hasNext() ) {
			if ( ((HierarchalObservableChanged)i.next()).hasChanged(aHierarchalObservable))
				return true;
		}
		return false;
	}

	public Set getChangedClasses() {
		HashSet classes;
		classes = new HashSet();
		Iterator i = getComponents();
		while ( i.hasNext() ) {
			HierarchalObservableChanged aChild =(HierarchalObservableChanged)i.next(); 
			Set changedClasses = aChild.getChangedClasses();
			classes.addAll(changedClasses);
		}
		return classes;
	}
	public boolean hasClassChangedOtherThan(Class[] ignoreClasses) {
		// Compares the exact runtime classes from getChangedClasses by equals, so ignoring a
		// superclass does not hide a subclass: with changed classes {A, B}, ignoring [A] gives
		// true and ignoring [A, B] gives false.
		List ignoreList = Arrays.asList(ignoreClasses);
		Iterator curClass = getChangedClasses().iterator();
		
		boolean foundClass = false;
		
		while ( curClass.hasNext() ) {
			Class changedClass = (Class)curClass.next();
			if ( ! ignoreList.contains(changedClass) ) {
				foundClass = true;
				break;
			}
		}

		return foundClass;
		
		
	}
	public boolean hasClassChanged(Class aClass) {
		Iterator i = getComponents();
		while ( i.hasNext() ) {
			if ( ((HierarchalObservableChanged)i.next()).hasClassChanged(aClass))

				return true;
		}
		return false;
	}
	public boolean contains(HierarchalObservable aHierarchalObservable) {
		Iterator i = getComponents();
		while ( i.hasNext() ) {
			if ( ((HierarchalObservableChanged)i.next()).contains(aHierarchalObservable))
				return true;
		}
		return false;
	}
	public boolean containsClass(Class aClass) {
		Iterator i = getComponents();
		while ( i.hasNext() ) {
			if ( ((HierarchalObservableChanged)i.next()).containsClass(aClass))
				return true;
		}
		return false;
	}
	public Iterator getComponents() {
		return components.iterator();
	}
	public void addComponent(HierarchalObservableChanged component) throws NoSuchElementException {
		components.add(component);
	}
	public void removeComponent(HierarchalObservableChanged component) throws NoSuchElementException {
		// ArrayList.remove drops only the first match and does nothing for a component that is
		// absent.
		components.remove(component);
	}	

}
