/*
 * A list that its observers watch: each change marks it changed, and notifyThisObjectsObservers
 * then tells them, with this list as the observable.
 */
package ca.syberia.atlas;

import java.util.Iterator;
import java.util.Vector;

public class ObservableVector extends HierarchalObservable {

    private Vector elements = new Vector();

    public void add(Object o) {
        elements.add(o);
        setChanged();
    }

    public boolean contains(Object o) {
        return elements.contains(o);
    }

    public void clear() {
        elements.clear();
        setChanged();
    }

    public Iterator iterator() {
        return elements.iterator();
    }
}
