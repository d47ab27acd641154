/*
 * Keeps a Swing component sitting over a rectangle on a JLoox view. Whenever the rectangle moves,
 * resizes or repaints, or the view changes a property, the rectangle's position and size, scaled
 * by the view's zoom, are copied onto the component. The inner TransmitEvent listens on the
 * component and all its descendants and re-posts their mouse events on the view in view
 * coordinates, so the view still gets clicks that land on the component. The ancestor callbacks
 * add the component to the view as a child while the rectangle sits in a graph and remove it when
 * the rectangle leaves.
 */
package ca.syberia.atlas.mapping;

import com.gardaria.jloox.LxAbstractGroup;
import com.gardaria.jloox.LxAbstractView;
import com.gardaria.jloox.LxAncestorEvent;
import com.gardaria.jloox.LxAncestorListener;
import com.gardaria.jloox.LxComponent;
import com.gardaria.jloox.LxContainer;

import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.Graphics2D;
import java.awt.Rectangle;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.event.MouseMotionListener;
import java.awt.geom.Point2D;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

import javax.swing.JComponent;
import javax.swing.JScrollPane;

// Places a swing component on the view, following the bounds of this rectangle
// and forwarding the component's mouse events to the view.
public class LxSwingProxy
  extends AtlasLxRectangle
  implements LxAncestorListener, PropertyChangeListener
{
  /**
   * Assigned only after super(bounds) returns. Any override that the superclass constructor
   * reaches sees it still null, which is why updateSwing, setBounds and setSize check it.
   */
  JComponent swing;
  LxAbstractView view;

  class TransmitEvent implements MouseListener, MouseMotionListener
  {
    /**
     * cont becomes the source of each re-posted event; comp is the root of the listened tree,
     * where offset summing stops.
     */
    Container cont;
    Component comp;

    /**
     * Registers for mouse and motion events on c and, recursively, on every child it holds at this
     * moment; children added later are not covered.
     */
    public void addListeners(Component c)
    {
      c.addMouseListener(this);
      c.addMouseMotionListener(this);
      if (c instanceof Container)
      {
        Container container = (Container)c;
        Component comp[] = container.getComponents();
        for (int x=0; x<comp.length; x++)
          addListeners(comp[x]);
        return;
      } else
      {
        return;
      }
    }

    TransmitEvent(Container contIn, Component compIn)
    {
      cont = contIn;
      comp = compIn;
      addListeners(comp);
    }

    /**
     * Moves the event's point from its source component into view coordinates. It starts from the
     * rectangle's zoomed position, then adds each component's offset from the source up to, but
     * not including, comp. Example: zoom 2, rectangle x 10, and a click at x 4 inside a button at
     * x 5 within comp give 20 + 5 + 4 = 29.
     */
    public void postEvent(MouseEvent e)
    {

      double zoom = getViewZoom();
      int dx = (int)((getX()+getOrigin().getX())*zoom);
      int dy = (int)((getY()+getOrigin().getY())*zoom);
      for (Component c = (Component)e.getSource(); c != null && c != comp; c = 
          c.getParent())
      {
        dx += c.getX();
        dy += c.getY();
      }
      // Only the coordinates change; id, time, modifiers, click count and popup flag are copied,
      // and the event goes to the view instead of its source.
      MouseEvent ev = new MouseEvent(cont, e.getID(), e.getWhen(), e.
          getModifiers(),
                                     dx +e.getX(), dy +e.getY(), 
          e.getClickCount(),
                                     e.isPopupTrigger());
      view.dispatchEvent(ev);
    }

    public void mouseClicked(MouseEvent e)
    {
      postEvent(e);
    }

    public void mouseDragged(MouseEvent e)
    {
      postEvent(e);
    }

    public void mouseMoved(MouseEvent e)
    {
      postEvent(e);
    }

    public void mousePressed(MouseEvent e)
    {
      postEvent(e);
    }

    public void mouseReleased(MouseEvent e)
    {
      postEvent(e);
    }

    public void mouseEntered(MouseEvent e)
    {
      postEvent(e);
    }

    public void mouseExited(MouseEvent e)
    {
      postEvent(e);
    }

  };

  public LxSwingProxy(LxAbstractView viewIn, JComponent swingIn, Rectangle
                      bounds)
  {
    super(bounds);
    view = viewIn;
    swing = swingIn;

    // Listens to its own ancestor changes so the Swing component follows the rectangle into and
    // out of a graph.
    this.addAncestorListener(this);
    // The listener object is referenced only by the components it registers on.
    new TransmitEvent(view, swing);
    updateSwing();
    setOpaque(true);
    // With a paint colour of alpha 0 and an empty paintElement, the rectangle itself draws nothing
    // visible over the Swing component.
    super.setPaint(new Color(0,0,0,0));
    removeDefaultDoubleClickBehavior();
    // Any property change on the view re-syncs every proxy in its graph; see propertyChange.
    view.addPropertyChangeListener(this);
  }

  public void ancestorAdded(LxAncestorEvent e)
  {
    // The component is added only once the rectangle is actually in a graph.
    if (getGraph()!=null)
    {
      view.add(swing);
      view.removePropertyChangeListener(this);
      view.addPropertyChangeListener(this);
    }
  }

  public void ancestorRemoved(LxAncestorEvent e)
  {
    if (getGraph()==null)
    {
      view.remove(swing);
      view.removePropertyChangeListener(this);
    }
  }

  public void ancestorMoved(LxAncestorEvent e)
  {}

  /**
   * Left empty so no selection handles are drawn around the proxy.
   */
  public void paintStandardHandles(Graphics2D g2, double cx, double cy, 
                                   double w,
                                   double h)
  {}

  public JComponent getProxy()
  {
      return swing;
  }

  /**
   * A null view, or a NullPointerException thrown while reading the zoom, gives 1 so layout can
   * still run.
   */
  public double getViewZoom()
  {
    double zoom = 1;
    try
    {
      zoom = view.getZoomFactor();
    } catch (NullPointerException e) {
      zoom = 1;
    }
    return zoom;
  }

  /**
   * Copies the rectangle's bounds onto the component, offset by enclosing groups and scaled by
   * zoom. It also sets the enabled state from the view's edit mode and passes the zoom down to
   * nested views. Example: x 10, group origin 5 and width 40.6 at zoom 1.5 give left 22 and width
   * 60 + 1 = 61.
   */
  public void updateSwing()
  {
    double zoom = getViewZoom();

    if (swing != null)
    {
      // the component is disabled in edit mode 2
      boolean enabled = view.getEditMode() != 2;
      swing.setEnabled(enabled);
      // Each extent gets one extra pixel because the int cast drops the fractional part.
      swing.reshape((int)((getX()+getOrigin().getX())*zoom), 
                    (int)((getY()+getOrigin().getY())*zoom), 
                    (int)(getWidth()*zoom)+1, (int)(getHeight()*zoom)+1);

      // A component that is itself an LxAbstractView gets the same zoom, as does a view held
      // inside a scroll pane below.
      if (swing instanceof LxAbstractView)
        ((LxAbstractView)swing).setZoomFactor(zoom);
      if (swing instanceof JScrollPane)
      {
        JScrollPane scrollPane = (JScrollPane)swing;

        Component viewComponent = scrollPane.getViewport().getView();
        JComponent scrollBar;

        if ((scrollBar = scrollPane.getVerticalScrollBar()) != null)
          scrollBar.setEnabled(enabled);
        if ((scrollBar = scrollPane.getHorizontalScrollBar()) != null)
          scrollBar.setEnabled(enabled);

        if (viewComponent instanceof LxAbstractView)
          ((LxAbstractView)viewComponent).setZoomFactor(zoom);

        // Rebuilds the scroll pane's UI delegate after the enabled and zoom changes above.
        scrollPane.updateUI();
      }
    }
    // Clears the flag that postpaint sets, so the next paint triggers another update.
    setUpdate(false);
  }

  /**
   * Walks parent by parent while the parent is an LxAbstractGroup, summing each group's x and y;
   * gives (0,0) when the direct parent is not a group.
   */
  Point2D getOrigin()
  {
    Point2D origin = new Point2D.Double(0,0);
    LxContainer parent = getParent();
    while(parent instanceof LxAbstractGroup) {
      LxAbstractGroup group = (LxAbstractGroup)parent;
      origin.setLocation(origin.getX() + group.getX(), origin.getY() + group.getY());
      parent = group.getParent();
    }
    return origin;
  }

  public void setBounds(double x, double y, double width, double height)
  {
    // Revalidating before updateSwing asks Swing to lay the component out again for its new size.
    super.setBounds(x, y, width, height);
    if (swing != null)
      swing.revalidate();
    updateSwing();
  }

  public void setLocation(double x, double y)
  {
    super.setLocation(x, y);
    updateSwing();
  }

  public void setLocation(Point2D p)
  {
    super.setLocation(p);
    updateSwing();
  }

  // updating swing flag
  protected void postpaint(Graphics2D g2)
  {
    // After the superclass paints, the component is re-synced. The flag stays true for the length
    // of updateSwing, which resets it, so a paint reached from inside updateSwing does not start a
    // second update.
    super.postpaint(g2);
    if (!isUpdating())
    {
      setUpdate(true);
      updateSwing();
    }
    else
      System.out.println("no");
  }

  /**
   * Set only by postpaint and cleared at the end of every updateSwing call.
   */
  boolean update = false;

  boolean isUpdating()
  {
    return update;
  }

  void setUpdate(boolean update)
  {
    this.update = update;
  }

  public void setSize(double width, double height)
  {
    super.setSize(width, height);
    if (swing != null)
      swing.revalidate();
    updateSwing();
  }

  public void setCenter(double x, double y)
  {
    super.setCenter(x, y);
    updateSwing();
  }

  protected void paintElement(Graphics2D graph)
  {}
  
  public void propertyChange(PropertyChangeEvent evt)
  {
    // Re-syncs every proxy among the graph's components, not only this one. Because each proxy
    // registers itself, one view change updates every proxy once per registered proxy.
    LxComponent[] nodes = view.getGraph().getComponents();
    for (int i = 0; i < nodes.length; i++)
    {
      if (nodes[i] instanceof LxSwingProxy){
        LxSwingProxy proxy = (LxSwingProxy) nodes[i];
        proxy.updateSwing();
      }
    }
  }
}
