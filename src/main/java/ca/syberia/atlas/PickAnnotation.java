/*
 * Draws one seismic phase pick as a marker on a trace view and lets the user drag it, delete it or
 * toggle whether it is used. setData ties the annotation to a Pick and its PickList, observing
 * both, and recomputes the colour and icon from the phase type and draggability. draw reads the
 * pick time and weight code each time it paints, so changes to the pick show on the next repaint.
 * When the observed list stops containing the pick, localUpdate removes this annotation from the
 * SolutionAnnotationList given to the constructor.
 */
package ca.syberia.atlas;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.util.Observable;

import javax.swing.AbstractAction;
import javax.swing.ImageIcon;
import javax.swing.JComponent;
import javax.swing.JPopupMenu;

/**
 * Graphical annotation of a pick on a trace view.
 */
public class PickAnnotation
	extends Annotation
	implements PickWeight
{
	private Pick data = null;	
	
    private PickList pickList = null; 
    
	private SolutionAnnotationList sAnnoList = null;
	
    private boolean canBeDragged = true;
	
    private Color color = null;
    private Color unusedColor = null;
    
    private ImageIcon icon = null;

    /**
     * Colours and icons are picked by phase type, compared without regard to case, so "p" and "P"
     * both give these.
     */
    private final Color PPICK_COLOR = Color.green.darker();
    private final Color SPICK_COLOR = Color.yellow.darker();
    private final Color UNKNOWN_COLOR = Color.black;
    private final Color INACTIVE_COLOR = Color.gray;

    private static ImageIcon PPICK_ICON = null;
    private static ImageIcon SPICK_ICON = null;
    private static ImageIcon UNKNOWN_ICON = null;
 		
	private final int TRIANGLE_WIDTH=6;
	private final int TRIANGLE_HEIGHT=6;

	/**
	 * Loads the three icons once for the whole class; if the lookup fails, they stay null and draw
	 * leaves out the icon.
	 */
	static
	{
		try
		{
			Class thisClass = Class.forName("ca.syberia.atlas.PickAnnotation");
			PPICK_ICON = Helper.getImage(thisClass, "/images/ptrace.gif");
			SPICK_ICON = Helper.getImage(thisClass, "/images/strace.gif");
			UNKNOWN_ICON = Helper.getImage(thisClass, "/images/question.gif");
		}
		catch (ClassNotFoundException e)
		{
		}
	}
//-----------------------------------------------------------------------------	
	public PickAnnotation()
	{
	}
//-----------------------------------------------------------------------------	
	public PickAnnotation(Pick newKPick, PickList newPickList,
    						boolean newCanBeDragged, SolutionAnnotationList newSAnnoList)
	{
		// The draggable flag is set before setData so that resetColor, called from setData,
		// already sees it.
		setDraggable(newCanBeDragged);
		setData(newKPick, newPickList);
		sAnnoList = newSAnnoList;
	}	
//-----------------------------------------------------------------------------	
	public void dispose()
	{	// This lets go
		sAnnoList.getPickAnnotation(data);
		setData(null, null);
	}	
//-----------------------------------------------------------------------------		
	public void setDraggable(boolean canIt)
	{
		canBeDragged = canIt;
		resetColor();
		resetIcon();
		setChanged();
	}
//-----------------------------------------------------------------------------		
	private void resetColor()
	{
    	// With no pick, the previous colour and icon are left as they were.
    	if (data == null)
    	{
    		return;
    	}
    	
    	// A pick that cannot be dragged is always grey, whatever its phase.
    	if (canBeDragged == false)
    	{
    		color = INACTIVE_COLOR;
    	}
    	else
    	{
			String type = data.getPhaseType();
			if (type.compareToIgnoreCase("p") == 0)
			{
				color = PPICK_COLOR;
			}
			else if (type.compareToIgnoreCase("s") == 0)
			{
				color = SPICK_COLOR;
			}
			else
			{
				color = UNKNOWN_COLOR;	
			}
    	}
    	
        //set color to use when pick flag indicates not to be used in solution
  		Color tmpColor = INACTIVE_COLOR;
 		// The unused colour is a lighter grey in every case and does not depend on the phase or on
 		// draggability.
 		unusedColor = tmpColor.brighter();
		
	}
//-----------------------------------------------------------------------------		
	private void resetIcon()
	{
    	if (data == null)
    	{
    		return;
    	}
    	
		String type = data.getPhaseType();
		if (type.compareToIgnoreCase("p") == 0)
		{
			icon = PPICK_ICON;
		}
		else if (type.compareToIgnoreCase("s") == 0)
		{
			icon = SPICK_ICON;
		}
		else
		{
			icon = UNKNOWN_ICON;
		}
	}
//-----------------------------------------------------------------------------	
	public void setData(Pick newKPick, PickList newPickList)
	{
		//be sure to unobserve before changing the data
		unobserveHierarchalObservable(data);
		data = newKPick;
		observeHierarchalObservable(data);
		
	    // stop observing old pickList
	    if (pickList != null)
	        pickList.deleteObserver(this);    
	        
	    pickList = newPickList;
        
        // observe the pickList so removal of this pick can be noticed
        if (pickList != null)
            pickList.addObserver(this);    
        
        resetColor();
		resetIcon();
        
		// Marks the annotation as changed so that observers see the new pick, colour and icon.
		setChanged();
	}
	
//-----------------------------------------------------------------------------	
	public Pick getData()
	{
		return data;
	}
//-----------------------------------------------------------------------------	
	/**
	 * If can't be dragged always return false
	 */
	public boolean isDraggable()
    {	
        return canBeDragged;		
    }	
//-----------------------------------------------------------------------------	
    public void draggedTo(double time, Object dragID)
    {
    	if (canBeDragged == false)
    	{
            return;
    	}

		if (data == null)
		{
		    return;
		}

		double dif = time - data.getPickTime();
		// Moves the pick itself, so the next draw and getLocation report the new time;
		// notifyHierarchy then passes the change on.
		data.setPickTime(time);

		data.notifyHierarchy();    	
    }
//-----------------------------------------------------------------------------	
    public Object getDragID(double time)
    {
    	if (data == null)
    	{
    		return null;
    	}
    	
    	// if it's a pick then no need for ID because only one can be dragged at
    	// a time
    	return null;
    }
//-----------------------------------------------------------------------------	
    /**
     *  If truetime of pick resides within visible window then draw pick.
     */
	public void draw(Graphics gc, TraceView view)
	{
		if (data == null)
		{
			return;
		}
		
		double x = view.xToScreen(data.getPickTime());
		Rectangle coords = view.getScreenCoords();
		// A pick whose screen x falls outside the view's rectangle draws nothing at all.
		if (x < coords.getMinX() || x > coords.getMaxX())
		{
			return;
		}

		// ALWAYS show not used picks with the same 'NOTUSED' color.
		if (data.getWeightCode() == PICK_WEIGHT_0_PERCENT ) {
		    gc.setColor(unusedColor); 		
		} else {
		    gc.setColor(color);			
		}
		      
		if (icon != null)
		{	
			//draw the image of a p and s traces at top of graph
			icon.paintIcon(null, gc, (int)x, (int)coords.getMinY());
		}
							
	// A vertical line over the full height of the view's rectangle, at the pick's x position.
	gc.drawLine((int)x, coords.y, (int)x, (int)coords.getMaxY());

	// Add some triangles at the bottom of the graph
	Helper.drawTriangleSymbol(gc, (int)x, (int)coords.getMaxY(), 
							  -TRIANGLE_WIDTH, -TRIANGLE_HEIGHT, 
							  color);

	Helper.drawTriangleSymbol(gc, (int)x, (int)coords.getMaxY(), 
							  TRIANGLE_WIDTH, -TRIANGLE_HEIGHT, 
							  color);
}	 	
//-----------------------------------------------------------------------------	
    public boolean isDraggableAt(double time, double toleranceInSeconds)
    {	
    	if (canBeDragged == false)
    	{
    	    return false;		
    	}
    	
    	if (data == null)
    	{
    	    return false;
    	}
    	
    	// The test is inclusive: with a pick at 10.0 s and a tolerance of 0.5, a time of 10.5
    	// matches and 10.6 does not.
    	if (Math.abs(data.getPickTime() - time) <= toleranceInSeconds)
    	{
    	    return true;
    	}

    	return false;	
    }
//-----------------------------------------------------------------------------    
    public double getLocation()
    {
    	if (data != null)
    	{
    		return data.getPickTime();
    	}
    	else
    	{
    		// With no pick, the location falls back to time zero.
    		return 0.0;
    	}
    }

    /**
     * Build a popup menu for this pick annotation
     */
	public void doMenu(JComponent showHere, int x, int y)
	{
		 JPopupMenu popUp = new JPopupMenu("Pick Options");
		 
		 popUp.add(new DeletePickAction());
		 popUp.addSeparator();
		 popUp.add(new EnableDisablePickAction());

		popUp.show(showHere, x, y);
	}


	 
	// Delete the pick associated with this PickAnnotation
	private class DeletePickAction extends AbstractAction { 

		public DeletePickAction()
		{
			super("Delete Pick");
		}
		
		public void actionPerformed(ActionEvent ev)
		{
		  if (pickList != null)
		  {
		    // The pick is removed from the list first, so when the list notifies its observers,
		    // containsPick is already false and localUpdate can take this annotation away.
		    pickList.removePick(data);
		    pickList.notifyHierarchy();
		  }
		}
	}				
	
	// users only toggle between active or disabled pick
	// they cannot manipulate pick valuation
	private class EnableDisablePickAction extends AbstractAction { 

		public EnableDisablePickAction()
		{
			// The label is fixed when the menu is built, from the weight code at that moment.
			super(data.getWeightCode() != PICK_WEIGHT_0_PERCENT ? "Disable Pick" : "Enable Pick");
		}
		
		public void actionPerformed(ActionEvent ev)
		{
		  // Any weight code other than 6 becomes 6; for example, a pick with code 2 is disabled,
		  // and enabling it again sets 0, not 2.
		  if (data.getWeightCode() != PICK_WEIGHT_0_PERCENT)
		  {
		    data.setWeightCode(PICK_WEIGHT_0_PERCENT);
		  }
		  else
		  {
    		      data.setWeightCode(PICK_WEIGHT_100_PERCENT);
		  }
		  data.notifyHierarchy();
		}
	}		

//-----------------------------------------------------------------------------    
    /**
     * If the pick list no longer contains this pick, remove this annotation.
     */
	public void localUpdate(Observable obs, Object obj)
	{
	    // if it's the pick list and the pick list no longer has this pick
	    if (obs == pickList && pickList.containsPick(data) == false)
	    {
	        sAnnoList.deleteAnnotation(this);
	    }
	} 

}
