/*
 * A plain JPanel subclass for window content; its constructors only pass an optional layout
 * manager on.
 */
package ca.syberia.atlas;

import java.awt.LayoutManager;

import javax.swing.JPanel;

/**
     A top level window panel container
*/
public class WindowPanel extends JPanel
{

  /**
     Constructs a WindowPanel.
  */
  public WindowPanel()
  {
  }

  /**
     Constructs a WindowPanel.
  */
  public WindowPanel(LayoutManager mgr)
  {
    super(mgr);
  }
}
