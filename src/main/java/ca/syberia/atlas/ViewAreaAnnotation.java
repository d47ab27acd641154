/*
 * Fills the part of a drawing view covered by the time span of a second, observed TraceView,
 * clipped to the drawing rectangle. Only time is used and amplitude is ignored. The annotation is
 * not draggable and has no menu.
 */
package ca.syberia.atlas;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.Rectangle;
import java.util.Observer;

import javax.swing.JComponent;

/**
* An annotation that draws the area signified by another
* view in another color.  It should only really be used in scrollbars
* for trace views.
*/
public class ViewAreaAnnotation extends Annotation implements Observer
{
  private TraceView view = null; // The view to show
  private Color color = Color.white; // The color to use to show the view
  

  public ViewAreaAnnotation()
  {
  }

  public ViewAreaAnnotation(TraceView view_)
  {
    setView(view_);
  }

  /**
  * Stops observing the view.
  */
  public void dispose()
  {
    setView(null);
  }

  /**
  * Sets the view whose area is shown.  It is observed.
  */
  public void setView(TraceView aView)
  {
    // The old view is dropped before the new one is observed, so only one view is ever watched;
    // dispose passes null to stop watching.
    unobserveHierarchalObservable(view);
    view=aView;
    observeHierarchalObservable(view);
    setChanged();
  }

  /**
  * Returns the view whose area is shown.
  */
  public TraceView getView()
  {
    return view;
  }

  public boolean isDraggable()
  {
    return false;
  }

  public void draggedTo(double loc, Object id)
  {
  }

  public Object getDragID(double loc)
  {
    return null;
  }

  public void draw(Graphics gc, TraceView drawView_)
  {
    double start, end;
    if(view == null) return;
    
    start = drawView_.xToScreen(view.getStartTime());
    end = drawView_.xToScreen(view.getTimeWidth()+view.getStartTime());
    
    Rectangle rect = drawView_.getScreenCoords();
    // Draws nothing when the span lies wholly off the rectangle; otherwise the ends are clipped.
    // Example: a drawing rectangle at x 0, width 200, shows 0..100 s, and the view covers 80..120
    // s. Then start is 160 and end 240, clipped to 200, so pixels 160..200 are filled over the
    // full height.
    if(end < rect.x || start > rect.x+rect.width) return;
    if(start < rect.x) start = rect.x;
    if(end > rect.x+rect.width) end = rect.x + rect.width;
    
    gc.setColor(color);
    gc.fillRect((int)start, rect.y, (int)(end - start), rect.height);
  }

  public boolean isDraggableAt(double loc, double width)
  {
    return false;
  }

  public double getLocation()
  {
    // Reports the observed view's center time, or 0 when no view is set.
    if(view!=null)
      return view.getCenterTime();
    else
      return 0.0;
  }

  public void doMenu(JComponent showHere, int x, int y)
  {
  }

  public int getDrawMode()
  {
    return 1;
  }
}
