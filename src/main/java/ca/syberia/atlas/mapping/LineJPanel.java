/*
 * Legend swatch that draws one diagonal line in the inherited line colour, from the top-left to
 * the bottom-right corner, and draws nothing when that colour is null.
 */
package ca.syberia.atlas.mapping;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics;

/**
 * a JPanel that displays a line
 */
public class LineJPanel extends ShapeJPanel {
  public LineJPanel(Color lineColor, Dimension size) {
    super(null, lineColor, size);
  }

  public void paintComponent(Graphics gc) {
    int w = getWidth();
    int h = getHeight();

    // paint lines, if line color set
    if (lineColor != null) {
      gc.setColor(lineColor);
      gc.drawLine(0,0,w-1,h-1);
    }
  }
}
