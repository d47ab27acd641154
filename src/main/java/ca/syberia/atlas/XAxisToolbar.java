/*
 * Adds three zoom buttons for the pick time axis to a toolbar supplied by the caller and turns
 * their clicks into AxisToolbarActionMessage posts on the given MessageBus. Each message carries
 * an action code (1 zoom in, 2 zoom out, 3 default scale) and this toolbar as its source, so a
 * receiver can tell it apart from the Y axis toolbar. show, isVisible and enable act on all three
 * buttons together.
 */
package ca.syberia.atlas;

import ca.syberia.atlas.message.AxisToolbarActionMessage;
import ca.syberia.atlas.message.MessageBus;

import java.awt.Color;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JComponent;
import javax.swing.UIManager;

public class XAxisToolbar extends ToolbarObject {
	// x axis toolbar
    private final String ZOOM_OUT_TIP = "Zoom Out on Pick Time Axis";
    private final String ZOOM_OUT_IMAGE = "/images/dnlessx.gif";

    private final String ZOOM_IN_TIP = "Zoom In on Pick Time Axis";
    private final String ZOOM_IN_IMAGE = "/images/dnmorex.gif";

    private final String ZOOM_DEFAULT_TIP = "Default Time Axis Scale for Picks";
    private final String ZOOM_DEFAULT_IMAGE = "/images/dndefaultx.gif";
    
    /**
     * The order in which the slots are filled below is the order the buttons appear on the
     * toolbar.
     */
    private final int NUM_COMPONENTS = 3;
    private JComponent[] components;
    private MessageBus messageBus;
    
    public XAxisToolbar(Settings properties, JComponent toolbar, MessageBus bus) {
        // Filled as zoom in, default, zoom out, so the default button sits between the two zoom
        // buttons even though its action code is 3.
        components = new JComponent[NUM_COMPONENTS];

        // zoom in button (action 1)
        components[0] = 
        	createButton(Helper.getImage(this, ZOOM_IN_IMAGE), ZOOM_IN_TIP, 
        			     GlobConst.MINOR_BUTTON_SIZE, 
        			     new ButtonAction(1), true);

        // zoom default button (action 3)
        components[1] = 
        	createButton(Helper.getImage(this, ZOOM_DEFAULT_IMAGE), ZOOM_DEFAULT_TIP, 
                         GlobConst.MINOR_BUTTON_SIZE, 
                         new ButtonAction(3), true);
        
        // zoom out button (action 2)
        components[2] = 
        	createButton(Helper.getImage(this, ZOOM_OUT_IMAGE), ZOOM_OUT_TIP, 
   			             GlobConst.MINOR_BUTTON_SIZE, 
   			             new ButtonAction(2), true);
        
        // set button colour and add to toolbar
        Color buttonColor = UIManager.getColor("JButton.background");
        // The buttons go onto the passed toolbar, not onto this object, and all share one
        // background colour looked up from UIManager.
        for (int curComp = 0; curComp < components.length; curComp++) {
        	components[curComp].setBackground(buttonColor);
        	toolbar.add(components[curComp]);
        }

        // remember the message bus
        this.messageBus = bus;
    }

    public void saveSettings(Settings properties) {
		
	}
    
    public void show(boolean visible) {
        
    	for (int curComp = 0; curComp < components.length; curComp++) {
            components[curComp].setVisible(visible);
        }
    }

    public boolean isVisible()
    {
        // True as soon as any one button is visible, so a partly hidden set still counts as
        // visible.
        for (int curComp = 0; curComp < components.length; curComp++) {
        	if (components[curComp].isVisible() == true)
        		return true;
        }

        return false;
    }

    public void enable(boolean enabled)
    {
        // Enables or disables all three buttons together.
        for (int curComp = 0; curComp < components.length; curComp++) {
        	components[curComp].setEnabled(enabled);
        }
    }
    
// **************************************************************************
//                                  nested classes
// **************************************************************************
   private class ButtonAction implements ActionListener {
	   /**
	    * Action code sent with every click of the button this listener is bound to.
	    */
	   private int action;
	   
	   public ButtonAction(int action) {
		   this.action = action;
	   }
	   
	   public void actionPerformed(ActionEvent e) {
		   // XAxisToolbar.this as the source lets receivers know which axis toolbar sent the code.
		   messageBus.post(new AxisToolbarActionMessage(XAxisToolbar.this, action));
	   }
   }
}
