/*
 * Holds sizing and mouse state for one LxComponent: a true size at zoom 1, per-axis scale limits,
 * a zoom threshold below which the component shrinks to nothing, and a list of mouse listeners.
 * resizeWithinConstraints turns a zoom factor into a component size that keeps on-screen scaling
 * inside the limits. Both setSize methods call it with the last zoom factor seen. fireMouseEvent
 * and isDragged fan out to the registered listeners.
 */
package ca.syberia.atlas.mapping;

import ca.syberia.atlas.DoubleDimension2D;

import com.gardaria.jloox.LxComponent;

import java.awt.event.MouseEvent;
import java.awt.geom.Dimension2D;
import java.awt.geom.Point2D;
import java.util.Iterator;
import java.util.Vector;

/**
 * provides extensions (scale limits, true size, mouse listeners) to
 * LxComponent objects.
 */
public class LxComponentExtensions 
{
  /**
   * The defaults 0 and infinity leave both axes unconstrained; when keeping aspect ratio,
   * resizeWithinConstraints treats exactly these horizontal values as meaning the horizontal axis
   * is free.
   */
  private double minHorScale = 0;
  private double minVerScale = 0;
  private double maxHorScale = Double.POSITIVE_INFINITY;
  private double maxVerScale = Double.POSITIVE_INFINITY;
  private LxComponent component;
  /**
   * Size at zoom 1; every resize scales from this, never from the component's current size.
   */
  private Dimension2D trueSize = null;
  /**
   * Zoom used by the last resize, so setSize can resize again without being told the zoom.
   */
  private double lastZoomFactor = 1.0;
  private boolean keepAspectRatio = true;    // keep the x,y scale same ratio
  private double minZoomFactorVisible = 0.0;  // minimum zoom factor that this object can be seen at
  private Vector mouseListeners = new Vector();
  private MapInputListener mapInputListener = null ;  // handles user input for this object

  public LxComponentExtensions(){ }
  
  public LxComponentExtensions(LxComponent component)
  {
    this();    
    setComponent( component);
    // The true size is taken from the component as it is when wrapped.
    trueSize = component.getSize();
  }
  
  /**
   * Copy constructor
   */
  public LxComponentExtensions(LxComponentExtensions copy)
  {
    set(copy);
  }

  public void setComponent(LxComponent component)
  {
    this.component = component;
  }

  public LxComponent getComponent()
  {
    return component;
  }

  public void set(LxComponentExtensions copy)
  {
    minHorScale = copy.minHorScale;
    minVerScale = copy.minVerScale;
    maxHorScale = copy.maxHorScale;
    maxVerScale = copy.maxVerScale;
    component = copy.component;
    // The true size is cloned so the two objects can resize independently; the component and input
    // listener are shared, and the mouse listener list stays this object's own.
    trueSize = (Dimension2D)copy.trueSize.clone();
    lastZoomFactor = copy.lastZoomFactor;
    keepAspectRatio = copy.keepAspectRatio;
    minZoomFactorVisible = copy.minZoomFactorVisible;
    mapInputListener = copy.mapInputListener;
  }
  public void setScaleLimits(double minHorScale, double minVerScale, 
                              double maxHorScale, double maxVerScale)
  {
    // Only stores the limits; the component is not resized until the next resize call.
    this.minHorScale = minHorScale;
    this.minVerScale = minVerScale;
    this.maxHorScale = maxHorScale;
    this.maxVerScale = maxVerScale;
  }
  
  /**
   * get the minimum scale possible in x direction 
   */ 
  public double getMinHorScale() { return minHorScale; }

  /**
   * get the maximum scale possible in x direction 
   */ 
  public double getMaxHorScale() { return maxHorScale; }

  /**
   * get the minimum scale possible in y direction 
   */ 
  public double getMinVerScale() { return minVerScale; }

  /**
   * get the maximum scale possible in y direction 
   */ 
  public double getMaxVerScale() { return maxVerScale; }

  /**
   * set the size of this object in true size (which is generally the size of this
   * object at a 1:1 zoom factor).
   */
  public void setSize(Dimension2D newSize)
  {
    // Cloned so that later changes by the caller do not alter the stored true size.
    trueSize = (Dimension2D)newSize.clone();
    resizeWithinConstraints(lastZoomFactor);
  }

  public void setSize(double newSize)
  {
    // adjust size variable
    if(trueSize != null &&
       trueSize.getWidth()!= 0.0 &&
       trueSize.getHeight()!= 0.0 ){
      // Sets the width and keeps the height in the old ratio: a 20 by 10 true size with setSize(6)
      // becomes 6 by 3. With no size or a zero side, it becomes square.
      trueSize.setSize( newSize,
			newSize*trueSize.getHeight()/trueSize.getWidth());
    } else {
      trueSize = new DoubleDimension2D(newSize,newSize);
    }
    resizeWithinConstraints(lastZoomFactor);
  }
  /**
   * get the true size of this object (which is generally the size of this
   * object at a 1:1 zoom factor).
   */
  public Dimension2D getSize() { return (Dimension2D)trueSize.clone(); }
    
  /**
   * resize the object so that it's within the provides scale limits.  
   */
  public void resizeWithinConstraints(double zoomFactor)
  {
    // The centre is captured before anything changes and restored after every resize, including
    // the zero-size case.
    double scaleFactorX, scaleFactorY;
    
    // get geo location of component before resizing
    Point2D point = component.getCenter();

    // Non-zoomable components are sized as if at zoom 1, still subject to the limits.
    if (!component.isZoomable()) {
      zoomFactor = 1;
    }

    // Below the visibility threshold the component collapses to 0 by 0, and lastZoomFactor is left
    // unchanged.
    if ( zoomFactor < minZoomFactorVisible) {
      // need to scale to zero
      component.setSize(0.0,0.0);
      // reset center--it changes when wide line width changes
      component.setCenter(point);

      return;
    }

    // find scale factor (both x and y)
    if(zoomFactor > maxVerScale) {
      scaleFactorY = (maxVerScale * trueSize.getHeight());
    } else if(zoomFactor < minVerScale) {
      scaleFactorY = (minVerScale * trueSize.getHeight());
    } else {
      scaleFactorY = (zoomFactor * trueSize.getHeight());
    }

    if(zoomFactor > maxHorScale) {
      scaleFactorX = (maxHorScale * trueSize.getWidth());
    } else if(zoomFactor < minHorScale) {
      scaleFactorX = (minHorScale * trueSize.getWidth());
    } else {
      scaleFactorX = (zoomFactor * trueSize.getWidth());
    }

    // With the default horizontal limits, width follows the clamped height; any horizontal limit
    // makes height follow width instead, overriding the vertical clamp. Dividing by the zoom then
    // gives the size in the component's own units, so in the example above the height becomes 20 /
    // 4 = 5.
    if ( keepAspectRatio) {
      // derive one direction from the other so the x, y ratio of the
      // true size is kept
      if ((maxHorScale == Double.POSITIVE_INFINITY) && (minHorScale == 0)) {
	// horizontal scale unconstrained: follow vertical scaling
	if (trueSize.getHeight() != 0) scaleFactorX = (scaleFactorY * trueSize.getWidth() / trueSize.getHeight());
      } else {
	// follow horizontal scaling
	scaleFactorY = (scaleFactorX * trueSize.getHeight() / trueSize.getWidth());
      }
    }

      // set size of the object based on new data
    component.setSize((scaleFactorX) / zoomFactor, 
		  (scaleFactorY) / zoomFactor);
    // save last zoom factor for when scale limits are changed
    lastZoomFactor = zoomFactor;

    // reset center--it changes when wide line width changes
    component.setCenter(point);
  }

  /**
   * Set if the scaling in at least one direction.  If set to true,
   * scaling is performed to keep the aspect ratio of the trueSize.
   * That is, scaling happens in 2 dimension instead of one.
   */
  public void setKeepAspectRatio(boolean keep) {
    keepAspectRatio = keep;
  }

  /**
   * Set the minimum zoom factor needed when this object is not to be drawn.
   * For example, 0.4 means that this object will be drawn when the zoom
   * factor of the parent view is greater than 0.4.
   */
  public void setMinZoomFactorVisible(double factor) {
    minZoomFactorVisible = factor;
  }

  /**
   * get the minimum zoom factor needed when this object is not to be drawn.
   */
  public double getMinZoomFactorVisible() {
    return minZoomFactorVisible;
  }
  /**
   * notify this object that a mouse event has occurred that was associated
   * with this object.
   */
  public void fireMouseEvent(MouseEvent evt) {
    Iterator iter = mouseListeners.iterator();

    while (iter.hasNext()) {
      MapMouseMotionListener listener = (MapMouseMotionListener)iter.next();
      // Dispatches by event ID; any other ID, such as a wheel event, reaches no listener.
      switch (evt.getID()) {
      case MouseEvent.MOUSE_CLICKED:
        listener.mouseClicked(evt);
        break;
      case MouseEvent.MOUSE_PRESSED:
        listener.mousePressed(evt);
        break;
      case MouseEvent.MOUSE_RELEASED:
        listener.mouseReleased(evt);
        break;
      case MouseEvent.MOUSE_MOVED:
        listener.mouseMoved(evt);
        break;
      case MouseEvent.MOUSE_ENTERED:
        listener.mouseEntered(evt);
        break;
      case MouseEvent.MOUSE_EXITED:
        listener.mouseExited(evt);
        break;
      case MouseEvent.MOUSE_DRAGGED:
        listener.mouseDragged(evt);
        break;
      }
    }
  }

  /**
   * add a MapMouseMotionListener to this object.  This is like the JTree
   * MouseListener.
   */
  public void addMouseListener(MapMouseMotionListener listener){
    mouseListeners.add(listener);
  }

  /**
   * remove a MapMouseMotionListener from this object.  This is like the JTree
   * MouseListener.
   */
  public void removeMouseListener(MapMouseMotionListener listener){
    mouseListeners.remove(listener);
  }

  /**
   * set the map input listener responsible for handling input for this object.
   */
  public void setMapInputListener(MapInputListener listener) {
    mapInputListener = listener;
  }

  /**
   * remove the current map input listener
   */
  public void removeMapInputListener() {
    mapInputListener = null;
  }

  /**
   * get the current map input listener
   */
  public MapInputListener getMapInputListener() {
    return mapInputListener;
  }

  /**
   * this is called whenever a zoom operation has occured.  Things like
   * line thickness should be readjusted here.
   */
  public void zoomFactorNotify(double zoom) {
    // Empty here; LxElementExtensions overrides it to rescale line thickness.
    return;  // do nothing
  }

/**
 * used to find out if mouse button was pressed at location just on or near
 * this element
 */
public boolean isDragged() {
  Iterator iter = mouseListeners.iterator();

  while (iter.hasNext()) {
    // True as soon as any registered listener reports a drag, and false when there are no
    // listeners.
    if ( ((MapMouseMotionListener) iter.next()).getDragged()) return true;
  }
  return false;    
}

}
