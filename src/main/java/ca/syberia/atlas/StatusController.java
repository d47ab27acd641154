/*
 * Drives a StatusBar by keeping a list of prioritised text states for each field and always
 * showing the highest-priority one. push adds a state at the current top priority, and pop removes
 * the top state, so repeated pushes and pops behave like a stack. print writes text straight to a
 * field without touching its state list, and the next redraw of that field replaces it. Every
 * change to a list repaints the bar at once.
 */
package ca.syberia.atlas;

import java.awt.Container;
import java.util.Iterator;
import java.util.Vector;

public class StatusController
{
	private StatusBar					bar;
	private int							defaultField;
	private Vector[]					stateLists;

	public StatusController(Container panel, Object location, int numFields, int elasticField)
	{
		defaultField = 0;
		bar = new StatusBar(numFields, elasticField);
		attachToPanel(panel, location);
		// States that name no field go to the elastic field, which is the one that stretches. A
		// too-large index is clamped to the last field as the bar does; a negative one gives 0.
		if (elasticField >= numFields)
			defaultField = numFields - 1;
		else if (elasticField >= 0)
			defaultField = elasticField;

		stateLists = new Vector[numFields];
		for (int curField = 0; curField < numFields; ++curField)
			stateLists[curField] = new Vector();
	}

	public void attachToPanel(Container panel, Object location)
	{
		panel.add(bar, location);
	}

	public void removeFromPanel(Container panel)
	{
		panel.remove(bar);
	}

	/**
	 *  Add an element to the state list for the default status bar field.
	 *
	 *  @param  priority Elements of higher priority displayed preferentially
	 *  @return State identifier for use with removeState(Object)
	 */
	public Object addState(String state, int priority)
	{
		return addState(defaultField, state, priority);
	}

	private StateElement getHighestState(int field)
	{
		StateElement curState, highestState;

		Iterator iter = stateLists[field].iterator();
		if (iter.hasNext())
		{
			highestState = (StateElement)iter.next();
			while (iter.hasNext())
			{
				curState = (StateElement)iter.next();
				// The comparison uses >=, so when priorities tie the element added later wins.
				// This is what makes push and pop last-in first-out.
				if (curState.priority >= highestState.priority)
					highestState = curState;
			}
			return highestState;
		}
		else
			return null;
	}

	/**
	 *  Push a state onto the default status bar field stack
	 *
	 *  @return State identifier for use with removeState(Object)
	 */
	public Object push(String state)
	{
		return push(defaultField, state);
	}

	/**
	 *  Push a state onto the specified status bar field stack
	 *
	 *  @return State identifier for use with removeState(Object)
	 */
	public Object push(int field, String state)
	{
		StateElement highestState = getHighestState(field);
		if (highestState == null)
			return addState(field, state, 0);
		else
			return addState(field, state, highestState.priority);
	}

	/**
	 *  Pop the highest state from the default status bar field stack
	 */
	public void pop()
	{
		pop(defaultField);
	}

	/**
	 *  Pop the highest state from the specified status bar field stack
	 */
	public void pop(int field)
	{
		StateElement highestState = getHighestState(field);
		if (highestState != null)
			removeState(field, highestState);
	}

	/**
	 *  Add an element to the state list for the specified status bar field.
	 *
	 *  @param  priority Elements of higher priority displayed preferentially
	 *  @return State identifier for use with removeState(Object)
	 */
	public Object addState(int field, String state, int priority)
	{
		// A field index past the end falls back to the default field.
		if (stateLists.length <= field)
			field = defaultField;

		StateElement element = new StateElement(state, priority);
		stateLists[field].add(element);
		redraw(field);
		return element;
	}

	/**
	 *  Return the number of states for the specified status bar field
	 */
	public int getNumStates(int field)
	{
		if (stateLists.length <= field)
			field = defaultField;
		return stateLists[field].size();
	}

	/**
	 *  Return the number of states for the default status bar field
	 */
	public int getNumStates()
	{
		return getNumStates(defaultField);
	}

	/**
	 *  Remove an element from the default status bar field
	 */
	public void removeState(Object state)
	{
		removeState(defaultField, state);
	}

	/**
	 *  Remove an element from the state list for the specified
	 *  status bar field
	 */
	public void removeState(int field, Object state)
	{
		stateLists[field].remove(state);
		redraw(field);
	}

	/**
	 *  Display this text directly in the default status bar field.
	 */
	public void print(String text)
	{
		print(defaultField, text);
	}

	/**
	 *  Display this text directly in the specified status bar field.
	 */
	public void print(int field, String text)
	{
		bar.setField(field, text);
	}

	/**
	 *  Display the highest state in the default status bar field's state list
	 */
	public void redraw()
	{
		redraw(defaultField);
	}

	/**
	 *  Display the highest state in the specified status bar field's state list
	 */
	public void redraw(int field)
	{
		if (stateLists.length <= field)
			field = defaultField;

		Iterator iter = stateLists[field].iterator();
		StateElement highestState = getHighestState(field);

		if (highestState != null)
			bar.setField(field, highestState.name);
		else
			bar.clearField(field);

		// paintImmediately paints straight away instead of queuing a repaint, so a new state is
		// visible even while the calling code keeps the event thread busy.
		bar.paintImmediately(0, 0, bar.getWidth(), bar.getHeight());
	}

	public void setFieldSize(int field, int numChar)
	{
		bar.setFieldSize(field, numChar);
	}

	public int getFieldSize(int field)
	{
		return bar.getFieldSize(field);
	}

	/**
	 * The element itself is the identifier returned to callers. List removal compares identity,
	 * because this class does not override equals.
	 */
	private class StateElement
	{
		public String name;
		public int priority;

		public StateElement(String name, int priority)
		{
			this.name = name;
			this.priority = priority;
		}
	}

	public StatusBar getStatusBar()
	{
		return bar;
	}
}
