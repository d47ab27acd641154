/*
 * Builds the event toolbar: buttons to close, save, edit the comment of and show the map for the
 * current event, followed by a separator, all added to a shared toolbar panel. Each button only
 * posts a message with a null argument on the MessageBus. The buttons and the separator are kept
 * in a fixed-slot components array. show, isVisible and enable walk that array and skip empty
 * slots, so the whole group is hidden or disabled together. setActiveEvent enables the group only
 * while an event is active.
 */
package ca.syberia.atlas;

import ca.syberia.atlas.message.CloseEventMessage;
import ca.syberia.atlas.message.EditEventCommentMessage;
import ca.syberia.atlas.message.MessageBus;
import ca.syberia.atlas.message.SaveEventMessage;
import ca.syberia.atlas.message.ShowMapMessage;

import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.ImageIcon;
import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.JToolBar;
import javax.swing.UIManager;

/**
 * This class holds all the toolbar objects used while displaying events only.
 */
public class EventToolbar extends ToolbarObject
{
    // icons
    private static ImageIcon SAVE_EVENT_ICON = Helper.getImage(ca.syberia.atlas.EventToolbar.class, "/images/save.gif");
    /**
     * Like the other icon fields, this icon is loaded once, when the class initializes, and is
     * shared by every EventToolbar.
     */
    private static ImageIcon SAVE_EVENT_ICON_PRESSED = Helper.getImage(ca.syberia.atlas.EventToolbar.class, "/images/saveOn.gif");
    private static String SAVE_EVENT_TIP = "Save the event.";
    private static ImageIcon CLOSE_EVENT_ICON = Helper.getImage(ca.syberia.atlas.EventToolbar.class, "/images/close.gif");
    private static ImageIcon CLOSE_EVENT_ICON_PRESSED = Helper.getImage(ca.syberia.atlas.EventToolbar.class, "/images/closeOn.gif");
    private static String CLOSE_EVENT_TIP = "Close the event.";

    private static ImageIcon EDIT_EVENT_COMMENT_ICON = Helper.getImage(ca.syberia.atlas.EventToolbar.class, "/images/textEdit.gif");
    private static ImageIcon EDIT_EVENT_COMMENT_ICON_PRESSED = Helper.getImage(ca.syberia.atlas.EventToolbar.class, "/images/textEditOn.gif");
    private static String EDIT_EVENT_COMMENT_TIP = "Edit the event comment.";

    private static ImageIcon SHOW_MAP_ICON = Helper.getImage(ca.syberia.atlas.EventToolbar.class, "/images/map.gif");
    private static ImageIcon SHOW_MAP_ICON_PRESSED = Helper.getImage(ca.syberia.atlas.EventToolbar.class, "/images/mapOn.gif");
    private static String SHOW_MAP_TIP = "Show map";

    private static int FLOW_VGAP = 1;
    
    // constants which define toolbar components
    private static final int NUM_COMPONENTS = 6;
    /**
     * Slots are array indexes, not display order. The buttons go into the panel as close, save,
     * edit and map, while slot 3 holds the separator, which is added to the toolbar after the
     * panel. Slot 5 is never filled, which is why every loop tests for null.
     */
    private static final int CLOSE_COMP = 0;
    private static final int SAVE_COMP = 1;
    private static final int EDIT_COMP = 2;
    private static final int MAP_COMP = 4;
    private static final int SEPARATOR_COMP = 3;
    
    private JComponent[] components = new JComponent[NUM_COMPONENTS];


    public EventToolbar(Settings properties, JPanel toolbar)
    {
        // create panel to display event toolbar objects
        JPanel  eventButtonPanel = createEventButtonPanel();

        // create event panel separator
        components[SEPARATOR_COMP] = new JToolBar.Separator();
        
        // add components to toolbar
        toolbar.add(eventButtonPanel);
        // The button panel itself is not stored in components. show and enable therefore act on
        // its buttons and the separator, and the panel stays as it is.
        toolbar.add(components[SEPARATOR_COMP]);
    }
    
    /**
     * Nothing is written: the toolbar keeps no settings of its own.
     */
    public void saveSettings(Settings properties)
    {
    }
    
    public void show(boolean visible)
    {
        // Passing false hides the four buttons and the separator, and true shows them again.
        for (int curComp = 0; curComp < components.length; curComp++)
        {
            if (components[curComp] != null)
                components[curComp].setVisible(visible);
        }
    }
    
    /**
     * Returns true as soon as any stored component is visible, so a partly shown group still
     * counts as visible.
     */
    public boolean isVisible()
    {
        for (int curComp = 0; curComp < components.length; curComp++)
        {
            if (components[curComp] != null &&
                components[curComp].isVisible())
                    return true;
        }
        
        return false;
    }
    
    public void enable(boolean enabled)
    {
        // enable or disable toolbar objects
        for (int curComp = 0; curComp < components.length; curComp++)
        {
            if (components[curComp] != null)
                components[curComp].setEnabled(enabled);
        }
    }
    
    /**
     * A null event disables every button and the separator. Any other event enables them all,
     * whatever its state.
     */
    public void setActiveEvent(SeismicEvent event)
    {
        // disable/enable toolbar objects
        if (event == null)
        {
            enable(false);
        }
        else
        {
            enable(true);
        }
    }
    
    private class CloseAction implements ActionListener
    {
        public void actionPerformed(ActionEvent e)
        {
            MessageBus.postMessage(new CloseEventMessage(null));
        }
    }
    
    private class SaveAction implements ActionListener
    {
        public void actionPerformed(ActionEvent e)
        {
            MessageBus.postMessage(new SaveEventMessage(null));
        }
    }
    
    private class EditCommentAction implements ActionListener
    {
        public void actionPerformed(ActionEvent e)
        {
            MessageBus.postMessage(new EditEventCommentMessage(null));
        }
    }

    private class ShowMapAction implements ActionListener
    {
        public void actionPerformed(ActionEvent e)
        {
            MessageBus.postMessage(new ShowMapMessage(null));
        }
    }

    private JPanel createEventButtonPanel()
    {
        JPanel	actionPanel = new JPanel();
	
        // The background comes from the look-and-feel's Toolbar.background key, so the panel
        // matches the toolbar it sits in.
        actionPanel.setBackground(UIManager.getColor("Toolbar.background"));
        
        FlowLayout flow = new FlowLayout();
        // A one-pixel vertical gap keeps the row of buttons compact inside the toolbar.
        flow.setVgap(FLOW_VGAP);
        
        actionPanel.setLayout(flow);
        
        // create components
        components[CLOSE_COMP] = createButton(CLOSE_EVENT_ICON, 
                                              CLOSE_EVENT_ICON_PRESSED, 
                                              CLOSE_EVENT_TIP, 
                                              GlobConst.MAIN_BUTTON_SIZE, 
                                              new CloseAction(),
                                              false);
        // add components to panel
        actionPanel.add(components[CLOSE_COMP]);

        components[SAVE_COMP] = createButton(SAVE_EVENT_ICON, 
                                             SAVE_EVENT_ICON_PRESSED, 
                                             SAVE_EVENT_TIP, 
                                             GlobConst.MAIN_BUTTON_SIZE, 
                                             new SaveAction(),
                                             false);
        // add components to panel
        actionPanel.add(components[SAVE_COMP]);

        components[EDIT_COMP] = createButton(EDIT_EVENT_COMMENT_ICON, 
                                             EDIT_EVENT_COMMENT_ICON_PRESSED, 
                                             EDIT_EVENT_COMMENT_TIP,
                                             GlobConst.MAIN_BUTTON_SIZE,
                                             new EditCommentAction(),
                                             false);
        // add components to panel
        actionPanel.add(components[EDIT_COMP]);

        // The map button fills slot 4 and skips slot 3, which holds the separator created in the
        // constructor.
        components[MAP_COMP] = createButton(SHOW_MAP_ICON, 
                                            SHOW_MAP_ICON_PRESSED, 
                                            SHOW_MAP_TIP, 
                                            GlobConst.MAIN_BUTTON_SIZE, 
                                            new ShowMapAction(),
                                            false);
        // add component to panel
        actionPanel.add(components[MAP_COMP]);

        return(actionPanel);
    }
}
