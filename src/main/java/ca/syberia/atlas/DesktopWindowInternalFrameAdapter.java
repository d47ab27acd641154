/*
 * Passes frame closing, activation and deactivation events from Swing to the DesktopWindow it was
 * built with; it shares that class's package because focusGained and focusLost are
 * package-private.
 */
package ca.syberia.atlas;

import javax.swing.event.InternalFrameAdapter;
import javax.swing.event.InternalFrameEvent;

class DesktopWindowInternalFrameAdapter extends InternalFrameAdapter
{
  DesktopWindow adaptee;

  DesktopWindowInternalFrameAdapter(DesktopWindow pAdaptee)
  {
    adaptee = pAdaptee;
  }
  
   public void internalFrameClosing(InternalFrameEvent event)
  {
    // Runs because the frame uses DO_NOTHING_ON_CLOSE, so closing goes no further than this call.
    adaptee.windowClosingEvent(event);
  }
  
   // the window has lost focus
  public void internalFrameDeactivated(InternalFrameEvent event)
  {
    adaptee.focusLost(event);
  }
  
  //! the window has gained focus
   public void internalFrameActivated(InternalFrameEvent event)
  {
      adaptee.focusGained(event);
  }
}
