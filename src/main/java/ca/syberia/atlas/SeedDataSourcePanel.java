/*
 * Form for choosing a SEED file as a data source: a path text field plus a Browse button that
 * fills the field from a shared file chooser. createDataSource turns the text into a
 * SeedDataSource. It accepts a file that validates as SEED, or a missing file the user agrees to
 * create. resetDataSource repoints an existing source at the entered path instead. initDialog must
 * run before setEnabled, because it creates the button.
 */
package ca.syberia.atlas;

import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;
import java.io.FileNotFoundException;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JFileChooser;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JTextField;

public class SeedDataSourcePanel extends DataSourcePanel
{
    private JTextField  seedFileName = new JTextField();
    private JButton     seedFileChooser = null;

    public SeedDataSourcePanel()
    { this (null,true); }

    public SeedDataSourcePanel(DataSource source,boolean allowEdits)
    {
        // Widgets are built first because setEnabled below dereferences seedFileChooser, which
        // initDialog creates.
        initDialog();
        
        // Only SEED sources prefill the path; instanceof alone already rules out null.
        if (source != null && source instanceof SeedDataSource)
            setButtonValues ((SeedDataSource) source);

        setEnabled (allowEdits);
    }

    public void setEnabled (boolean enabled)
    { 
        seedFileName.setEnabled (enabled);
        seedFileChooser.setEnabled (enabled);
    }

    public void initDialog()
    {
        setLayout(new PrefGridLayout(0,2,5,5,2));
        
        createTextChoice(this,"File Name:",seedFileName);

        seedFileChooser = createButton ("Browse",
                                        "Browse for a seed file",
                                        true);
	
	seedFileChooser.addActionListener (new FileDialogButtonAction());

        // An empty label fills the left grid column so that Browse lines up under the text field.
        add (new JLabel(""));
        add (seedFileChooser);
    }

    public void setButtonValues (SeedDataSource source)
    { seedFileName.setText (source.getFile().getPath()); }

    public DataSource createDataSource ()
    {
        String fileName = seedFileName.getText();
        if (fileName.trim().length() == 0)
        {
            ErrorDisplay.display ("No file path entered!",
                                  "Incomplete");
            return null;
        }
        SeedDataSource source = new SeedDataSource (fileName);

        try
        {
            // A valid file returns the source. An invalid one shows an error and falls through to
            // null. A missing file triggers the create prompt, and a yes returns the source
            // without validating it.
            if(source.validSeedFile())
            { return source; }
            ErrorDisplay.display ("File: " + fileName + 
                                  " is not a valid seed file",
                                  "Invalid Seed File");
        }

        catch(FileNotFoundException e)
        {
            if (JOptionPane.showConfirmDialog (this,
                                               "File: " + fileName +
                                               " does not exist.  Do you wish to create it?",
                                               "Create New Seed File",
                                               JOptionPane.YES_NO_OPTION)
                == JOptionPane.YES_OPTION)
            { return source; }
        }

        return null;
    }

    public void resetDataSource (DataSource source)
    {
        // Sources of other types are left untouched.
        if (source == null || !(source instanceof SeedDataSource))
            return;

	SeedDataSource seedSource = (SeedDataSource) source;
	seedSource.setSource(new File(seedFileName.getText()));
    }

    /**
     * One chooser, created on first use and starting in the working directory, is shared by every
     * panel, so later dialogs open in the last directory visited.
     */
    private static JFileChooser fileChooser = null;
    private static JFileChooser getFileChooser()
    {
	if (fileChooser == null)
	    fileChooser = new JFileChooser(".");
	return fileChooser;
    }


    public class FileDialogButtonAction implements ActionListener
    {
	
	public void actionPerformed(ActionEvent e)
	{
	    JFileChooser fdlg = new JFileChooser();
	    
	    SeedDataSourcePanel.getFileChooser().setDialogTitle ("Seed File to Open");

	    // Cancelling or closing the dialog leaves the path text unchanged.
	    if (SeedDataSourcePanel.getFileChooser().showOpenDialog(SeedDataSourcePanel.this) != JFileChooser.APPROVE_OPTION)
		return; // the user cancelled

	    File file = SeedDataSourcePanel.getFileChooser().getSelectedFile();

	    // OK, the user selected a file, so update the source text

	    SeedDataSourcePanel.this.seedFileName.setText(file.getPath());
	}
    }

    /**
     * Builds a ReactiveJButton with a raised bevel border and either an etched or an empty border,
     * depending on etched, at a fixed preferred size of 50 by 30.
     */
    protected JButton createButton (String name,String bTip,boolean etched)
    {
        JButton aButton = 
            new ReactiveJButton (BorderFactory.createRaisedBevelBorder(),
                                 etched ? BorderFactory.createEtchedBorder():BorderFactory.createEmptyBorder());
        aButton.setText (name);
        aButton.setToolTipText(bTip);
        aButton.setPreferredSize (new Dimension(50,30));
        return aButton;
    }

}
