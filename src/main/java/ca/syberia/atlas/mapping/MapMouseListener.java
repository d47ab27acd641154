/*
 * Mouse handler for a map view inside a scroll pane: left-drag pans the viewport and right-drag
 * zooms around the pressed point. mousePressed records the press in component, screen and
 * scroll-pane coordinates, along with the starting viewport position, the zoom, and the press
 * point as a fraction of the view size. mouseDragged computes each new position from those
 * press-time values rather than from the previous event. With a MapSurface, zoom and position go
 * through it; otherwise they go through the LxAbstractView and the scroll pane's viewport.
 */
package ca.syberia.atlas.mapping;

import com.gardaria.jloox.LxAbstractView;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.Point;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.MouseMotionListener;
import java.awt.geom.Point2D;

import javax.swing.JScrollPane;
import javax.swing.JViewport;
import javax.swing.SwingUtilities;

public class MapMouseListener extends MouseAdapter implements MouseMotionListener {

	private Point dragStartLoc = new Point(0,0);
	private Point scrollDragStartLoc = null;
	private boolean rightDragging = false;

	private double startZoom=0;
	private Point startViewLoc = null;
	/**
	 * Press point divided by the view size; (300,200) in a 1200x800 view gives (0.25,0.25).
	 */
	private Point2D startViewPercent = null;

	private LxAbstractView view=null;
	private JScrollPane scrollPane = null;
	
    private MapSurface mapSurface = null;
	private Dimension originalViewSize = null;

    private boolean isDragging = false;
	
	
	public MapMouseListener(MapSurface mapSurface, JScrollPane scrollPane)
	{
		this.mapSurface = mapSurface;
		this.view = mapSurface.getLxView();
		this.scrollPane = scrollPane;
	}
	
	/**
	 * mapSurface stays null here, so every zoom path falls back to the view and the viewport.
	 */
	public MapMouseListener(LxAbstractView view, JScrollPane scrollPane) {
		super();


		this.view = view;
		this.scrollPane = scrollPane;
	}

	public void mousePressed(MouseEvent e) {
		// Events already consumed elsewhere are skipped, and the presses handled below are
		// consumed so later listeners skip them.
		if (e.isConsumed())
			return;
		
		// Get where the mouse was pressed -- convert this point to viewport coords
		dragStartLoc = e.getPoint();
		startViewPercent = screenLocToViewPercent(dragStartLoc);
		
		// Get the viewport location, and the mouse position, so on a 'move', we can update the scroll position
		SwingUtilities.convertPointToScreen(dragStartLoc, (Component)e.getSource());
		// dragStartLoc is now in screen coordinates to match the drag events. A copy converted
		// into scroll-pane coordinates serves as the on-screen anchor when re-centering after a
		// zoom.
		scrollDragStartLoc = (Point)dragStartLoc.clone();
		SwingUtilities.convertPointFromScreen(scrollDragStartLoc, scrollPane);
		startViewLoc = scrollPane.getViewport().getViewPosition();
		
		// Testing getModifiers for equality means only a plain single-button press counts; with
		// Shift, Ctrl or two buttons held, no drag starts.
		if (e.getModifiers()==MouseEvent.BUTTON1_MASK) {
			// Note, we defered drag, so left button passes down to dragging too
			isDragging = true;
			rightDragging = false;
			e.consume();
		}
		else if (e.getModifiers() == MouseEvent.BUTTON3_MASK && e.getSource() instanceof Component) {

			isDragging = true;
			rightDragging = true;

			// Remember the zoom we started at
			if (mapSurface!=null)
				startZoom = this.mapSurface.getZoomFactor();
			else
				startZoom = this.view.getZoomFactor();

			e.consume();
		}
	}

	public void mouseReleased(MouseEvent e) {
		// Ends either kind of drag; rightDragging keeps its value until the next press.
		isDragging = false;
	}
		
	public void mouseDragged(MouseEvent e) {
		// Allow dragging on left button, since we defered left-drag actions (mousepressed)
		if (!e.isConsumed() && isDragging) {
			Point curLoc = e.getPoint();
			SwingUtilities.convertPointToScreen(curLoc, (Component)e.getSource());

			if ((e.getModifiers()==MouseEvent.BUTTON3_MASK) && rightDragging) { // MUst be dragging to not catch unwanted right clicks
				
				// Dragging up zooms in, dragging down zooms out
				final double zoomChange = Math.exp((dragStartLoc.y-curLoc.getY())/100);
				
				try {
					// The zoom and re-centering run later on the event thread, reading only final
					// locals and fields that were fixed at press time.
					SwingUtilities.invokeLater(new Runnable() { 
						public void run() {
							double newZoom = startZoom * zoomChange;
							if (mapSurface!=null) {
								mapSurface.setZoomFactor(newZoom);
								// Now re-center based on those screen percents
								Point loc = getScrollLocation(startViewPercent, scrollDragStartLoc);
								mapSurface.setViewPosition(loc);
							}
							else {
								view.setZoomFactor(newZoom);
								// Now re-center based on those screen percents
								Point loc = getScrollLocation(startViewPercent, scrollDragStartLoc);
								scrollPane.getViewport().setViewPosition(loc);
								view.fitToGraph(0,0);

							}
						}
					});
				}
				catch (Exception e1) { }
     			e.consume();
			}
			
			
			// Dragging left button does a viewport move
			else if (e.getModifiers() == MouseEvent.BUTTON1_MASK && !rightDragging) {
				Point newPos = new Point(startViewLoc);
				// Moving the mouse 10 pixels right moves the view position 10 pixels left, so the
				// map follows the cursor.
				newPos.translate((int)(dragStartLoc.getX()-curLoc.getX()), (int)(dragStartLoc.getY()-curLoc.getY()));
				// The largest position is view size minus viewport size, and a position at or past
				// it is set one pixel short. If the view is smaller than the viewport these limits
				// are negative, and the next step pulls the position back to 0.
				double xLimit = scrollPane.getViewport().getViewSize().getWidth()-scrollPane.getViewport().getWidth();
				double yLimit = scrollPane.getViewport().getViewSize().getHeight()-scrollPane.getViewport().getHeight();
				newPos.setLocation(
						newPos.getX() >= xLimit ? xLimit-1 : newPos.getX(), 
						newPos.getY() >= yLimit ? yLimit-1 : newPos.getY());
				
				// Make sure we don't push off the top left corner
				newPos.setLocation(newPos.getX() < 0 ? 0 : newPos.getX(), newPos.getY() < 0 ? 0 : newPos.getY());
				
				scrollPane.getViewport().setViewPosition(newPos);

			}
		}
	}
	
	private Point2D screenLocToViewPercent(Point screenLoc) {
		JViewport viewport = scrollPane.getViewport();
		
		Point2D.Double result = new Point2D.Double(
				(screenLoc.getX()/viewport.getViewSize().getWidth()),
				(screenLoc.getY()/viewport.getViewSize().getHeight()));
		return result;
	}
	
	private Point getScrollLocation(Point2D viewLoc, Point2D screenLoc) {
		JViewport viewport = scrollPane.getViewport();
		
		Point result = new Point();
		// Inverse of screenLocToViewPercent, using the current view size: a fraction of 0.25 in a
		// 2400-wide view with anchor x 100 gives 600 - 100 = 500.
		result.setLocation(
				(viewLoc.getX() * viewport.getViewSize().getWidth()) - screenLoc.getX(), 
				(viewLoc.getY() * viewport.getViewSize().getHeight()) - screenLoc.getY());
		
		// Clip to origin
		if (result.getX()<0)
			result.setLocation(0,result.getY());
		if (result.getY()<0)
			result.setLocation(result.getX(),0);

		return result;
	}
	
	/**
	 * Unlike the equality tests in the handlers, these two tests check a single bit, so other
	 * modifiers may also be set.
	 */
	private boolean isLeftButton(MouseEvent e) {
		if ((e.getModifiers() & MouseEvent.BUTTON1_MASK) != 0)
			return true;
		return false;
	}
	private boolean isRightButton(MouseEvent e) {
		if ((e.getModifiers() & MouseEvent.BUTTON3_MASK) != 0)
			return true;
		return false;
	}
	public void mouseMoved(MouseEvent e) {
	}
	public void mouseClicked(MouseEvent e) {
	}
	
}
