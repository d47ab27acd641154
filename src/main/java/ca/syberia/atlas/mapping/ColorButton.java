/*
 * Color-picking button whose background shows the chosen color. The constructor installs a dialog
 * action and then the initial color, and setColor keeps the stored color and the painted
 * background in step.
 */
package ca.syberia.atlas.mapping;

import ca.syberia.atlas.AlphaJColorChooserDialog;
import ca.syberia.atlas.ReactiveJButton;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.BorderFactory;
import javax.swing.SwingUtilities;

/**
 * Custom button used for selecting colors. The color can be set with
 * the public methods of this class. Also provides a default listener that
 * displays a color selection dialog window and sets the color of the button
 * according to the user's selection
 */
public class ColorButton extends ReactiveJButton {

  /**
   * Color of the button
   */
  private Color color;

  public ColorButton() {
    this(Color.white);
  }

  public ColorButton(Color value) {
    this(value, "Press to select a new color", true);
  }

  /**
   * The etched flag picks an etched or an empty second border. setOpaque(true) is needed for the
   * background fill, which is how the color is shown, to be painted at all.
   */
  public ColorButton(Color value, String bTip, boolean etched) {
    super(BorderFactory.createRaisedBevelBorder(),
          etched ? BorderFactory.createEtchedBorder() : BorderFactory.createEmptyBorder());
    setText("");
    this.setToolTipText(bTip);
    this.setPreferredSize(new Dimension(50, 30));
    setAction(new ColorButtonAction());
    setOpaque(true);
    setColor(value);
  }


  public Color getColor() {
    return color;
  }

  /**
   * The stored color keeps any alpha, but the background is rebuilt from red, green and blue only,
   * so it is always painted opaque; a null value fails at getRed.
   */
  public void setColor(Color value) {
    color = value;
    setBackground(new Color(color.getRed(), color.getGreen(), color.getBlue()));
  }

  /**
   * Listener for the button when the color is set through a dialog
   */
  private class ColorButtonAction extends AbstractAction {
    /**
     * The dialog starts from the current color and is owned by the button's window; a null result
     * leaves the color unchanged.
     */
    public void actionPerformed(ActionEvent e) {
      Color newColor = AlphaJColorChooserDialog.showDialog(color,
        SwingUtilities.windowForComponent(ColorButton.this));
      if (newColor != null)
        setColor(newColor);
    }
  }
}
