/*
 * Settings page for display options: where the navigation panel sits, the memory cache size for
 * trace drawing, and which location the status bar shows. Controls are filled from the given
 * AppSettings.Display when the page is built. updateChanges copies all three choices back into
 * that object.
 */
package ca.syberia.atlas;

import java.awt.FlowLayout;

import javax.swing.ButtonGroup;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;

public class DisplayPage extends JPanel implements AppDisplayPageIF
{
                    
    private AppSettings.Display display;
    /**
     * The only positions the combo offers; the stored value is matched against these strings.
     */
    private Object [] navComboChoices = {"West", "East"};
    private JComboBox navCombo = new JComboBox(navComboChoices);
    private JPanel navPanel = new JPanel(new FlowLayout(FlowLayout.LEFT));
    /**
     * Cache size in megabytes, as the "mb" label next to the field shows.
     */
    private NumberJTextField cacheNumberField = new NumberJTextField(3);
    /**
     * This button and showMouseCursor are placed in one ButtonGroup, so exactly one of them ends
     * up selected.
     */
    private JRadioButton showNearestPoint = new JRadioButton("Nearest data point");
    private JRadioButton showMouseCursor = new JRadioButton("Under mouse cursor");
    
    public DisplayPage(AppSettings.Display parDisplay)
    {
        display = parDisplay;
        
        try
        {
            jbInit();
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
    }
    
    private void jbInit() throws Exception
    {
        setLayout(new MultiBorderLayout(10 /*hgap*/, 5 /* vgap */));
        
        // Controls are added in label-then-control pairs through createChoice.
        JPanel panel = new JPanel(new PrefGridLayout(0, 2, 5, 5, 2));
        
        createChoice("Multi-Pane Panel location: ", navCombo, 
                        "Location of navigation window - select one", panel
                     );
        
        JPanel cacheLabel = new JPanel(new FlowLayout());
        cacheLabel.add(cacheNumberField);
        cacheLabel.add(new JLabel("mb"));
        
        createChoice("Memory cache for drawing: ", cacheLabel, 
			"Amount of memory to use to cache trace graphics", panel);
         
         
        createChoice("Location on status bar:", showNearestPoint, 
                        "Type of location to show on status bar", panel
                     );
        
        // An empty title keeps the label-then-control pattern for the second radio button.
        createChoice("", showMouseCursor, 
                        "Type of location to show on status bar", panel
                     );
        
        ButtonGroup group = new ButtonGroup();
        group.add(showNearestPoint);
        group.add(showMouseCursor);
        
        this.add(panel, MultiBorderLayout.NORTH);

        // On a non-editable JComboBox, a stored value that is neither "West" nor "East" leaves the
        // selection unchanged.
        navCombo.setSelectedItem(display.getTabbedPaneLoc());
        cacheNumberField.setNumber(display.getDrawCacheSize());
        
        // Selects the button that matches the stored flag; the group then keeps the other one
        // cleared.
        if (display.getShowNearestPoint() == true)
            showNearestPoint.setSelected(true);
        else
            showMouseCursor.setSelected(true);
    }
    
    public void updateChanges()
    {
        display.setTabbedPaneLoc((String) navCombo.getSelectedItem());
        display.setDrawCacheSize(cacheNumberField.getNumber());
        // Only the first button's state is stored; false means the mouse-cursor option was chosen.
        display.setShowNearestPoint(showNearestPoint.isSelected());
    }
    
    /**
     * Gives the label and its control the same tooltip and adds the label first, then the control.
     */
    private void createChoice(String title, JComponent choice, String parToolTip,  
				    JPanel parPanel)
    {
        JLabel label = new JLabel(title);
        choice.setToolTipText(parToolTip);
        label.setToolTipText(parToolTip);
        
        parPanel.add(label);
        parPanel.add(choice);
    }
}
