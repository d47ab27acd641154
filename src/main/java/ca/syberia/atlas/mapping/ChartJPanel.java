/*
 * Legend swatch for the bar chart visual: paints a bar centred horizontally, a quarter of the
 * width in from the left and half the width wide, plus a horizontal base line.
 */
package ca.syberia.atlas.mapping;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics;

public class ChartJPanel extends ShapeJPanel {

  boolean belowLine;

  public ChartJPanel(Color aColor, Color lineColor, Dimension size, boolean drawBelowLine) {
    super(aColor, lineColor, size);
    setPreferredSize(new Dimension(size.width, size.width));
    belowLine = drawBelowLine;
  }

  /**
   * override paint method to do drawing ourself
   * 
   * @param gc
   *          Graphics Context
   */
  public void paintComponent(Graphics gc) {
    int w = getWidth();
    int h = getHeight();
    int y = 0;
    // When the requested height differs from the panel height, the below-line position is two
    // pixels above the bottom; otherwise it is the top row.
    if (size.height != getHeight())
      y = h - 2;
    if (color != null) {
      gc.setColor(color);
      // A shorter requested height gives a bar of that height resting on the bottom edge. For
      // example, size 10x2 in a 10x10 panel fills x 2 to 7 and y 8 to 10.
      if (size.height < getHeight())
        gc.fillRect((int) (w / 4.0), (int) (getHeight() - size.getHeight()), (int) (w / 2.0), (int) size.getHeight());
      else
        gc.fillRect((int) (w / 4.0), 0, (int) (w / 2.0), getHeight());
      if (lineColor != null) {
        gc.setColor(lineColor);
        if (size.height < getHeight())
          gc.drawRect((int) (w / 4.0), (int) (getHeight() - size.getHeight()), (int) (w / 2.0), (int) size.getHeight());
        else
          gc.drawRect((int) (w / 4.0), 0, (int) (w / 2.0), getHeight());
      }
    }
    if (lineColor != null) {
      gc.setColor(lineColor);
      if (belowLine)
        gc.drawLine(0, y, getWidth(), y);
      else
        gc.drawLine(0, h - 1, getWidth(), h - 1);
    }
  }
}
