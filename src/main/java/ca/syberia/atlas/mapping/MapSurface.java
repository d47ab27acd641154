/*
 * Shows GIS map data in a scrollable, zoomable view and passes mouse input to the graph components
 * drawn on it. The constructor sets up the view, graph and listeners, then attaches the map file
 * list. resetMap reads that list through loadMapData, builds one merged data set and records the
 * fitted view bounds. setZoomFactor scales the view against those recorded bounds, setViewPosition
 * keeps the scroll position inside the scaled view, and resetZoom drives both from optional
 * geographic bounds. Mouse events reach components through the inner bridge listener, which uses
 * getComponentsAt to find what lies under the cursor.
 */
package ca.syberia.atlas.mapping;

import ca.syberia.atlas.ErrorDisplay;
import ca.syberia.atlas.Status;

import com.gardaria.gis.LxGisData;
import com.gardaria.gis.LxGisPolyline;
import com.gardaria.gis.jloox.LxGisLxView;
import com.gardaria.jloox.LxAbstractGraph;
import com.gardaria.jloox.LxComponent;
import com.gardaria.jloox.LxGraph;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics2D;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.event.MouseMotionListener;
import java.awt.geom.AffineTransform;
import java.awt.geom.Point2D;
import java.awt.geom.Rectangle2D;
import java.awt.image.BufferedImage;
import java.io.IOException;
import java.util.Iterator;
import java.util.List;
import java.util.Vector;

import javax.swing.JScrollPane;
import javax.swing.event.MouseInputAdapter;

/**
 * MapSurface is a class used to implement a map contained in a scroll pane.  How
 * it is implemented is effectively hidden from the consumers of this class.
 */
public class MapSurface extends JScrollPane {

  private final Color BACKGROUND_COLOR = new Color( 200, 255, 255 );

  /**
   * Merged data from every visible map file: the first file's data becomes this object and each
   * later file is merged into it.
   */
  private LxGisData lxData;

  private LxGisLxView lxView   = new LxGisLxView();
  private LxAbstractGraph lxGraph  = new LxGraph();
  /**
   * Side length in pixels of the square view before any data is loaded; resetZoom also divides by
   * it when no geographic bounds are set.
   */
  private final int VIEW_SIZE    = 8000;
  private final Dimension initialViewSize = new Dimension( VIEW_SIZE, VIEW_SIZE );

  /**
   * Handed to every reader that loadMapData builds; a reader built under a different projection is
   * rebuilt on the next load.
   */
  private MapProjection projection = new LxIdentityMapProjection( lxView );
  private AtlasLxViewManager viewManager = new AtlasLxViewManager( lxView );

  /**
   * Optional geographic extent used by resetZoom; null makes resetZoom fit the default view width
   * instead.
   */
  private Rectangle2D geoBounds = null;

  private MapFileList mapFiles = null;

  /**
   * View bounds recorded right after the loaded data is fitted at zoom 1; setZoomFactor sizes the
   * view as these bounds times the zoom.
   */
  private Rectangle originalViewBounds = new Rectangle( initialViewSize );

  /**
   * No map data is read here; resetMap loads it.
   */
  public MapSurface( MapFileList mapFiles )
  {
    initSurface();
    setMapFileList( mapFiles );
  }

  /**
   * Gives the list this surface's current projection and view as its defaults; a null list is
   * stored as is, and loadMapData then loads nothing.
   */
  public void setMapFileList( MapFileList files )
  {
    mapFiles = files;
    if ( mapFiles != null ) {
      mapFiles.setDefaultProjection( getProjection() );
      mapFiles.setDefaultView( getLxView() );
    }
  }

  private void initSurface()
  {
    setViewportView( lxView );
    lxView.setGraph( lxGraph );
    lxView.setAntialiasingActivated( true );

    // Set size of viewport
    lxView.setPreferredSize( initialViewSize );
    lxView.setSize( initialViewSize );

    // Remove the default listeners from the map view
    MouseListener[] listeners = lxView.getMouseListeners();

    // Every mouse and motion listener the view already has is removed, so only the bridge and map
    // listeners added below react to input.
    for (int index = 0; index < listeners.length; index++ ) {
      lxView.removeMouseListener( listeners[index]);
    }

    MouseMotionListener[] motionListeners = lxView.getMouseMotionListeners();

    for (int index = 0; index < motionListeners.length; index++ ) {
      lxView.removeMouseMotionListener( motionListeners[index]);
    }

    // Add in a listener that fires events to the map components
    BridgeMouseListener bridgeListener = new BridgeMouseListener();
    lxView.addMouseListener( bridgeListener );
    lxView.addMouseMotionListener( bridgeListener );

    // Add the map mouse listener
    MapMouseListener listener = new MapMouseListener( this, this );
    lxView.addMouseListener( listener );
    lxView.addMouseMotionListener( listener );

    // Handle any resizing, which should potentially repaint the view
    lxView.addComponentListener( new ComponentAdapter() {
        public void componentResized( ComponentEvent e )
        {
          // Reapplying the current zoom reruns the clamp in setZoomFactor against the new viewport
          // size, so the view is never left smaller than the window.
          setZoomFactor( getZoomFactor() );
        }
      } );

    setBackground( this.BACKGROUND_COLOR );
    lxView.setBackground( this.BACKGROUND_COLOR );

    LxGisPolyline.setSizeLimit(0.0);

  }

  private void loadMapData()
  {
    // Zoom and size go back to the initial square view before loading, so fitData and the recorded
    // bounds start from zoom 1.
    lxView.setZoomFactor( 1.0 );
    lxView.setPreferredSize( initialViewSize );
    lxView.setSize( lxView.getPreferredSize() );

    if ( mapFiles == null ) {
      return;
    }

    Iterator iter = mapFiles.iterator();

    lxData = null;

    while ( iter.hasNext() ) {

      MapFileListEntry entry =  (MapFileListEntry) iter.next();

      if ( !entry.getSettings().getVisible()) continue;

      try {

        // Display the current map file as part of the status
        Status.push( "Loading map "+entry.getFileName() );

        // Create a new reader if we need one
        if (   entry.getProjection() == null
            || ( !entry.getProjection().equals( this.projection ) )
            || ( entry.getReader() == null ) ) {

          // The reader is rebuilt when the entry has none or was built for another projection, so
          // setProjection followed by resetMap reprojects every visible file.
          String name = entry.getFileName();

          entry.setReader( null );

          GisReader reader = mapFiles.getMapReaders().findReaderForFile( name );

          if ( reader == null ) {
            throw new IOException( "Could not recognize file, "+name+"." );
          }

          entry.setReader( reader.createNewReader( lxView,
                                                   entry.getSettings(),
                                                   this.projection ) );

          entry.setProjection( this.projection );
        }

        LxGisData newData = entry.getReader().getGisData();

        if ( newData != null ) {

          // Add the new data to the map
          if ( lxData == null ) {
            // The first file that yields data becomes the merge target; files that yield null are
            // skipped.
            lxData = newData;
          }
          else {
            lxData.mergeData( newData );
          }
        }

      }
      catch ( Exception e ) {

        // A failing file is reported and removed from the list through the iterator, so later
        // loads no longer try it; loading carries on with the next file.
        ErrorDisplay.display( e );
        ErrorDisplay.display( "Failed to load map "+entry.getFileName(),
                              "Error Loading Map" );

        iter.remove();
      }
      catch ( OutOfMemoryError e ) {
        // Running out of memory is handled the same way: the user is told and the file is dropped
        // from the list.
        ErrorDisplay.display(
          "Ran out of memory loading \n'"+entry.getFileName()+"'.\n" +
          "Try closing other map windows and events to free up memory.",
          "Out Of Memory Error" );
        iter.remove();
      }
      finally {
        // Remove the map we just processed from the status
        Status.pop();
      }

    }

    // When no file produced layers, the view is left at the initial size set above.
    if ( ( lxData != null ) && ( lxData.getLayerCount() > 0 ) ) {

      // Setup the viewport
      lxData.updateBounds();
      lxView.setData( lxData );
      lxView.fitData( true );
      // These bounds, taken after fitData, become the base that every later zoom multiplies.
      originalViewBounds = lxView.getBounds();

      // Setup the layer information
      for ( int index=0; index < lxData.getLayerCount(); index++ ) {

        // Each layer is matched back to its file by the layer's name property; a layer with no
        // matching entry keeps the view's defaults for visibility and scale range.
        MapFileListEntry entry = mapFiles.getFile( lxData.getLayer( index )
                                                   .getProperty("name") );

        if ( entry != null ) {

          lxView.setLayerVisible( index, entry.getSettings().getVisible() );

          lxView.setLayerMaxScaleVisible( index,
                                          entry.getSettings().getMaxScale() );

          lxView.setLayerMinScaleVisible( index,
                                          entry.getSettings().getMinScale() );
        }
      }
    }
  } // loadMapData()


  public Point getViewPosition()
  {
    return getViewport().getViewPosition();
  }

  /**
   * Pulls the position back when the viewport would reach past the right or bottom edge of the
   * view's preferred size, never below 0, and changes the caller's Point in place. Example: a view
   * 1600 wide with an 800-wide viewport turns x = 1000 into 800; a viewport 2000 wide gives 0.
   */
  public void setViewPosition( Point loc )
  {

    Rectangle bounds         = getViewport().getBounds();
    Dimension  viewSize     = lxView.getPreferredSize();

    if ( ( loc.getX() + bounds.getWidth() ) > ( viewSize.getWidth() ) ) {
      loc.x = (int) Math.max( 0, viewSize.getWidth() - bounds.getWidth() );
    }

    if ( ( loc.getY() + bounds.getHeight() ) > viewSize.getHeight() ) {
      loc.y = (int) Math.max( 0, viewSize.getHeight() - bounds.getHeight() );
    }

    getViewport().setViewPosition( loc );
  }

  public double getZoomFactor()
  {
    return lxView.getZoomFactor();
  }

  /**
   * Raises the requested zoom until the scaled original bounds cover the viewport in both
   * directions, then resizes the view and re-clamps the scroll position. Example: original width
   * 8000, viewport 800, request 0.05 gives 400 < 800, so the zoom becomes 0.1; the height test
   * then starts from 0.1 and may raise it again.
   */
  public void setZoomFactor( double zoom )
  {
    synchronized ( this ) {

      Rectangle bounds         = getViewport().getBounds();
      Rectangle viewBounds     = getOriginalViewBounds();

      // Keep the zoomed view at least as large as the viewport window
      if ( ( viewBounds.getWidth() * zoom ) < bounds.getWidth() ) {
        zoom = bounds.getWidth() / viewBounds.getWidth();
      }

      if ( ( viewBounds.getHeight() * zoom ) < bounds.getHeight() ) {
        zoom = bounds.getHeight() / viewBounds.getHeight();
      }

      // When the clamped zoom equals the current one, the view is not resized.
      if ( lxView.getZoomFactor() != zoom ) {
        lxView.setZoomFactor( zoom );
        Dimension newSize =
          new Dimension( (int)(viewBounds.getWidth() * zoom),
                         (int)(viewBounds.getHeight() * zoom) );
        lxView.setPreferredSize( newSize );
        setViewPosition( getViewPosition() );
      }
    }
  }

  /**
   * Drawn components, the view's data and the view manager are all cleared before reloading, so
   * nothing from the previous load stays on screen.
   */
  public void resetMap()
  {
    // Clear the graph
    lxGraph.removeAll();
    lxView.setData( null );
    this.viewManager.clear();

    loadMapData();
  }

  /**
   * Readers that are already loaded keep the old projection until the next loadMapData, where the
   * projection comparison makes them rebuild.
   */
  public void setProjection( MapProjection projection )
  {
    this.projection = projection;
    projection.setView( lxView );
    if ( mapFiles != null ) {
      mapFiles.setDefaultProjection( projection );
    }
  }

  public MapProjection getProjection()
  {
    return projection;
  }

  /**
   * Projects the geographic corners to view coordinates and picks the zoom at which the box,
   * measured on its relatively larger side, fills the surface. It then scales that zoom to 80
   * percent, and the view position subtracts a 10 percent margin before scaling.
   */
  public void resetZoom()
  {
    if ( geoBounds != null ) {
      Point2D start = projection.projectToView( geoBounds.getX(),
                                                geoBounds.getY()    );
      Point2D end   = projection.projectToView( geoBounds.getMaxX(),
                                                geoBounds.getMaxY() );

      double width  = Math.abs( start.getX() - end.getX() );
      double height = Math.abs( start.getY() - end.getY() );

      Rectangle surfaceBounds = this.getBounds();

      double zoomFactor =
         Math.min( surfaceBounds.getWidth()/width, surfaceBounds.getHeight()/height );

      // Example: a projected box 100 by 50 on an 800 by 600 surface gives min(8, 12) = 8, which
      // this step lowers to 6.4.
      zoomFactor *= 0.8;
      setZoomFactor( zoomFactor );
      zoomFactor = getZoomFactor();

      double viewX = (Math.min( start.getX(), end.getX() )-(width*.1))*zoomFactor;
      double viewY = (Math.min( start.getY(), end.getY() )-(height*.1))*zoomFactor;

      setViewPosition( new Point((int)viewX,(int)viewY) );
    }
    else {
      double width = this.getWidth();

      // Without geographic bounds, the view width is fitted to the surface width. A width of 0
      // before layout falls back to 50, giving 50/8000 = 0.00625, which setZoomFactor may then
      // raise to cover the viewport.
      if ( width <= 0 ) {
        width = 50;
      }

      setZoomFactor( width/this.VIEW_SIZE );
    }

    lxView.validate();
    lxView.repaint();
  }

  public void setViewGeoBounds( Rectangle2D bounds )
  {
    geoBounds = bounds;
  }

  public void addMapMouseListener( MouseListener listener )
  {
    lxView.addMouseListener( listener );
  }

  public void addMapMouseMotionListener( MouseMotionListener listener )
  {
    lxView.addMouseMotionListener( listener );
  }

  /**
   * Each call returns a new toolbox bound to the projection current at that moment; a later
   * setProjection does not reach toolboxes already handed out.
   */
  public MapDrawToolbox getMapDrawToolbox()
  {
    return new MapDrawToolbox( lxGraph, projection, viewManager );
  }

  /**
   * After this the view and graph fields are null, so no other method of this surface may be
   * called.
   */
  public void dispose()
  {
    setViewportView( null );

    viewManager.dispose();

    lxGraph.cleanUp();
    lxView.cleanUp();
    lxView = null;
    lxGraph = null;

    if ( lxData != null ) {
      lxData.clear();
    }

    System.gc();
  }

  public LxComponent getLxComponentAt( Point point )
  {
    return ( lxView.getLxComponentAt( point ) );
  }

  /**
   * Forwards each view mouse event to every graph component under the cursor that implements
   * LxCompExtensionsIF. It also remembers the component that reports itself dragged, so drag
   * events keep reaching it after the cursor leaves its area.
   */
  private class BridgeMouseListener extends MouseInputAdapter
  {

    private LxCompExtensionsIF draggedObj = null;

    public void mouseClicked( MouseEvent e )
    {
      postEvent( e );
    }

    public void mousePressed( MouseEvent e )
    {
      postEvent( e );
    }

    public void mouseReleased( MouseEvent e )
    {
      postEvent( e );

      // The remembered component is dropped on release only once it no longer reports being
      // dragged.
      if( draggedObj != null && !draggedObj.isDragged() )
      {
        draggedObj = null;
      }
    }

    public void mouseEntered( MouseEvent e )
    {
      postEvent( e );
    }

    public void mouseExited( MouseEvent e )
    {
      postEvent( e );
    }

    public void mouseDragged( MouseEvent e )
    {
      // The dragged component gets the event first, then whatever lies under the cursor gets it as
      // well.
      if( draggedObj != null && draggedObj.isDragged() )
      {
        postEvent( e, draggedObj );
      }
      postEvent( e );
    }

    public void mouseMoved( MouseEvent e )
    {
      postEvent( e );
    }

    private void postEvent( MouseEvent e )
    {
      // Event coordinates are zoomed view pixels; getComponentsAt converts them for each
      // component.
      List inputListeners = MapSurface.this.getComponentsAt( e.getX(), e.getY() );

      Iterator iter = inputListeners.iterator();

      while ( iter.hasNext() ) {
        postEvent( e, iter.next() );
      }
    }

    private void postEvent( MouseEvent e, Object comp )
    {
      if ( comp instanceof LxCompExtensionsIF ) {
        LxCompExtensionsIF atlasComp = (LxCompExtensionsIF) comp;
        atlasComp.fireMouseEvent( e );

        if( atlasComp.isDragged() )
        {
          draggedObj = atlasComp;
        }
      }
    }
  }

  /**
   * Set on both the view and the scroll pane, so the tip appears over the map as well as over the
   * pane around it.
   */
  public void setToolTipText( String text )
  {
    lxView.setToolTipText( text );
    super.setToolTipText( text );
  }

  public LxGisLxView getLxView()
  {
    return lxView;
  }

  public Rectangle getOriginalViewBounds()
  {
    // A copy is returned, so callers cannot change the stored bounds.
    return new Rectangle( originalViewBounds );
  }
  
  /**
   * Walks the graph from the highest index down, so the list comes back in reverse component
   * order. Zoomable components are tested at the point divided by the zoom, with a 0.1-pixel box.
   * Non-zoomable ones are drawn unscaled at their zoomed centre, so the point is shifted by centre
   * times (zoom - 1): at zoom 2 and centre x 100, screen x 200 maps to 100.
   */
  public List getComponentsAt( double x, double y )
  {
    Vector list = new Vector();

    double zoom = lxView.getZoomFactor();

    for ( int index = lxGraph.getComponentCount() - 1; index >=0; index-- ) {
      LxComponent child = lxGraph.getComponent( index );

      if ( child.isZoomable() ) {
        if ( child.intersects( x/zoom, y/zoom, 0.1/zoom, 0.1/zoom, lxView ) ) {
          list.add( child );
        }
      }
      else {
        double nonzoomX = x - child.getCenterX()*(zoom - 1);
        double nonzoomY = y - child.getCenterY()*(zoom - 1);
        if ( child.intersects( nonzoomX, nonzoomY, 1, 1, lxView ) ) {
          list.add( child );
        }
      }
    }

    return list;
  }

  public BufferedImage getImage()
  {
    return getImage( this.getWidth(), this.getHeight() );
  }

  /**
   * The translation by the negative view position puts the viewport's top-left corner at the image
   * origin, over a background cleared to the view's colour. A size larger than the window renders
   * the extra map that lies beyond it.
   */
  public BufferedImage getImage( int width, int height )
  {
    BufferedImage image = new BufferedImage( width, height,
                                             BufferedImage.TYPE_INT_RGB );

    Graphics2D graph = image.createGraphics();
    AffineTransform trans =
      AffineTransform.getTranslateInstance( -getViewPosition().getX(),
                                            -getViewPosition().getY() );

    graph.setClip( 0, 0, width, height );
    graph.setBackground( lxView.getBackground() );
    graph.clearRect( 0, 0, width, height );
    graph.setTransform( trans );

    lxView.paintAll( graph );
    graph.dispose();

    return image;
  }
}
