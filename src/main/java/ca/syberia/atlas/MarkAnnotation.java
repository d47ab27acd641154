/*
 * A draggable vertical time marker drawn in red on a TraceView. It can be paired with an earlier
 * marker, and the span between the two is then shaded. A drag goes through draggedTo, which stores
 * the new time, flags the change and notifies the hierarchy so views redraw. dispose and the
 * delete action also clear the link held by the paired marker before dropping their own
 * references. The right-click menu deletes this marker and its pair from the owning
 * AnnotationList.
 */
package ca.syberia.atlas;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.util.Observer;

import javax.swing.AbstractAction;
import javax.swing.JComponent;
import javax.swing.JPopupMenu;

public class MarkAnnotation extends Annotation implements Observer {

  /**
   * Position in user-space units, the same axis that TraceView.xToScreen converts to pixels.
   */
  private double time = 0.0;
  /**
   * An area is shaded only when this marker's time is later than the paired marker's time.
   */
  private MarkAnnotation secondMarker = null;  // previous TimeMarker if drawing an area
  /**
   * Owning list, used by the delete action; it is null after dispose or when built with the
   * no-argument constructor.
   */
  private AnnotationList annotList = null;

  public MarkAnnotation() {
  }

  public MarkAnnotation(double time, AnnotationList annotList) {
    setTime(time);
    this.annotList = annotList;
  }

  public void dispose() {
    if (secondMarker!=null) {
      secondMarker.setSecondMarker(null);
      secondMarker = null;
    }
    annotList = null;

  }

  public void setTime(double time) {
    this.time = time;
    // Only flags the change; draggedTo follows it with notifyHierarchy so the move reaches
    // listeners.
    setChanged();
  }

  public double getTime() {
    return this.time;
  }

  public void setSecondMarker( MarkAnnotation secondMarker ) {
    this.secondMarker = secondMarker;
  }

  public MarkAnnotation getSecondMarker() {
    return secondMarker;
  }
  /**
   * Move this Annotation to loc
   * @param loc double, new location
   */
  public void draggedTo(double loc, Object id) {
    setTime(loc);
    notifyHierarchy();
  }

  /**
   * Called when a dragging sequence begins
   * @param loc double, current location of this annotation
   * @return Object, the identifier that was passed to draggedTo
   */
  public Object getDragID(double loc) {
    // No per-drag state is needed, because draggedTo ignores its id.
    return null;
  }

  /**
   * Draw this annotation
   * @param gc Graphics
   * @param view TraceView, view that owns this annotation
   */
  public void draw(Graphics gc, TraceView view) {

    // A marker left of the visible area is not drawn at all, while one to the right is pinned to
    // the right edge.
    double x = view.xToScreen(this.getTime());
    Rectangle coords = view.getScreenCoords();

    // dont draw if off screen
    if( x < coords.getMinX() )
      return;

    // clip to end of graph
    if( x > coords.getMaxX() )
      x = coords.getMaxX();

    gc.setColor(Color.red);

    gc.drawLine((int)x, coords.y, (int)x, (int)coords.getMaxY());

    // Shading starts one pixel after the paired marker so that marker's own line is not inverted.
    if (secondMarker != null && this.getTime() > secondMarker.getTime()) {
      double startx = view.xToScreen(secondMarker.getTime())+1;

      // clip to start of graph
      if( startx < coords.getMinX() )
	startx = coords.getMinX();

      // clip to end of graph
      if( startx > coords.getMaxX() )
	startx = coords.getMaxX();

      // XOR with white inverts the region so the traces beneath stay visible; setPaintMode
      // restores normal drawing. Example: startx 101 and x 300 give a fill 199 pixels wide.
      gc.setXORMode(Color.white);
      gc.fillRect((int)startx,coords.y, (int)x-(int)startx, (int)(coords.getMaxY() - coords.y));
      gc.setPaintMode();
    }
  }


  /**
   * Does this annotation want to be dragged when a mouse press event at loc occurs ?
   * @param loc double, location in user space
   * @param width double, width of annotation, in user space
   * @return boolean, true if this annotation wants to be dragged, otherwise false
   */
  public boolean isDraggableAt(double loc, double width) {
    // Hit test in user units: with time 10.0 and width 0.5, a press anywhere from 9.5 to 10.5
    // inclusive grabs this marker.
    if( Math.abs( this.getTime() - loc ) <= width )
      return true;
    else
      return false;
  }


  /**
   * Find out the location of this annotation. Only used if draggable is true
   * @return double, location in user space
   */
  public double getLocation() {
    return this.getTime();
  }


  /**
   * Determines if this annotation can be dragged or not. If this value is true
   * then function getLocation returns the current location of the annotation and
   * function draggedTo is called when the annotation is dragged
   * @return boolean, true if annotation can be dragged, otherwise false
   */
  public boolean isDraggable() {
    return true;
  }

  /**
   *  Called when the user right clicks on this object
   *
   * @param showHere Component
   * @param hotX int
   * @param hotY int
   */
  public void doMenu( JComponent showHere, int hotX, int hotY ) {

    JPopupMenu popUp = new JPopupMenu( "Mark Options" );

    popUp.add(new DeleteMarkAction());

    // show the menu
    popUp.show(showHere, hotX, hotY );

  }

  /**
   * Action to delete a pair of mark lines
   *
   */
  private class DeleteMarkAction extends AbstractAction {

    public DeleteMarkAction() {
      super("Delete Mark");
    }

    public void actionPerformed(ActionEvent ev) {

      // delete any second mark
      if( secondMarker != null ) {
	// The paired marker's back-link is cleared and the marker is deleted before this side drops
	// its reference.
	secondMarker.setSecondMarker(null);
	annotList.deleteAnnotation(secondMarker);
	setSecondMarker(null);
      }

      if( annotList != null ) {
	// A local copy keeps the list reachable for notifyHierarchy even if deletion leads to dispose,
	// which nulls annotList.
	AnnotationList list = annotList;
	list.deleteAnnotation(MarkAnnotation.this);
        list.notifyHierarchy();
      }
    }
  }

}
