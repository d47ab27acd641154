/*
 * Exercises the change-record composite used by hierarchal observables: an entry marks one object
 * as changed, an empty entry wraps an object yet reports nothing, and a list answers every query
 * by combining its children, including nested lists. The fixtures pick1, pick2, pick3, pickList1
 * and origin1 are inherited and built by the superclass setUp. Records are queried through
 * hasChanged, hasClassChanged, getChangedClasses and hasClassChangedOtherThan. The inner observer
 * classes check the record that arrives as the update argument when a pick or pick list notifies.
 */
package ca.syberia.atlas.test;

import ca.syberia.atlas.DuplicatePickOnStationException;
import ca.syberia.atlas.HierarchalObservable;
import ca.syberia.atlas.HierarchalObservableChanged;
import ca.syberia.atlas.HierarchalObservableChangedEmptyEntry;
import ca.syberia.atlas.HierarchalObservableChangedEntry;
import ca.syberia.atlas.HierarchalObservableChangedList;
import ca.syberia.atlas.Pick;
import ca.syberia.atlas.PickList;
import ca.syberia.atlas.PickWeight;

import java.util.Observable;
import java.util.Observer;

import junit.framework.Test;
import junit.framework.TestSuite;

public class HierarchalObservableChangedTest extends SolutionAbstractTest
implements PickWeight
{

	/**
	 * Shared entries for the inherited fixtures, rebuilt in setUp before each test so a list built
	 * in one test never holds entries left over from another.
	 */
	protected HierarchalObservableChanged entryPick1;
	protected HierarchalObservableChanged entryPick2;
	protected HierarchalObservableChanged entryPick3;
	protected HierarchalObservableChanged entryPickList1;

	public HierarchalObservableChangedTest(String name)
	{
		super(name);
	}

	public static Test Suite()
	{
		return new TestSuite(HierarchalObservableChangedTest.class);
	}

	protected void setUp()
	{
		// Must run first, because the entries below wrap fixtures that the superclass setUp
		// creates.
		super.setUp();
		
		entryPick1 = new HierarchalObservableChangedEntry(pick1);
		entryPick2 = new HierarchalObservableChangedEntry(pick2);
		entryPick3 = new HierarchalObservableChangedEntry(pick3);
		entryPickList1 = new HierarchalObservableChangedEntry(pickList1);
	}


	/**
	 * An empty entry holds pick3, yet it answers false to both the object query and the class
	 * query.
	 */
	public void testHavingEmptyEntries()
	{
		HierarchalObservableChanged aChangedHierarchalObservable =
			new HierarchalObservableChangedEmptyEntry(pick3);

		assertTrue ("Pick3 has not changed, yet",
			!aChangedHierarchalObservable.hasChanged(pick3));
		assertTrue("A PickList Class has not Changed",
			!aChangedHierarchalObservable.hasClassChanged(
				PickList.class));
	}


	/**
	 * A list made only of empty entries still reports no change, even with two for the same pick,
	 * so a duplicate empty entry never turns into a positive answer.
	 */
	public void testHavingEmptyEntriesInAList()
	{
		HierarchalObservableChanged aChangedHierarchalObservable =
			new HierarchalObservableChangedList();
		
		aChangedHierarchalObservable.addComponent(
			new HierarchalObservableChangedEmptyEntry(pick3));
		aChangedHierarchalObservable.addComponent(
			new HierarchalObservableChangedEmptyEntry(pick3));


		assertTrue ("Pick3 has not changed, yet",
			!aChangedHierarchalObservable.hasChanged(pick3));

		assertTrue("A PickList Class has not Changed",
			!aChangedHierarchalObservable.hasClassChanged(
				PickList.class));
	}

	/**
	 * A list reports an object only once an entry for it is added: pick3 answers false until
	 * entryPick3 is added, then true.
	 */
	public void testHasChangedOneLevelDeepList()
	{
		HierarchalObservableChanged aChangedHierarchalObservable =
			new HierarchalObservableChangedList();
		
		aChangedHierarchalObservable.addComponent(entryPick1);
		aChangedHierarchalObservable.addComponent(entryPick2);


		assertTrue ("Pick1 has changed",
			aChangedHierarchalObservable.hasChanged(pick1));
		assertTrue ("Pick2 has changed",
			aChangedHierarchalObservable.hasChanged(pick2));
		assertTrue ("Pick3 has not changed, yet",
			!aChangedHierarchalObservable.hasChanged(pick3));

		aChangedHierarchalObservable.addComponent(entryPick3);

		assertTrue ("Pick3 has changed",
			aChangedHierarchalObservable.hasChanged(pick3));
	}


	/**
	 * Builds top -> {level1 -> {pick1, pick2}, level2 -> {}, pickList1}. A query on a list
	 * searches its whole subtree but never its parent or its siblings. So pickList1 is seen from
	 * top but not from level1, and pick1 is seen from level1 but not from level2.
	 */
	public void testHasChangedTwoLevelDeepList()
	{
		HierarchalObservableChanged changedHierarchalObservableTop =
			new HierarchalObservableChangedList();
		HierarchalObservableChanged changedHierarchalObservable2ndLevel1 =
			new HierarchalObservableChangedList();
		HierarchalObservableChanged changedHierarchalObservable2ndLevel2 =
			new HierarchalObservableChangedList();
		
		changedHierarchalObservableTop.addComponent(
			changedHierarchalObservable2ndLevel1);
		changedHierarchalObservableTop.addComponent(
			changedHierarchalObservable2ndLevel2);
		changedHierarchalObservableTop.addComponent(entryPickList1);

		changedHierarchalObservable2ndLevel1.addComponent(entryPick1);
		changedHierarchalObservable2ndLevel1.addComponent(entryPick2);

		assertTrue ("Pick1 has changed from top",
			changedHierarchalObservableTop.hasChanged(pick1));
		assertTrue ("Pick2 has changed from top",
			changedHierarchalObservableTop.hasChanged(pick2));
		assertTrue ("PickList has changed from top",
			changedHierarchalObservableTop.hasChanged(pickList1));
		assertTrue ("Pick3 has not changed, yet from top",
			!changedHierarchalObservableTop.hasChanged(pick3));

		assertTrue ("Pick1 has changed from 2nd level",
			changedHierarchalObservable2ndLevel1.hasChanged(pick1));
		assertTrue ("Pick2 has changed from 2nd level",
			changedHierarchalObservable2ndLevel1.hasChanged(pick2));
		assertTrue ("Pick1 has not changed from 2nd level 2",
			!changedHierarchalObservable2ndLevel2.hasChanged(pick1));
		assertTrue ("Pick2 has not changed from 2nd level 2",
			!changedHierarchalObservable2ndLevel2.hasChanged(pick2));
		assertTrue ("PickList has not changed from 2nd level",
			!changedHierarchalObservable2ndLevel1.hasChanged(pickList1));
		assertTrue ("Pick3 has not changed, yet from 2nd level",
			!changedHierarchalObservable2ndLevel1.hasChanged(pick3));
		
		// Adding to level2 after it is already attached still shows through top, so the parent
		// reads the child's current contents rather than a copy taken at addComponent.
		changedHierarchalObservable2ndLevel2.addComponent(entryPick3);

		assertTrue ("Pick3 has changed from top",
			changedHierarchalObservableTop.hasChanged(pick3));
		assertTrue ("Pick3 has not changed from 2nd level",
			!changedHierarchalObservable2ndLevel1.hasChanged(pick3));
		assertTrue ("Pick3 has changed from 2nd level 2",
			changedHierarchalObservable2ndLevel2.hasChanged(pick3));

	}

	/**
	 * Class queries follow the same rule as object queries: two Pick entries make Pick.class true,
	 * and PickList.class stays false because no entry wraps a pick list.
	 */
	public void testHasClassChangedOneLevelDeepList()
	{
		HierarchalObservableChanged aChangedHierarchalObservable =
			new HierarchalObservableChangedList();
		
		aChangedHierarchalObservable.addComponent(entryPick1);
		aChangedHierarchalObservable.addComponent(entryPick2);


		assertTrue ("A Pick Class Changed",
			aChangedHierarchalObservable.hasClassChanged(Pick.class));
		assertTrue ("A PickList Class has not Changed",
			!aChangedHierarchalObservable.hasClassChanged(PickList.class));

	}

	/**
	 * Trace: top holds only level, which holds pick1 and pick2, so Pick.class is true from both
	 * lists. Once entryPickList1 is added directly to top, PickList.class turns true from top but
	 * stays false from level, which never sees its parent's entries.
	 */
	public void testHasClassChangedTwoLevelDeepList()
	{
		HierarchalObservableChanged changedHierarchalObservableTop =
			new HierarchalObservableChangedList();
		HierarchalObservableChanged changedHierarchalObservable2ndLevel =
			new HierarchalObservableChangedList();

		changedHierarchalObservableTop.addComponent(
			changedHierarchalObservable2ndLevel);

		changedHierarchalObservable2ndLevel.addComponent(entryPick1);
		changedHierarchalObservable2ndLevel.addComponent(entryPick2);



		assertTrue ("A Pick Class Changed from top",
			changedHierarchalObservableTop.hasClassChanged(Pick.class));
		assertTrue ("A PickList Class has not Changed from top",
			!changedHierarchalObservableTop.hasClassChanged(PickList.class));

		assertTrue ("A Pick Class Changed from 2nd level",
			changedHierarchalObservable2ndLevel.hasClassChanged(Pick.class));
		assertTrue ("A PickList Class has not Changed from 2nd level",
			!changedHierarchalObservable2ndLevel.hasClassChanged(PickList.class));

		changedHierarchalObservableTop.addComponent(entryPickList1);

		assertTrue ("A PickList Class has Changed from top",
			changedHierarchalObservableTop.hasClassChanged(PickList.class));
		assertTrue ("A PickList Class has not Changed from 2nd level",
			!changedHierarchalObservable2ndLevel.hasClassChanged(PickList.class));
	
	}


	/**
	 * pickList1 notifies once before any observer exists, so that round reaches neither observer.
	 * Both observers then subscribe, and pick1 is edited and notifies its hierarchy. The pick
	 * observer expects the record to name pick1 and its class. The pick-list observer expects a
	 * Pick class in what it receives, meaning pick1's change is reported up to pickList1. All
	 * checks run inside the observers' update callbacks.
	 */
	public void testCreatingChangedList() throws DuplicatePickOnStationException
	{
		pickList1.notifyHierarchy();
		HierarchalObservableObserverTest aHierarchalObservableObserverTest =
			new HierarchalObservableObserverTest(pick1);
		
		PickListObserverTest aPickListObserverTest =
			new PickListObserverTest(pickList1);
			
		pick1.setPhaseType("S");
		pick1.notifyHierarchy();
	}

	public void testNotNotifyingTheWholeHierarchy()
		throws DuplicatePickOnStationException
	{
		HierarchalObservableObserverTest aHierarchalObservableObserverTest =
			new HierarchalObservableObserverTest(pickList1);
		
		PickListNoPickObserverTest aPickListNoPickTest =
			new PickListNoPickObserverTest(pickList1);
			
		// Cloning leaves the fixture pick1 unchanged. Giving the clone a different phase type sets
		// it apart from pick1 before addPick, which declares DuplicatePickOnStationException.
		Pick newPick = (Pick)pick1.clone();
		newPick.setPhaseType("Pk");
		pickList1.addPick(newPick);
		// Unlike notifyHierarchy, this call is expected to send a record that names pickList1 and
		// its class but holds no Pick, even though a pick was just added; both observers on
		// pickList1 check that.
		pickList1.notifyThisObjectsObservers();
	}
	
	/**
	 * getChangedClasses returns the distinct classes found in the whole subtree. Trace: the empty
	 * list gives 0; adding pick1 gives 1; pick2 shares its class, so still 1; origin1 makes 2; a
	 * nested list holding pickList1 makes 3; pick3 in the nested list repeats Pick, so still 3. An
	 * empty entry yields an empty collection.
	 */
	public void testGetChangedClasses()
	{
		HierarchalObservableChangedList list = new HierarchalObservableChangedList();
		HierarchalObservableChangedEntry originEntry = new HierarchalObservableChangedEntry(origin1);
		HierarchalObservableChangedEntry pickListEntry = new HierarchalObservableChangedEntry(pickList1);
		
		assertEquals("Changed list not empty!", 0,
			list.getChangedClasses().size());
		
		list.addComponent(entryPick1);
		
		assertEquals("Changed list size incorrect!", 1,
			list.getChangedClasses().size());
		assertTrue("Wrong entry in list!", list.getChangedClasses().contains(pick1.getClass()));
		
		list.addComponent(entryPick2);
		
		assertEquals("Changed list size incorrect!", 1,
			list.getChangedClasses().size());
			
		assertTrue("Wrong entry in list!", list.getChangedClasses().contains(pick1.getClass()));
		
		list.addComponent(originEntry);
		
		assertEquals("Changed list size incorrect!", 2,
			list.getChangedClasses().size());
		assertTrue("Could not find entry in list!", list.getChangedClasses().contains(pick1.getClass()));
		assertTrue("Could not find entry in list!", list.getChangedClasses().contains(origin1.getClass()));
		
		HierarchalObservableChangedList list2 = new HierarchalObservableChangedList();
		
		list2.addComponent(pickListEntry);
		list.addComponent(list2);
		
		assertEquals("Changed list size incorrect!", 3,
			list.getChangedClasses().size());
		assertTrue("Could not find entry in list!", list.getChangedClasses().contains(pick1.getClass()));
		assertTrue("Could not find entry in list!", list.getChangedClasses().contains(origin1.getClass()));
		assertTrue("Could not find entry in list!", list.getChangedClasses().contains(pickList1.getClass()));
		
		list2.addComponent(entryPick3);
		
		assertEquals("Changed list size incorrect!", 3,
			list.getChangedClasses().size());
		assertTrue("Could not find entry in list!", list.getChangedClasses().contains(pick1.getClass()));
		assertTrue("Could not find entry in list!", list.getChangedClasses().contains(origin1.getClass()));
		assertTrue("Could not find entry in list!", list.getChangedClasses().contains(pickList1.getClass()));
		
		HierarchalObservableChangedEmptyEntry empty = new HierarchalObservableChangedEmptyEntry(origin1);
		assertEquals("Changed list size incorrect!", 0,
			empty.getChangedClasses().size());
	}
	
	/**
	 * hasClassChangedOtherThan is true when some changed class in the subtree is missing from the
	 * given array. The changed classes here are those of pick1, origin1 and pickList1, the last
	 * only inside the nested list2. So an empty array gives true, any two of them give true, and
	 * only all three give false.
	 */
	public void testHasClassChangedOtherThan()
	{
		HierarchalObservableChangedList list = new HierarchalObservableChangedList();
		HierarchalObservableChangedEntry originEntry = new HierarchalObservableChangedEntry(origin1);
		HierarchalObservableChangedEntry pickListEntry = new HierarchalObservableChangedEntry(pickList1);
		HierarchalObservableChangedList list2 = new HierarchalObservableChangedList();
		
		list.addComponent(entryPick1);
		list.addComponent(entryPick2);
		list.addComponent(originEntry);
		
		list2.addComponent(pickListEntry);
		list2.addComponent(entryPick3);
		
		list.addComponent(list2);
		
		assertTrue("hasClassChangedOtherThan error", list.hasClassChangedOtherThan(new Class[] {}));
		
		assertTrue("hasClassChangedOtherThan error", list.hasClassChangedOtherThan(new Class[] {
			pick1.getClass(),
		}));
		
		assertTrue("hasClassChangedOtherThan error", list.hasClassChangedOtherThan(new Class[] {
			pick1.getClass(),
			origin1.getClass(),
		}));
			
		assertTrue("hasClassChangedOtherThan error", !list.hasClassChangedOtherThan(new Class[] {
			pick1.getClass(),
			origin1.getClass(),
			pickList1.getClass(),
		}));
			
		assertTrue("hasClassChangedOtherThan error", list.hasClassChangedOtherThan(new Class[] {
			pick1.getClass(),
			origin1.getClass(),
		}));
			
		assertTrue("hasClassChangedOtherThan error", list.hasClassChangedOtherThan(new Class[] {
			pick1.getClass(),
			pickList1.getClass(),
		}));
			
		assertTrue("hasClassChangedOtherThan error", list.hasClassChangedOtherThan(new Class[] {
			origin1.getClass(),
			pickList1.getClass(),
		}));
	}
	
	/**
	 * Base for observers that subscribe in their constructor and, on each update, check the
	 * argument's type before passing the change record to the subclass's specificTests.
	 */
	public abstract class ObserverTest
		implements Observer
	{
		protected HierarchalObservable hierarchalObservable;
		
		public ObserverTest(HierarchalObservable aHierarchalObservable)
		{
			hierarchalObservable = aHierarchalObservable;
			// Subscribing here means constructing the observer is all a test has to do; it stays
			// registered on that fixture for the rest of the test.
			hierarchalObservable.addObserver(this);
		}
		
		public abstract void specificTests(
			HierarchalObservableChanged aChangedHierarchalObservable);
		
		public void update(Observable o,
				Object arg)
		{
			// Checked before the cast below, so a wrong argument fails with this message rather
			// than a ClassCastException.
			assertTrue("The arg is a HierarchalObservableChanged object",
				(arg instanceof HierarchalObservableChanged));
			
			specificTests((HierarchalObservableChanged)arg);
				
		}

	}
	
	/**
	 * Expects the record to name the very object it watches, along with that object's runtime
	 * class.
	 */
	public class HierarchalObservableObserverTest
		extends ObserverTest
	{
		public HierarchalObservableObserverTest(
			HierarchalObservable aHierarchalObservable)
		{
			super(aHierarchalObservable);
		}
		
		public void specificTests(
			HierarchalObservableChanged aChangedHierarchalObservable)
		{
				assertTrue("The hierarchal observable passed in has changed",
					aChangedHierarchalObservable.hasChanged(
						hierarchalObservable));
						
				assertTrue("An instance of the hierarchal observable class is contained",
					aChangedHierarchalObservable.hasClassChanged(
						hierarchalObservable.getClass()));
		}
	}

	/**
	 * Expects at least one Pick among the changed classes, whichever object it watches.
	 */
	public class PickListObserverTest
		extends ObserverTest
	{
		public PickListObserverTest(
			HierarchalObservable aHierarchalObservable)
		{
			super(aHierarchalObservable);
		}
		
		public void specificTests(
			HierarchalObservableChanged aChangedHierarchalObservable)
		{
				assertTrue("An instance of the pick class is contained in the list",
					aChangedHierarchalObservable.hasClassChanged(
						Pick.class));
		}
	}
	
	/**
	 * The opposite of PickListObserverTest: the record must hold no Pick class.
	 */
	public class PickListNoPickObserverTest
		extends ObserverTest
	{
		public PickListNoPickObserverTest(
			HierarchalObservable aHierarchalObservable)
		{
			super(aHierarchalObservable);
		}
		
		public void specificTests(
			HierarchalObservableChanged aChangedHierarchalObservable)
		{
			assertTrue("Doesn't contain an instance of the pick class",
				!aChangedHierarchalObservable.hasClassChanged(
					Pick.class));
		}
	}
	
}
