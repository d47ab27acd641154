/*
 * Base internal frame for desktop windows: it builds a closable, resizable, maximizable,
 * iconifiable frame, answers window-list requests on the message bus and turns frame events into
 * bus messages. Activation, deactivation and closing reach focusGained, focusLost and
 * windowClosingEvent through DesktopWindowInternalFrameAdapter. The bus receiver is registered
 * with this window as its owner, and dispose removes everything the window owns. readSettings,
 * saveSettings and updateCustomSettings are empty hooks for subclasses.
 */
package ca.syberia.atlas;

import ca.syberia.atlas.message.DesktopWindowTerminatedMessage;
import ca.syberia.atlas.message.Message;
import ca.syberia.atlas.message.MessageBus;
import ca.syberia.atlas.message.MessageReceiverIF;
import ca.syberia.atlas.message.RequestWindowListMessage;
import ca.syberia.atlas.message.WindowChangeFocusMessage;

import java.awt.BorderLayout;
import java.awt.Dimension;

import javax.swing.JPanel;
import javax.swing.event.InternalFrameEvent;

/**
 *  DesktopWindow - super class for all windows on the desktop.
 *  settings can be read and saved on request through readSettings and saveSettings
 * 
 *   provides limited additional functionality
 */
public class DesktopWindow extends javax.swing.JInternalFrame
{
    public static final int FOCUS_GAINED_NOTIFY = Integer.MAX_VALUE - 1;
    BorderLayout borderLayout1 = new BorderLayout();
    JPanel jPanel1 = new JPanel();
        
    public DesktopWindow(String parWindowName)
    {
        // If jbInit throws, the trace is printed and construction goes on, so the window is still
        // registered on the bus.
        try
        {
            jbInit();
            this.setTitle(parWindowName);
        }
        catch(Exception e)
        {
            e.printStackTrace();
        }
        
        MessageBus theBus = MessageBus.instance();
        
        // The window is the owner of this registration, which lets dispose remove it with
        // wipeOwner.
        theBus.registerReceiver(new RequestWindowListAction(), RequestWindowListMessage.class, this);
       
    }
    
    
    /**
     * Answers a window-list request by adding this window to the message, so every live
     * DesktopWindow reports itself.
     */
    private class RequestWindowListAction implements MessageReceiverIF
    {
        public void processMessage(Message parMessege)
        {
            RequestWindowListMessage message = (RequestWindowListMessage) parMessege;
            message.addWindow(DesktopWindow.this);
        }
    }
    
    
    
    /**
     * Component initialization.
     *
     * @throws Exception
     */
    private void jbInit() throws Exception
    {
        
        this.getContentPane().setLayout(borderLayout1);
        this.setResizable(true);
        this.setClosable(true);
        this.setMaximizable(true);
        this.setIconifiable(true);
        this.setAutoscrolls(true);
        this.setEnabled(true);
        // Starting size only; DesktopController.add replaces it with cascade bounds.
        this.setSize(new Dimension(635, 397));
        this.addInternalFrameListener(new DesktopWindowInternalFrameAdapter(this));
        this.getContentPane().add(jPanel1, BorderLayout.CENTER);
        this.setVisible(true);
        this.moveToFront();
        this.setOpaque(false);
        // The close button does not hide the frame; it only fires internalFrameClosing, and the
        // frame stays until some code removes it, as DesktopController.closeWindow does.
        this.setDefaultCloseOperation(DO_NOTHING_ON_CLOSE);
    }
    
    
    public void windowClosingEvent(InternalFrameEvent event)
    {
        // Closing is reported on the bus as a message instead of being carried out here.
        MessageBus.postMessage(new DesktopWindowTerminatedMessage(this));
    }
    
    /**
     * Empty by default; DesktopController calls it right after adding a window.
     */
    public void readSettings(Settings parProperties)
    {
    
    }
    
    public void saveSettings(Settings parProperties)
    {
    
    }
    
    //! the window has gained focus
    void focusGained(InternalFrameEvent event)
    {
        // Posts a message naming this window with true; focusLost posts the same message with
        // false.
        MessageBus.postMessage(new WindowChangeFocusMessage(this, true));
    }
    
    //! the window has lost focus
    void focusLost(InternalFrameEvent event)
    {
        MessageBus.postMessage(new WindowChangeFocusMessage(this, false));
    }
    
    public String toString()
    {
        // Every instance gives the same fixed text, whatever its title.
        return "DesktopWindow";
    }
    
    //! update the system appearance/settings to the desktop windows
    /**
     * subclasses override this method; by default it does nothing
     *
     * @param newSet    the new setting values
     * @param oldSet    the old setting values
     */
    public void updateCustomSettings(AppSettings newSet, AppSettings oldSet)
    {
    
    }

    public void dispose()
    {
        // Drops this window's message-bus registrations, then disposes the frame itself.
        MessageBus.instance().wipeOwner(this);
        super.dispose();
    }
}
