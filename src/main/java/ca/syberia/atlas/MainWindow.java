/*
 * Top-level application frame that keeps every open instance in a static list and a count, and
 * ends the process when the last one is disposed. The constructor registers the window before
 * layout, so the window stays counted even if initialization throws. The close button does nothing
 * by itself. It routes to windowClosingEvent, which subclasses may override and which disposes the
 * window. dispose then unregisters the window and exits once none remain.
 */
package ca.syberia.atlas;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.Toolkit;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JFrame;
import javax.swing.WindowConstants;

public class MainWindow extends JFrame {

  BorderLayout borderLayout1 = new BorderLayout();
  private static long windowCount = 0;
  private static ArrayList mainWindows = new ArrayList();

  // Construct the window
  public MainWindow(String windowName) {

    // Registered before jbInit, so a window whose layout fails is still counted and still needs
    // dispose to be released.
    windowCount++;
    mainWindows.add(this);

    try {
      jbInit();
      setTitle(windowName);
    } catch (Exception e) {
      e.printStackTrace();
    }
  }

  // Component initialization
  private void jbInit() throws Exception {

    getContentPane().setLayout(borderLayout1);

    // Set the window position and size
    Dimension screen = Toolkit.getDefaultToolkit().getScreenSize();
    int x, y, width, height;
    // Centres a window at three quarters of the screen size: on a 1600x1200 screen it sits at
    // (200,150) with size 1200x900.
    x = screen.width / 8;
    y = screen.height / 8;
    width = screen.width * 3 / 4;
    height = screen.height * 3 / 4;
    setLocation(x, y);
    setSize(new Dimension(width, height));

    // Allow the user to decide whether or not the window closes
    setDefaultCloseOperation(WindowConstants.DO_NOTHING_ON_CLOSE);
    // With DO_NOTHING_ON_CLOSE set above, the frame stays open unless windowClosingEvent decides
    // to dispose it.
    setState(Frame.NORMAL);

    // Create the window listener that will call windowClosingEvent
    addWindowListener(new WindowAdapter() {
      public void windowClosing(WindowEvent e) {
        windowClosingEvent(e, false);
      }
    });

  }

  /// Handler for closing the window
  /// Can be overridden by subclasses for custom closing events
  public void windowClosingEvent(WindowEvent e, boolean closeAll) {
    // closeAll exits at once without disposing; otherwise dispose still exits the process if this
    // was the last window.
    if( closeAll )
	System.exit(0);
    dispose();
  }

  public void readProperties( Settings properties ) {

  }

  public void storeProperties( Settings properties) {

  }

  public static List getWindowList() {
    // Returns a copy, so callers can dispose windows while iterating without altering the live
    // list.
    return new ArrayList(mainWindows);
  }

  public void dispose() {
    super.dispose();
    windowCount--;
    mainWindows.remove(this);
    // Exits the process once no registered windows remain, whichever window closes last.
    if (windowCount <= 0) {
	  System.exit(0);
    }
  }


}
