package ca.syberia.atlas;

/**
 * Interface to objects that can be redrawn
 *
**/
public interface TracePlotDrawingIF {
	/** Repaint the component */
	public void repaint();

	/** Get the image information */
	public TraceImageInfo getImageInfo();
}
