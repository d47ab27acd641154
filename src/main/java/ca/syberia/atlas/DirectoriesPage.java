/*
 * Settings page with two text fields for the bulletin and YFile directory paths. The fields start
 * with the values held in the given AppSettings.Directory. The typed text is written back to that
 * object only when updateChanges is called.
 */
package ca.syberia.atlas;

import java.awt.FlowLayout;

import javax.swing.JPanel;
import javax.swing.JTextField;

public class DirectoriesPage extends JPanel implements AppDisplayPageIF
{
    JTextField bulletinTextField = null;
    JTextField yFileTextField = null;
    private AppSettings.Directory directories;
    
    public DirectoriesPage(AppSettings.Directory parDirectories)
    {
        directories = parDirectories;
        
        try
        {
            // If building the page fails, the trace is printed and the page may be left without
            // its fields.
            jbInit();
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
    }
    
    private void jbInit() throws Exception
    {
        setLayout(new FlowLayout());
        ColumnLayout mainLayout = new ColumnLayout(1, 2, 0, ColumnLayout.LEFT, false);
        mainLayout.setVgap(10);
        JPanel panel = new JPanel(mainLayout);
        // Each field is created with its label and tooltip and placed on the inner panel.
        bulletinTextField = GUIHelper.createStringChoice("Bulletin Directory: ", 15, 
                                "Enter path where bulletins are created and searched for",
                                panel);
      
        yFileTextField = GUIHelper.createStringChoice("YFile Directory: ", 15, 
                                "Enter path where YFile is created",
                                 panel);
        
        // The panel sits inside a FlowLayout, so it keeps its preferred size instead of
        // stretching.
        add(panel);
        
        
        // Fields are filled only after they exist, from the values the settings object held at
        // construction.
        bulletinTextField.setText(directories.getBulletinPath());
        yFileTextField.setText(directories.getYFilePath());
    }
    
    public void updateChanges()
    {
        // Text is copied exactly as typed, with no check that the paths exist.
        directories.setBulletinPath(bulletinTextField.getText());
        directories.setYFilePath(yFileTextField.getText());
    }
}
