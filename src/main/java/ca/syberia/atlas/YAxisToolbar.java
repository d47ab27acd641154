/*
 * Adds three zoom buttons for the pick Y axis to a toolbar supplied by the caller and turns their
 * clicks into AxisToolbarActionMessage posts on the given MessageBus. Each message carries an
 * action code (1 zoom in, 2 zoom out, 3 default scale) and this toolbar as its source, so a
 * receiver can tell it apart from the X axis toolbar. show, isVisible and enable act on all three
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

public class YAxisToolbar extends ToolbarObject {

	// y axis toolbar
    private final String ZOOM_OUT_TIP = "Zoom Out on Pick Y Axis";
    private final String ZOOM_OUT_IMAGE = "/images/dnlessy.gif";

    private final String ZOOM_IN_TIP = "Zoom In on Pick Y Axis";
    private final String ZOOM_IN_IMAGE = "/images/dnmorey.gif";

    private final String ZOOM_DEFAULT_TIP = "Default Y Axis Scale for all Picks";
    private final String ZOOM_DEFAULT_IMAGE = "/images/dndefaulty.gif";
    
    /**
     * The order in which the slots are filled below is the order the buttons appear on the
     * toolbar.
     */
    private final int NUM_COMPONENTS = 3;
    
    private JComponent[] components;
    private MessageBus messageBus;


    public YAxisToolbar(Settings properties, JComponent toolbar, MessageBus bus) {
        // Filled as zoom in, default, zoom out, so the default button sits in the middle even
        // though its action code is 3.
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
 		   // YAxisToolbar.this as the source lets receivers know which axis toolbar sent the code.
 		   messageBus.post(new AxisToolbarActionMessage(YAxisToolbar.this, action));
 	   }
    }

}
