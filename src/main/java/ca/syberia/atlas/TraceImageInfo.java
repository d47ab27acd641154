/*
 * Holds one rendered trace image together with the drawing parameters that produced it, so an
 * image cache can decide whether a request can reuse it. isSame compares those parameters, touch
 * records when the image was last used, memoryUsed estimates its size and dispose releases it. The
 * constructor does not set image; it is read through getImage and dropped by dispose.
 */
package ca.syberia.atlas;

import java.awt.Color;
import java.awt.image.BufferedImage;

public class TraceImageInfo {
	BufferedImage image;
	long width, height;
	// Estimated bytes per pixel, used only for the memory usage estimate.
	private long bytesPerPixel = 1;
	long timeLastUsed;
	TracePlotDrawingIF plotPanel;
	boolean showMarks;
	Color backgroundColor, traceColor;
	TraceView view;
	Trace trace;
	boolean transparentBackground;

	boolean drawingJpegs;

public TraceImageInfo(long width_, long height_, boolean showMarks_, Color backgroundColor_, Color traceColor_, TraceView view_, Trace trace_,
	TracePlotDrawingIF plotPanel_, boolean transparentBackground_, boolean drawingJpegs_) {

	width = width_;
	height= height_;
	showMarks = showMarks_;
	backgroundColor = backgroundColor_;
	traceColor = traceColor_;
	view = view_;
	trace = trace_;
	plotPanel = plotPanel_;
	transparentBackground = transparentBackground_;
	setJpeg(drawingJpegs_);
	}

public boolean isSame(	long width, long height, boolean showMarks, Color backgroundColor, Color traceColor,
			TraceView view, Trace trace, boolean transparentBackground) {
	// Size, flags and colours are compared by value, the view through isSameView and the trace by
	// identity; plotPanel and drawingJpegs are not compared. backgroundColor, traceColor and view
	// must be non-null on this object.
	if (this.width == width && this.height == height && this.showMarks == showMarks && this.backgroundColor.equals(backgroundColor)
		&& this.traceColor.equals(traceColor) && this.view.isSameView(view) && this.trace == trace && this.transparentBackground == transparentBackground)
		return true;
	return false;
	}

public BufferedImage getImage() {
	return image;
	}

public boolean isSame(TraceImageInfo info) {
	return isSame(info.width, info.height, info.showMarks, info.backgroundColor, info.traceColor, info.view, info.trace, info.transparentBackground);
	}

public void touch() {
	// Wall-clock milliseconds, so entries can be ranked by how recently they were used.
	timeLastUsed = System.currentTimeMillis();

	}

public void dispose() {
	if (image != null) {
		// Nulling after flush makes memoryUsed report 0 and makes a second dispose do nothing.
		image.flush();
		image = null;
		}
	}

public long memoryUsed() {
	if (image == null)
		return 0;
	// For example, an 800 by 600 image at 1 byte per pixel gives 480000.
	return width * height * bytesPerPixel;
	}

public void setJpeg(boolean drawingJpegs_) {
	drawingJpegs = drawingJpegs_;
	}

public boolean isDrawingJpegs() {
	return drawingJpegs;
	}
}
