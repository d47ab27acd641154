/*
 * Paints the whole panel as a rectangle: first a fill in the fill color, then an outline in the
 * line color. Either step is skipped when its color is null.
 */
package ca.syberia.atlas.mapping;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics;

public class SquareJPanel extends ShapeJPanel
{

	public SquareJPanel(Color color, Color lineColor, Dimension aDim)
	{
		super(color, lineColor, aDim);
	}

	public void paintComponent(Graphics gc)
	{
		int w = getWidth();
		int h = getHeight();
		if (color != null)
		{
			gc.setColor(color);
			gc.fillRect(0, 0, w , h);
		}
		if (lineColor != null)
		{
			gc.setColor(lineColor);
			// The outline is drawn at width - 1 and height - 1 because drawRect covers one pixel
			// more than its size, and this keeps the right and bottom edges inside the panel.
			gc.drawRect(0, 0, w - 1, h - 1);
		}
	}
}
