/*
 * Builds one channel row of the trace display: an optional Y-axis toolbar, name label, narrow zoom
 * plot with its scale, the main plot and its scale, all showing one FilteredTrace that wraps the
 * given Trace. The panel observes the filtered data, the zoom plot's TraceView, the toolbar
 * settings, the annotation list and the annotation the zoom plot is centred on, and update()
 * routes each of these to a redraw or a recentre of the zoom plot. Mouse input on both plots goes
 * through one TraceMouseListener, which pans, zooms, reports the cursor and creates picks. Toolbar
 * and resize events arrive on a private MessageBus. The panel turns them into messages posted on
 * the shared bus, where the parent container resizes rows, applies view requests and fills pop-up
 * menus.
 */
package ca.syberia.atlas;

import ca.syberia.atlas.message.AxisToolbarActionMessage;
import ca.syberia.atlas.message.Message;
import ca.syberia.atlas.message.MessageBus;
import ca.syberia.atlas.message.MessageReceiverIF;
import ca.syberia.atlas.message.RequestViewMessage;
import ca.syberia.atlas.message.TraceWindowResizedMessage;
import ca.syberia.atlas.message.WindowPopupMessage;
import ca.syberia.atlas.message.WindowResizedMessage;
import ca.syberia.atlas.message.WindowSelectedMessage;

import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.MouseMotionListener;
import java.awt.event.MouseWheelEvent;
import java.awt.event.MouseWheelListener;
import java.util.Observable;
import java.util.Observer;

import javax.swing.BorderFactory;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.SwingConstants;

/**
 * The TracePanel is essentially one trace. The small icon on the left contains
 * information about which channel this panel is plotting. Next to that is
 * areas for allowing a nice resize of that component, and beside that the 
 * trace panel itself
 * 
 */
public class TracePanel extends WindowPanel implements Observer {
	
	// Constants for identifying which trace panel mouse tracker is reporting an event.
	public static final int NAME_PANEL=0;
	/**
	 * Values sent in TraceWindowResizedMessage and RequestViewMessage, and passed to the actionY*
	 * methods and getTracePlotPanel. Those methods treat any value other than ZOOM_PANEL as the
	 * main trace.
	 */
	public static final int ZOOM_PANEL=1;
	public static final int TRACE_PANEL=2;
	
	// Possible states of selectivity.
	public static final int FULLY_SELECTED=0;
	/**
	 * Modes accepted by select(). Any value other than FULLY_SELECTED or HALF_SELECTED acts as
	 * NOT_SELECTED.
	 */
	public static final int HALF_SELECTED=1;
	public static final int NOT_SELECTED=2;
  
  // This is used to determine size of the left and right scale panals
  public static final int SCALE_PANEL_WIDTH = 27;
  /**
   * resize() uses this width for both the main and the zoom scale panels, so the two always match.
   */
  public static int getScalePanelWidth() {
    return SCALE_PANEL_WIDTH;
  }
	
  // In which to place the yAxisButtons and perhaps some alower aligned controls
  private JPanel toolbarPanel;
  // This is the component that contains the yAxisButtons
  private YAxisToolbar toolbar;
  // Plot of the name of this channel.
	private JLabel name;
  // Plotted in a narrow panel
	private TracePlotPanel zoom;
  // Handles drag and drop to and from the zoom trace
  private FilterGroupDND zoomDND;
	// Plotted in the center of the window.
	private TracePlotPanel trace;
  // Handles drag and drop to and from this trace
  private FilterGroupDND traceDND;
  // The panel on the right of this component for the main trace plot
  private ScalePanel scalePanel;
  // The panel to the left on the zoomed in trace
  private ScalePanel zoomScalePanel;
	
	// This is the data that's plotted.
	private FilteredTrace data;
	
	// Listeners stored for the purpose of disposing of this item several trace panels
	// can exist in an application, but only a few are see at any time. The rest need
	// to be released, and removed so they can get deleted.
	private LineResizeMouseTracker labelResizer=null;
	/**
	 * Resize trackers that must be detached and disposed in dispose(). Only traceResizer is always
	 * created; the other two stay null unless their component exists and resizing is allowed.
	 */
	private LineResizeMouseTracker zoomResizer=null;
	private LineResizeMouseTracker traceResizer=null;
	
	// If not selected the background of the trace plot is set to this color, 
	// otherwise it is set to a darkish white
	private Color background;
  
  /**
   * Lower bound in pixels that ResizeAction applies separately to the width and the height of a
   * requested size.
   */
  private final int MIN_SIZE = 10;
	
  /**
   * The two factors are reciprocals (0.8 × 1.25 = 1), so one zoom-in followed by one zoom-out
   * gives back the original height.
   */
  private final double ZOOM_IN_FACTOR = 0.8;
  private final double ZOOM_OUT_FACTOR = 1.25;

	// Contains all the annotations for the data in this panel.
	private SolutionAnnotationList annotations=null;
  
  // Zoom on this annotation (if any)
  private Annotation zoomCenter = null;
	
	/**
	 * Kept so the plots can be built with the same settings. custProps is also read for the
	 * left-shift tool, and its toolbar is observed while a zoom plot exists.
	 */
	private Settings properties;
  private AppSettings custProps;
	
	// This mouse listener is added to the two trace panels.
	private TraceMouseListener traceListener=new TraceMouseListener();
	// The current location of the mouse, updated when the mouse is moving over the trace 
	// panel
	private Point lastMouseLoc=new Point(0,0);
	// Keep track of which component the mouse is actually over so that
	// we can update the current picked channel's cursor.
	private Object lastMouseComponent=null;
	
	// Object resposible for sending and receiving out messages
	private MessageBus localBus=new MessageBus();
	
	/**
	 * The TracePanel is essentially one trace. The small icon on the left contains
	 * information about which channel this panel is plotting. Next to that is
	 * areas for allowing a nice resize of that component, and beside that the 
	 * trace panel itself.
	 * 
	 * Parameter description:
	 * 
	 * @param properties   Application settings.
	 * @param data         Pointer to the data that this panel plots.
	 * @param resizePanel  Component resized when the label, zoom, and trace parts are resized.
	 */
	public TracePanel(Settings properties,
                    AppSettings custProps, 
                    boolean showTool, 
                    boolean showName,
										boolean showZoom, 
                    boolean allowResizing,
                    boolean showScale,
										Trace data, 
                    JComponent resizePanel) {
		// Every component below is added to this layout with a border position, and several of
		// them share "West".
		super(new MultiBorderLayout(1,1));
		
		// Wrap the data in a filtered trace with a new filter group
		this.data = new FilteredTrace(data, new FilterGroup());
		// Observing the wrapper makes update() push the new filtered trace and filter group into
		// both plots and both drag-and-drop handlers whenever the data changes.
		this.data.addObserver(this);
		this.properties=properties;
		this.custProps=custProps;
		// Captured before select() can change the background, so NOT_SELECTED can always restore
		// the starting colour.
		background=getBackground();
		
    // The toolbar gets the private bus, so its button presses reach only this panel's
    // AxisToolbarAction.
    if(showTool) {
      toolbarPanel = new JPanel(new VerFlowLayout(3,1));
      toolbarPanel.setBorder(BorderFactory.createEmptyBorder());
      
      toolbar = new YAxisToolbar(properties, toolbarPanel, localBus);
      
      add(toolbarPanel, "West");
    }
    
    // Only the main scale panel is created here. The zoom scale panel is added further down, only
    // when the zoom plot also exists.
    if(showScale) {
      setScalePanel(new ScalePanel());
      add(getScalePanel(), "East");
      
    }
		
		// The label text comes from the raw Trace parameter; with no data it shows a placeholder.
		if(showName) {
			if (data!=null) {
				ChannelInfo chan = data.getChannelInfo();
				name=new JLabel(chan.getTraceLabel());
			}
			else {
				name=new JLabel("Empty");
			}
			
			// Set attributes for the trace name plot
			name.setHorizontalAlignment(SwingConstants.CENTER);
			name.setForeground(Color.blue);
			name.setBorder(BorderFactory.createEtchedBorder());
			
			add(name, "West");
			
			// If allowing resize then a mouse listener bean is added
			if (allowResizing) {
				// Resize messages from this tracker go to the private bus, where ResizeAction
				// recognises the label as the NAME_PANEL source.
				labelResizer=new LineResizeMouseTracker(0,
																										5,5,0,
																										resizePanel,resizePanel,resizePanel,Color.white,
                                                    localBus
                                                    );
				name.addMouseListener(labelResizer);
				name.addMouseMotionListener(labelResizer);
			}
		}
		// The zoom plot follows the mouse, or a chosen annotation, over the main plot, which is
		// why it needs the listeners and observers wired below.
		if(showZoom) {
			// Both plots are built from the raw Trace. The filtered version only reaches them
			// later, through setTrace in update() or setFilteredTrace().
			zoom=new TracePlotPanel(properties, custProps, data);
      // Drops on either plot act on the filter group of the wrapper, not on the raw data.
      zoomDND=new FilterGroupDND(this.data.getFilterGroup(), zoom, true);
			zoom.setBorder(BorderFactory.createEtchedBorder());
			zoom.setBackground(background);
			
			add(zoom, "West");
      
      if(showScale) {
        setZoomScalePanel(new ScalePanel());
        add(getZoomScalePanel(), "West");
      }
			
			// Add the trace mouse listener beans, if the zoom panel is used, then it
			// will handle user interactions.
			zoom.addMouseListener(traceListener);
			zoom.addMouseMotionListener(traceListener);
			zoom.addMouseWheelListener(traceListener);
			
			// Add the zoom panel to the observer lists
			TraceView view=zoom.getTraceView();
      // Any change to this view calls update(), which recentres the zoom plot. updateZoomView()
      // therefore suspends this observation while it notifies.
      view.setUseBounds(false);
			view.addObserver(this);
			// A change of the left-shift tool changes which annotation the zoom plot centres on.
			// dispose() removes this observer first.
			custProps.toolbar.addObserver(this);
			
			// Add a mouse listener bean that resizes the component if the user wishes.
			if (allowResizing) {
				zoomResizer=new LineResizeMouseTracker(0,
													 										 5,5,0,
													 										 resizePanel,resizePanel,resizePanel,Color.white,
                                               localBus
                                              );
				zoom.addMouseListener(zoomResizer);
				zoom.addMouseMotionListener(zoomResizer);
			}			
		}

		// Construct the trace itself in the middle of this panel.
		trace=new TracePlotPanel(properties, custProps, data);
    
    // Handle drag and drop to and from this trace
    traceDND=new FilterGroupDND(this.data.getFilterGroup(), 
                                trace,
                                true
                                );
		
		// Both plots start with the captured colour; select() changes only this panel's own
		// background.
		trace.setBorder(BorderFactory.createEtchedBorder());
		trace.setBackground(background);
		
		add(trace, "Center");
		
		// This is the same listener instance used on the zoom plot, so the last mouse position and
		// drag state are shared between the two plots.
		trace.addMouseListener(traceListener);
		trace.addMouseMotionListener(traceListener);
		trace.addMouseWheelListener(traceListener);
		
		// Put in the variable sized area between the label and zoom.
		if (allowResizing) {
			// A tracker is attached even when resizing is off, but it is created with 0 where the
			// resizing version passes 5.
			traceResizer=new LineResizeMouseTracker(0,
			 																				5,0,0,
			 																				resizePanel,resizePanel,resizePanel,Color.white,
                                              localBus
                                              );
		}
		else {
			traceResizer=new LineResizeMouseTracker(0,
			 																				0,0,0,
			 																				resizePanel,resizePanel,resizePanel,Color.white,
                                              localBus
                                              );
		}
		// Attached after traceListener, so the trace listener sees each mouse event first.
		trace.addMouseListener(traceResizer);
		trace.addMouseMotionListener(traceResizer);

		// Attach an annotation list for this channel
    SolutionAnnotationList list = new SolutionAnnotationList(this);
    // With no data the list gets no channel, but it is still installed so picks can be attached.
    if(data != null) {
      list.setChannel(data.getChannelInfo());
    }
		setAnnotationList(list);
    
    // Registration comes last, once every component the receivers compare against or resize
    // exists.
    registerForMessages();
	}
  
	// The three main messages this object listens for
  private void registerForMessages() {
    // All three receivers listen on the private bus that was handed to the toolbar and the resize
    // trackers. Their results go out through the static MessageBus.postMessage.
    localBus.registerReceiver( new ResizeAction(),
                               WindowResizedMessage.class,
                               this
                               );
    
    localBus.registerReceiver( new SelectedAction(),
                              WindowSelectedMessage.class,
                              this
                              );
                              
    localBus.registerReceiver( new AxisToolbarAction(),
	                             AxisToolbarActionMessage.class,
	                           this
	                           );
  }
  
  // All traces can become resized, used to handle that
  // notice that the size is further bounded, it is not allowed below 10,10
  private class ResizeAction implements MessageReceiverIF {
		
    /**
     * Clamps each dimension separately, for example a 4×30 request becomes 10×30. It tags the
     * result with which part of the row was dragged and leaves the actual resizing to the receiver
     * of TraceWindowResizedMessage.
     */
    public void processMessage(Message mess) {
      WindowResizedMessage message = (WindowResizedMessage)mess;

      // Figure out which panel the alert belongs to, which sub-panel this is.
      int panel;
      // Identity comparison: any source other than the label or the zoom plot counts as the main
      // trace.
      Object window = message.getWindow();
      if (window==name) {
        panel=TracePanel.NAME_PANEL;
      }
      else if (window==zoom) {
        panel=TracePanel.ZOOM_PANEL;
      }
      else {
        panel=TracePanel.TRACE_PANEL;
      }
				
			// Figure out the resized info, filter it and actually send of a message
			// informing the panel parent that the traces are to be resized.
			Rectangle size = message.getSize();
			
      if(size.width < MIN_SIZE) {
        size.width =MIN_SIZE;
      }
      if(size.height < MIN_SIZE) {
        size.height =MIN_SIZE;
      }
			
			MessageBus.postMessage(new TraceWindowResizedMessage(TracePanel.this,
																														 size,
																														 panel)
				                    );
		}
	}
  
  // This method is called when the user decides that the window ought to have focus 
  private class SelectedAction implements MessageReceiverIF {
    
    /**
     * Re-posts the selection on the shared bus with this panel as the selected window, so the
     * container can update every row.
     */
    public void processMessage(Message mess) {
      focusGainedEvent();
    }
  }

  private void focusGainedEvent() {
    MessageBus.postMessage(new WindowSelectedMessage(TracePanel.this));
  }
	
  // This method is called when this trace panel is newly resized. Called by the
  // object that contains all the traces.
	public void resize(int toolbarWidth, int labelWidth, int zoomWidth, int height) {
    // Each part is sized only if it was created. The scale panels always get SCALE_PANEL_WIDTH,
    // whatever widths the caller passes.
    if(toolbarPanel != null) 
      toolbarPanel.setPreferredSize(new Dimension(toolbarWidth, height));
    if(name != null)
 		  name.setPreferredSize(new Dimension(labelWidth, height));
 	  if(zoom != null)
 		  zoom.setPreferredSize(new Dimension(zoomWidth, height));
    if(getZoomScalePanel() != null) 
 		  getZoomScalePanel().setPreferredSize(new Dimension(getScalePanelWidth(), height));
    if(getScalePanel() != null)
 		  getScalePanel().setPreferredSize(new Dimension(getScalePanelWidth(), height));
		// The width is adaptable on this window
		setPreferredSize(new Dimension(0, height));
    // Marks the layout as stale so the new preferred sizes are applied on the next validation.
    invalidate();
	}
	
	/**
	 * Fully selected gives white, half selected gives light grey (230,230,230), anything else
	 * restores the colour captured at construction. Both plots use fast drawing whenever the mode
	 * is not NOT_SELECTED.
	 */
	public void select(int mode) {
		if (mode==FULLY_SELECTED) {
			setBackground(Color.white);
		}
		else if (mode==HALF_SELECTED) {
			setBackground(new Color(230,230,230));
		}
		else {
			setBackground(background);
		}
		if (zoom!=null) {
			zoom.setFastDraw(mode!=NOT_SELECTED);
		}
		if (trace!=null) {
			trace.setFastDraw(mode!=NOT_SELECTED);
		}
		
		repaint();
	}

	/**
	 * Returns the unfiltered Trace that the current wrapper holds.
	 */
	public Trace getTraceData() {
		return data.getOriginalTrace();
	}

	public FilteredTrace getFilteredTrace() {
		return data;
	}

	/**
	 * Swaps the data wrapper. The old one stops notifying this panel first, then the plots and
	 * drag handlers are pointed at the new filtered trace and filter group. Passing null clears
	 * them, which dispose() relies on.
	 */
	public void setFilteredTrace(FilteredTrace trace) {
		// Remove this as an observer of the data.
		if (data!=null) {
			data.deleteObserver(this);
			data=null;
		}
					
		data=trace;

    // Add this as an observer of the new data.
		if (data!=null) {
  		data.addObserver(this);
			if (zoom!=null) {
        // Any failure while producing the filtered trace is ignored, so that plot keeps showing
        // its previous trace.
        try {
  				zoom.setTrace(data.getFilteredTrace());
        } catch(Exception ignore) {}
			}
			if (this.trace!=null) {
        try {
          this.trace.setTrace(data.getFilteredTrace());
        } catch(Exception ignore) {}
			}
      if(zoomDND != null) 
        zoomDND.setFilterGroup(data.getFilterGroup());
      if(traceDND != null) 
        traceDND.setFilterGroup(data.getFilterGroup());
		}
		else {
			if (zoom!=null) {
				zoom.setTrace(null);
			}
			if (this.trace!=null) {
				this.trace.setTrace(null);
			}
      if(zoomDND != null) 
        zoomDND.setFilterGroup(null);
      if(traceDND != null) 
        traceDND.setFilterGroup(null);
		}
	}
  
  /**
   * Any panel value other than ZOOM_PANEL targets the main plot, and a missing plot makes the call
   * do nothing. The height is scaled by 0.8, then the view notifies its hierarchy so the redraw
   * follows.
   */
  public void actionYZoomIn(int panel) {
    TraceView view=null;
    switch(panel) {
      case ZOOM_PANEL:
        if(zoom == null)
          return;
        view = zoom.getTraceView();
        break;
      default:
        if(trace == null)
          return;
        view = trace.getTraceView();
    }
    view.expandHeight(ZOOM_IN_FACTOR);
    view.notifyHierarchy();
  }

  /**
   * Same selection as actionYZoomIn, but the height is scaled by 1.25, which undoes one zoom-in
   * step.
   */
  public void actionYZoomOut(int panel) {
    TraceView view=null;
    switch(panel) {
      case ZOOM_PANEL:
        if(zoom==null)
          return;
        view = zoom.getTraceView();
        break;
      default:
        if(trace == null)
          return;
        view = trace.getTraceView();
    }
    view.expandHeight(ZOOM_OUT_FACTOR);
    view.notifyHierarchy();
  }

  /**
   * Restores both the default height and the default vertical middle, so a pan made with
   * mouseMoveView is also undone.
   */
  public void actionYDefault(int panel) {
    TraceView view=null;
    switch(panel) {
      case ZOOM_PANEL:
        if(zoom == null)
          return;
        view = zoom.getTraceView();
        break;
      default:
        if(trace == null)
          return;
        view = trace.getTraceView();
    }
    view.resetToDefaultHeight();
    view.resetToDefaultYMiddle();
    view.notifyHierarchy();
  }
  
  public ScalePanel getScalePanel() {
    return scalePanel;
  }

  private void setScalePanel(ScalePanel aScalePanel) {
    scalePanel = aScalePanel;
  }

  public ScalePanel getZoomScalePanel() {
    return zoomScalePanel;
  }

  private void setZoomScalePanel(ScalePanel aScalePanel) {
    zoomScalePanel = aScalePanel;
  }
  
  /**
   * Returns the zoom plot for ZOOM_PANEL and the main plot for any other value. The zoom plot may
   * be null when it was not shown.
   */
  public TracePlotPanel getTracePlotPanel(int panel) {
    switch(panel) {
      case ZOOM_PANEL:
        return zoom;
      default:
        return trace;
    }
  }

	/**
	 * Replaces the annotation list: observation moves from the old list to the new one, both plots
	 * get the new list, and update() picks the zoom centre from it. A null list turns annotation
	 * handling off.
	 */
	public void setAnnotationList(SolutionAnnotationList list) {
		if (annotations!=null) {
			annotations.deleteObserver(this);
			annotations=null;
		}
		
		 annotations=list;
		
    // Start listening for changes in the list
		 if (annotations!=null) {
		   // After this, every change the list reports goes through update() and may move the zoom
		   // centre.
		   annotations.addObserver(this);
		 }
		
    // Update the trace plot components with these new annotations
		if (zoom != null) {
			// The plots receive the same list object, so picks created from either plot appear in
			// both.
			zoom.setAnnotationList(list);
		}
		if (trace != null) {
			trace.setAnnotationList(list);
		}
		
		// Force a redraw, with new center
		update(annotations, null);
		
		// Remove and then readd the listeners. This is done because this object might 
    // be turning itself 'off' with a null list, or might be turning itself on with
    // a real list. Lastly removing and readding the listeners is preventing double 
    // listeners to be set accidentally.
		if (trace!=null && traceListener!=null) {
      // The listener is removed before it is added again, so repeated calls never leave it
      // registered twice. During dispose() traceListener and the plots are already null, so
      // nothing is re-added.
      trace.removeMouseListener(traceListener);
			trace.removeMouseMotionListener(traceListener);
			trace.removeMouseWheelListener(traceListener);
			trace.addMouseListener(traceListener);
			trace.addMouseMotionListener(traceListener);
			trace.addMouseWheelListener(traceListener);
		}
		if (zoom!=null && traceListener!=null) {
			zoom.removeMouseListener(traceListener);
			zoom.removeMouseMotionListener(traceListener);
			zoom.removeMouseWheelListener(traceListener);
			zoom.addMouseListener(traceListener);
			zoom.addMouseMotionListener(traceListener);
			zoom.addMouseWheelListener(traceListener);
		}
	}
	
	/**
	 * Centres the zoom plot on a time. If a zoom annotation is set its location is used. Otherwise
	 * the time under the last mouse position over the main plot is used, or the main plot's left
	 * edge (x = 0) when the mouse was last over another component.
	 */
	private void updateZoomView() {
		if (zoom==null) { // No zoom panel to update
			return;
		}

		TraceView view=zoom.getTraceView();
    double loc;
    // Reads the main plot, which is only safe while it exists. dispose() sets zoom to null before
    // trace, so this returns early once the plot is gone.
    if (zoomCenter == null) {
    	TraceView traceView=trace.getTraceView();
			
			// Depending on where the mouse is, figure out the time for the
			// centering of the zoom view
			if (lastMouseComponent!=trace) {
				loc=traceView.xToView(0.0);
			}
			else {
				loc=traceView.xToView(lastMouseLoc.x);
			}
		}
		else {
			loc=zoomCenter.getLocation();
		}

		// Only the centre time changes; the zoom plot's width and height are kept.
		view.setCenterTime(loc);
    // Temporarily remove this as an observer because the following will 
    // trigger an update and we don't want that
    view.deleteObserver(this);
    // Notifying while this panel observes the view would call update(), which calls this method
    // again. The observer is therefore removed around the notification and added back afterwards.
    view.notifyHierarchy();
    view.addObserver(this);
	}
	
	/**
	 * Picks the annotation the zoom plot centres on from the current left-shift tool. Observation
	 * moves from the old annotation to the new one, and the view is recentred. With no list, or no
	 * matching annotation, the zoom plot goes back to following the mouse.
	 */
	private void updateZoomAnnotation() {

    // No annotation if there's no zoom
    if(zoom == null)
      return;

    // Set zoom to the annotation specified in custProps
    if(zoomCenter != null) {
      zoomCenter.deleteObserver(this);
      zoomCenter = null;
    }
    if(annotations != null) {
      // get the annotation type specified in the toolbar properties
      switch(custProps.toolbar.getLeftShiftTool()) {
        // TO_FIX: I really shouldn't be able to hard code the annotation type
        case 1: // S pick
          // Each tool value is looked up as an annotation type passed with true. Tool 4 maps to
          // type 5, and every tool without a case maps to type 0.
          zoomCenter = annotations.getAnnotationType(AnnotationList.TYPE_SPICK, true);
          break;
        case 2: // amplitude pick
          zoomCenter = annotations.getAnnotationType(AnnotationList.TYPE_AMPPICK, true);
          break;
        case 4: // coda duration pick
          zoomCenter = annotations.getAnnotationType(AnnotationList.TYPE_CODADURPICK, true);
          break;
        default:
          // zoom on the P by default
          zoomCenter = annotations.getAnnotationType(AnnotationList.TYPE_PPICK, true);
          break;
      }
    }
    // Once observed, moving the annotation triggers update(), which recentres the zoom plot on its
    // new location.
    if(zoomCenter != null) {
      zoomCenter.addObserver(this);
    } else {
      // make sure we at least redraw the annotations
      zoom.redrawPlot();
    }
    // Also runs when no centre was found, so the zoom plot falls back to the mouse position at
    // once.
    updateZoomView();
  }
		
	/**
	 * Routes each observed source to its handler. The annotation list and the toolbar reselect the
	 * zoom centre, the zoom annotation and any TraceView recentre the zoom plot, and the data
	 * wrapper refreshes the plots. A null source, as sent by setAnnotationList(null), is ignored.
	 */
	public void update(Observable o, Object arg) {
		// Don't do anything useful if there is nothing there.
		if (o==null) {
			return;
    }

    if(annotations != null && o == annotations) {
      // Skipped while the list reports the zoom plot as its dragged component, so dragging inside
      // the zoom plot doesn't also recentre it.
      if(annotations.getDraggedComponent() != zoom) {
        updateZoomAnnotation();
      }
    }
    
    if(zoomCenter != null && o == zoomCenter) {
      if(annotations.getDraggedComponent() != zoom) {
        updateZoomView();
      }
    }
    
    // Matches every TraceView this panel observes; in the constructor only the zoom view is
    // registered.
    if(o instanceof TraceView) {
      updateZoomView();
    }
    
    if(o == custProps.toolbar) {
      updateZoomAnnotation();
    }
		
    // Mirrors the non-null branch of setFilteredTrace(), so filter changes inside the current
    // wrapper reach the plots and drop targets.
    if(o == data) {
			if (zoom!=null) {
        try {
          zoom.setTrace(data.getFilteredTrace());
        } catch(Exception ignore) {}
			}
			if (trace!=null) {
        try {
          trace.setTrace(data.getFilteredTrace());
        } catch(Exception ignore) {}
			}
      if(zoomDND != null) 
        zoomDND.setFilterGroup(data.getFilterGroup());
      if(traceDND != null) 
        traceDND.setFilterGroup(data.getFilterGroup());
		}
  }
  
	/**
	 * Returns all annotations associated with this trace view.
	 */
	public SolutionAnnotationList getAnnotationList() {
		// May be null after dispose() or setAnnotationList(null).
		return annotations;
	}

	/**
	 * Valid for trace panel classes only.
	 */
	private void mouseMovedUpdate(Point loc, Object component) {
		// The mouse was detected to be moving or dragged, reflect this by 
		// updating the current stored position.
		lastMouseLoc.setLocation(loc);

		// Stored for updateZoomView(), which centres on this point only when the component is the
		// main plot.
		lastMouseComponent=component;
		
		// If no zoom marker set then update the zoom view because its
		// center follows the mouse position
		if (zoomCenter==null) {
			// Without a zoom annotation, the zoom plot follows the pointer on every move or drag.
			updateZoomView();
		}
		
		// The status bar is updated only for plot components; the location is converted with that
		// plot's own view.
		if (component instanceof TracePlotPanel) {
			TracePlotPanel panel=(TracePlotPanel)component;
			TraceView view=panel.getTraceView();
			// Setting off: the status shows the time and value at the cursor itself. Setting on:
			// it shows the nearest sample of the filtered data.
			if (!AppSettings.instance().display.getShowNearestPoint()) {
				// Display the time & amp info in the status panel. 
        Status.setTime(view.xToView(loc.x));
        Status.setYHeight(view.yToView(loc.y));			
			}
			else { 
				// Display the nearest data point! The data point may be offscreen
				// so the start and end value passed in may go beyond the screen
				// bounds. This is ok as the trace.getSampleTimeNearestTo doesn't 
				// care if these parametres are on or off the display bounds.
        Trace trace=null;
        // If producing the filtered trace fails, the status is left unchanged.
        try {
          trace = data.getFilteredTrace();
        } catch(Exception ignore) {
          return;
        }
				if (trace==null) {
					Status.setTime(0);
					Status.setYHeight(0);
				}
				else {					        
					// The times at x and x+1 bound the search to one pixel's width of time, passed
					// together with the cursor's value to find the nearest sample.
					double start=view.xToView(loc.x);
					double end=view.xToView(loc.x+1);
					double sampTime=trace.getSampleTimeNearestTo(start, end, view.yToView(loc.y));
					Status.setTime(sampTime);
					Double amp=trace.getAmpAtTime(sampTime);
					// Shows 0 when no amplitude is found at that sample time.
					if (amp!=null) {
						Status.setYHeight(amp.doubleValue());
					}
					else {
						Status.setYHeight(0);
					}
				}
			}
		}
	}

	/**
	 * Zooms the time axis around the time under the press point. The factor is exp(dy/50), where
	 * dy is the total vertical drag since the press, so 0 px gives 1, +50 px gives about 2.72 and
	 * −50 px about 0.37.
	 */
	private void mouseZoomView(TracePlotPanel panel, double time, int changeY, TraceView originalView) {
    // Works on a copy of the view saved at the press, so each drag event gives an absolute zoom
    // from that start instead of adding up.
    TraceView view = new TraceView(originalView);
		double zoomChange=Math.exp(changeY/50.0);
		view.expandTime(zoomChange, time);
		
		int panelType=TracePanel.TRACE_PANEL;
		if (panel==zoom) {
			panelType=TracePanel.ZOOM_PANEL;
    }
    // The new view is not applied here; it is posted as a request tagged with the panel type for
    // the receiver to apply.
    MessageBus.postMessage(new RequestViewMessage(TracePanel.this, view, panelType)
			                    );
	}
	
	/**
	 * Pans the view by the pixel change since the previous drag event, converted to time and
	 * height units. The signs are flipped so the content moves with the pointer: dragging right
	 * moves the centre to an earlier time.
	 */
	private void mouseMoveView(TracePlotPanel panel, int changeX, int changeY) {
    // A copy again, so the plot's own view changes only if the posted request is applied.
    TraceView view = new TraceView(panel.getTraceView());
		double timeChange=-view.widthToView(changeX);
    double heightChange=-view.heightToView(changeY);
		view.moveCenterTime(timeChange);
    view.moveYMiddle(heightChange);

		int panelType=TracePanel.TRACE_PANEL;
		if (panel==zoom) {
			panelType=TracePanel.ZOOM_PANEL;
    }
    MessageBus.postMessage(new RequestViewMessage(TracePanel.this, view, panelType)
			                     );
	}
  
  /**
   * Scales the plot's own view height directly, without posting a request, by exp(rotation/2): one
   * notch of +1 gives about 1.65 and −1 about 0.61.
   */
  private void mouseZoomYView(TracePlotPanel panel, int changeY) {
    TraceView view = panel.getTraceView();
    double heightChange=-view.heightToView(changeY);
    double zoomChange = Math.exp(changeY/2.0);
    view.expandHeight(zoomChange);
    view.notifyHierarchy();
	}

  /**
   * Tears the row down so it can be released. It stops observing the toolbar, the data, the plots'
   * views and the annotations, detaches and disposes every listener and tracker, disposes both
   * plots, removes itself from its parent and drops its bus registrations.
   */
  public void dispose() {
    custProps.toolbar.deleteObserver(this);
		// Runs before the plots are disposed, so they and the drag handlers are cleared while they
		// still exist.
		setFilteredTrace(null);
		// First remove all the listeners that this class added to various beans.
		if (name!=null && labelResizer!=null) {
			// The label is not disposed; only its resize tracker is detached and disposed.
			name.removeMouseListener(labelResizer);
			name.removeMouseMotionListener(labelResizer);
			labelResizer.dispose();
			labelResizer=null;
		}
		if (zoom!=null) {
			if (zoomResizer!=null) {
				zoom.removeMouseListener(zoomResizer);
				zoom.removeMouseMotionListener(zoomResizer);
				zoomResizer.dispose();
				zoomResizer=null;
			}
			// Removed before zoom is set to null, which later makes updateZoomView() and
			// updateZoomAnnotation() return at once.
			zoom.removeMouseListener(traceListener);
			zoom.removeMouseMotionListener(traceListener);
			zoom.removeMouseWheelListener(traceListener);
			zoom.getTraceView().deleteObserver(this);
      zoom.dispose();
			zoom=null;
		}
		if (trace!=null) {
			if (traceResizer!=null) {
				trace.removeMouseListener(traceResizer);
				trace.removeMouseMotionListener(traceResizer);
				traceResizer.dispose();
				traceResizer=null;
			}
			trace.removeMouseListener(traceListener);
			trace.removeMouseMotionListener(traceListener);
			trace.removeMouseWheelListener(traceListener);
			trace.getTraceView().deleteObserver(this);
      trace.dispose();
			trace=null;
		}
		toolbar = null;
    // Cleared before setAnnotationList(null), so that call does not add the listener back to any
    // component.
    traceListener=null;
		// With a null list, update() returns at once, so only the list's observer and the plots'
		// references are dropped.
		setAnnotationList(null);
    
    // zoom is null by now, so the zoom annotation is released here directly.
    if(zoomCenter != null) {
      zoomCenter.deleteObserver(this);
      zoomCenter = null;
    }
    // zoom is null by now, so this returns without touching zoomCenter.
    updateZoomAnnotation();
		
    // Remove from the containing class
		Container parent = this.getParent();
		// Detaches from whatever container holds this row; a row that was never added is skipped.
		if (parent!=null) {
			parent.remove(this);
		}
		
		lastMouseComponent=null;
		
		// Delete local message objects
		MessageBus.instance().wipeOwner(this);
    
    // The drag handlers are disposed last, after setFilteredTrace(null) has already cleared their
    // filter groups.
    if(zoomDND!=null)
      zoomDND.dispose();
    if(traceDND!=null)
      traceDND.dispose();
  }
  
  /**
   * Shift+left click: places or moves a pick at the clicked time on the plot, depending on the
   * left-shift tool. Nothing happens when the plot has no trace.
   */
  private void createAnnotationAtLoc(TracePlotPanel panel, int x, int y) {
    if(panel.getTrace() == null) {
      return;
    }
    TraceView view=panel.getTraceView();
		panel.getAnnotationList();
		// Uses the bounded conversion, unlike the mouse status, which uses xToView.
		double time=view.xToViewBounds(x);
		
		// Pick tools keep one annotation of their type: they create it when absent, otherwise drag
		// the existing one. Creation is followed by a notification, which makes update() reselect
		// the zoom centre. Dragging reports through the annotation itself.
		switch(custProps.toolbar.getLeftShiftTool()) {
			case 0 : // P pick
				Annotation pPick=annotations.getAnnotationType(0, 
																											 true);
				if (pPick==null) {
					annotations.createPPick(time);
          annotations.notifyThisObjectsObservers();
				}
				else {
					pPick.draggedTo(time, null);
				}
				break;
			case 1 : // S pick
				Annotation sPick=annotations.getAnnotationType(1, 
                                                       true);
				if (sPick==null) {
					annotations.createSPick(time);
          annotations.notifyThisObjectsObservers();
				}
				else {
					sPick.draggedTo(time, null);
				}
				break;
			case 2 : // amplitude pick, move the nearer of the two
				// eqA1 keeps the first amplitude annotation found and eqA2 the last, so with more
				// than two only those two can be moved.
				PeakAmpAnnotation eqA1=null, eqA2=null;
				for (int i=0; i<annotations.getAnnotationCount(); i++) {
					Annotation annot = annotations.getAnnotation(i);
					if (annot instanceof PeakAmpAnnotation) {
						if (eqA1==null) {
							eqA1=(PeakAmpAnnotation)annot;
            }
						else {
							eqA2=(PeakAmpAnnotation)annot;
            }
					}
				}
				if (eqA1==null && eqA2==null) {
          annotations.createAmpPick(time, data);
          annotations.notifyThisObjectsObservers();
        }
				else {
					// Moves whichever is nearer in time. With annotations at 10 and 15 and a click
					// at 12, t1 = 2 and t2 = 3, so the first one moves; on a tie the second moves.
					double t1=Math.abs(time-eqA1.getTime());
					double t2=Math.abs(time-eqA2.getTime());
					if (t1<t2) {
						eqA1.draggedTo(time, null);
		  		}
					else {
						eqA2.draggedTo(time, null);
		  		}
				}
			break;
      // Marks are not unique; each click adds another.
      case 3 : // mark
        annotations.createMarkAnnot(time);
        annotations.notifyThisObjectsObservers();
        break;
      case 4 : // coda duration pick
				Annotation cPick=annotations.getAnnotationType(5, 
                                                       true);
				if (cPick==null) {
					annotations.createCodaDurPick(time);
          annotations.notifyThisObjectsObservers();
				}
				else {
					cPick.draggedTo(time, null);
				}
				break;
    }
  }
	
	/**
	 * One instance is shared by the zoom and main plots, so the drag start, the saved view and the
	 * right-drag flag belong to whichever plot was pressed last.
	 */
	private class TraceMouseListener extends MouseAdapter implements MouseMotionListener, MouseWheelListener {
		
		/**
		 * Press position; only the right-drag zoom measures from it, while left-drag panning uses
		 * the previous event's position.
		 */
		private Point dragStartLoc=new Point(0,0);
		private boolean rightDragging=false;
		/**
		 * Time under the right-button press, the fixed point that mouseZoomView zooms around.
		 */
		private double timeZoom=0;
		/**
		 * Snapshot of the pressed plot's view, taken so zooming is measured from the state at the
		 * press.
		 */
		private TraceView originalView=null;

		/**
		 * Ignores events a listener added earlier already consumed. Left with shift creates a
		 * pick, plain left prepares panning, right prepares zooming, and each consumes the event.
		 */
		public void mousePressed(MouseEvent e) {
			if (e.isConsumed()) {
				return;
      }
      
			// Bit tests: a press reporting both buttons runs both branches.
			if (isLeftButton(e)) {
        if(isShiftPressed(e)) {
          createAnnotationAtLoc((TracePlotPanel)e.getComponent(), e.getX(), e.getY());
        } else {
				  dragStartLoc.setLocation(e.getX(), e.getY());
					TracePlotPanel panel=(TracePlotPanel)e.getComponent();
					TraceView view=panel.getTraceView();
					originalView=new TraceView(view);
        }
				// Consumed even after creating a pick, so the resize tracker attached after this
				// listener can skip the event.
				e.consume();
			}
			
			if (isRightButton(e)) {
				rightDragging=true;
				dragStartLoc.setLocation(e.getX(), e.getY());
				TracePlotPanel panel=(TracePlotPanel)e.getComponent();
				TraceView view=panel.getTraceView();
				timeZoom=view.xToView(e.getX());
				originalView=new TraceView(view);
				e.consume();
			}
		}
		
		/**
		 * Ends right-drag zooming only when the release has not been consumed and has the
		 * right-button bit.
		 */
		public void mouseReleased(MouseEvent e) {
			if (e.isConsumed())	{ return; }
				
			if ((e.getModifiers() & MouseEvent.BUTTON3_MASK)!=0) {
				rightDragging=false;
			}
		}
		
		/**
		 * Cursor tracking happens first, even for consumed events. Then an event with only the
		 * left-button modifier pans, and one with only the right-button modifier zooms while a
		 * right drag is active.
		 */
		public void mouseDragged(MouseEvent e) {
			// Copied before mouseMovedUpdate overwrites the shared position, so the pan delta is
			// measured from the previous event.
			Point lastLoc = new Point(lastMouseLoc);
			
			// The mouse was detected to be moving or dragged, reflect this in 
			// the app status panel, the updateZoomView and also in the gunsight 
			// of the trace panel
			mouseMovedUpdate(new Point(e.getX(), e.getY()), e.getComponent());

			// If this op has been dealt with then we're done
			if (e.isConsumed()) {
				return;
      }
			
			// Left button used to drag the view of the other zoom and trace panels
			if (e.getModifiers()==MouseEvent.BUTTON1_MASK) {
				// Exact equality, so a drag with shift or control held does not pan.
				mouseMoveView((TracePlotPanel)e.getComponent(), e.getX()-lastLoc.x, lastLoc.y-e.getY());
				e.consume();
			}
			
			// Right button up & down will zoom in and out of a view.
			if (e.getModifiers()==MouseEvent.BUTTON3_MASK && rightDragging) {
				// The offset is measured from the press, not the previous event, as mouseZoomView
				// expects.
				mouseZoomView((TracePlotPanel)e.getComponent(), timeZoom, e.getY()-dragStartLoc.y, originalView);
				e.consume();
			}
		}
		
		private boolean isLeftButton(MouseEvent e) {
			if ((e.getModifiers() & MouseEvent.BUTTON1_MASK)!=0) {
				return true;
      }
			return false;
		}
		
		private boolean isRightButton(MouseEvent e) {
			if ((e.getModifiers() & MouseEvent.BUTTON3_MASK)!=0) {
				return true;
      }
			return false;
		}
    
    private boolean isShiftPressed(MouseEvent e) {
			if ((e.getModifiers() & MouseEvent.SHIFT_MASK)!=0) {
				return true;
      }
			return false;
		}
    
    /**
     * Not called by any of the handlers in this listener.
     */
    private boolean isControlPressed(MouseEvent e) {
			if ((e.getModifiers() & MouseEvent.CTRL_MASK)!=0) {
				return true;
      }
			return false;
		}
		
		/**
		 * Moves only update the status and the zoom centre; they never pan or zoom.
		 */
		public void mouseMoved(MouseEvent e) {
			// The mouse was detected to be moving or dragged, reflect this in 
			// the app status panel.
			mouseMovedUpdate(new Point(e.getX(), e.getY()), e.getComponent());
		}
		
		public void mouseClicked(MouseEvent e) {
			// Exit if this op has been dealt with
			if (e.isConsumed()) {
				return;
        }
				
			// Determine the type of mouse action
			if (isRightButton(e)) {
				// Right click opens the pop-up at the click point on the plot clicked.
				rightPopupMenu(e.getComponent(), e.getX(), e.getY());
			}
		}
		
		
		/* Tells the zoom panel to stop painting the gunsight once the
		   mouse has left this component */
		public void mouseExited(MouseEvent e) {
			// Update the zoom panel
			if (zoom!=null) {
        // Hides the zoom plot's crosshair once the pointer leaves either plot.
        zoom.setGunsight(false,0);
      }
			repaint();
		}
		
		/* Tells the zoom panel to paint the gunsight, on the condition
		   that no zoom annotation is set and the mouse did not enter the
		   zoom panel itself */
		public void mouseEntered(MouseEvent e) {
			// Update the zoom panel
			if (zoom!=null && zoomCenter==null && e.getSource() != zoom) {
        // The crosshair is shown in the zoom plot only when it follows the pointer and the pointer
        // enters the main plot; the current left-shift tool is passed along.
        zoom.setGunsight(true, custProps.toolbar.getLeftShiftTool());
      }
			repaint();
		}
    
    public void mouseWheelMoved(MouseWheelEvent e) {
			// Exit if this op has been dealt with
			if (e.isConsumed()) {
				return;
      }
			
			// Determine the type of mouse wheel action
			if (e.getComponent() instanceof TracePlotPanel) {
        // Wheel rotation is used as the change for mouseZoomYView, so each notch scales the height
        // of the plot under the pointer.
        mouseZoomYView((TracePlotPanel)e.getComponent(), e.getWheelRotation());
        e.consume();
      }
    }
	}
	
	/* **********************************************************************
	 * The following code is for supporting the showing of a pop-up menu at the
	 * section of a trace panel. Given coordinates, and a containing component
	 * rightPopupMenu can be called and the pop-up menu will appear
	 */
	
	private void rightPopupMenu(Component showHere, int x, int y) {
		// Starts empty; receivers of WindowPopupMessage on the shared bus add the items.
		JPopupMenu popUp = new JPopupMenu("Options for trace");
		
		// Get the items used in the populated popup
		MessageBus.postMessage(new WindowPopupMessage(this, popUp));
		
		// If no items were added, do no showing of the menu.
		if (popUp.getSubElements().length>0) {
			// Shown only if some receiver added an item by the time postMessage returns.
			popUp.show(showHere, x,y);
		}
	}
	
	// End of code for supporting rightPopupMenu(..)
	// **********************************************************************
	
  private class AxisToolbarAction implements MessageReceiverIF {
    /**
     * Applies one axis toolbar command to both plots in turn, type 1 zooming in, 2 zooming out and
     * 3 resetting. A missing zoom plot is skipped by the null check in each action, and any other
     * type is ignored.
     */
    public void processMessage(Message mess) {
      AxisToolbarActionMessage message = (AxisToolbarActionMessage)mess;

      switch(message.getType()) {
        case 1: // Y zoom in
          actionYZoomIn(ZOOM_PANEL);
          actionYZoomIn(TRACE_PANEL);
          break;
        case 2: // Y zoom out
          actionYZoomOut(ZOOM_PANEL);
          actionYZoomOut(TRACE_PANEL);
          break;
        case 3: // Y default
          actionYDefault(ZOOM_PANEL);
          actionYDefault(TRACE_PANEL);
          break;
      }
    }
  }
}
