/*
 * Renders each panel's trace into an off-screen indexed image on one low-priority background
 * thread, and keeps one image per panel in a memory-bounded cache. Panels queue themselves with
 * redrawTracePlot or redrawTracePlotASAP. The thread takes the front of the queue and reads the
 * panel's image info. If the cached image already matches, it draws nothing; otherwise it plots
 * every segment, either sample by sample or as one min/max bar per pixel column. It then stores
 * the image, wakes any thread waiting on the panel and repaints it. When the summed image memory
 * passes the limit taken from the display settings, entries with the oldest last-use time are
 * evicted. disposeImages coordinates with the thread through drawingPanel and
 * finishedDrawingTrigger, so a panel's image is not dropped while it is still being drawn.
 */
package ca.syberia.atlas;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.Rectangle;
import java.awt.geom.Point2D;
import java.awt.image.BufferedImage;
import java.awt.image.IndexColorModel;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Observable;
import java.util.Observer;
import java.util.Set;
import java.util.Vector;

/**
 * Plots traces onto buffered images and caches them
 *
**/
public class TracePlotDrawEngine implements Observer {
	/* the currently cached images */
	private HashMap cachedImages = new HashMap();
	

	/* maximum amount of memory used by the cached images */
	private long memoryLimit = 0;

	/* current amount of memory being used by the cached images */
	private transient long memoryUsed = 0;

	/* the list of plot panels to redraw */
	private Vector redrawPlots = new Vector();

	/* the thread that redraws the plots */
	private PlotThread plotThread = null;

	/* the currently drawing panel */
	private TracePlotDrawingIF drawingPanel = null;

	/** used to communicate when currently drawing is done */
	private Object finishedDrawingTrigger = new Object();

	/**
	 * Get a new draw engine
	**/
	public TracePlotDrawEngine() {
		// The limit is computed before the drawing thread starts, so the very first image added is
		// already checked against it.
		memoryLimit = calculateMemoryLimit();

		// Only toolbar notifications reach update(), which recomputes the limit from the display
		// settings.
		AppSettings.instance().toolbar.addObserver(this);

		// The thread starts here and loops for the engine's lifetime, so panels can queue work as
		// soon as the engine exists.
		plotThread = new PlotThread();
		plotThread.start();
	}

	/*
	 * Handle garbage collecting a cached entry
	**/
	private void destroyCachedEntry(TraceImageInfo entry) { 
		// Keeps memoryUsed equal to the sum of memoryUsed() over the entries still cached; both
		// the replaced entry and each evicted entry in addCachedEntry pass through here.
		memoryUsed -= entry.memoryUsed();
		entry.dispose();
	}
	/*
	 * Add to the list of cached entries
	**/
	private void addCachedEntry(TraceImageInfo entry, TracePlotDrawingIF panel) {
		// The new entry's size is read once and added after the put; a replaced entry for the same
		// panel is subtracted next, so the total counts only one image per panel.
		long memoryNeeded = entry.memoryUsed();

		/* Add the entry to the cache */
		TraceImageInfo oldEntry = null;

		synchronized (cachedImages) {
			// The map is keyed by panel, so put returns that panel's previous image and the cache
			// never holds two images for one panel.
			oldEntry = (TraceImageInfo) cachedImages.put(panel, entry);	
			// Touching under the lock gives the new entry the newest timeLastUsed, so the eviction
			// scan below reaches it last.
			entry.touch();
		}

		/* increase the amount of memory we use */
		memoryUsed += memoryNeeded;

		/* destroy any old entry */
		if (oldEntry != null) {
			destroyCachedEntry(oldEntry);	
		}	

		/* determine if we are using to much memory */
		/* if so remove the least recently used entry from the cache */
		while (memoryUsed > memoryLimit) {

			// Each pass evicts one entry, found by a linear scan for the smallest timeLastUsed.
			// Example: limit 20,000,000, used 23,000,000 after the add, oldest entries 2,000,000
			// each: two passes leave 19,000,000.
			synchronized (cachedImages) {
				/* find the least recently used entry */
				Set set = cachedImages.entrySet();
				Iterator iter = set.iterator();
	
				if (iter.hasNext()) {
					Map.Entry item = (Map.Entry) iter.next();
					TraceImageInfo firstUsedEntry = (TraceImageInfo) item.getValue();
					TracePlotDrawingIF firstUsedPanel = (TracePlotDrawingIF) item.getKey();
					
					/* figure out which is the oldest entry */
					while (iter.hasNext()) {
						item = (Map.Entry) iter.next();
						TraceImageInfo newEntry = (TraceImageInfo) item.getValue();
						if (newEntry.timeLastUsed < firstUsedEntry.timeLastUsed) {
							firstUsedEntry = newEntry;
							firstUsedPanel = (TracePlotDrawingIF) item.getKey();
						}
					}

					// The entry just added is never evicted; this is reached when it is the oldest
					// left, for example the sole entry because its size alone exceeds the limit,
					// and memoryUsed then stays above the limit until the next add.
					if (firstUsedPanel == panel) {
						return;
					}

					/* remove this from the list. */
				 	cachedImages.remove(firstUsedPanel);
					destroyCachedEntry(firstUsedEntry);	
				}
				else {
					// An empty map leaves nothing to evict.
					break;
				}
			}
		}
	}

	/**
	 * Called when the draw cache size changes
	**/
	public void update(Observable o, Object arg) {
		// The new limit is only enforced at the next addCachedEntry; images already cached are not
		// trimmed here.
		if (o instanceof AppSettings.Toolbar) {
			memoryLimit = calculateMemoryLimit();
		}
	}

	/*
	 * Calculate the new memory limit
	**/
	private long calculateMemoryLimit() {
		// For example a cache-size setting of 20 gives a limit of 20,000,000, compared against the
		// sum of each entry's memoryUsed().
		return AppSettings.instance().display.getDrawCacheSize() * 1000000L;
	}
	
	/**
	 * Get the currently cached image. If there is no current
	 * image for the specified panel or the current image 
	 * is not the same as the specified one that null is 
	 * returned.
	**/
	public TraceImageInfo getCachedImage(TraceImageInfo imageSpecs) {
		synchronized (cachedImages) {
			// The lookup uses the panel the specs belong to. The entry is returned only when
			// isSame matches it to the specs, so null means either no image or an outdated one.
			TraceImageInfo entry = (TraceImageInfo) cachedImages.get(imageSpecs.plotPanel);
		
			if (entry == null) {
				return null;
			}
	
			if (entry.isSame(imageSpecs)) {
				return entry;
			}
	
			return null;
		}
	}

	/**
	 * Get the currently cached image for the specified panel
	**/
	public TraceImageInfo getCachedImage(TracePlotDrawingIF panel) {
		synchronized (cachedImages) {
			// Returns the panel's last image whatever its size or view; TracePlotPanel paints it
			// as a placeholder while a new one renders.
			TraceImageInfo entry = (TraceImageInfo) cachedImages.get(panel);
		
			if (entry == null) {
				return null;
			}
	
			return entry;
		}
	}

	/**
	 * Regenerate the cached images for the specified panel.
	**/
	public void redrawTracePlot(TracePlotDrawingIF panel) {
		synchronized (redrawPlots) {
			// A panel is queued at most once; a repeat request is dropped, because the thread
			// reads the panel's latest image info only when it reaches it.
			if (redrawPlots.contains(panel)) {
				return;
			}
			
	 		redrawPlots.add(panel);
	 		// Wakes the drawing thread if it is waiting on an empty queue.
	 		redrawPlots.notify();
		}
	}

	/**
	 * Regenerate the cached images for the specified panel
	 * before any other queued panels.
	**/
	public void redrawTracePlotASAP(TracePlotDrawingIF panel) {
		synchronized (redrawPlots) {
 			// Removing before inserting at index 0 leaves the panel queued exactly once, at the
 			// front, whether or not it was already waiting.
 			redrawPlots.removeElement(panel);
 			redrawPlots.insertElementAt(panel, 0);
 			redrawPlots.notify();
 		}
	}

	/**
	 * Dispose of any cached images
	**/
	public void disposeImages(TracePlotDrawingIF panel) {
		/* remove from the drawing thread's list */
		synchronized (redrawPlots) {
			
			// Pending work is dropped first. Holding redrawPlots through the wait also keeps the
			// thread from taking another panel and blocks re-queuing until the current drawing
			// ends.
			redrawPlots.removeElement(panel);

			synchronized (finishedDrawingTrigger) {
				// The thread clears drawingPanel and notifies at the top of every pass; the
				// one-second timed wait re-checks the condition even if a notify is missed.
				while (drawingPanel == panel) {
					try { finishedDrawingTrigger.wait(1000); }
					catch (InterruptedException e) { }
				}
			}
		}

		TraceImageInfo oldEntry = null;
		synchronized (cachedImages) {
	 		// Runs only once the thread is no longer drawing this panel, so getCachedImage returns
	 		// null for it from then on.
	 		oldEntry = (TraceImageInfo) cachedImages.remove(panel);
		}
		if (oldEntry != null) {
			destroyCachedEntry(oldEntry);
		}
	}

	/**
	 * Thread that draws the plots to the off screen buffer
	**/
	private class PlotThread extends Thread { 
		private volatile boolean run = true;
	
		/** Construct the plotting thread */
		public PlotThread() { 
			// Minimum priority lets rendering yield to the event thread and other work.
			setPriority(Thread.MIN_PRIORITY);
		}

		/**
		 * Stop the thread running
		**/
		private void stopThread() {
			run = false;

			while (isAlive()) {
				redrawPlots.notify();

				try { wait(50); } catch (Exception e) {}
			}
		}

		/** The thread's main loop */
		public void run() {
			// The loop ends only when run becomes false.
			while (run) {
				TraceImageInfo entry = null;

				synchronized (finishedDrawingTrigger) {
					// Clearing drawingPanel at the start of every pass tells a waiting
					// disposeImages that the previous panel is finished.
					drawingPanel = null;
					finishedDrawingTrigger.notify();
				}

				TracePlotDrawingIF panel = null;

				/* wait until there are plots to redraw */
				synchronized (redrawPlots) {
					if (redrawPlots.isEmpty()) { 
						// After waking, continue re-tests run and the queue, so spurious wakeups
						// and an empty queue are handled.
						try { redrawPlots.wait(); } 
						catch (InterruptedException e) {}
						continue;
					}	
						
					panel = (TracePlotDrawingIF) redrawPlots.firstElement();
					// drawingPanel is set while redrawPlots is still held, so disposeImages, which
					// takes that lock first, finds the panel either still queued or marked as
					// drawing.
					drawingPanel = panel;
					redrawPlots.remove(panel);
				}

		
				/* save the current image info */	
				entry = panel.getImageInfo();
			
				/* check if the image is valid */
				if ((entry.width <= 0) ||  (entry.height <= 0) ||
					(entry.trace == null)) {
						// No image can be drawn for invalid specs, but waiters in redrawPlotASAP
						// are still woken and the panel repainted, so they don't sit out the full
						// second.
						synchronized (panel) {
							panel.notifyAll();
						}

						panel.repaint();
					continue;
				}
					
				/* check if image in cache currently */
				/* if in cache, then we are finished */
				TraceImageInfo cached = getCachedImage(panel);
				// The cached image already matches the current specs, so rendering is skipped.
				if ((cached != null) && entry.isSame(cached)) {
					synchronized (panel) {
						panel.notifyAll();
					}

					panel.repaint();
					continue;
				}
				
				// Two-entry palette: index 0 is the background colour and index 1 the trace
				// colour, each channel cast to a byte.
				byte[] red = { 
					(byte) entry.backgroundColor.getRed(),
					(byte) entry.traceColor.getRed() };
	
				byte[] green = { 
					(byte) entry.backgroundColor.getGreen(),
					(byte) entry.traceColor.getGreen() };
	
				byte[] blue = { 
					(byte) entry.backgroundColor.getBlue(),
					(byte) entry.traceColor.getBlue() };
	
				IndexColorModel colorModel = null;
	
				// With a transparent background, index 0 is made the transparent pixel, so the
				// component beneath shows through wherever no trace is drawn.
				if (entry.transparentBackground) {
					colorModel = new IndexColorModel(
								8,
								red.length,	
								red,
								green,	
								blue, 	
								0);
				}
				else {
					colorModel = new IndexColorModel(
								8,
								red.length,	
								red,
								green,	
								blue);
				}
	
				// When drawing JPEGs, the image gets the default TYPE_BYTE_INDEXED palette instead
				// of the two-colour one built above.
				if (entry.isDrawingJpegs()) {
					entry.image = new BufferedImage((int) entry.width, (int) entry.height, BufferedImage.TYPE_BYTE_INDEXED);
				}
				else {
					entry.image = new BufferedImage((int) entry.width, (int) entry.height, BufferedImage.TYPE_BYTE_INDEXED, colorModel);
				}
	
				/* clear the image */
				clearImage(entry.image, entry.backgroundColor);

				/* setup the initial value */
				entry.view.setScreenCoords(new Rectangle(0, 0, 
							(int) entry.width, (int) entry.height));
					
				/* start plotting the data */
				SegmentList list = entry.trace.getSegmentList();
				// lastPoint carries the end of the last line-plotted segment so the next segment
				// can be joined to it; it becomes null when a segment lies outside the view.
				Point2D lastPoint = null;
		
				for (int curSeg = 0; curSeg < list.getSegmentCount(); curSeg++) {
					Segment segment = list.getSegment(curSeg);
			
					/* if no data, don't plot it */
					if (segment.getSampleCount() <= 0) {
						continue;
					}
			
					/* check if using normal plot, or min/max plot */
				if (entry.width / entry.view.getTimeWidth() / segment.getSampleRate() >= 1) {
						// The mode is chosen by pixels per sample. Example: 800 px over 10 s at 40
						// Hz gives 800/10/40 = 2, so a line plot; at 100 Hz it gives 0.8, so a
						// min/max plot.
						lastPoint = normalPlot(segment, entry, lastPoint);
					} 
					else {
						minMaxPlot(segment, entry);
					}
				}
	
				/* add the image to the cache */
				addCachedEntry(entry, panel);

				// The image is cached before notifying, so a panel woken from redrawPlotASAP finds
				// it on its next paint.
				synchronized (panel) {
					panel.notifyAll();
				}
				panel.repaint();
			}

			synchronized (drawingPanel) {
				drawingPanel = null;
				drawingPanel.notify();
			}
		}
	
		/**
		 * Fill the image with the specified color
		**/
		private void clearImage(BufferedImage image, Color color) {
			Graphics2D gc = image.createGraphics();
			if (gc == null) {
				return;
			}
	
			gc.setColor(color);
			// The fill covers the whole image, including pixels that no segment reaches.
			gc.fillRect(0, 0, image.getWidth(), image.getHeight());
			gc.dispose();
		}

		/**
		 * do a straight normal plot
		**/
		private Point2D normalPlot(Segment segment, TraceImageInfo entry, Point2D lastPoint) {
			// Returns the time and screen y of the last plotted sample for joining the next
			// segment, or null when nothing is drawn.
			double sampleRate = segment.getSampleRate();	
			double pixelsPerData = entry.width / entry.view.getTimeWidth() / sampleRate;
	
			/* get the start and end of the segment */
			double startTime = segment.getStartTime();
			// Example: 500 samples at 100 Hz starting at 20 s end at 25 s.
			double endTime = startTime + (double) segment.getSampleCount() / sampleRate;
		
			/* check if segment is not in bounds */
			double viewStartTime = entry.view.getStartTime();
			double viewEndTime = entry.view.getTimeWidth() + 
								viewStartTime;
	
			// A segment entirely outside the view returns null, so the next segment is not joined
			// across the gap.
			if (startTime >= viewEndTime) {
				return null;
			}
	
			if (endTime < viewStartTime) {
				return null;
			}
	
			/* keep plotting within the bounds of the view */
			if (startTime < viewStartTime) {
				startTime = viewStartTime;
			}
			if (endTime > viewEndTime) {
				endTime = viewEndTime;
			}
	
			/* get the data */
			double[] samples = segment.getSamples();
		
			/* prepare the plot */
			Graphics2D gc = entry.image.createGraphics();
			if (gc == null) {
				return null;
			}
			
			gc.setColor(entry.traceColor);
			gc.setBackground(entry.backgroundColor);
		
			/* determine the starting sample */
			int dataIndex = (int) ((startTime - segment.getStartTime() + 
						0.1 / sampleRate) * sampleRate) - 1;
			// The start index is one sample before the left edge. Example: an offset of 0.5 s at
			// 100 Hz gives (0.5 + 0.001) * 100 = 50.1, truncated to 50, minus 1 = 49. The extra
			// tenth of a sample keeps a product like 49.9999 from truncating one too low. Negative
			// results clamp to 0.
			if (dataIndex <= 0) {
				dataIndex = 0;
			}
			// startTime snaps to the chosen sample's time, 0.49 s after the segment start in that
			// example.
			startTime = segment.getStartTime() + 
						dataIndex / sampleRate;
			// The end index runs one sample past the right edge and is clamped to the last sample.
			int endDataIndex = (int) ((endTime - segment.getStartTime() +
						0.1 / sampleRate) * sampleRate) + 1;
			if (endDataIndex >= segment.getSampleCount()) {
				endDataIndex = segment.getSampleCount() - 1;
			}
			
			/* start the plotting */
			double x1;
			double y1;
			double x2 = 0;
			double y2 = 0;
	
			/* determine if we should start from the last point */
			if ((lastPoint != null) && (!(Math.abs(startTime - lastPoint.getX()) > 
				(1.1 / sampleRate)))) { 
				// The segment is joined to the previous one when it begins within 1.1 sample
				// periods of lastPoint. Its x is a time converted here; its y is already a screen
				// coordinate.
				x1 = entry.view.xToScreen(lastPoint.getX());
				y1 = lastPoint.getY();
	
				/* move back one sample so curTime tracks the drawn samples */
				startTime -= 1.0 / sampleRate;
			}
			else {
				// Otherwise the first sample starts the line and is consumed here, so the loop
				// begins with the next one.
				x1 = entry.view.xToScreen(startTime);
				y1 = entry.view.yToScreen(samples[dataIndex++]);
			}
	
			double curTime = startTime;
			/* draw the mark if showing marks */
			if (entry.showMarks) {
				drawMark(gc, (int) x1, (int) y1);
			}
		
			// x advances by a fixed pixelsPerData per sample instead of converting each sample
			// time to screen.
			for (; dataIndex <= endDataIndex; dataIndex++) {
				x2 = x1 + pixelsPerData;
				curTime += 1.0 / sampleRate;
				y2 = entry.view.yToScreen(samples[dataIndex]);		
				
			gc.drawLine((int) x1, (int) y1, (int) x2, (int) y2);
	
				/* draw the mark if showing marks */
				if (entry.showMarks) {
					drawMark(gc, (int) x2, (int) y2);
				}
	
				x1 = x2;					
				y1 = y2;
			}
		
			gc.dispose();

			// curTime has been stepped once per drawn sample from startTime, so it is the last
			// drawn sample's time.
			return new Point2D.Double(curTime, y2);
		}

		/**
		 * Draw a little mark
		**/
		private void drawMark(Graphics2D gc, int xp, int yp) {
			int rad = 3;
	
			gc.drawLine(xp - rad, yp - rad, xp + rad, yp + rad);
			gc.drawLine(xp - rad, yp + rad, xp + rad, yp - rad);
		}
	
		/** 
		 * Draw minimum and maximum points on a scaled down trace
		**/
		private void minMaxPlot(Segment segment, TraceImageInfo entry) {
			// Used when several samples share a pixel column: each column becomes one vertical bar
			// from its smallest to its largest screen y. Returns nothing, so lastPoint is not
			// updated.
			double sampleRate = segment.getSampleRate();	
			double pixelsPerData = entry.width / entry.view.getTimeWidth() / sampleRate;
	
			/* get the start and end of the segment */
			double startTime = segment.getStartTime();
			double endTime = startTime + (double) segment.getSampleCount() / sampleRate;
		
			/* check if segment is not in bounds */
			double viewStartTime = entry.view.getStartTime();
			double viewEndTime = entry.view.getTimeWidth() + 
								viewStartTime;
	
			if (startTime >= viewEndTime) {
				return;
			}
	
			if (endTime < viewStartTime) {
				return;
			}
	
			/* keep plotting within the bounds of the view */
			if (startTime < viewStartTime) {
				startTime = viewStartTime;
			}
			if (endTime > viewEndTime) {
				endTime = viewEndTime;
			}
	
			/* get the data */
			double[] samples = segment.getSamples();
		
			/* prepare the plot */
			Graphics2D gc = entry.image.createGraphics();
			if (gc == null) {
				return;
			}
			
			gc.setColor(entry.traceColor);
			gc.setBackground(entry.backgroundColor);
	
			/* determine the starting sample */
			int dataIndex = (int) ((startTime - segment.getStartTime()) * sampleRate);
			startTime = segment.getStartTime() + dataIndex / sampleRate;
			// The end index runs one sample past the right edge, clamped to the last sample.
			int endDataIndex = (int) ((endTime - segment.getStartTime()) * sampleRate) + 1;
			if (endDataIndex >= segment.getSampleCount()) {
				endDataIndex = segment.getSampleCount() - 1;
			}	
			
			/* determine where the pixel is */
			double x1 = entry.view.xToScreen(startTime);
			double x2 = x1;
	
			/* analyze the data */
			double y1min = entry.view.yToScreen(samples[dataIndex]);
			double y1max = y1min;
		
			/* determine minimum and maximum pixel values of the data trace */
			while (dataIndex <= endDataIndex) { 
	
				double y2max;
				double y2min;
				
				y2max = y2min = entry.view.yToScreen(samples[dataIndex++]);
	
				/* check for minimum and maximum points */
				for (x2 = x1 + pixelsPerData; (int) x2 == (int) x1 &&
					(dataIndex <= endDataIndex); x2 += pixelsPerData) {
				
					// Samples are gathered while x2 stays in x1's integer pixel column. Example:
					// pixelsPerData 0.25 from x1 10.0 gives x2 = 10.25, 10.5, 10.75, so four
					// samples form one bar, and 11.0 ends it.
					double point = entry.view.yToScreen(samples[dataIndex++]);
					if (point > y2max) {
						y2max = point;
					}
	
					if (point < y2min) {
						y2min = point;
					}
				}
	
				/* fix for rounding errors */
				if (y2min > y1max) {
					// Stretching this bar to reach the previous bar's range makes consecutive bars
					// overlap vertically, so a steep change still draws as a connected line.
					y2min = y1max;	
				}
	
				if (y2max < y1min) {
					y2max = y1min;
				}
				
				/* plot the line between the minimum and max. */
				gc.drawLine((int) x1, (int) y2min, (int) x1, (int) y2max);		
	
				// x1 moves to the first x past the column just drawn.
				x1 = x2;
				y1min = y2min;
				y1max = y2max;
			}
		
			gc.dispose();
		}
	}
}
