/*
 * Links observables into a tree in which each node both broadcasts to its own observers and
 * observes its children, passing a HierarchalObservableChanged tree as the notify argument so
 * observers can ask what changed. notifyThisObjectsObservers reports a single node;
 * notifyHierarchy deactivates the whole subtree, builds a change tree per node, notifies children
 * before parents and then disposes the trees. While a node is inactive, updates from children only
 * set a pending flag, which its next notifyObservers turns into one broadcast; while active, each
 * child update is forwarded at once with the child's tree plus an entry for this node.
 */
package ca.syberia.atlas;

import java.text.DecimalFormat;
import java.text.ParseException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Observable;
import java.util.Observer;

public class HierarchalObservable extends Observable implements Observer {

    private boolean activeObserver = true;
    private boolean receivedChangeNotify = false;
    private List observedObjects = new ArrayList();
    private HierarchalObservableChanged hierarchalObservableChanged;
    /**
     * A DecimalFormat with this pattern shows at most four fraction digits and no leading zero:
     * 0.5 formats as ".5" and 12.345678 as "12.3457".
     */
    protected static String defaultDecimalPattern = "##.####";



    public void setActiveObserver(boolean active) {
        activeObserver = active;
    }
    public void observeHierarchalObservable(HierarchalObservable object) {
        if (object != null) {
            observedObjects.add(object);
            object.addObserver(this);
        }
    }
    public void unobserveHierarchalObservable(HierarchalObservable object) {
        if (object != null) {
            observedObjects.remove(object);
            object.deleteObserver(this);
        }
    }	
    public void notifyThisObjectsObservers() {
        // Only this node is deactivated, so a child update arriving during the broadcast is
        // deferred rather than rebroadcast; the tree holds just this node's entry and is disposed
        // once observers return.
        setActiveObserver(false);

        createAndSetHierarchalObservableChanged();
        notifyObservers();
        setActiveObserver(true);

        removeHierarchalObservableChanged();
    }
    public void notifyHierarchy() {
        // The order matters: the subtree is deactivated before any broadcast, so each child's
        // notification only marks its parent pending, and each parent then sends one broadcast
        // carrying its full tree; disposal waits until every node is active again.
        setActiveHierarchy(false);

        createHierarchalObservableChangedHierarchy();
        notifyObserversHierarchy();
        setActiveHierarchy(true);

        removeHierarchalObservableChangedHierarchy(); // gc helper
    }
    private HierarchalObservableChanged createHierarchalObservableChangedHierarchy() {
        // Each node stores its own tree in its field and returns it: a childless node gets one
        // entry, and others get a list of their own entry followed by each child's subtree. For A
        // observing B, B holds entry(B) and A holds [entry(A), entry(B)], sharing the same
        // entry(B) object.
        if (observedObjects.size() == 0) {
            createAndSetHierarchalObservableChanged();
            return getHierarchalObservableChanged();
        } else {
            setHierarchalObservableChanged(new HierarchalObservableChangedList());
            getHierarchalObservableChanged().addComponent(createHierarchalObservableChanged());
            Iterator iter = getObserveredObjectsIterator();
            HierarchalObservable obj;
            while (iter.hasNext()) {
                obj = (HierarchalObservable)iter.next();
                getHierarchalObservableChanged().addComponent(obj.createHierarchalObservableChangedHierarchy());

            }
            return getHierarchalObservableChanged();
        }
    }
    private void createAndSetHierarchalObservableChanged() {
        setHierarchalObservableChanged(createHierarchalObservableChanged());
    }
    private HierarchalObservableChanged createHierarchalObservableChanged() {
        // An entry while the Observable changed flag is set, an empty entry otherwise; it is read
        // before any broadcast clears the flag.
        if (hasChanged()) {
            return new HierarchalObservableChangedEntry(this);
        } else {
            return new HierarchalObservableChangedEmptyEntry(this);
        }
    }
    /**
     * The forwarded tree is the child's tree first, then an entry for this node built before
     * update calls setChanged, so it reflects only changes marked here.
     */
    private void createHierarchalObservableChangedAdding(HierarchalObservableChanged aChanged) {
        HierarchalObservableChangedList aList;
        aList = new HierarchalObservableChangedList();
        aList.addComponent(aChanged);

        aList.addComponent(createHierarchalObservableChanged());

        setHierarchalObservableChanged(aList);
    }
    private void removeHierarchalObservableChangedHierarchy() {
        Iterator iter = getObserveredObjectsIterator();
        HierarchalObservable obj;
        while (iter.hasNext()) {
            obj = (HierarchalObservable)iter.next();
            obj.removeHierarchalObservableChangedHierarchy();
        }
        removeHierarchalObservableChanged();
    }
    private void removeHierarchalObservableChanged() {
        if (getHierarchalObservableChanged() != null) {
            getHierarchalObservableChanged().dispose();
            setHierarchalObservableChanged(null);
        }
    }
    private void removeHierarchalObservableChangedExcept(HierarchalObservableChanged exemptChanged) {
        HierarchalObservableChanged aChanged = getHierarchalObservableChanged();
        if (aChanged != null) {
            // Only direct components are disposed, and the exempt one, the tree sent by the child,
            // is left to that child, which disposes it after its own broadcast returns.
            Iterator i = aChanged.getComponents();
            while (i.hasNext()) {
                HierarchalObservableChanged nextChanged = (HierarchalObservableChanged)i.next();
                if (nextChanged != exemptChanged) nextChanged.dispose();
            }
            aChanged.dispose();
            setHierarchalObservableChanged(null);
        }
    }
    private void setActiveHierarchy(boolean active) {
        Iterator iter = getObserveredObjectsIterator();
        HierarchalObservable obj;
        while (iter.hasNext()) {
            obj = (HierarchalObservable)iter.next();
            obj.setActiveHierarchy(active);

        }
        setActiveObserver(active);
    }
    private void notifyObserversHierarchy() {
        // Iterating a copy lets observers observe or unobserve children during the broadcast
        // without breaking the loop; children broadcast before their parent.
        List clonedList = new ArrayList(observedObjects);
        Iterator iter = clonedList.iterator();
        HierarchalObservable obj;
        while (iter.hasNext()) {
            obj = (HierarchalObservable)iter.next();
            obj.notifyObserversHierarchy();
        }
        notifyObservers();
    }
    public void notifyObservers() {
        // A child update deferred while this node was inactive marks it changed, so Observable
        // sends the broadcast instead of skipping it as unchanged; the argument is the current
        // change tree, null if none was built.
        if (receivedChangeNotify == true) {
            receivedChangeNotify = false;
            setChanged();

        }
        super.notifyObservers(getHierarchalObservableChanged());

    }
    public boolean isActiveObserver() {
        return activeObserver;
    }
    public void update(Observable o, Object arg) {
        // The localUpdate hook runs for every update, even from plain Observables, which are not
        // forwarded, and even while this node is inactive.
        localUpdate(o, arg);

        if (!(o instanceof HierarchalObservable)) return;

        if (isActiveObserver())	 {
            createHierarchalObservableChangedAdding((HierarchalObservableChanged)arg);

            // Needed because Observable only notifies when changed, and it clears the flag
            // afterwards.
            setChanged();
            super.notifyObservers(getHierarchalObservableChanged());
            removeHierarchalObservableChangedExcept((HierarchalObservableChanged)arg);

        }
        else receivedChangeNotify = true;

    }
    protected void localUpdate(Observable o, Object arg) {}

    private void setHierarchalObservableChanged(HierarchalObservableChanged aHierarchalObservableChanged) {
        hierarchalObservableChanged = aHierarchalObservableChanged;
    }
    private HierarchalObservableChanged getHierarchalObservableChanged() {
        return hierarchalObservableChanged;
    }
    private Iterator getObserveredObjectsIterator() {
        return observedObjects.iterator();
    }
// helper functions
        public boolean equalsCheckingNull(Object object1, Object object2) {
            return EqualsHelper.equalsCheckingNull(object1, object2);
        }
        public boolean equalTimes(double time1, double time2) {
            return EqualsHelper.equalTimes(time1, time2);
        }
        public boolean equalDoubles(double double1, double double2) {
            return EqualsHelper.equalDoubles(double1, double2);
        }
        public boolean equalDoubles(double double1, double double2, double delta) {
        return EqualsHelper.equalDoubles(double1, double2, delta);
    }

    protected String getDateAsString(double aTime) {
        AtlasDateTimeFormat dateFormater = AtlasDateTimeFormat.getDateFormat();
        return dateFormater.format(aTime);
	}

    protected String getTimeAsString(double aTime) {
        AtlasDateTimeFormat timeFormater = AtlasDateTimeFormat.getTimeAndTimeZoneFormat();
        return timeFormater.format(aTime);
	}

    protected String getTimeWithLocaleAsString(double aTime) {
        AtlasDateTimeFormat timeFormater = AtlasDateTimeFormat.getTimeAndTimeZoneFormatWithLocale();
        return timeFormater.format(aTime);
	}

    protected String getShortTimeAsString(double aTime) {
        AtlasDateTimeFormat timeFormater = AtlasDateTimeFormat.getShortTimeFormat();
        return timeFormater.format(aTime);
	}

    protected DecimalFormat getDecimalFormat(String pattern) {
        return new DecimalFormat(pattern);
    }
    protected DecimalFormat getDecimalFormat() {
        return new DecimalFormat();
    }
    protected double parseStringToDouble(String aString) throws ParseException {
        // DecimalFormat.parse reads only the leading number using the default locale's symbols, so
        // "12abc" gives 12; text with no leading number throws ParseException.
        return getDecimalFormat().parse(aString).doubleValue();
    }

}
