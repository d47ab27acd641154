/*
 * Base frame for application windows: sizes itself to three quarters of the screen, centres
 * itself, and closes only itself when the user clicks the close button. The constructor calls
 * jbInit for layout and placement, then sets the title. The close button is routed through
 * windowClosingEvent, which subclasses or callers can invoke with exitSystem set to end the whole
 * program instead.
 */
package ca.syberia.uitools;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.Toolkit;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

import javax.swing.JFrame;

/**
*
* Frame extension which places the window in the center of the screen,
* and disposes of the window when the close button is pressed.
* 
*/
public class AppFrame extends JFrame
{
/**
* Constructs a frame with the specified name for the title bar.
* @param windowName the name for the title bar
*/
    BorderLayout borderLayout = new BorderLayout();
    /**
     * Any exception from jbInit is printed and swallowed, and because setTitle comes after it in
     * the try block, a failed setup also leaves the title unset.
     */
    public AppFrame(String windowName)
    {
        try
        {
            jbInit();
            this.setTitle(windowName);
        }
        catch(Exception e)
        {
            e.printStackTrace();
        }
    }
    
/**
* Places the window in the center of the screen, with margins
* of 1/8 left right, top, and bottom.  
* <p>Disposes of the window instead of doing a default close operation.
*
* @throws Exception
*/
    private void jbInit() throws Exception
    {
        getContentPane().setLayout(borderLayout);

        // Arrange the window in the middle of the screen
        Dimension d = Toolkit.getDefaultToolkit().getScreenSize();
        // On a 1920x1080 screen this gives position 240,135 and size 1440x810, leaving an eighth
        // of the screen on every side.
        int windowHorzPos = d.width / 8;
        int windowVertPos = d.height / 8;
        int windowWidth = d.width * 3 / 4;
        int windowHeight = d.height * 3 / 4;

        this.setLocation(windowHorzPos, windowVertPos);
        this.setSize(new Dimension(windowWidth, windowHeight));

        // Disable the default close operation to override and just
        // close this window.
        setDefaultCloseOperation( JFrame.DO_NOTHING_ON_CLOSE);

        this.setState(JFrame.NORMAL);

        // Closing from the title bar always passes false, so it disposes this window but never
        // ends the application.
        this.addWindowListener(new WindowAdapter()
        {
            public void windowClosing(WindowEvent e)
            {
                windowClosingEvent(e, false);
            }
        });
        
    }
    
/**
* Closes the window. Disposes of the frame, and does a System.exit(0)
* first if exitSystem is set.
*
* @param e the WindowEvent
* @param exitSystem whether to terminate the application
*/
    public void windowClosingEvent(WindowEvent e, boolean exitSystem)
    {
    	// The exit happens before dispose, so with exitSystem set the dispose call is never
    	// reached.
    	if ( exitSystem )
    		System.exit(0);

        this.dispose();
    }
    

}
