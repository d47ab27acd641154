/*
 * Legend swatch painting a filled oval across the whole panel, with an outline one pixel smaller
 * so it stays in bounds. A null fill or line colour skips that part.
 */
package ca.syberia.atlas.mapping;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics;

public class CircleJPanel extends ShapeJPanel {

  public CircleJPanel(Color aColor, Color lineColor, Dimension size) {
    super(aColor, lineColor, size);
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
    if (color != null) {
      gc.setColor(color);
      gc.fillOval(0, 0, w, h);
    }
    if (lineColor != null) {
      gc.setColor(lineColor);
      gc.drawOval(0, 0, w - 1, h - 1);
    }
  }

}
