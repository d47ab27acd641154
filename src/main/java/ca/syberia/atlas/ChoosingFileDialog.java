/*
 * Provides a modal dialog base in which the user names a target directory, either by typing or
 * through a shared directory chooser, and then has it checked, optionally created, and acted on.
 * The constructor fixes the call order: the subclass builds its model, the text box is prefilled
 * from a default directory plus the event name, then the subclass lays out its components and sets
 * start values, and the dialog is sized and centred. Validation runs the empty-name,
 * existence/creation and is-a-directory checks in sequence, and each failure is reported through a
 * subclass hook. A successful close or the create action runs the subclass's model activity.
 */
package ca.syberia.atlas;

import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;

import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JFileChooser;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTextField;

/**
 * The ChoosingFileDialog is an abstract class that provides generic methods for
 * allowing the user to choose a directory.
 */
abstract public class ChoosingFileDialog extends LocJDialog
{
    /**
     * Holds the directory that getDirectory and the validity checks read; both the prefill and the
     * Browse button write into it.
     */
    private JTextField directoryName = new JTextField();
    /**
     * Static, so one chooser is shared by every dialog of this kind; it is created lazily on the
     * first Browse press.
     */
    private static JFileChooser fileChooser;
    /**
     * Assigned only when createDirectoryNamePanel runs, so it stays null until a subclass builds
     * that panel.
     */
    private JButton fileButton;
    
    abstract protected void setModel(SeismicEvent event,String eventName);
    abstract protected String getFileButtonToolTip();    

    /** creates error dialog informing user that no directory was entered */
    abstract protected void displayErrorNoDirectoryEntered();            
    
    /** creates error dialog informing user that we cannot create the requested directory */
    abstract protected void displayErrorCannotCreateDirectoryEntered();            
    
    /** creates error dialog informing user that a existing file was entered insead of a directory */
    abstract protected void displayErrorAFileNotADirectory();
    
    /** setup the dialog visible componnetry */
    abstract protected void initDialog();
    
    /** once the model is created, the action for doing anything associated
      *with the model activity */
    abstract protected void doModelActivity();
    
    /**
      * Default constructor
      */
    protected ChoosingFileDialog(String aTitle,
                         SeismicEvent anEvent,
                         String eventName,
                         String defaultDirectoryNameUnderUser)
    {
        setModal(true);
        setTitle(aTitle);
        // The overridden hooks setModel, initDialog and setValues run inside this superclass
        // constructor, before any field initializers of the subclass have run.
        setModel(anEvent,eventName);
        setDirectoryName(BrowserControl.getPathAddingDirectory(defaultDirectoryNameUnderUser),eventName);
        initDialog();
        setValues();
        // pack comes after initDialog so the dialog is sized to the components the subclass added.
        pack();
        centerDialog();
    }
    
    /**
      * sets the text of the directory name text box to aName followed by the event name
      * @param aName is the base directory to be displayed.
      * @param eventName is the event name, with spaces and colons replaced.
      */    
    protected void setDirectoryName(String aName,String eventName)
    {
        String baseDirectory = aName;  
        
        // The system separator is added only when the base has no trailing slash or backslash,
        // e.g. "/home/user" becomes "/home/user/" on Unix, while "/home/user/" is used unchanged.
        if (!aName.endsWith("\\") && !aName.endsWith("/"))
        {
            baseDirectory += File.separator;
        }
            
        // Spaces become underscores and colons become hyphens, so "Event 10:20:30" yields
        // "Event_10-20-30" appended to the base.
        String eventNameWithoutSpaces = eventName.replace(' ','_');
        String eventNameWithoutColonsOrSpaces = eventNameWithoutSpaces.replace(':','-');

        directoryName.setText(baseDirectory+eventNameWithoutColonsOrSpaces);
    }
    
    /**
      * gets the name of the directory
      * @return the directory entered on the file name text box.
      */    
    protected String getDirectoryName()
    {
        return directoryName.getText();
    }
    
    /**
      * hook for setting start values; does nothing by default
      */
    protected void setValues()
    {
    }
    
    /**
      * This creates a JCheckeBox
      * @param text is the text of the check box
      * @param tip is the tooltip text of the check box
      */
    protected JCheckBox createCheckBox(String text, String tip)
    {
        // Check boxes made here always start selected.
        JCheckBox aCheckBox = new JCheckBox(text,true);
        aCheckBox.setToolTipText(tip);
        return aCheckBox;
    }
    
    /**
      * Creates the directory name panel
      * @return the directory panel with the directory name and browse button
      */    
    protected JPanel createDirectoryNamePanel()
    {
        JPanel directoryPanel = new JPanel(new FlowLayout(FlowLayout.CENTER));
        directoryPanel.add(new JLabel("Directory Name:"));
        directoryPanel.add(directoryName);
        fileButton = createButton("Browse",getFileButtonToolTip(),true);
        fileButton.addActionListener(new FileDialogButtonAction());
        directoryPanel.add(fileButton);
        // Fixes the text box at 200 by 20 pixels, which FlowLayout honours as its preferred size.
        directoryName.setPreferredSize(new Dimension(200,20));
        return directoryPanel;
    }

    /**
      * This routine calls doing doModelActivity if the
      * success paramater is true.
      */
    protected void dispose(boolean success)
    {
        // The model activity runs only on a successful close, and before the superclass disposes
        // the dialog.
        if (success)
        {
            doModelActivity();
        }
        super.dispose(success);    
    }
    
    /**
      * This class handles pressing the create button.
      */
    protected class CreateButtonAction implements ActionListener
    {
        public void actionPerformed(ActionEvent e)
        {
            doModelActivity();
        }
    }
    
    /**
      * Gets the file object from the file name text box
      * @return the directory in the text box
      */    
    protected File getDirectory()
    {
        // A new File is built on every call, so it always reflects the text currently in the box.
        return new File(getDirectoryName());
    }
    
    /**
      * Gets the file separator character for the current system.
      * @return the file separator
      */    
    protected String getFileSeparator()
    {
        return System.getProperty("file.separator");
    }
    
    /**
      * @return the directory name followed by the file separator
      */    
    protected String getDirectoryPath()
    {
        // Adds the system separator, e.g. "/tmp/ev" becomes "/tmp/ev/" on Unix, so callers can
        // append file names directly.
        return getDirectory().getPath()+getFileSeparator();
    }
    
    /**
      * Verifies checks to to see if the file name is valid, namely,
      * does the entered name
      * 1) have zero length
      * 2) does the directory exist
      * 3) if the directory doesn't exist, do we create it
      * 4) is the entered name not a file
      *
      * @return true if the directory is valid.
      */    
    protected boolean validDirectory()
    {
        // An empty name is reported and stops here; otherwise the short-circuit && runs the
        // existence check, which may create the directory, before the directory check, so at most
        // one error hook runs.
        if (getDirectoryName() == null || getDirectoryName().length() == 0)
        { 
            displayErrorNoDirectoryEntered();
            return false;
        }
        else if (validDirectoryExistInFileSystem() && isDirectoryNotAFile())
        {
            return true;
        }
        return false;
    }
    
    /**
      * Checks to see if the entered name exists, namely,
      * does the entered name
      * 1) exist, if not ask the user if we are to create the entered name,
      * 2) verfies we were able to create the directory
      *
      * @return true if it exist and/or if created.
      */    
    protected boolean validDirectoryExistInFileSystem()
    {
        // A missing directory prompts the user; answering No returns false without any error hook,
        // while Yes tries mkdirs, which also creates missing parent directories.
        if (!getDirectory().exists())
        {
            int result = JOptionPane.showConfirmDialog(LocJDialog.getDefaultCenterComponent(),
                             "Directory "+getDirectoryName()+" doesn't exists.  "+
                             "Do you wish to create it?",
                             "Directory doesn't exist",
                             JOptionPane.YES_NO_OPTION);
                
            if (result == JOptionPane.YES_OPTION)
            {
                if (!getDirectory().mkdirs())
                {
                    displayErrorCannotCreateDirectoryEntered();
                    return false;
                }
            }
            else
            {
                return false;                
            }
        }            
        return true;
    }
        
    /**
      * Determines if the entered name is a valid directory
      * @return true if it is a directory
      */    
    protected boolean isDirectoryNotAFile()
    {
        // Reached only after the path exists, so false here means an existing plain file was
        // entered.
        if (!getDirectory().isDirectory())
        {
            displayErrorAFileNotADirectory();
            return false;
        }
        return true;
    }
    
    /**Opens the file dialog box that allows the user to choose the directory **/
    public class FileDialogButtonAction implements ActionListener
    {
        
    
        public JFileChooser getFileChooser()
        {
            if (fileChooser == null)
            {
                fileChooser = new JFileChooser();
            }
            return fileChooser;
        }
        
        public void actionPerformed(ActionEvent e)
        {
            // Title and directories-only mode are reapplied on every Browse press to the shared
            // chooser.
            getFileChooser().setDialogTitle("File to ");
            getFileChooser().setFileSelectionMode(JFileChooser.DIRECTORIES_ONLY);
            // Cancelling or closing the chooser leaves the text box unchanged; only an approved
            // selection replaces it with the chosen path.
            if (fileChooser.showSaveDialog(ChoosingFileDialog.this) != JFileChooser.APPROVE_OPTION)
            {
                return;
            }
            File file = getFileChooser().getSelectedFile();
            directoryName.setText(file.getPath());
        }
    } 
}
