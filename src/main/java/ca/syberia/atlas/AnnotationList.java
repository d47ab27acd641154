/*
 * Keeps the ordered set of annotations shown on trace plots, creates them and looks them up by
 * type or data, draws them, and lets the user drag them with the mouse. Each create or delete
 * registers or unregisters the annotation through the hierarchal observation methods and calls
 * setChanged, so the list itself is marked as changed. One inner mouse listener is attached per
 * TracePlotPanel and kept in a map keyed by panel. All these listeners share the annotations
 * vector and the dragComponent field, which holds the panel where a drag is in progress between
 * press and release.
 */
package ca.syberia.atlas;

import java.awt.Component;
import java.awt.Cursor;
import java.awt.Graphics;
import java.awt.event.MouseEvent;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Observer;
import java.util.Vector;

import javax.swing.JComponent;
import javax.swing.event.MouseInputAdapter;

public class AnnotationList extends HierarchalObservable implements Observer
{
	/**
	 * Type codes passed to getAnnotationType; each selects an annotation class and, for the two
	 * pick codes, also a phase type.
	 */
	public static final int TYPE_PPICK  = 0;
	public static final int TYPE_SPICK  = 1;

	public static final int TYPE_AMPPICK  = 2;
	public static final int TYPE_MARK  = 3;
	public static final int TYPE_VIEW = 4;
	public static final int TYPE_CODADURPICK = 5;

	/**
	 * Drawing and every lookup follow insertion order, so searches return the earliest matching
	 * annotation.
	 */
	private Vector  annotations  = new Vector();
	/**
	 * Maps each TracePlotPanel to the MouseListener attached to it, so that listener can be
	 * detached later.
	 */
	private HashMap mouseListenerList = new HashMap();
	
	/**
	 * Set to the panel where a left-button drag began and reset to null on release; shared by
	 * every panel's listener.
	 */
	private Object  dragComponent = null;

	
	public AnnotationList()
	{
		clearChanged();
	}
	
	
	public void listenToPanel( TracePlotPanel panel )
	{
		// Detaching any earlier listener first keeps a panel from getting two listeners when this
		// is called twice for it.
		removeMouseListeners( panel );		
		MouseListener mouse = new MouseListener();
		panel.addMouseListener( mouse );        
		panel.addMouseMotionListener( mouse );
        mouseListenerList.put( panel, mouse );
	}
    
    public void removeMouseListeners( TracePlotPanel panel )
    {
        MouseListener mouse = (MouseListener)mouseListenerList.get( panel );
        // Panels that were never registered are ignored.
        if ( mouse == null ) return;
        
        panel.removeMouseListener( mouse );        
        panel.removeMouseMotionListener( mouse );
        mouseListenerList.remove( panel );
    }
	
	public void createPickAnnot( Pick data, PickList pickList, boolean active, SolutionAnnotationList sAnnoList )
	{
		PickAnnotation pick = new PickAnnotation( data, pickList, active, sAnnoList );
		annotations.add( pick );
		observeHierarchalObservable( pick );
		
		setChanged();
	
	}

	public void createCodaDurPickAnnot( CodaDurPick cDPick, Solution solution, SolutionAnnotationList sAnnoList, boolean canBeDragged )
	{
		CodaDurAnnotation cDAnnot = new CodaDurAnnotation( cDPick, solution, sAnnoList, canBeDragged );
		annotations.add( cDAnnot );
		observeHierarchalObservable( cDAnnot );
		
		setChanged();	
	}



	public void createAmpPickAnnotation( PeakAmpPick pAPick, Solution solution, SolutionAnnotationList sAnnoList, TracePanel tracePanel, boolean canBeDragged )
	{
		// Two linked annotations, built with 1 and 2, are created for the pick only when no
		// draggable peak amplitude annotation exists yet; otherwise the call does nothing.
		PeakAmpAnnotation pAAnnot = (PeakAmpAnnotation)getAnnotationType( TYPE_AMPPICK, true );
		if ( pAAnnot == null )
		{
			pAAnnot = new PeakAmpAnnotation(pAPick,1,solution, sAnnoList, tracePanel, canBeDragged );
			annotations.add(pAAnnot);
			observeHierarchalObservable( pAAnnot );
	
			PeakAmpAnnotation pAAnnot2 = new PeakAmpAnnotation(pAPick,2,solution, sAnnoList, tracePanel, canBeDragged );
			annotations.add(pAAnnot2);
			observeHierarchalObservable( pAAnnot2 );
		
			setChanged();
			return;
		}
	}

	public void createViewAnnot( TraceView view )
	{
		ViewAreaAnnotation annot = new ViewAreaAnnotation( view );
		annotations.add( annot );
		observeHierarchalObservable( annot );
		
		setChanged();	
		
	}
	
	public void createMarkAnnot( double time )
	{
		// For marks getAnnotationType ignores the active flag, so this finds the first mark of any
		// kind.
		MarkAnnotation mark = (MarkAnnotation)getAnnotationType( TYPE_MARK, true );
		if ( mark == null )
		{
			mark = new MarkAnnotation( time, this );
			annotations.add( mark );
			observeHierarchalObservable( mark );
			
			setChanged();
			return;
		}
		
		// A second call adds another mark and links the two to each other, so later calls reach
		// the pair through the first mark.
		MarkAnnotation secondMark = mark.getSecondMarker();
		if ( secondMark == null )
		{
			secondMark = new MarkAnnotation( time, this );
			annotations.add( secondMark  );
			observeHierarchalObservable( secondMark );
			
			setChanged();
			
			mark.setSecondMarker( secondMark  );
			secondMark.setSecondMarker( mark );
			return;
		}
		
		// With both marks placed, the nearer one moves; e.g. marks at 10 and 20 with time 14 give
		// distances 4 and 6, so the first moves. A tie moves the second mark.
		double dist1 = Math.abs( mark.getTime() - time );
		double dist2 = Math.abs( secondMark.getTime() - time );

		if ( dist1 < dist2 )
		{
			mark.setTime( time );
			// The list's membership is unchanged here, so setChanged is not called and only the
			// moved mark notifies its observers.
			mark.notifyThisObjectsObservers();		
		}
		else
		{
			secondMark.setTime( time );
			secondMark.notifyThisObjectsObservers();
		}
	}
	
	/**
	 * Unlike deleteAnnotation, this does not call dispose on the annotation.
	 */
	private void removeAnnotation( Annotation annot )
	{
		unobserveHierarchalObservable( annot );
		annotations.remove( annot );
		setChanged();
	}
	
	public void clear()
	{
		// Walks from the end so each removal does not shift the entries still to be visited.
		for ( int index = annotations.size()-1;  index >= 0;  --index )
		{
			Annotation annot = (Annotation)annotations.get( index );
			deleteAnnotation( annot );			
		}
	}
	
	public void deleteAnnotation( Annotation annot )
	{
		// A null annotation is ignored.
		if ( annot == null ) return;
		
		unobserveHierarchalObservable( annot );
		annotations.remove( annot );
		annot.dispose();
		setChanged();
	}
	
	/**
	 * Annotations with draw mode 1 or 2 are drawn only when beforeTrace is true and all others
	 * only when it is false, so a caller that draws with both values draws each annotation exactly
	 * once.
	 */
	public void draw( Graphics gc, TraceView view, boolean beforeTrace )
	{
		Iterator iter = annotations.iterator();
		Annotation annot;
		
		// fixed annotations first, so draggable ones are drawn on top
		while( iter.hasNext() )
		{
			annot = (Annotation)iter.next();
			if ( annot.isDraggable() ) continue;
			
			if ( annot.getDrawMode() == Annotation.DRAW_ALWAYS || annot.getDrawMode() == Annotation.DRAW_BEFORE_TRACE )
			{
				if ( beforeTrace )
				 annot.draw( gc, view );
			}
			else 
			{
				if ( !beforeTrace )
				 annot.draw( gc, view );
			}
					
		}
		
		// Second pass: the draggable annotations, using the same draw mode rule.
		iter = annotations.iterator();
		while( iter.hasNext() )
		{
			annot = (Annotation)iter.next();
			if ( !annot.isDraggable() ) continue;
			
			if ( annot.getDrawMode() == Annotation.DRAW_ALWAYS || annot.getDrawMode() == Annotation.DRAW_BEFORE_TRACE )
			{
				if ( beforeTrace )
				 annot.draw( gc, view );
			}
			else 
			{
				if ( !beforeTrace )
				 annot.draw( gc, view );
			}
					
		}
	}
	
	/**
	 * Non-null only between a left-button press on an annotation and the matching release.
	 */
	public Object getDraggedComponent()
	{
		return dragComponent;
	}
	
	public Annotation getAnnotation( int index )
	{
		// Vector.get throws this for an index below zero or at or past the size, so such indexes
		// return null.
		try
		{
			return (Annotation)annotations.get( index );
		}
		catch( ArrayIndexOutOfBoundsException e )
		{
			return null;
		}
	}
	
	public PickAnnotation getPickAnnotation( Pick data )
	{
		// Matches by identity, not equals, so only the very Pick object passed in is found.
		Iterator iter = annotations.iterator();
		Annotation annot;
		
		while( iter.hasNext() )
		{
			annot = (Annotation)iter.next();
			if ( !( annot instanceof PickAnnotation)) continue;
			
			if ( ((PickAnnotation)annot).getData() == data) return (PickAnnotation)annot;			
		}
		
		return null;
	}

	
	
	public CodaDurAnnotation getCodaDurAnnotation( CodaDurPick data )
	{
		Iterator iter = annotations.iterator();
		Annotation annot;
		
		while( iter.hasNext() )
		{
			annot = (Annotation)iter.next();
			if ( !( annot instanceof CodaDurAnnotation)) continue;
			
			CodaDurAnnotation dDAnnot = (CodaDurAnnotation)annot;
			if (dDAnnot.getData() == data) return dDAnnot;			
		}
		
		return null;
	}


	public PeakAmpAnnotation getPeakAmpAnnotation( PeakAmpPick data )
	{
		Iterator iter = annotations.iterator();
		Annotation annot;
		
		while( iter.hasNext() )
		{
			annot = (Annotation)iter.next();
			if ( !( annot instanceof PeakAmpAnnotation)) continue;
			
			PeakAmpAnnotation pAAnnot = (PeakAmpAnnotation)annot;
			if (pAAnnot.getData() == data) return pAAnnot;			
		}
		
		return null;
	}

	
	public int getAnnotationCount()
	{
		return annotations.size();
	}
		
	/**
	 * Returns the first annotation in list order of the requested type, or null. The active flag
	 * must equal isDraggable for pick, amplitude and coda-duration types and is ignored for marks
	 * and views; an unknown type code matches nothing.
	 */
	public Annotation getAnnotationType( int annotType, boolean active )
	{
		Iterator iter = annotations.iterator();
		Annotation annot;
		
		while( iter.hasNext() )
		{
			annot = (Annotation)iter.next();
			
			// The continue statements inside this switch skip to the next annotation of the while
			// loop.
			switch( annotType )
			{
			case TYPE_PPICK:
				if ( !(annot instanceof PickAnnotation )) continue;
				if ( annot.isDraggable() != active ) continue;
				
				Pick data = ((PickAnnotation)annot).getData();
				String type = data.getPhaseType();
				// The phase type is compared ignoring case, so both "P" and "p" match.
				if ( type.compareToIgnoreCase( "p") != 0 )  continue;
				
				return annot;
				
			case TYPE_SPICK:
				if ( !(annot instanceof PickAnnotation )) continue;
				if ( annot.isDraggable() != active ) continue;
				
				data = ((PickAnnotation)annot).getData();
				type = data.getPhaseType();
				if ( type.compareToIgnoreCase( "s") != 0 )  continue;

				return annot;
				
			case TYPE_MARK:
				if ( !(annot instanceof MarkAnnotation )) continue;
				
				return annot;
				
			case TYPE_VIEW:
				if ( !(annot instanceof ViewAreaAnnotation )) continue;
				
				return annot;
				
			case TYPE_AMPPICK:
				if ( !(annot instanceof PeakAmpAnnotation )) continue;
				if ( annot.isDraggable() != active ) continue;
				
				return annot;

			case TYPE_CODADURPICK:
				if ( !(annot instanceof CodaDurAnnotation )) continue;
				if ( annot.isDraggable() != active ) continue;
				
				return annot;
			
			}
		}	
		
		return null;
	}
	
	/**
	 * Drag state lives in each listener, while dragComponent is shared by all of them.
	 */
	private class MouseListener extends MouseInputAdapter 
	{
		private Annotation draggedAnnot = null;
		/**
		 * Returned by getDragID at the press location and handed back to draggedTo on every drag
		 * step.
		 */
		private Object dragId;
		
		/**
		 * Hit-test width in pixels, converted to view units by widthToView.
		 */
		private final int RESPONSE_WIDTH = 3;
		
		public MouseListener()
		{}
		
		public void mouseMoved( MouseEvent e )
		{
			// Events already consumed are skipped; this listener consumes the event itself when
			// the pointer is over an annotation.
			if ( e.isConsumed() ) return;
			
			Component source = e.getComponent();
			Annotation annot = getNearestAnnotation( source, e.getX(), e.getY());
			
			Cursor newCursor = null;
			
			if ( annot != null )
			{
				newCursor = Cursor.getPredefinedCursor( Cursor.W_RESIZE_CURSOR );
				e.consume();
			}
			else newCursor = Cursor.getPredefinedCursor( Cursor.DEFAULT_CURSOR );
		
			// Cursor.getPredefinedCursor returns shared instances, so this identity check avoids
			// setting an unchanged cursor again.
			if ( source.getCursor() != newCursor )
				source.setCursor( newCursor );

		}

		private Annotation getNearestAnnotation( Component panel, int x, int y )
		{
			// Hit testing needs the panel's TraceView, so any other component never matches.
			if ( !(panel instanceof TracePlotPanel )) return null;
			
			TraceView view = ((TracePlotPanel)panel).getTraceView();
			
			// determine width (in time) of our response range
			double loc = view.xToView( x );
			double width = view.widthToView( RESPONSE_WIDTH );			
			
			Iterator iter = annotations.iterator();
			Annotation annot;
			
			while( iter.hasNext() )
			{
				annot = (Annotation)iter.next();
				// Returns the first match in list order, not the closest one.
				if ( annot.isDraggableAt( loc, width )) return annot;
			}
						
			
			return null;
		}
				
		private boolean isLeftButton( MouseEvent e )
		{
			if ( (e.getModifiers() & java.awt.event.InputEvent.BUTTON1_MASK) != 0 ) return true;
			return false;
			
		}
		
		private boolean isRightButton( MouseEvent e )
		{
			if ( (e.getModifiers() & java.awt.event.InputEvent.BUTTON3_MASK) != 0 ) return true;
			return false;
			
		}
		
		public void mousePressed( MouseEvent e )
		{
			if ( e.isConsumed() ) return;

			if ( !isLeftButton( e )) return;
			
			// A second press while a drag is active is ignored.
			if ( draggedAnnot != null ) return;

			Annotation annot = getNearestAnnotation( e.getComponent(), e.getX(), e.getY());			
			if ( annot == null ) return;
			
			draggedAnnot = annot;
			dragComponent = e.getComponent();
			// getNearestAnnotation returns null for other components, so the component is a
			// TracePlotPanel here.
			TraceView view = ((TracePlotPanel)dragComponent).getTraceView();
			double loc = view.xToViewBounds(e.getX());
			dragId = annot.getDragID( loc );

			e.consume();
			
			
		}
		
		public void mouseDragged( MouseEvent e )
		{
			if ( e.isConsumed() ) return;

			if ( !isLeftButton( e )) return;

			if ( draggedAnnot == null ) return;
			
			TraceView view = ((TracePlotPanel)e.getComponent()).getTraceView();
			double loc = view.xToViewBounds(e.getX());
			
			// Each drag step passes the new location and the id chosen at press time.
			draggedAnnot.draggedTo( loc, dragId );
			e.consume();
		}
		
		public void mouseReleased( MouseEvent e )
		{			
			if ( e.isConsumed() ) return;

			if ( !isLeftButton( e )) return;
			if ( draggedAnnot == null ) return;
			
			// Clearing the shared field ends what getDraggedComponent reports, before localUpdate
			// runs once for the finished drag.
			dragComponent = null;
			draggedAnnot.localUpdate();
			draggedAnnot = null;
			e.consume();
		}
		
		public void mouseClicked( MouseEvent e )
		{
			if ( e.isConsumed() ) return;
			
			Annotation annot = getNearestAnnotation( e.getComponent(), e.getX(), e.getY());
			if ( annot == null ) return;
			
			// Only a right click acts, opening the annotation's menu at the pointer; other clicks
			// on an annotation are left unconsumed.
			if ( isRightButton( e ))
			{
				annot.doMenu( (JComponent)e.getComponent(), e.getX(), e.getY());
				
				e.consume();
				return;
			}
		}
	}
    

}
