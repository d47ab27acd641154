/*
 * Paints a triangle for the station legend, pointing up or down, filled and outlined in the
 * colours given to ShapeJPanel.
 */
package ca.syberia.atlas.mapping;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Polygon;

/**
 * Panel that draws a triangle used in station map component legend
 */
public class TriangleJPanel extends ShapeJPanel
{
    boolean pointUp;
    
	public TriangleJPanel(Color fill, Color line, Dimension dimension, boolean pointUp)
	{
		super(fill, line, dimension);
        this.pointUp = pointUp;
	}
    
	public void paintComponent(Graphics g)
	{
		int w = getWidth();
		int h = getHeight();
        
		//Fill in sub-shape
		int x[] = new int[3];
		int y[] = new int[3];
		// The base spans 0..w-1 using the panel width, so the triangle fills the w-by-h panel. For
		// example, w=h=20 pointing up gives (0,19), (10,0), (19,19).
		x[0] = 0;   x[1] = w/2; x[2] = w-1;
        if (pointUp){
            y[0] = h-1; y[1] = 0; y[2] = h-1;
        }
        else{
            y[0] = 0; y[1] = h-1; y[2] = 0;
        }

		Polygon p = new Polygon(x, y, 3);
        
		// The fill is painted before the outline, so the outline stays on top. Either step is
		// skipped when its colour is null.
		if (color != null){
			g.setColor(color);
			g.fillPolygon(p);
        }
            
		if (lineColor != null){
			g.setColor(lineColor);        
			g.drawPolygon(p);
		}
	}
}
