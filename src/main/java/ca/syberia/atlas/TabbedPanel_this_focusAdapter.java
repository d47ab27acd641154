/*
 * Forwards focus gained and focus lost events to the same-named methods of the TabbedPanel given
 * at construction.
 */
package ca.syberia.atlas;

import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;

class TabbedPanel_this_focusAdapter extends FocusAdapter
{
  TabbedPanel adaptee;

  TabbedPanel_this_focusAdapter(TabbedPanel adaptee)
  {
    this.adaptee = adaptee;
  }
  public void focusGained(FocusEvent e)
  {
    adaptee.focusGained(e);
  }
  public void focusLost(FocusEvent e)
  {
    adaptee.focusLost(e);
  }
}
