/*
 * Paints a closed five-point outline: a rectangle filling half the panel's height, with a triangle
 * on the other half whose apex sits at the horizontal centre. pointUp chooses whether the apex is
 * at the top or the bottom edge.
 */
package ca.syberia.atlas.mapping;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Polygon;

/**
 A specialisation of a shape panel used for drawing a rectangle with a
 triangle superimposed (either at the top or bottom) to appear as a closed
 shape.
 Used mainly in atlas for drawing scalebar components.
 */
public class HattedRectangleJPanel extends ShapeJPanel {
    /**
     * Set once by the constructor and read on every paint to choose which edge holds the apex.
     */
    boolean pointUp;

    /**********************************************************
     Construct a new hatted rectangular shape panel.
     If pointUp is set to true then the triangle will point towards the top of
     the panel, otherwise the triangle will point towards the bottom.

     @param fillColor Color to fill the shape
     @param outlineColor Line color to use for the shape's outline
     @param size The physical size that the shape should occupy.
     @param pointUp true if the triangle should 'point' upwards and false
     otherwise.
     *******************************************************/
    public HattedRectangleJPanel(Color fillColor, Color outlineColor,
                                 Dimension size, boolean pointUp) {
        super(fillColor, outlineColor, size);
        this.pointUp = pointUp;
    }

    /**
     Methods responsible for painting the shape
     @param gc the Graphics context we are to use.
     */
    public void paintComponent(java.awt.Graphics gc) {
        // determine shape size and create a poloygon
        int w = getWidth();
        int h = getHeight();
        int x[] = new int[5];
        int y[] = new int[5];
        // The right edge uses w - 1 and the bottom uses h - 1 so the outline stays inside the
        // component's pixels. For example, w=20, h=10 and pointUp give (0,9), (0,5), (10,0),
        // (19,5), (19,9). Polygon closes back to the first point, so the base edge is drawn
        // without a sixth point.
        x[0] = 0;
        x[1] = 0;
        x[2] = w / 2;
        x[3] = w - 1;
        x[4] = w - 1;
        y[1] = h / 2;
        y[3] = h / 2;
        if (pointUp) {
            y[0] = h - 1;
            y[2] = 0;
            y[4] = h - 1;
        } else {
            y[0] = 0;
            y[2] = h - 1;
            y[4] = 0;
        }

        // The fill is painted before the outline so the outline stays on top. Each pass is skipped
        // when its inherited colour field is null.
        Polygon poly = new Polygon(x, y, 5);
        if (color != null) {
            gc.setColor(color);
            gc.fillPolygon(poly);
        }
        if (lineColor != null) {
            gc.setColor(lineColor);
            gc.drawPolygon(poly);
        }
    }

}
