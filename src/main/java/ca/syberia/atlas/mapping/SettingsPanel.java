/*
 * Panel that edits settings and hands back the edited settings object through getSettings.
 */
package ca.syberia.atlas.mapping;

import javax.swing.JPanel;

public abstract class SettingsPanel extends JPanel {
  public abstract Object getSettings();
}
