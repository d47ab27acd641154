/*
 * Draws one end of a peak amplitude pick on a trace view, and lets the user drag that end or
 * change the pick from a popup menu. Each instance is bound to one of the pick's two times through
 * whichTime. It observes both the pick and the solution's pick list, and it removes itself from
 * its annotation list once the pick is no longer in that list. A drag goes through draggedTo,
 * setTime and resetTimeAndAmplitude, which snap the time to the nearest trace peak, re-read the
 * amplitude at the other end and then call notifyHierarchy on the pick. dispose ends both
 * observations.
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
 * Description:
 * 
 * This observes one peak amplitude pick and displays as graphics. It should be
 * added to the trace annotation list so it is paired with the display to
 * which it belongs.
 * 
 */

public class PeakAmpAnnotation extends Annotation implements PickWeight {
    private PeakAmpPick data = null;
    private boolean canBeDragged = true;
    private AnnotationList annotList = null;
    private PeakAmpPickList pickList = null;
    private TracePanel tracePanel;
    
    /**
     * Any value other than 1 is handled as the second time by getTime, draw and
     * resetTimeAndAmplitude.
     */
    private int whichTime; // 1 or 2
    
    private final Color ARROW_ACTIVE_COLOR = new Color(128, 0, 0);
    private final Color INACTIVE_ARROW_COLOR = Color.white.darker();
    /**
     * Shared by every instance and loaded once by the static block; it stays null if the class
     * lookup fails, and draw then paints no icon.
     */
    private static ImageIcon AMPPICK_ICON = null;
    
    private ImageIcon icon = null;
    private final int TRIANGLE_WIDTH = 6;
    private final int TRIANGLE_HEIGHT = 10;
    private Color lineColor = null;
    private Color unusedColor = Color.gray;
    
    
    static {
	try {
            // The ClassNotFoundException below is swallowed, so a failed lookup only leaves
            // AMPPICK_ICON null.
            Class thisClass = Class.forName("ca.syberia.atlas.PeakAmpAnnotation");
	    AMPPICK_ICON = Helper.getImage(thisClass, "/images/peakamptrace.gif");
	}
	catch (ClassNotFoundException ex) {}
    }
    
    /**
     * Leaves data, pickList and tracePanel null; setTime and draw return early while data is null.
     */
    public PeakAmpAnnotation() {}
    
    /**
     * @param annotList Annotation list to which this annotation should add
     * messages when it is deleted.
     */
    public PeakAmpAnnotation(PeakAmpPick data, int whichTime, Solution solution, 
			     AnnotationList annotList, 
			     TracePanel tracePanel, boolean canBeDragged) 
    {
	// setData must run before setDraggable, because resetColor returns without setting lineColor
	// while data is still null.
	setData(data);
	setDraggable(canBeDragged);
	pickList = solution.getPeakAmpPickList();
	// This registration is what lets localUpdate notice that the pick was removed from the list.
	pickList.addObserver(this);
	this.whichTime = whichTime;
	this.annotList = annotList;
	this.tracePanel = tracePanel;
    }

    public void dispose() {
        // Stops list notifications, then setData(null) stops observing the pick; clearing
        // annotList keeps a late localUpdate from deleting anything.
        pickList.deleteObserver(this);
        setData(null);
        annotList = null;
    }

    /**
     * Moves this annotation to the peak of the trace nearest to the given time.
     * @param time The new time for this annotation.
     */
    public void setTime(double time) {
        if (data == null) return;

        // The equality check is exact, so dropping the end back on its current time skips the peak
        // search and the notification.
        if (whichTime == 1 && time == data.getTimeAmplitude1()) return;
        else if (whichTime == 2 && time == data.getTimeAmplitude2()) return;

        resetTimeAndAmplitude(time);
    }

    /**
     * Snaps this end to the nearest peak and stores that time and amplitude, then re-reads the
     * other end's amplitude from the same trace. If a lookup returns null, the error is shown and
     * the method returns without notifyHierarchy; a failure on the other end comes after this
     * end's time and amplitude are already stored.
     */
    private void resetTimeAndAmplitude(double time) {
        try {
            Trace trace = tracePanel.getFilteredTrace().getFilteredTrace();
            Double nullTest;
            // These trace lookups return a Double, with null when no value is found.
            nullTest = trace.getTimeOfNearestPeak(time);
            if (nullTest == null) {
                ErrorDisplay.display(new Exception("Could Not Find Time Of Nearest Peak."));
                return;
            }
            double nearTime = nullTest.doubleValue();

            nullTest = trace.getAmpAtTime(nearTime);
            if (nullTest == null) {
                ErrorDisplay.display(new Exception("Could Not Find Amplitude Of Nearest Time."));
                return;
            }
            double amp = nullTest.doubleValue();

            if (whichTime == 1) {
                data.setTimeAmplitude1(nearTime);
                data.setAmplitude1(amp);
                // The other end is re-sampled only when the two times differ by more than 0.0001.
                // For example, end 1 snapped to 12.5 with end 2 at 13.1 re-reads amplitude2 at
                // 13.1, while a snap to within 0.0001 of 13.1 leaves amplitude2 as stored.
                if (Math.abs(nearTime - data.getTimeAmplitude2()) > 0.0001) {
                    nullTest = trace.getAmpAtTime(data.getTimeAmplitude2());
                    if (nullTest == null) {
                        ErrorDisplay.display(new Exception("Could Not Find Amplitude Of Time."));
                        return;
                    }
                    data.setAmplitude2(nullTest.doubleValue());
                }
                // Called once, after all setters, so observers of the pick see a consistent pair.
                data.notifyHierarchy();
            }
            else {
                data.setTimeAmplitude2(nearTime);
                data.setAmplitude2(amp);
                if (Math.abs(nearTime - data.getTimeAmplitude1()) > 0.0001) {
                    nullTest = trace.getAmpAtTime(data.getTimeAmplitude1());
                    if (nullTest == null) {
                        ErrorDisplay.display(new Exception("Could Not Find Amplitude Of Time."));
                        return;
                    }
                    data.setAmplitude1(nullTest.doubleValue());
                }
                data.notifyHierarchy();
            }

        }
        catch (Exception e) {
            // Any other failure from the trace calls is shown here rather than passed back to the
            // drag handler.
            ErrorDisplay.display(e);
        }        

    }


    /**
     * Sets the data for this annotation. Should only be called once.
     * @param data The pick shown by this annotation. May be null.
     */
    public void setData(PeakAmpPick data) {
        // Moves observation from the old pick to the new one; with null, resetIcon returns early
        // and the previous icon is kept.
        if (this.data != null) unobserveHierarchalObservable(this.data);
        this.data = data;
        if (data != null) observeHierarchalObservable(data);
        resetIcon();
        setChanged();
    }

    /**
     * Gets the data for this annotation. May be null.
     * @return The pick shown by this annotation.
     */
    public PeakAmpPick getData() {
        return data;
    }

    /**
     * Gets the time for this annotation.
     * @return The time for this annotation.
     */
    public double getTime() {
        // Returns 0 when there is no pick, so isDraggableAt then measures the distance from time
        // 0.
        if (data != null) {
            if (whichTime == 1) return data.getTimeAmplitude1();
            else return data.getTimeAmplitude2();
        }
        else return 0;
    }

    /**
     * Sets the time when dragged to by a mouse.
     */
    public void draggedTo(double loc, Object id) {
        setTime(loc);
    }

    /**
     * Gets a value for the user to drag this annotation by at the time indicated.
     * Returns null.
     */
    public Object getDragID(double loc) {
        // draggedTo ignores the id, so a null id still moves the annotation.
        return null;
    }

    /**
     * Draws this annotation when it is in view. A line at the 
     * pick's time and an icon at the top.
     */
    public void draw(Graphics gc, TraceView view) {
        if (data == null) return;
    
	double drawTime;
        if (whichTime == 1) drawTime = data.getTimeAmplitude1();
        else drawTime = data.getTimeAmplitude2();
        
        double x = view.xToScreen(drawTime);
        Rectangle coords = view.getScreenCoords();
        
        // Nothing is drawn when the end falls outside the horizontal span of the view's screen
        // rectangle.
        if (x < coords.getMinX() || x > coords.getMaxX()) return;   

	// set the color according to if the amplitude pick is
	// weighted or not (weight code 6 marks an unused pick)
	if (data.getWeightCode() == PICK_WEIGHT_0_PERCENT) {
	    gc.setColor(unusedColor);
	} else {
	    gc.setColor(lineColor);
	}

        
        if (icon != null) {
            // The icon's top-left corner sits at the line and the top of the view, so it hangs to
            // the right of the line.
            icon.paintIcon(null, gc, (int)x, (int)coords.getMinY());
        }        
            
        gc.drawLine((int)x, coords.y, (int)x, (int)coords.getMaxY());       
    }
    
    
    /**
     * Returns true if this annotation can be dragged to the time indicated.
     * This must be within the given width of the annotation.
     */
    public boolean isDraggableAt(double loc, double width) {
        if (!canBeDragged) return false;
        // width is a tolerance in time units; for example, time 10.0, loc 10.3 and width 0.5 give
        // true.
        if (Math.abs(getTime() - loc) <= width) return true;
        else return false;
    }

    /**
     * Gets the current location of this annotation.
     */
    public double getLocation() {
        return getTime();
    }

    /**
     * True if this annotation can be dragged.
     */
    public boolean isDraggable() {
        return canBeDragged;
    }
    
    /**
     * Displays a popup menu with options: delete pick, enable or disable pick
     */
    public void doMenu(JComponent showHere, int x, int y) {                         
        JPopupMenu popUp = new JPopupMenu("Peak Amp Options");

        // New actions are built for each popup, so the enable or disable label reflects the weight
        // code at that moment.
        popUp.add(new DeleteAmpAction());
	popUp.addSeparator();
	popUp.add(new EnableDisableAmpPickAction());

        popUp.show(showHere, x, y);       
    }
    
    private class DeleteAmpAction extends AbstractAction {
        public DeleteAmpAction() {
            super("Delete Amplitude Pick");
        }

        public void actionPerformed(ActionEvent ev) {
            // delete the pick from the pick list
	    if(pickList != null) {
		// Notifying the list runs localUpdate in every annotation that observes it; the one
		// holding this pick finds it gone and deletes itself.
		pickList.removePick(data);
		pickList.notifyHierarchy();
	    }
        }
    }  // end DeleteAmpAction

    private class EnableDisableAmpPickAction extends AbstractAction {
	public EnableDisableAmpPickAction() {
	    // The label is fixed when the menu is built: weight code 6 gives "Enable", any other code
	    // gives "Disable".
	    super((data.getWeightCode() != PICK_WEIGHT_0_PERCENT) ? 
		  "Disable Amplitude Pick" : "Enable Amplitude Pick");
	}

	public void actionPerformed(ActionEvent ev) {
	    // Toggles between 6 and 0; a code such as 2 becomes 6 when disabled and returns as 0, not
	    // 2, when enabled.
	    if (data.getWeightCode() != PICK_WEIGHT_0_PERCENT) {
		data.setWeightCode(PICK_WEIGHT_0_PERCENT);
	    } else {
		data.setWeightCode(PICK_WEIGHT_100_PERCENT);
	    }
	    data.notifyHierarchy();
	}
    }

    /**
     * Invoked when an observed object changes. If the pick of this annotation
     * is no longer in the pick list, this annotation is deleted.
     */
    public void localUpdate(Observable o, Object arg) {
        // Only notifications from the pick list are acted on; changes to the pick itself fall
        // through.
        if (o != null && (o instanceof PeakAmpPickList) && !pickList.containsPick(data)) {
            if (annotList != null) annotList.deleteAnnotation(this);        
        }
    }
    
    /**
     * Draggable annotations draw in dark red, fixed ones in a light grey.
     */
    public void setDraggable(boolean canBeDragged) {
        this.canBeDragged = canBeDragged;
        resetColor();
        resetIcon();
        setChanged();
    }

    private void resetColor() {
        if (data == null) return;
        
        if (!canBeDragged) {
	    lineColor = INACTIVE_ARROW_COLOR;
        }
        else {
            lineColor = ARROW_ACTIVE_COLOR;
        }        
    }
    
    private void resetIcon() {
        if (data == null) return;
        // The same shared icon is used whether or not the annotation can be dragged.
        icon = AMPPICK_ICON;
    }
    

    
}
