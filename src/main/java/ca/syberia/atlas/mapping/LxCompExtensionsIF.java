package ca.syberia.atlas.mapping;

import java.awt.event.MouseEvent;
import java.awt.geom.Dimension2D;

/**
 * interface to provide extensions to LxComponent objects
 */
public interface LxCompExtensionsIF 
{
  /**
   * set the limits of the x and y scaling.
   * @param minHorScale the minimum scale of x
   * @param minVerScale the minimum scale of y
   * @param maxHorScale the maximum scale of x
   * @param maxVerScale the maximum scale of y
   */
  public void setScaleLimits(double minHorScale, double minVerScale, 
                             double maxHorScale, double maxVerScale) ;

  /**
   * get the minimum scale in x direction
   */ 
  public double getMinHorScale() ;

  /**
   * get the maximum scale possible in x direction 
   */ 
  public double getMaxHorScale() ;

  /**
   * get the minimum scale possible in y direction 
   */ 
  public double getMinVerScale() ;

  /**
   * get the maximum scale possible in y direction 
   */ 
  public double getMaxVerScale() ;

  /**
   * resize the object so that it's within the provides scale limits.
   */
  public void resizeWithinConstraints(double zoomFactor);

  /**
   * this is called whenever a zoom operation has occured.  Things like
   * line thickness should be readjusted here.
   */
  public void zoomFactorNotify(double zoomFactor);

  /**
   * set the true size of this object.
   */
  public void setTrueSize(Dimension2D size);

  /**
   * get the true size of this object (which is generally the size of this
   * object at a 1:1 zoom factor).
   */
  public Dimension2D getTrueSize() ;
  
  /**
   * sets the true size of the component
   * @param user the width of the component (height is adjustest so that
   * aspect ratio is same as truesize)
   */
  public void setTrueSize(double user);

  /**
   * get the width of this object
   */
  public double getWidth();

  /**
   * get the height of this object
   */
  public double getHeight();

  /**
   * Set the minimum zoom factor needed when this object is not to be drawn.
   * For example, 0.4 means that this object will be drawn when the zoom
   * factor of the parent view is greater than 0.4.
   */
  public void setMinZoomFactorVisible(double factor);

  /**
   * get the minimum zoom factor needed when this object is not to be drawn.
   */
  public double getMinZoomFactorVisible();

  /**
   * notify this object that a mouse event has occurred that was associated
   * with this object.
   */
  public void fireMouseEvent(MouseEvent evt);
  
  /**
   * add a MapMouseMotionListener to this object.  This is like the JTree
   * MouseListener.
   */
  public void addMouseListener(MapMouseMotionListener listener);

  /**
   * remove a MapMouseMotionListener from this object.  This is like the JTree
   * MouseListener.
   */
  public void removeMouseListener(MapMouseMotionListener listener);

  /**
   * set the map input listener responsible for handling input for this object.
   */
  public void setMapInputListener(MapInputListener listener);

  /**
   * remove the current map input listener
   */
  public void removeMapInputListener();

  /**
   * get the current map input listener
   */
  public MapInputListener getMapInputListener();

  /**
   * used to find out if mouse button was pressed at location just on or near
   * this element
   */
  public boolean isDragged();
}
