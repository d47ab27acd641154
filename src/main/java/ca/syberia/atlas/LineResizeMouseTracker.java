/*
 * A press inside an edge zone records the zone and pointer position and draws a guide line. Each
 * drag erases the old line by drawing it again in XOR mode, then draws one at the new position. On
 * release the last line is erased and, if the pointer moved, new bounds are computed and posted as
 * a WindowResizedMessage; the component itself is never resized here. Every unconsumed press also
 * posts a WindowSelectedMessage. A nonzero dragZone marks a resize in progress and dragging marks
 * that a drag happened; both are cleared on release, and handled events are consumed.
 */
package ca.syberia.atlas;

import ca.syberia.atlas.message.MessageBus;
import ca.syberia.atlas.message.WindowResizedMessage;
import ca.syberia.atlas.message.WindowSelectedMessage;

import java.awt.Color;
import java.awt.Component;
import java.awt.Cursor;
import java.awt.Graphics;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.event.InputEvent;
import java.awt.event.MouseEvent;

/**
 * Tracks the mouse near the edges of a component and lets the user resize
 * it by dragging, showing the new edge as an XOR line while dragging.
 *
 * Drag zones: 0 = none, 1 = north, 2 = south, 3 = east, 4 = west.
 */
class LineResizeMouseTracker 
extends EdgeMouseTracker
{	
    /**
     * Its width and screen position give the length and start of the horizontal guide line used
     * for north and south drags.
     */
    private Component  horLineLength;
    /**
     * Its height and screen position give the vertical guide line used for east and west drags.
     */
    private Component  verLineLength;
	/**
	 * The line is drawn in this component's graphics, which may differ from the component that
	 * receives the events.
	 */
	private Component  drawComponent;
	private Color color;
    private Object parameter = null;
	
    private boolean dragging = false;
	/**
	 * Nonzero from a press on an edge until the release; while it is set, further presses are
	 * ignored.
	 */
	private int   dragZone   = 0;
	/**
	 * Pointer position in the coordinates of the component that received the event; the line drawn
	 * from it must be erased before this changes.
	 */
	private Point dragLoc    = new Point();
    
	private MessageBus messageBus;

    
	LineResizeMouseTracker(int northSize, int southSize, int eastSize,
						   int westSize,  Component horLineLength, 
						   Component verLineLength, Component drawComponent,
						   Color color, MessageBus bus)
	{
		super(northSize, southSize, eastSize, westSize);
		this.horLineLength = horLineLength;
		this.verLineLength = verLineLength;
		this.drawComponent   = drawComponent;
		this.color           = color;
		this.messageBus = bus;
	}
	
    /**
     * Test to see if a button is the left button.
     */
    private boolean isLeftButton(MouseEvent e)
    {
        // Uses the legacy modifier mask, which names the button involved in press, drag and
        // release events.
        if ((e.getModifiers() & InputEvent.BUTTON1_MASK) != 0)
        {
            return true;
        }
        
        return false;
    }
    
    /**
     * Test to see if a button is the right button.
     */
    private boolean isRightButton(MouseEvent e)
    {
        if ((e.getModifiers() & InputEvent.BUTTON3_MASK) != 0)
        {
            return true;
        }
        
        return false;
    }
    
    public void mouseMoved(MouseEvent e)
    {
        super.mouseMoved(e);
    }
    


    /*
     * User pressed the mouse button. Figure out if we should try to resize the
     * panel.
     */
    public void mousePressed(MouseEvent e)
    {
        if (e.isConsumed())
        {
            return;
        }
        
        // Posted for every unconsumed press, whatever the button or position.
        messageBus.post(new WindowSelectedMessage(e.getComponent()));
        
        if (!isLeftButton(e))
        {
            return;
        }
        
        // A resize is already under way, so a second press does not restart it.
        if (dragZone != 0)
        {
        	return;
        }
        
        startResizing(e.getX(), e.getY(), e.getComponent());
        
        // Consumed only when an edge was hit, so presses in the interior still reach other
        // listeners.
        if (dragZone != 0)
        {
            e.consume();
        }
    }
    
    /*
     * User pressed the mouse button. Figure out if we should try to resize the
     * panel.
     */
    private void startResizing(int x, int y, Component source)
    {
        // Figure out if the cursor is inside the panel. If not just
        // return.
        dragZone = getZone(source, x, y);
        // Zone 0 means the point is near no edge; the state stays idle and nothing is drawn.
        if (dragZone == 0)
        {
            return;
        }
        
        // User just started resizing. We need to figure out new size
        // for the view.
        dragLoc.setLocation(x, y);
        
        // Draw a line at the current location to show the view size
        drawLineAtCurLoc(source.getLocationOnScreen());
    }
    
    /*
     * User released the mouse button, let's resize the panel.
     */
    private void endResizing(Component source)
    {    
        // First clear the last line we drew
        drawLineAtCurLoc(source.getLocationOnScreen());
        
        // Then take an action based on where we started dragging
        if (dragging)
        {
            // User actually dragged the pointer. Compute the new size.
            
            Rectangle newSize = source.getBounds();
            
            // Different computation based on drag zone.
            switch (dragZone)
            {
                case 1: // north edge
                {
                    // dragLoc is relative to the source's top-left corner, so the top edge moves
                    // to the pointer: with height 200, releasing at y = -30 gives change 30,
                    // height 230, and y moved up by 30.
                    int change = -dragLoc.y;
                    
                    // The clamp stops the height from going negative when the pointer ends below
                    // the bottom edge.
                    if (newSize.height + change <= 0)
                    {
                        // Don't resize to nothing
                        change = -newSize.height;
                    }
                    
                    {
                        newSize.height += change;
                        newSize.y      -=  change;
                    }
                    
                    break;
                }
                
                case 2: // south edge
                {
                    // The bottom edge moves to the pointer, so the new height equals dragLoc.y:
                    // with height 200, releasing at y = 250 gives change 50.
                    int change = dragLoc.y - newSize.height;
                    if (newSize.height + change <= 0)
                    {
                        // Don't resize to nothing
                        change = -newSize.height;
                    }
                    
                    {
                        newSize.height += change;
                    }
                    
                    break;
                }
                        
                case 3: // east edge
                {
                    // As with the south edge, the new width equals dragLoc.x.
                    int change = dragLoc.x - newSize.width;
                    if (newSize.width + change <= 0)
                    {
                        // Don't resize to nothing
                        change = -newSize.width;
                    }
                    
                    {
                        newSize.width  += change;
                    }
                    
                    break;
                }
                case 4: // west edge
                {
                    // Mirrors the north case: releasing at x = -20 widens the bounds by 20 and
                    // shifts x left by 20.
                    int change = -dragLoc.x;
                    if (newSize.width + change <= 0)
                    {
                        // Don't resize to nothing
                        change = -newSize.width;
                    }
                    
                    {
                        newSize.width += change;
                        newSize.x     -= change;
                    }                    
                    break;
                }
            }
            
            // The bounds are in the parent's coordinates; applying the resize is left to whoever
            // handles this message.
            messageBus.post(new WindowResizedMessage(source, newSize));
            
            // User is done resizing
            dragging = false;
            // Reset only after a real drag; a press and release without motion just clears the
            // line and the zone.
            source.setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
        }
        
        dragZone = 0;
    }
    
    
    /*
     * Draw a line at the current location. Use XOR mode to show the size of
     * the view as a line.
     */
    private void drawLineAtCurLoc(Point objLoc)
    {
        // Get a graphics context that we can use to draw in. We need to
        // draw in the panel we came from.
        Graphics gc = drawComponent.getGraphics();
        // With no graphics, for instance when the component is not displayable, no line is drawn.
        if (gc == null)
        {
            return;
        }
        
        // Set it to XOR mode. This allows the selection line to be
        // visible regardless of the underlying colour in the panel.
        gc.setXORMode(color);
        
        int x1;
        int y1;
        int x2;
        int y2;
        
        switch (dragZone)
        {
            case 1:
            case 2:
            	// Drag up/down so use horizontal line
            	{
                // Only the width of horLineLength and its screen offset from the source matter;
                // the line spans it at the pointer's y.
                Rectangle rect = horLineLength.getBounds();
                Point objStart = horLineLength.getLocationOnScreen();
                rect.x = objStart.x - objLoc.x;
                
                // Draw a horizontal line.
                x1 = rect.x;
                x2 = x1 + rect.width;
                y1 = y2 = dragLoc.y;
                }
                break;
                
            // Zones 3 and 4 take this branch.
            default:
              // Drag left/right so use vertical line
            {
                Rectangle rect = verLineLength.getBounds();
                Point objStart = verLineLength.getLocationOnScreen();
                rect.y = objStart.y - objLoc.y;
                
                // Draw a vertical line.
                y1 = rect.y;
                y2 = y1 + rect.height;
                x1 = x2 = dragLoc.x;
            }
            break;
        }
        
        // Watch out for the fact that the panel for the start location may
        // be different from the panel where we're drawing the line. That's
        // why there's so much complexity here.
        Point drawLoc = drawComponent.getLocationOnScreen();
        // Converts from source coordinates to drawComponent coordinates: a source at screen (100,
        // 50) and a drawComponent at (80, 40) give an offset of (20, 10), so a pointer y of 30 is
        // drawn at y 40.
        int start_x = objLoc.x - drawLoc.x;
        int start_y = objLoc.y - drawLoc.y;
        
        gc.drawLine(start_x + x1, start_y + y1, start_x + x2, start_y + y2);
        
        // Releases the graphics context, which getGraphics creates afresh on each call.
        gc.dispose();
    }
    
    /*
     * User dragged the mouse. If we're resizing the view show what's going on
     * by drawing a rubberband line to help the user visualize the new size for
     * the view.
     */
    public void mouseDragged(MouseEvent e)
    {
        if (e.isConsumed())
        {
            return;
        }
        
        
        if (!isLeftButton(e))
        {
            return;
        }
        
        if (dragZone == 0)
        {
            return;
        }
        
        // Both draws use the same screen origin, so the erase lands exactly on the previous line.
        Point sourceLoc = e.getComponent().getLocationOnScreen();

        // First clear the last line we drew
        drawLineAtCurLoc(sourceLoc);
        
        // Then draw the new rubber band line.
        dragLoc.setLocation(e.getX(), e.getY());
        // dragLoc changes between the two draws, so the first call erases the old line and this
        // one draws the new one.
        drawLineAtCurLoc(sourceLoc);
       
        // Marks that the pointer moved, which endResizing needs before it posts a resize.
        dragging = true;
        
        e.consume();
    }
    
    /*
     * User released the mouse button. Let's compute the new size for the view
     * and make it so.
     */
    public void mouseReleased(MouseEvent e)
    {
        if (e.isConsumed())
        {
            return;
        }
        
        if (!isLeftButton(e))
        {
            return;
        }
        
        // Releases that did not start on an edge are left to other listeners.
        if (dragZone == 0)
        {
            return;
        }
        
        // Resize the view based on where the user release the mouse button.
        endResizing(e.getComponent());
        
        e.consume();
    }
    
    /**
     * Clears every reference field held by the tracker.
     */
    public void dispose()
    {
    	horLineLength = null;
    	verLineLength = null;
    	drawComponent = null;
    	parameter = null;
    	messageBus = null;
    }
}
