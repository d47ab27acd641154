/*
 * Shows a modal colour chooser with an added transparency percentage field, and returns the chosen
 * colour with its alpha taken from that field, or null on cancel. showDialog builds the dialog,
 * and the constructor's call to initialize lays out the window and makes it visible. Because the
 * dialog is modal, that call blocks until the dialog closes. By then dispose has already stored
 * the result in color, which showDialog reads and returns.
 */
package ca.syberia.atlas;

import ca.syberia.formatTextFields.BoundIntEntryField;

import java.awt.Color;
import java.awt.Container;
import java.awt.Dialog;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.Window;

import javax.swing.JButton;
import javax.swing.JColorChooser;
import javax.swing.JPanel;

public class AlphaJColorChooserDialog extends LocJDialog{

    
    private Color color;
    private JColorChooser colorChooser;
    private BoundIntEntryField transparency;

    
    
    
    /**
     * Chooses the constructor that matches the owner's type so the dialog is parented correctly;
     * any other owner, including null, gets an unowned dialog. Construction blocks until the
     * dialog closes, so the colour read afterwards is the final result.
     */
    public static Color showDialog(Color initialColor, Window owner) {
        
        AlphaJColorChooserDialog dialog;
        if (owner instanceof Dialog) {
            dialog = new AlphaJColorChooserDialog(initialColor, (Dialog)owner);
        } else if (owner instanceof Frame) {
            dialog = new AlphaJColorChooserDialog(initialColor, (Frame)owner);
        } else {
            dialog = new AlphaJColorChooserDialog(initialColor);
        }
        
        return dialog.getColor();
        
    }
    
    
    
    
    public AlphaJColorChooserDialog(Color initialColor) {
        initialize(initialColor);
    }
    
    public AlphaJColorChooserDialog(Color initialColor, Dialog owner) {
        super(owner);
        initialize(initialColor);
    }
    
    public AlphaJColorChooserDialog(Color initialColor, Frame owner){
        super(owner);
        initialize(initialColor);
    }
    
    
    
    private void initialize(Color initialColor){
        
        this.setModal(true);
        this.setTitle("Choose Color");
        
        // color must be set before initWindow, because both the chooser and the transparency field
        // are seeded from it.
        this.color = initialColor;
        
        initWindow();
        
        centerDialog();
        
        this.setVisible(true);
        
    }
    
   
    
    
    public Color getColor(){
        return this.color;
    }
    
    
    
    
    private void initWindow(){
        
        Container content = this.getContentPane();
        content.setLayout(new MultiBorderLayout());
        
        this.setEnabled(true);
        
        colorChooser = new JColorChooser(color);
        content.add(colorChooser, "Center");
        
        
        JPanel buttonPanel = new JPanel(new FlowLayout(FlowLayout.CENTER, 10, 5));
        JButton button = this.createButton("Ok", 
                                           "Click to accept new color", true);
        button.addActionListener(new OkButtonAction());
        buttonPanel.add(button);
        this.getRootPane().setDefaultButton(button);
        
        button = this.createButton("Cancel", 
                                   "Click to cancel", true);
        button.addActionListener(new CancelButtonAction());
        buttonPanel.add(button);
        
        buttonPanel.setPreferredSize(new Dimension(0, 40));
        content.add(buttonPanel, "South");
        
        
        JPanel panel = new JPanel(new PrefGridLayout(0, 2, 5, 5, 2));
        // Transparency is the inverse of alpha, expressed as a percentage: alpha 255 gives 0 and
        // alpha 0 gives 100. With bounds enforced, entries stay within 0 to 100.
        transparency = 
            new BoundIntEntryField((int)Math.round((1 - color.getAlpha()/255.)*100.), 5, 0, 100);
        transparency.setEnforceBounds(true);
        GUIHelper.createChoice("Transparency %:", transparency, 
                               "Transparency, where 100 means fully transparent and " + 
                               "0 means fully opaque", panel);
        content.add(panel, "South");
        
        this.pack();       
        
    }
   
  
    
    

    public void dispose(boolean keepSettings){
        
        if (keepSettings){
            color = colorChooser.getColor();
            // Keeps the chooser's red, green and blue but replaces its alpha with one derived from
            // the transparency percentage; for example, 0% gives alpha 255 and 100% gives alpha 0.
            color = new Color(color.getRed(), color.getGreen(), color.getBlue(), 
                              (int)(255*(1 - transparency.getBoundValue()/100.)));
        }else{
            // null is the value showDialog returns when the choice is not kept.
            color = null;
        }
        
        super.dispose(keepSettings);
        
    }
    
    
    
}
