/*
 * Draws and edits one coda duration pick on a trace view as a vertical line at its end time,
 * optionally shaded back to the P pick of the same channel. The annotation observes its pick, the
 * solution's pick list, the coda duration pick list and the linked P pick, and localUpdate reacts
 * to each: a moved P pick pushes the end time later, pick list changes refresh which P pick is
 * linked, and removal from the coda list deletes the annotation from its annotation list. Dragging
 * and setTime keep the end time at or after the P pick time. dispose must be called to stop
 * observing the shared lists.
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
 *  The CodaDurAnnotation class is for creating a coda duration annotation in the Atlas Tool.
 *
 */
public class CodaDurAnnotation extends Annotation implements PickWeight
{
    private CodaDurPick data = null;
    private Pick pPick = null;
    private boolean canBeDragged = true;
    private AnnotationList annotList = null;
    private PickList pickList = null;
    private CodaDurPickList codaDurPickList = null;

    /**
     * Colours for draggable annotations: a light fill for the shaded band and a stronger line
     * colour.
     */
    private final Color SHADE_ACTIVE_COLOR = new Color(248,233,247,255);
    private final Color LINE_ACTIVE_COLOR = new Color(221,147,216,255);
    /**
     * A null shade turns shading off, so non-draggable annotations draw only their line.
     */
    private final Color INACTIVE_SHADE_COLOR = null;
    private final Color INACTIVE_LINE_COLOR = Color.white.darker();
    
    private static ImageIcon CDPICK_ICON = null;

    /**
     * Loads the icon shared by all instances once; if the class lookup fails, the icon stays null
     * and draw skips it.
     */
    static
    {
        try
        {
            Class thisClass = Class.forName("ca.syberia.atlas.CodaDurAnnotation");
            CDPICK_ICON = Helper.getImage(thisClass,"/images/cdtrace.gif");
        }
        catch (ClassNotFoundException e)
        {
        }
    }

    /**
     * Stays null until resetIcon runs with data present.
     */
    private ImageIcon icon = null;
    
    private Color lineColor = null;
    private Color shadeColor = null;

    /**
      * Default Constructor
      */
    public CodaDurAnnotation()
    {
    }

    public CodaDurAnnotation(CodaDurPick data, Solution solution, AnnotationList annotList, boolean canBeDragged)
    {
        // setData must come before setDraggable, because resetColor leaves the colours null while
        // there is no data.
        setData(data);
        setDraggable(canBeDragged);
        codaDurPickList = solution.getCodaDurPickList();
        codaDurPickList.addObserver(this);

        pickList = solution.getPickList();
        pickList.addObserver(this);
        // Links the P pick of the same channel right away, so shading is available before the
        // first list change.
        updateFromPickList();
        this.annotList = annotList;
    }

    /**
     * Stops observing the pick lists and releases the referenced data.
     */
    public void dispose()
    {
        pickList.deleteObserver(this);
        codaDurPickList.deleteObserver(this);
        setData(null);
        setPPick(null);
        annotList = null;
    }

	/**
	 * This method sets the end time of the coda duration pick.
	 * @param time is the new end time.
	 * If this coda duration has a P-Pick and the entered time
	 * is less then the P-Pick time then the time is reset to the
	 * P-Pick time.
	 */
    public void setTime(double time)
    {
        // Without data there is nothing to move, so the call is ignored.
        if (data == null)
        {
            return;
        }
        if (pPick != null)
        {
            // Clamps to the P pick: with a P pick at 10.0, setTime(8.0) stores 10.0, while 12.0 is
            // kept as given.
            if (time <= pPick.getPickTime())
            {
                time = pPick.getPickTime();
            }
        }
        data.setEndTime(time);
        data.notifyHierarchy();
    }

	/**
	 * This method sets the CodaDurPick data for this annotation
	 * @param data is the new coda duration pick.
	 */
    public void setData(CodaDurPick data)
    {
        // Stops observing the old pick before switching, so a replaced pick no longer triggers
        // updates here.
        if (this.data != null)
        {
            unobserveHierarchalObservable(this.data);
        }
        this.data = data;
        if (data != null)
        {
            observeHierarchalObservable(data);
        }
        resetIcon();
        // setChanged only marks the change; observers hear of it at a later notifyHierarchy.
        setChanged();
    }

	/**
	 * This method returns the CodaDurPick data for this annotation
	 * @return the coda duration pick.
	 */
    public CodaDurPick getData()
    {
        return data;
    }

	/**
	 * This method returns the time of coda duration annotation, 
	 * namely, the end time of the coda duration pick.
	 */
    public double getTime()
    {
        if (data == null)
        {
            return 0;
        }
        return data.getEndTime();
    }

	/**
	 * This method sets the p-pick for this coda duration pick,
	 * causing the shading to change. 
	 * @param aNewPPick is the new P-Pick
	 */
    public void setPPick(Pick aNewPPick)
    {
        if (pPick != null)
        {
            // Removing the observer from the old P pick keeps its later moves from reaching this
            // annotation.
            pPick.deleteObserver(this);
        }
        pPick = aNewPPick;
        if (pPick != null)
        {
            if (data != null)
            {
                // A P pick later than the current end pulls the end time up to it, e.g. end 9.5
                // with P at 10.0 becomes 10.0; this sets the pick directly, without notifying.
                if (pPick.getPickTime() > data.getEndTime())
                {
                    data.setEndTime(pPick.getPickTime());
                }
            }
            pPick.addObserver(this);
        }
        setChanged();
    }

	/**
	 * This method gets the p-pick for this coda duration pick,
	 * @return the P-Pick
	 */
    public Pick getPPick()
    {
        return pPick;
    }

	/**
	 * This method does an action as if this annotation is dragged
	 * to the location loc, namely the end time of the pick is set to loc. 
	 * @param loc is the new location
	 * @param id is the Drag ID
	 */
    public void draggedTo(double loc, Object id)
    {
        setTime(loc);
    }

	/**
	 * This method is called by the annotation list on starting the 
	 * drag process, it returns a null as the drag ID.
	 * @param loc is the drag location
	 */
    public Object getDragID(double loc)
    {
        // Null is always the drag ID, and draggedTo ignores its id argument.
        return null;
    }

    /**
     * Draws this annotation
     * @param gc graphics context
     * @param view view
     */
    public void draw(Graphics gc, TraceView view)
    {
        // Converts the end time to screen x; with no data, getTime gives 0.
        double x = view.xToScreen(getTime());
        Rectangle coords = view.getScreenCoords();
        // An end left of the visible area draws nothing, while one right of it is pinned to the
        // right edge so the line stays visible.
        if (x < coords.getMinX())
        {
            // outside bounds - do not draw
            return;
        }
        if (x > coords.getMaxX())
        {
            x = coords.getMaxX();
        }

        // draw the line
        gc.setColor(lineColor);
        // The icon is painted at the top of the line, after the line colour has been set.
        if (icon != null)
        {
            icon.paintIcon(null,
                gc,
                (int) x,
                (int) coords.getMinY());
        }

        gc.drawLine((int)x,coords.y,(int)x,(int)coords.getMaxY());
        if (pPick != null)
        {
            if (shadeColor != null)
            {
                double startx = view.xToScreen(pPick.getPickTime());
                if (startx < coords.getMinX())
                {
                    // clamp to the left edge
                    startx = coords.getMinX();
                }
                if (startx > coords.getMaxX())
                {
                    startx = coords.getMaxX();
                }
                // The band spans from the clamped P pick x to the line x and is filled only when
                // its width is positive, e.g. P at x 40 and end at x 100 fills 60 pixels; XOR mode
                // against white is reset to paint mode afterwards.
                if (x - startx > 0)
                {
                    gc.setColor(shadeColor);
                    gc.setXORMode(Color.white);
                    gc.fillRect((int)startx,coords.y,(int)(x-startx),(int)(coords.getMaxY()-coords.y));
                    gc.setPaintMode();
                }
            }
        }
    }

    /**
     * Determines if we can drag this annotation from a given location
     * @param loc location in record coordinates
     * @param width width on either side that will trigger dragability.
     */
    public boolean isDraggableAt(double loc, double width)
    {
        if (!canBeDragged)
        {
            return false;
        }
        // Grabbable within width on either side, e.g. end time 12.0 with width 0.5 accepts
        // locations 11.5 to 12.5.
        if (Math.abs(getTime()-loc) <= width)
        {
            return true;
        }
        return false;
    }

	/**
	 * This method returns the location of the annotation,
	 * namely the end time of the coda duration pick.
	 */
    public double getLocation()
    {
        return getTime();
    }

	/**
	 * Returns true, if the annotation is dragable,
	 * a dragable pick does not have it's drag able component
	 * removed thus can still be deleted and disabled.
	 */
    public boolean isDraggable()
    {
        return canBeDragged;
    }

    /** creates pop up menu */
    public void doMenu(JComponent showHere, int x, int y)
    {
        JPopupMenu popUp = new JPopupMenu("Coda Dur Options");
        popUp.add(new DeleteDurAction());
        popUp.addSeparator();
        // EnableDisablePickAction reads data when it is constructed, so building this menu needs a
        // non-null pick.
        popUp.add(new EnableDisablePickAction());
        popUp.show(showHere, x, y);
    }

    /** for deleting coda dur */
    private class DeleteDurAction extends AbstractAction
    {
        public DeleteDurAction()
        {
            super("Delete Coda Duration");
        }

        public void actionPerformed(ActionEvent ev)
        {
            if (codaDurPickList != null)
            {
                // Removal notifies the coda list, whose update comes back through localUpdate and
                // deletes this annotation from the annotation list.
                codaDurPickList.removePick(CodaDurAnnotation.this.data);
                codaDurPickList.notifyHierarchy();
            }
        }
    }

    /** for enabling / disabling coda dur pick
      * and disabling coda durations*/
    private class EnableDisablePickAction extends AbstractAction
    {
        public EnableDisablePickAction()
        {
            super(
                data.getWeightCode() != PICK_WEIGHT_0_PERCENT
                    ? "Disable Duration Pick"
                    : "Enable Duration Pick");
        }

        public void actionPerformed(ActionEvent ev)
        {
            // Toggles between disabled (6) and weight 0; any other non-6 weight also becomes 6.
            if (CodaDurAnnotation.this.data.getWeightCode() != PICK_WEIGHT_0_PERCENT)
            {
                CodaDurAnnotation.this.data.setWeightCode(PICK_WEIGHT_0_PERCENT);
            }
            else
            {
                CodaDurAnnotation.this.data.setWeightCode(PICK_WEIGHT_100_PERCENT);
            }
            CodaDurAnnotation.this.data.notifyHierarchy();
        }
    }

    /**
     * When one of the things we observes changes state, then we call this method
     * providing the object and arguement passed.
     */
    public void localUpdate(Observable o, Object arg)
    {
        if (o == null)
        {
            return;
        }

        // A P pick that moved past the end drags the end time with it through setTime, and the
        // annotation then notifies its own observers.
        if (o instanceof Pick)
        {
            Pick pick = (Pick)o;
            if (data != null)
            {
	            if (pick.getPickTime() > data.getEndTime())
	            {
	                setTime(pick.getPickTime());
	            }
            }
            setChanged();
            notifyHierarchy();
        }
        else if (o instanceof PickList)
        {
            updateFromPickList();
        }
        else if (o instanceof CodaDurPickList)
        {
            // The annotation removes itself once its pick has left the coda list, e.g. after the
            // delete menu action.
            if (!(codaDurPickList.containsPick(data)))
            {
                if (annotList != null)
                {
                    annotList.deleteAnnotation(this);
                }
            }
        }
    }

    public void setDraggable(boolean canBeDragged)
    {
        this.canBeDragged = canBeDragged;
        resetColor();
        resetIcon();
        setChanged();
    }

    /**
     * Non-draggable annotations get the grey line and no shade; with no data, the previous colours
     * are kept.
     */
    private void resetColor()
    {
        if (data == null)
        {
            return;
        }

        if (!canBeDragged)
        {
            lineColor = INACTIVE_LINE_COLOR;
            shadeColor = INACTIVE_SHADE_COLOR;
        }
        else
        {
            lineColor = LINE_ACTIVE_COLOR;
            shadeColor = SHADE_ACTIVE_COLOR;
        }
    }

    private void resetIcon()
    {
        if (data == null)
        {
            return;
        }
        // Every annotation with data uses the same static icon.
        icon = CDPICK_ICON;
    }

    /**
     * Updates the P-Pick of this annotation from the pick list:
     * drops the P-Pick if it is no longer in the list, or looks up
     * the P-Pick of the same channel if there is none yet.
     */
    public void updateFromPickList()
    {
        Pick pick = null;
        if (pPick != null)
        {
            // An existing link is dropped only when that pick leaves the list; a pick still
            // present is kept without searching again.
            if (!pickList.containsPick(pPick))
            {
                setPPick(null);
            }
        } else
        {
            if (data == null)
            {
                return;
            }
            	// Looks up the channel's pick of type "P"; a null result leaves the annotation
            	// unshaded.
            	pick = pickList.getPick(data.getChannelInfo(),
                    	"P");
            setPPick(pick);
            notifyHierarchy();
        }
    }
}
