/*
 * A Swing panel that shows one trace. It asks a shared drawing engine to render the trace
 * off-screen, then paints the cached image, with annotations drawn below and above it and an
 * optional gunsight line on top. Changes to the view, toolbar settings, annotations or trace
 * arrive through Observer and queue a redraw. paintComponent uses the cached image only when it
 * matches getImageInfo, and otherwise paints the stale image while a new one renders. Static
 * helpers derive time and amplitude bounds for a view from a trace or trace list. dispose detaches
 * the panel's observers and frees its cached image.
 */
package ca.syberia.atlas;

import java.awt.Color;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Insets;
import java.awt.Rectangle;
import java.util.Observable;
import java.util.Observer;

import javax.swing.JPanel;

/**
 * Panel to plot a trace onto and can use a TraceView to scale and 
 * shift the view.
 * 
**/
public class TracePlotPanel extends JPanel implements Observer, TracePlotDrawingIF {

	private Trace trace;
	private TraceView view;
		
	private Color traceBackground = Color.lightGray;
	private Color traceColor = Color.black;

	private AnnotationList annotations = null;

	/* application settings */
	private Settings properties;
	private AppSettings custProps;

	/* the trace drawing engine */
	private static TracePlotDrawEngine drawEngine = null;

	/* should background be transparent */
	private boolean backTransparency = true;

	/* is this a fast draw */
	private boolean fastDraw = false;
	private boolean gunsight = false;
	
	/**
	 * Static, so the colour one panel picks carries over to other panels; an annotation code
	 * matching no case keeps the previous colour.
	 */
	private static Color color;
	private static final Color SPICK_GUNSIGHT_COLOR = new Color(228, 190, 109);
	private static final Color PPICK_GUNSIGHT_COLOR = new Color(122, 209, 109);
	private static final Color AMPPICK_GUNSIGHT_COLOR = new Color(198, 102, 79);
	private static final Color DURATION_GUNSIGHT_COLOR = new Color(248, 233, 247);
	/**
	 * Passed to Helper.drawTriangleSymbol, negated for one of the two gunsight triangles.
	 */
	private final int TRIANGLE_WIDTH  = 6;
    private final int TRIANGLE_HEIGHT = 6;
    /**
     * Code set by setGunsight; drawGunsight maps 0 to 4 to a colour or to turning the gunsight
     * off.
     */
    private int annotation;
	
	/**
	 * Construct a new trace plot panel, with no default plot area
	 *
	 * @param traceData - the trace to display, can be null
	**/
	public TracePlotPanel(Settings properties, AppSettings custProps, Trace traceData) {
		// No layout manager; this panel has no child components laid out.
		super(null);

		/* check for the draw drawEngine */
		if (drawEngine == null) { 
			// One engine and one drawing thread serve all panels; the first panel constructed
			// creates them.
			drawEngine = new TracePlotDrawEngine();	
		}

		/* set the values of the object */
		this.properties = properties;
		this.custProps = custProps;

		/* setup the default view */
		view = new TraceView();
		view.setUseBounds(true);
		// The view is observed before the trace is set, so any later view change queues a redraw.
		view.addObserver(this);	

		/* listen for changes to the toolbar settings */
		custProps.toolbar.addObserver(this);

		/* set the trace to plot */	
		setTrace(traceData);
		
		/* not opaque */
		setOpaque(false);
	}

	/**
	 * Set the bounds for the view to the specified plot
	 * @param trace - the trace to set the bounds by
	**/
	public void setViewBounds(Trace trace) {
		setViewBounds(view, trace);
	}
	
	/**
	 * Reset the view 
	**/
	public void resetView() {
		view.resetToDefaults();
	}

	/**
	 * Set the bounds for the specified view to the specified plot
	 * @param trace - the trace to set the bounds by
	**/
	public static void setViewBounds(TraceView view, Trace trace) {
		// A null trace leaves the view unchanged and sends no notification.
		if (trace == null) { 
			return;
		}

		setViewYBounds(view, trace);
		setViewTimeBounds(view, trace);
		// Observers are notified once, after both axes are set.
		view.notifyHierarchy();
	}
	
	/**
	 * Adjust the views time data
	**/
	public static void setViewTimeBounds(TraceView view, Trace trace) {
		double start = trace.getTimeStart();
		double end = trace.getTimeEnd();
		
		view.setTimeBounds(start, end);

		// Example: a trace from 100 s to 160 s gives width bounds of 0.05 to 120 s, a default
		// centre of 130 s and a default width of 60 s.
		view.setWidthBounds(0.05, (end -start) * 2);
		view.setDefaultCenterTime(start + (end - start) / 2);
		view.setDefaultWidth(end -start);
	}
	
	/**
	 * Adjust the amplitude bounds
	**/
	public static void setViewYBounds(TraceView view, Trace trace) {
		double average = trace.getAverageHeight();
		// Twice the larger deviation from the average. Example: average 10, max 30, min 0 gives
		// max(20, 10) * 2 = 40, height bounds 0 to 200 and a default middle of 10.
		double maxHeight = Math.max(trace.getMaxSample() - average, 
						average - trace.getMinSample()) * 2;

		view.setHeightBounds(0, maxHeight * 5);
		view.setDefaultHeight(maxHeight);
		view.setDefaultYMiddle(average);
	}

	/**
	 * Set the bounds for the view to the multiple traces
	 * @param traceList - the list of traces to set the bounds by
	 * @param trace - the trace being zoomed
	**/
	public void setViewBounds(TraceList traceList, Trace trace) {
		setViewBounds(view, traceList, trace);
	}

	/**
	 * Set the bounds for the specified view to multiple traces
	 * @param traceList - the list of traces to set the bounds by
	 * @param trace - the trace being displayed
	**/
	public static void setViewBounds(TraceView view, TraceList traceList, Trace trace) {
		double start = traceList.getMinTime();
		double end = traceList.getMaxTime();
		double maxHeight = traceList.getMaxSample() - traceList.getMinSample();
		double averageHeight = (traceList.getMaxSample() + 
						traceList.getMinSample()) / 2;

		// A non-finite centre (for example from infinite min or max samples) falls back to a zero
		// middle and height.
		if (Double.isInfinite(averageHeight) || Double.isNaN(averageHeight)) {
			averageHeight = 0;
			maxHeight = 0;
		}
		 
		if (Double.isInfinite(start)) {
			start = 0;
		}
		
		// A non-finite end collapses the range to zero width at start.
		if (Double.isInfinite(end)) {
			end = start;
		}

		/* get the overall maximum height */
		if (trace != null) {
			// With a trace given, its own amplitude replaces the list's, while time still spans
			// the whole list.
			averageHeight = trace.getAverageHeight();
			maxHeight = Math.max(trace.getMaxSample() - averageHeight, 
						averageHeight - trace.getMinSample()) * 2;
		}

		// Width bounds run from 0.05 s to twice the span, and height bounds from 0 to five times
		// maxHeight, matching the single-trace helpers.
		view.setViewBounds(start, end, 0.05, (end - start) * 2, 
						0, maxHeight * 5);
		view.setViewDefaults(start + (end - start) / 2, end - start,
						maxHeight, averageHeight);
		view.notifyHierarchy();
	} 


	/**
	 * Get the current trace view
	**/
	public TraceView getTraceView() {
		
		/* setup the screen coords of the view */
		Rectangle rect = new Rectangle();
		// The rectangle starts at 0,0 and is shifted by the insets, so it covers exactly the draw
		// area.
		rect.setSize(getDrawAreaSize());
		Insets insets = getInsets();
		rect.x += insets.left;
		rect.y += insets.top;

		// The panel's own view is updated on each call before being returned.
		view.setScreenCoords(rect);
		return view;
	}
	
	/**
	 * Get the draw area size, this is the total area minus insets
	**/
	public Dimension getDrawAreaSize() {
		Dimension size = getSize();
		
		Insets insets = getInsets();	
		// Example: a 400 x 200 panel with 5-pixel insets on every side gives 390 x 190.
		size.width -= insets.left + insets.right;
		size.height -= insets.top + insets.bottom;

		return size;
	}
	
	/**
	 * Update the plotted trace 
	**/
	public void redrawPlot() {
		if (fastDraw) { 
			// In fast-draw mode the caller, including paintComponent on the event thread, blocks
			// for up to a second.
			redrawPlotASAP();
		}
		else {
			drawEngine.redrawTracePlot(this);
		}
	}
	
	/**
	 * Update the plotted trace as soon as possible
	**/
	public void redrawPlotASAP() {
		// The monitor is taken before queueing, and the engine's notifyAll needs the same monitor,
		// so the wake-up cannot come before wait starts.
		synchronized (this) {
			drawEngine.redrawTracePlotASAP(this);

			try {
				// The one-second limit keeps the caller from hanging if the engine never reaches
				// this panel.
				wait(1000);
			}
			catch (InterruptedException e) {
			}
		}
	}

	/**
	 * Set the new trace for this panel
	 *
	 * @param traceData - the trace to plot, can be null
	**/
	public void setTrace(Trace traceData) {
		/* remove self from any trace */
		if (trace != null) {
			// Stops updates from the old trace queueing redraws for this panel.
			trace.deleteObserver(this);
		} 

		trace = traceData;

		if (trace != null) {
			trace.addObserver(this);
			setViewYBounds(view, traceData);
			// Only the height and vertical centre are reset; the time window is kept.
			view.resetToDefaultHeight();
			view.resetToDefaultYMiddle();
		}

		// Always queues a redraw, even for a null trace; the engine then just wakes waiters and
		// repaints.
		redrawPlot();
	}
	
	/**
	 * Clean up this panel
	**/
	public void dispose() {

		/* stop listening for changes */
		view.deleteObserver(this);

		/* stop listening for changes */
		custProps.toolbar.deleteObserver(this);

		/* remove any listeners */
		if (annotations != null) {
			// Annotation mouse listeners attached by listenToPanel are removed along with the
			// observer.
			annotations.removeMouseListeners(this);
			annotations.deleteObserver(this);
		}
		annotations = null;

		Container parent = getParent();
		if (parent != null) {
			// The panel is detached from its container before its images are released.
			parent.remove(this);
		}
		
		/* get rid of any cached images */
		drawEngine.disposeImages(this);

		/* set the trace to null */
		setTrace(null);
	}

	/**
	 * Set the plot drawing colors
	**/
	public void setTraceDrawColors(Color background, Color trace) {
		traceBackground = background;
		traceColor = trace;

		redrawPlot();
	}
	
	/**
	 * Redraw the plot when the view changes or the custom
	 * properties change
	**/
	public void update(Observable o, Object arg) {
		// Notifications from any other observable are ignored.
		if ((o == view) || (o == custProps.toolbar) ||
				(o == annotations) || (o == trace)) {

			/* need to redraw the plot */
			redrawPlot();
		}
	}
	
	/**
	 * Get the current trace
	 *
	 * @return the trace, can be null
	**/
	public Trace getTrace() {
		return trace;
	}

	/**
	 * Get the current information about this panel, for
	 * drawing USES THE DRAW AREA SIZE, NOT THE FULL SIZE
	 * Used by draw engine
	**/
	public TraceImageInfo getImageInfo() {
		Dimension size = getDrawAreaSize();	
		
		// Built from the draw area, which excludes the insets. The new TraceView built from
		// getTraceView is a separate object, so the engine's setScreenCoords on it leaves the
		// panel's view alone.
		TraceImageInfo info = new TraceImageInfo(size.width, size.height,
					custProps.toolbar.getShowMarks(), 
					getTraceBackgroundColor(), getTraceColor(),
					new TraceView(getTraceView()), getTrace(),
					this, isBackTransparent(), false);
		return info;
	}

	/**
	 * Override the paint of this component
	**/
	protected void paintComponent(Graphics gc) {
		/* check if there is no trace to plot */
		if (trace == null) {
			super.paintComponent(gc);
			return;
		}

		/* check if the image is in the cache and the size is the same */
		Dimension size = getDrawAreaSize();
		Insets insets = getInsets();
		// A cache hit only when the cached image matches the current size, view, colours, trace
		// and settings.
		TraceImageInfo traceImage = drawEngine.getCachedImage(getImageInfo()); 

		if (traceImage == null) {
			/* redraw the plot */
			redrawPlot();

			// Fallback: whatever image the panel last had, even an outdated one, shown until the
			// new render arrives.
			traceImage = drawEngine.getCachedImage(this); 

			if (traceImage == null) {
				return;
			}

			// The stale view gets the current screen coordinates so annotations line up; the image
			// below is stretched to the current draw area.
			traceImage.view.setScreenCoords(getTraceView().getScreenCoords());

			/* draw below trace annotations */
			if (annotations != null) {
				annotations.draw(gc, traceImage.view, true);
			}


			/* redraw the image */
			gc.drawImage(traceImage.image, insets.left, insets.top, size.width, size.height, null);
		}
		else {
			/* draw below trace annotations */
			traceImage.view.setScreenCoords(getTraceView().getScreenCoords());

			// Passing true draws the annotations that belong beneath the trace.
			if (annotations != null) {
				annotations.draw(gc, traceImage.view, true);
			}

			/* redraw the cached image */
			gc.drawImage(traceImage.image, insets.left, insets.top, null);
		}


		/* draw the annotations above the trace */
		if (annotations != null) {
			// Passing false draws the annotations that sit above the trace image.
			annotations.draw(gc, traceImage.view, false);
		}
			
		// The gunsight is drawn last, so it lies on top of everything else.
		if (getGunsight()) {
			drawGunsight(gc);
		}	
	}
	 private void drawGunsight(Graphics gc) {
	   
	 	Rectangle bounds =  new Rectangle(getSize());
	   	double width = bounds.getWidth();	   
	   	
		switch(annotation) {
							case 0:
						   		color = PPICK_GUNSIGHT_COLOR;
						   		break;
						   	case 1:
						   		color = SPICK_GUNSIGHT_COLOR;
						   		break;
						   	case 2:
						   		color = AMPPICK_GUNSIGHT_COLOR;
						   		break;
						   	case 3:
						   		// Code 3 turns the gunsight off, so the check below skips drawing
						   		// this time.
						   		setGunsight(false,0);
						   		break;
						   	case 4:
						   		color = DURATION_GUNSIGHT_COLOR;
						   		break;
						   	default:
						   		//do nothing.
						   		break;
	   		  				}
						   	
			if(gunsight)
	   		{				      		
				gc.setColor(color);
    			// Vertical line at half the panel's width, from bounds.y to the bottom of the
    			// bounds.
    			gc.drawLine((int)width/2,bounds.y,(int)width/2,(int)bounds.getMaxY());
    			// Both triangles sit at the line's bottom end, one drawn with negative width and
    			// one with positive.
    			Helper.drawTriangleSymbol(gc,(int)width/2,(int)bounds.getMaxY(), -TRIANGLE_WIDTH, -TRIANGLE_HEIGHT, color);
    			Helper.drawTriangleSymbol(gc,(int)width/2,(int)bounds.getMaxY(), TRIANGLE_WIDTH, -TRIANGLE_HEIGHT, color);
	   		}
	 }
	/**
	 * Get the trace background color
	 * @return the trace color
	**/
	public Color getTraceBackgroundColor() {
		return traceBackground;
	}
	
	/**
	 * Get the trace color
	 * @return the trace color
	**/
	public Color getTraceColor() {
		return traceColor;
	}

	/**
	 * Set the transparency of the background
	**/
	public void setBackTransparency(boolean transparent) {
		backTransparency = transparent;
		// Transparency becomes the engine's transparent palette index, so the image must be
		// re-rendered, not just repainted.
		redrawPlot();
	}

	/**
	 * Is the background of this plot transparent
	**/
	public boolean isBackTransparent() {
		return backTransparency;
	}

	/**
	 * Set the panel's annotation list
	**/
	public void setAnnotationList(AnnotationList list) {
		/* remove any listeners to the previous panel */
		if (annotations != null) {
			annotations.removeMouseListeners(this);
			annotations.deleteObserver(this);
		}
	
		annotations = list;

		if (list != null) {
			/* listen for mouse events relating to annotations */
			list.listenToPanel(this);

			/* observe changes in annotations */
			list.addObserver(this);
		}

		// Only repaints: annotations are painted over and under the cached image, not rendered
		// into it.
		repaint();
	}

	/**
	 * Get the trace's annotation list, can return null
	**/
	public AnnotationList getAnnotationList() {
		return annotations;
	}

	/**
	 * Whether this trace plot panel is being used for
	 * real time streaming
	**/
	public void setFastDraw(boolean isFast) {
		// Affects only later redrawPlot calls.
		fastDraw = isFast;
	}

	/**
	 * Is this trace plot panel being used for
	 * real time streaming
	**/
	public boolean isFastDraw() {
		return fastDraw;
	}
	
	/**
	 * Set the display of the gunsight
	**/
	public void setGunsight(boolean gunsightFlag, int annotationSelected) {
		// Nothing is repainted here; the change shows at the next paint.
		gunsight = gunsightFlag;
		annotation = annotationSelected;
	}

	/**
	 * Is this trace plot displaying a gunsight
	**/
	public boolean getGunsight() { 
		return gunsight;
	}
}
