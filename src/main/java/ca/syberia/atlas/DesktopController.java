/*
 * Manages the application's internal frames on a desktop pane. Frames added through
 * add(JInternalFrame) are placed in a diagonal cascade. selectWindow carries any maximized state
 * over to the chosen frame, and closeWindow hands selection to the frame behind when the front one
 * closes. Front-to-back order is always read from getAllFramesInLayer on the highest layer, with
 * index 0 taken as the front. Window settings are written into one shared "DesktopController"
 * settings page. The background is a horizontal colour gradient that is built for the current
 * bounds and cached until the bounds change.
 */
package ca.syberia.atlas;

import ca.syberia.atlas.message.MessageBus;
import ca.syberia.atlas.message.WindowChangeFocusMessage;

import java.awt.Graphics;
import java.awt.Image;
import java.awt.Rectangle;
import java.awt.Window;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.beans.PropertyVetoException;

import javax.swing.JInternalFrame;

/**
 * This class visually manages the displays on the desktop
 * This item is implemented as a JDesktopPane and provides methods that manage the
 * <ol><li>inserting/removal of internal frames
 * <li>selection of internal frames
 * <li>determination of the alternate frame when the selected frame is removed
 * <li>restoring of settings for internal frames
 * </ol>
 */
public class DesktopController extends javax.swing.JDesktopPane
{
    //! the persistant settings for the application
    private Settings properties;
    
    //! the custom settings for the application
    private AppSettings customSet;
    
    //! the pixel increment offset for new internal frames
    /**
     * all internal frames are initially added to the desktop in the upper left corner
     * so to to allow the user to see the new internal window beneath an upper window
     * it is offset diagonally from the origin by an increment
     */
    private int pixelTileOffset = 0;
    //! the incremental offset for new internal frames
    private static final int TILING_OFFSET = 25;
   
    /**
     * Gradient image last built by getBackgroundImage; reused while the desktop bounds equal
     * cachedBackImageBounds.
     */
    private Image cachedBackgroundImage = null;
    /**
     * Bounds the cached image was built for; null until the first build, and only read when the
     * image is non-null.
     */
    private Rectangle cachedBackImageBounds = null;
    
    
    //! assign persistant properites/custom appearance and set listener
    /**
     * <ul>
     * 
     * <li>assigns the references for stored properties
     * <li>sets the background of the desktop to a lowered bevel
     * <li>sets the desktop manager to a BoundsDesktopManager
     * <li>adds a mouse listener for when the user clicks on the desktop background
     * 
     * </ul>
     *
     * @param pproperties       persistent properties of the application      
     * @param pcustomSet        custom settings/appearance of the application
     */
    public DesktopController(Settings pproperties, AppSettings pcustomSet)
    {
        super();
        
        
        // BoundsDesktopManager handles frame moves and resizes from here on.
        setDesktopManager(new BoundsDesktopManager());
        
        // The Swing "outline" drag mode drags only a frame outline and moves the frame when the
        // drag ends.
        putClientProperty("JDesktopPane.dragMode", "outline");
        
        properties = pproperties;
        customSet = pcustomSet;
       
       
       // Settings may be null; the page calls are skipped in that case so the constructor still
       // completes.
       if (properties != null)
            properties.openPage("DesktopController", true);
            
        setBorder(javax.swing.BorderFactory.createLoweredBevelBorder());
        
        if (properties != null)
            properties.closePage();
        
        // Clicks that land on the bare desktop, not on a frame, reach this listener.
        addMouseListener(new DesktopMouseListener());
        
        // add and immediately remove a placeholder frame
        JInternalFrame internalFrame = new JInternalFrame("clear");
        // This calls the overridden add, so pixelTileOffset is already 25 after construction and
        // the first real window is placed at 25,25 rather than 0,0.
        this.add(internalFrame);
        this.remove(internalFrame);
    }
    
    
    /**
     * Treats a press on the empty background as leaving every window: it posts a focus message
     * that names no window.
     */
    private class DesktopMouseListener extends MouseAdapter
    {
        public void mousePressed(MouseEvent e)
        {
            // An event already consumed by another listener is ignored, and consuming it below
            // makes the message go out only once per press.
            if (e.isConsumed() == true)
                return;
            MessageBus.postMessage(new WindowChangeFocusMessage(null, false));
            e.consume();
        }
    }
    
    //! get the frontmost window on the desktop of window class type
    /**
     * @return  the current frontmost frame, null if none are found
     */
    public DesktopWindow getMostFrontWindow()
    {
        // Only the highest layer is searched, so frames on lower layers are never returned as the
        // front window.
        int layer = highestLayer();
        
        javax.swing.JInternalFrame [] windows = getAllFramesInLayer(layer);
        
        if (windows.length <= 0)
            return null;

        // If the front frame is not a DesktopWindow the result is null, even when DesktopWindows
        // lie behind it.
        if (windows[0] instanceof DesktopWindow)
        {
            return (DesktopWindow) windows[0];
        } else
        {
            return (DesktopWindow) null;
        }
    }
    
    
    // get the next window below the parwindow given.
    /**
     * @param parWindow     the window to get the next window under
     * @return  the window immediately under the given window
     */
    public DesktopWindow getNextWindowBack(DesktopWindow parWindow)
    {
        // Uses the same highest-layer, index-0-is-front ordering as getMostFrontWindow.
        int layer = highestLayer();
        
        javax.swing.JInternalFrame [] windows = getAllFramesInLayer(layer);
        
        if (windows.length <= 0)
            return null;

        int index;
        // Identity search; after the loop index equals windows.length when parWindow is not in the
        // top layer.
        for (index = 0; index < windows.length; index++)
        {
            if (windows[index] == parWindow)
                break;
        }
        
        // The given window is not in the top layer, so there is nothing behind it to return.
        if (index >= windows.length)
            return null;
            
        
        // The given window is last, with nothing behind it. For example, with three frames and the
        // window at index 2, 2 >= 3-1 and null is returned.
        if ( index >= (windows.length) -1)
            return null;
 
        // The next index is the frame directly behind; the cast assumes every frame in the layer
        // is a DesktopWindow.
        return (DesktopWindow) windows[index+1];
    }

    
    //!create a new event display window and insert on desktop
    /**
     * <ul>
     * 
     * <li>create a new event window
     * <li>insert the new window on the desktop
     * <li>read the settings for the new window
     * 
     * </ul>
     * 
     * @see SeismicEvent
     * @see DataSource
     * @see SeismicEventID
     *
     * @param parSeismicEvent   the event that the new window will display
     * @param parEventList       the seismic event list to display
     * @param parEventID         the event id of the parSeismicEvent object
     * @return  reference to the newly created event window
     */
    public DesktopWindow createEventWindow(SeismicEvent parSeismicEvent, DataSource parEventList, SeismicEventID parEventID)
    {
        // A null event gives no window and nothing is added to the desktop.
        if (parSeismicEvent == null)
            return null;
            
        DesktopWindow newWindow = new EventWindow(properties, customSet, parSeismicEvent, 
                                                    parEventList, parEventID);
     
            
        // Goes through the overridden add, which sets the cascade bounds.
        this.add(newWindow);
       
        // Called after add, so anything readSettings changes on the frame takes effect after the
        // cascade placement.
        newWindow.readSettings(properties);
        
        return newWindow;
    }
    
    //!select (activate) and bring to front the given window
    /**
     * <ul>
     * 
     * <li>if the active window passed is null, the active window is set to null
     * <li>if a window on the top layer is maximized, all windows are unmaximized and the passed window is maximized
     * <li>the passed window is brought to the front
     * <li>if the passed window is not the current window, the current window is deselected and
     * the passed window is made active
     * 
     * </ul>
     *
     * @param  parDesktopWindow   desktop window to bring forward
     */
    public void selectWindow(DesktopWindow parDesktopWindow)
    {
        // With a null argument the front and maximize steps are skipped, and the code below only
        // deselects.
        if (parDesktopWindow != null)
        {
            // if we are going to bring a maximized window to the front,
            // unmaximize the current one
            boolean maximized = unmaximizeWindows();

            // The window must come to the front before it is maximized again, so the maximized
            // frame ends up on top.
            parDesktopWindow.toFront();
            // If any top-layer frame had been maximized, the chosen window takes over the
            // maximized state; a veto is shown to the user and the window stays normal size.
            if (maximized)
                try
                {
                    parDesktopWindow.setMaximum(true);
                } catch (PropertyVetoException e)
                {
                    ErrorDisplay.display(e);
                }
        }
        
        // if the window is already active, nothing more to do
        if (this.getSelectedFrame() == parDesktopWindow)
            return;
        
        // deselect the other item
        try
        {
            // Failures while deselecting the old frame are ignored, so selection of the new one
            // still goes ahead.
            JInternalFrame oldWindow = getSelectedFrame();
            
            if (oldWindow != null)
                oldWindow.setSelected(false);
        } catch (Exception exception) 
        {
        }
        
          
        // Clears the pane's record first, so a failure in setSelected(true) leaves no stale
        // selection recorded.
        setSelectedFrame(null);
               
        // select the given window if there is one
        if (parDesktopWindow != null)
        {
             try
             {
                // Selecting the frame makes Swing fire internalFrameActivated, which reaches
                // DesktopWindow.focusGained and posts a focus message.
                parDesktopWindow.setSelected(true);
             } catch (Exception ex)
             {
                ErrorDisplay.display(ex);
             }
        }
    
        // Recorded even if setSelected failed; a null argument leaves no frame selected.
        setSelectedFrame(parDesktopWindow);
    }
 
    
    //!close the requested window
    /**
     * <ul>
     * 
     * <li>if the window is the frontmost one, the window behind it is selected
     * <li>the current persistent settings are stored
     * </ul>
     * 
     * @param   parDesktopWindow the desktop window to close
     */
    public void closeWindow(DesktopWindow parDesktopWindow)
    {
        // A null window is ignored.
        if (parDesktopWindow == null)
            return;
            
        // if the window is the active one, get the new active window and make active
        if (parDesktopWindow == getMostFrontWindow())
        {
            // Selection moves to the window behind only when the closed window is the front one;
            // closing a window further back leaves the selection unchanged.
            DesktopWindow nextWin = getNextWindowBack(parDesktopWindow);
          
            // if there was a window below the current, select that
            if (nextWin != null)
                selectWindow(nextWin);
                
        }
        

        // Settings are saved while the window is still on the desktop, before it is removed.
        parDesktopWindow.saveSettings(properties);
        
        // The repaint that follows clears the area the frame occupied.
        remove(parDesktopWindow);
        repaint();
        // For DesktopWindow, dispose drops the window's message-bus registrations.
        parDesktopWindow.dispose();
    }
    
    //! update the custom settings on all desktop windows
    /**
     * all windows that are of the type DesktopWindow will have their custom settings updated
     * so the appearance can change
     *
     * @param newSet    the new setting values
     * @param oldSet    the old setting values
     */
    public void updateCustomSettings(AppSettings newSet, AppSettings oldSet)
    {
        // Covers every layer; each frame is cast to DesktopWindow.
        javax.swing.JInternalFrame [] windows = getAllFrames();

        for (int curLayer = 0; curLayer < windows.length; curLayer ++)
        {
            ((DesktopWindow) windows[curLayer]).updateCustomSettings(newSet, oldSet);
        }
    }
    
        
    //! Insert a new component into the desktop pane at the current tiling offset.
    /**
     * <ul>
     * <li>a new window is, by default, three quarters of the size of the desktop
     * <li>the initial offset is the upper left corner
     * <li>each new window is offset so the windows is displayed as a cascade
     * <li>the desktop controller is validated
     * </ul>
     *
     * @param  comp     JInternalFrame to insert into the desktop
     */
    public void add(JInternalFrame comp)
    {
        // Bounds are computed after the frame joins the pane; a later readSettings can still move
        // it.
        super.add(comp);
        
        // Frames are three quarters of the desktop size. With an 800x600 desktop each frame is
        // 600x450.
        int width = this.getWidth()*3/4;
        int height = this.getHeight()*3/4;
            
        // if the offset has run off the screen, start back from the origin
        if ((pixelTileOffset > this.getWidth()/4) || (pixelTileOffset > this.getHeight()/4))
            pixelTileOffset = 0;
       
        // place the window at the current tiling offset
        comp.setBounds(pixelTileOffset, pixelTileOffset, width,
                        height);
                    
       
        // Lays out the pane again so the new frame shows at its new bounds.
        validate();
        
        // The offset only increases, by TILING_OFFSET per frame, until the reset check sends it
        // back to 0. With 800x600, frames go at 0, 25, ... 150; the offset becomes 175 > 150, so
        // the next frame starts at 0 again. Because the offset never exceeds a quarter of the
        // desktop size, a frame three quarters the size always fits.
        pixelTileOffset += TILING_OFFSET;
    }
    
    //! save the settings for each window to the given properties
    public void saveSettings(Settings parProperties)
    {
        
        // With no settings object nothing is written and no page is opened.
        if (parProperties == null)
            return;
            
        // All windows write into this one page, which is closed after the loop.
        parProperties.openPage("DesktopController", true);

        
        // Every frame on every layer saves, in getAllFrames order, each cast to DesktopWindow.
        javax.swing.JInternalFrame [] windows = getAllFrames();
        
        for (int curLayer = 0; curLayer < windows.length; curLayer++)
        {
            ((DesktopWindow) windows[curLayer]).saveSettings(parProperties);
        }
        
        parProperties.closePage();
    }
    
 
    
    //! unmaximize all windows on the current layer in the desktop
    /*
     * @return  true if at least one window was unmaximized
     */
    private boolean unmaximizeWindows()
    {
        // get the top layer of the desktop
        int numLayer = highestLayer();
        
        // if there are no windows on this layer, exit
        javax.swing.JInternalFrame [] windows = getAllFramesInLayer(numLayer);
    
        // No frames on the top layer means nothing was maximized.
        if (windows.length <= 0)
            return false;
            
        // unmaximize all the current windows
        boolean changed = false;
        
        for (int index = 0; index < windows.length; index++)
        {
            // Only top-layer frames are checked; maximized frames on lower layers are left as they
            // are.
            if( (windows[index]).isMaximum()) 
            {
                // Set before setMaximum, so a vetoed unmaximize still counts as a change and
                // selectWindow will still try to maximize the new window.
                changed = true;
                
                try
                {
                    // A veto is ignored and the loop carries on with the remaining frames.
                    windows[index].setMaximum( false);
                } catch (java.beans.PropertyVetoException e)
                {
                    
                }
            }
        }
    
        // true if any top-layer frame was maximized when the loop began.
        return changed;
    }


    //! set the cursor on the desktop and on all of its frames
    public void setCursor(java.awt.Cursor parCursor)
    {
        // Frames get the same cursor, so it shows over the windows as well as over the background.
        super.setCursor(parCursor);
        
        JInternalFrame frames[] = getAllFrames();
        
        for (int curLayer = 0; curLayer < frames.length; curLayer ++)
            frames[curLayer].setCursor(parCursor);
    }
    
    /**
     * Paints only the gradient image at the origin; the frames are painted as child components.
     */
    public void paintComponent(Graphics g)
    {
        Rectangle bounds = getBounds();
        
        Image backImage = getBackgroundImage();
        
        // The image covers exactly the current size, since getBackgroundImage rebuilds it whenever
        // the bounds change.
        g.drawImage(backImage, 0, 0, null);
    }
    
    
    public Image getBackgroundImage()
    {
       // The cache is valid only for identical bounds; any move or resize flushes the old image
       // and builds a new one.
       if (cachedBackgroundImage != null)
       {
           if (cachedBackImageBounds.equals(getBounds()) == true)
            return cachedBackgroundImage;
            else
                cachedBackgroundImage.flush();
       }
    
       // Each colour channel blends linearly from its start value to its end value across the
       // width of the enclosing window.
       int startRed = 48+ 67;
       int startGreen = 48+ 69;
       int startBlue = 48+ 51;
       
       int endRed = 48+ 160;
       int endGreen = 48+ 158;
       int endBlue = 48+ 139;
       
       // One int per pixel, in row-major order, for width times height pixels.
       int[] pixels = new int[getWidth() * getHeight()];
       
       // With no enclosing window yet, no image is built and nothing is cached.
       Window parent = javax.swing.SwingUtilities.getWindowAncestor(this);
        
        if (parent == null)
            return null;
            
        // Starting blend fraction is the desktop's x position divided by the window width. For a
        // 1000-pixel-wide window with the desktop at x = 200, the first column is 0.2 of the way
        // to the end colour, so the desktop shows its own slice of a window-wide gradient.
        double curPercent = getLocation().getX() / (double) parent.getWidth();
        // Each column moves the blend fraction on by one window-width pixel, so the fraction
        // reaches 1 at the right edge of the window.
        double deltaPercent = 1.0 / (double) parent.getWidth();
       
        int width, height;
        
        // Only the first row is computed here, with alpha 255 so every pixel is opaque.
        for (width = 0; width < getWidth(); width++)
        {
            pixels[width] = ImageHelper.rgbToInt(
                                        (int) ((startRed*(1.0-curPercent)) + endRed*curPercent),
                                        (int) ((startGreen*(1.0-curPercent)) + endGreen*curPercent),
                                        (int) ((startBlue*(1.0-curPercent)) + endBlue*curPercent), 255);
            
            // Keeps curPercent in step with the column across the loop.
            curPercent += deltaPercent;
                                        
        
        }
        
        // The gradient is purely horizontal, so every other row is a copy of row 0.
        for (height = 1; height < getHeight(); height++)
        {   
            System.arraycopy(pixels, 0, pixels, height*getWidth(), getWidth());
        }

        // The new image and its bounds are stored together so the next call can test whether it is
        // still valid.
        cachedBackgroundImage = ImageHelper.getMemoryImage(pixels, getWidth(), getHeight());
        
        cachedBackImageBounds = getBounds();
        
        return cachedBackgroundImage;
    }
}
