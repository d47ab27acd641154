/*
 * Base for small swatch panels that hold a fill color, an outline color and a size for subclasses
 * to paint.
 */
package ca.syberia.atlas.mapping;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics;

import javax.swing.BorderFactory;
import javax.swing.JPanel;

public abstract class ShapeJPanel extends JPanel {

  //shape color
  public Color color;
  //shape outline color;
  public Color lineColor;
  //shape Dimension
  public Dimension size;

  public ShapeJPanel(Color aColor, Color aLineColor, Dimension aSize) {
    super();
    color = aColor;
    lineColor = aLineColor;
    size = aSize;
    // The preferred size is taken once, here, so assigning size later does not resize the panel;
    // the empty border leaves no insets around the shape.
    setPreferredSize(size);
    setBorder(BorderFactory.createEmptyBorder(0,0,0,0));
  }

  public abstract void paintComponent(Graphics g);

} // end of class ShapeJPanel
