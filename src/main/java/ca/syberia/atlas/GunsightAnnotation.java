/*
 * An annotation that cannot be dragged and has no menu; its only effect is a vertical line drawn
 * at the view's center time.
 */
package ca.syberia.atlas;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.Rectangle;

import javax.swing.JComponent;

public class GunsightAnnotation extends Annotation
{
	private static final Color color = Color.orange.darker();

	public GunsightAnnotation()
	{
	}

	public boolean isGunsightAnnotation()
	{
		return true;
	}

	public void dispose()
	{
	}

	public void draggedTo(double time, Object id)
	{
	}

	public Object getDragID(double time2)
	{
		return null;
	}

	public double getLocation()
	{
		return 0;
	}

	public boolean isDraggable()
	{
		return false;
	}

	public boolean isDraggableAt(double time, double xThreshold)
	{
		return false;
	}

	public void doMenu(JComponent showHere, int x, int y)
	{
	}

	/**
	 * Converts the center time to a screen x and skips drawing when that x falls outside the
	 * view's screen rectangle; otherwise the line spans the rectangle's full height.
	 */
	public void draw(Graphics gc, TraceView view)
	{
		System.out.println("Drawing");
		double x = view.xToScreen(view.getCenterTime());

		Rectangle coords = view.getScreenCoords();
		if (x < coords.getMinX() || x > coords.getMaxX())
			return;

    gc.setColor(color);
    gc.drawLine((int)x, coords.y, (int)x, (int)coords.getMaxY());
	}
}
