/*
 * Settings panel holding one ColorButton labelled "Color: ", whose current color is the panel's
 * settings value; it is white unless a color is given.
 */
package ca.syberia.atlas.mapping;

import ca.syberia.atlas.GUIHelper;

import java.awt.Color;
import java.awt.FlowLayout;

public class ColorSettingsPanel extends SettingsPanel {
  private static final String TOOL_TIP = "Press to select color";
  private ColorButton color;

  public ColorSettingsPanel() {
    initGUI();
  }

  /**
   * Calling this() first builds the button, which setColor needs before it can run.
   */
  public ColorSettingsPanel(Color color) {
    this();
    setColor(color);
  }

  private void initGUI() {
    setLayout(new FlowLayout(FlowLayout.LEFT));

    color = new ColorButton();
    GUIHelper.createChoice("Color: ", color, TOOL_TIP, this);
  }


  public void setColor(Color c) {
    color.setColor(c);
  }

  public Object getSettings() {
    return color.getColor();
  }
}
