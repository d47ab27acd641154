/*
 * Base type for items drawn on a trace view that can be dragged, given a context menu and
 * disposed; subclasses supply those behaviours. After a change, localUpdate notifies the observers
 * of this object.
 */
package ca.syberia.atlas;

import java.awt.Graphics;

import javax.swing.JComponent;

public abstract class Annotation extends HierarchalObservable
{
	public static final int DRAW_AFTER_TRACE = 0;
	public static final int DRAW_BEFORE_TRACE = 1;
	public static final int DRAW_ALWAYS = 2;
	
	public Annotation()
	{
		super();
	}
		
	public abstract void draggedTo(double location, Object dragID);
	
	public abstract Object getDragID(double x);

 	public abstract void draw(Graphics g, TraceView view);
 	
 	public abstract boolean isDraggableAt(double x, double y);
 	
 	public abstract boolean isDraggable();
 	
 	public abstract double getLocation();
 	
 	public abstract void dispose();
 	
 	public abstract void doMenu(JComponent comp, int x, int y);
 	
 	public void localUpdate()
 	{
 		setChanged();
 		notifyThisObjectsObservers();
 	}
 	
 	// annotations can change their drawing mode to be
 	// drawn before, after, or always with the trace
 	// that they belong to.
 	public int getDrawMode()
 	{
 		// By default an annotation is drawn after its trace; subclasses override this to return
 		// DRAW_BEFORE_TRACE or DRAW_ALWAYS.
 		return DRAW_AFTER_TRACE;
 	}
}
