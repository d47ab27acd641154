/*
 * Renders one trace off-screen through a single TracePlotDrawEngine shared by all instances, and
 * encodes the cached image as a JPEG file. writeJpeg asks for an urgent redraw and waits up to a
 * second on this object's monitor. It then keeps requesting redraws until the engine's cache holds
 * an image for this plot's TraceImageInfo, and encodes that image. The TraceImageInfo used as the
 * cache key is built once on first use, so colours, transparency or size changed afterwards are
 * not reflected in it. The drawing area is exactly the configured Dimension.
 */
package ca.syberia.atlas;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Rectangle;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Purpose: To draw a trace plot off-screen and write it as a JPEG.
 */
public class TracePlotAsJpeg implements TracePlotDrawingIF {

	private Trace trace;
	private Color traceBackground = Color.lightGray;
	private Color traceColor = Color.black;
	/**
	 * Shared by every instance and created on the first call to getDrawEngine.
	 */
	private static TracePlotDrawEngine drawEngine = null;
	private boolean backTransparency = true;
	private TraceView view;
	private String fileName;
	private double quality = 0.25;// 0.0 to 1.0
	private TraceImageInfo imageInfo;
	private Dimension dimension;

public static TracePlotDrawEngine getDrawEngine() {
	if (drawEngine == null) {
		drawEngine = new TracePlotDrawEngine();
		}
	return drawEngine;
	}

public TracePlotAsJpeg(Trace traceData, String aFileName, Dimension aDimension) {
	view = new TraceView();
	view.setUseBounds(true);
	setFileName(aFileName);
	setTrace(traceData);
	setDimension(aDimension);
	}
public void setViewBounds(Trace trace) {
	TracePlotPanel.setViewBounds(getTraceView(),getTrace());
	}
public void setViewBounds(TraceList traces) {
	TracePlotPanel.setViewBounds(getTraceView(),traces,getTrace());
	}
public void setDimension(Dimension aDimension) {
	dimension = aDimension;
	}
public Dimension getDimension() {
	return dimension;
	}
public void setQuality(double aQuality) {
	quality = aQuality;
	}
public double getQuality() {
	return quality;
	}
public TraceView getTraceView() {
	Rectangle rect = new Rectangle();
	// Each call resets the view's screen rectangle to the origin with the current dimension, so
	// the dimension must be set before the view is used.
	rect.setSize(getDrawAreaSize());
	view.setScreenCoords(rect);
	return view;
	}
/**
 * Resets the TraceView view values to full view.
 */
public void resetTraceViewToDefaults() {
	getTraceView().resetToDefaults();
	}
public Dimension getDrawAreaSize() {
	return getDimension();
	}
public void redrawPlot() {
	getDrawEngine().redrawTracePlot(this);
	}
public void writeJpeg() {
	redrawPlotASAP();
	// getCachedImage returns null until the engine holds an image matching this plot's info.
	TraceImageInfo traceImage = getDrawEngine().getCachedImage(getImageInfo());
	while (traceImage == null) {
		redrawPlot();
		traceImage = getDrawEngine().getCachedImage(getImageInfo());
		}
	createJpeg(traceImage);
	}
public void redrawPlotASAP() {
	synchronized(this) {
		getDrawEngine().redrawTracePlotASAP(this);
		// wait needs this object's monitor, which is why it runs inside the synchronized block. It
		// returns on notify or after 1000 ms, and an interrupt only ends the wait early.
		try {wait(1000);} catch(InterruptedException e){};
		}
	}
public void setTrace(Trace traceData) {
	trace = traceData;
	}
public void dispose() {
	getDrawEngine().disposeImages(this);
	// Images are released from the engine before the trace reference is cleared.
	setTrace(null);
	}
public void setFileName(String name) {
	fileName = name;
	}
public String getFileName() {
	if (fileName == null) {
		fileName = "";
		}
	return fileName;
	}
public void setTraceDrawColors(Color background, Color trace) {
	traceBackground = background;
	traceColor = trace;
	redrawPlot();
	}
public Trace getTrace() {
	return trace;
	}
public TraceImageInfo getImageInfo() {
	if (imageInfo != null) {
		return imageInfo;
		}
	Dimension size = getDrawAreaSize();
	// Marks are off and drawingJpegs is true. This instance is passed as the plot panel.
	imageInfo = new TraceImageInfo(size.width, size.height, false,
		getTraceBackgroundColor(),
		getTraceColor(),
		new TraceView(getTraceView()),
		getTrace(),
		this,
		isBackTransparent(),
		true);
	return imageInfo;
	}
public void repaint(){
	// Writes the file only if the engine already holds an image, and otherwise does nothing.
	TraceImageInfo traceImage = getDrawEngine().getCachedImage(getImageInfo());
	if (traceImage == null)
		return;
	createJpeg(traceImage);
	}
public void createJpeg(TraceImageInfo traceImage){
	if (getFileName().length() == 0 || traceImage.getImage() == null)
		{
		System.out.println("Oops");
		return;
		}
	try{
		FileOutputStream fi = new FileOutputStream(getFileName());
		try {
		// With the default quality of 0.25, the writer receives 0.25f.
		JpegWriter.write(traceImage.getImage(), fi, (float)quality);
		} finally {
		fi.close();
		}
		} catch (IOException e) {
		// The IOException is rethrown unchecked, carrying only its string form.
		throw new RuntimeException(e.toString());
		}
	}

public Color getTraceBackgroundColor() {
	return traceBackground;
	}

public Color getTraceColor() {
	return traceColor;
	}

public void setBackTransparency(boolean transparent){
	backTransparency = transparent;
	// Changing a drawing setting triggers a redraw immediately.
	redrawPlot();
	}
public boolean isBackTransparent() {
	return backTransparency;
	}
}
