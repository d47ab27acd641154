/*
 * Shows an undecorated window at screen centre with the logo over a one-field status bar inside a
 * thick line border. getStatusBar returns the StatusController so callers can post progress text
 * while the splash is up.
 */
package ca.syberia.atlas;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.MediaTracker;
import java.awt.Toolkit;

import javax.swing.BorderFactory;
import javax.swing.ImageIcon;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JWindow;
import javax.swing.border.Border;

/**
 * <p>Title: Splash Window</p>
 * <p>Description: Retiform Splash Window</p>
 */
public class AtlasSplash extends JWindow {

  private StatusController statusBar;

  public AtlasSplash() {
    JPanel content = (JPanel) getContentPane();
    content.setBackground(Color.black);

    // the logo
    ImageIcon icon = Helper.getImage(this, "/images/logocol.gif");
    JLabel iconLabel = new JLabel(icon);

    //Wait for the Icon to be loaded.
    MediaTracker tracker = new MediaTracker(this);
    // Blocks until the logo is loaded so that pack sizes the window to the real image. Any
    // interruption is ignored.
    tracker.addImage(icon.getImage(), 01);       
    try {
      tracker.waitForAll();
    } catch (Exception e) {
    }
    content.add(iconLabel, BorderLayout.CENTER);
    iconLabel.setBackground(Color.black);

    // the status bar
    JPanel holder = new JPanel(new BorderLayout());    
    holder.setBackground(Color.white);
    statusBar = new StatusController(holder, BorderLayout.SOUTH, 1, 0); 
    statusBar.setFieldSize(0, 0);
    statusBar.getStatusBar().setBackground(new java.awt.Color(181, 178, 148));
    content.add(holder, BorderLayout.SOUTH);      

    // the border
    Border lineBorder = BorderFactory.createLineBorder(
	    new Color(115, 117, 99), 10);

    content.setBorder(lineBorder);
    // pack must run before getSize so the centering below uses the laid-out size.
    pack();

    //Position the Window in the Center of the Screen
    Dimension screen = Toolkit.getDefaultToolkit().getScreenSize();
    Dimension size = getSize();
    // Centres the window. For example, a 1024-wide screen and a 400-wide window give x = 312.
    int x = (screen.width - size.width) / 2;
    int y = (screen.height - size.height) / 2;
    setLocation(x, y);

    // appear
    show();
    // The window is shown and raised within the constructor, so it appears as soon as it is built.
    toFront();    

  }

  public StatusController getStatusBar() {
    return statusBar;
  }
}
