/*
 * Shows a modal dialog that either creates a new data source or displays an existing one's
 * properties. With no original source, it offers editable Earthworm, Syberia and SEED tabs and
 * returns the source built by the selected tab. With an original source, only the matching tab is
 * shown, read-only. askUserForSource passes a DataSourceDialogReturn holder, which dispose fills
 * before closing; the holder is read after the blocking modal show returns. A new source equal to
 * one already in the message bus list is rejected, and the dialog stays open.
 */
package ca.syberia.atlas;

import ca.syberia.atlas.message.MessageBus;
import ca.syberia.atlas.message.RequestDataSourceListMessage;

import java.awt.Container;
import java.awt.Dimension;
import java.util.Iterator;
import java.util.List;

import javax.swing.JButton;
import javax.swing.JPanel;
import javax.swing.JTabbedPane;

public class DataSourceDialog extends LocJDialog
{
    private JTabbedPane panels = new JTabbedPane();

    private EwDataSourcePanel ewPanel = null;
    private NmxDataSourcePanel nmxPanel = null;
    private SeedDataSourcePanel seedPanel = null;
    
    /**
     * null means create mode, which is how allowEdits decides between editing and viewing.
     */
    private DataSource originalSource;

    private DataSourceDialogReturn returnValue;
    
    /**
     * The holder's source stays null unless dispose(true) fills it in.
     */
    public static DataSource askUserForSource(DataSource source)
    {
        DataSourceDialogReturn retValue = new DataSourceDialogReturn();
        new DataSourceDialog(retValue, source);
        return retValue.source;
    }

    private DataSourceDialog(DataSourceDialogReturn returnValue,
                               DataSource source)
    {
        setModal(true);
        this.returnValue = returnValue;
        this.originalSource = source;
        setTitle(allowEdits() ? "Select Data Source"
                               : "Data Source Properties");
        initDialog();
        pack();
        centerDialog();
        show();
    }

  
    private void initDialog()
    {
        Container pane = getContentPane();
        
        pane.setLayout(new MultiBorderLayout());

        setResizable(false);
         
        // In create mode all three panels are built. Otherwise only the panel matching the
        // original source's type is built, and a RingDataSource maps to the Syberia tab.
        if (originalSource instanceof EwDataSource ||
            allowEdits())
        {
            ewPanel = new EwDataSourcePanel(originalSource, allowEdits());
        }
        if (originalSource instanceof RingDataSource ||
            allowEdits())
        {
            nmxPanel = new NmxDataSourcePanel(originalSource, allowEdits());
        }

        if (originalSource instanceof SeedDataSource ||
            allowEdits())
        {
            seedPanel = new SeedDataSourcePanel(originalSource, allowEdits());
        }

        if (ewPanel != null)
            panels.addTab("Earthworm", ewPanel);

        if (nmxPanel != null)
            panels.addTab("Syberia", nmxPanel);

        if (seedPanel != null)
            panels.addTab("SEED", seedPanel);

        pane.add(panels, MultiBorderLayout.CENTER);

        Status.push("Checking license...");
        // Index 0 is the first tab added, which is the Earthworm tab whenever ewPanel exists.
        if (! License.getInstance().allowedToCreateOracleDataSources())
            panels.setEnabledAt(0, false);

        // SEED is preselected whenever its panel exists, which includes create mode.
        if (seedPanel != null)
            panels.setSelectedComponent(seedPanel);
        
        Status.pop();
        
        JPanel buttonPanel = new JPanel(new MultiBorderLayout());

        JButton button;

        // In view-only mode, Ok is wired to the same action as Cancel.
        if (! allowEdits())
        {
            button = createButton("Ok", "Click to close window", true);
            button.addActionListener(new CancelButtonAction());
        }
        else
        {
            button = createButton("Ok",
                                  "Click to create new source",
                                  true);
            
            button.addActionListener(new OkButtonAction());
        }
        
        buttonPanel.add(button, MultiBorderLayout.WEST);
        // Makes Ok the default button, so pressing Enter activates it.
        getRootPane().setDefaultButton(button);
        
        if (allowEdits())
        {
            button = createButton("Cancel",
                                  "Click to cancel",
                                  true);

            button.addActionListener(new CancelButtonAction());
            buttonPanel.add(button, MultiBorderLayout.EAST);
        }        
        
        //  Make button panel height 30 no matter what
        buttonPanel.setPreferredSize(new Dimension(0, 30));

        pane.add(buttonPanel, MultiBorderLayout.SOUTH);
    }

    /**
     * Clears the result first, so any return that skips filling it yields null. If
     * createDataSource gives null, or the source duplicates an existing one, it returns before
     * super.dispose, leaving the dialog open for changes. With an original source, the panel's
     * settings are applied to that source and the same object is returned rather than the new one.
     */
    protected void dispose(boolean success)
    {
        returnValue.source = null;

        if (success)
        {
            DataSourcePanel selection = 
                (DataSourcePanel)panels.getSelectedComponent();

            DataSource newSource = selection.createDataSource();

            if (newSource == null)
                return;
            
            // check if source already exists
            if (getDataSourcesExceptSource(originalSource).contains(newSource))
            {
                ErrorDisplay.display(new StringBuffer("Data source ")
                                      .append(newSource)
                                      .append(" already defined for this user " +
                                              "and password.")
                                      .append("\nOnly one data source with " +
                                              "the same address, user, and " +
                                              "password allowed").toString(),
                                     new StringBuffer("Duplicate source ")
                                        .append(newSource.toString()).toString());

                return;
            }

            if (originalSource != null)
            {
                selection.resetDataSource(originalSource);
                returnValue.source = originalSource;
            }
            else
            {
                returnValue.source = newSource;
            }
        }

        super.dispose(success);
    }

    /**
     * Posts a request message on the bus and reads the collected list back from that message. It
     * then removes every entry that is the same object as removeSource, compared by identity, not
     * equals.
     */
    private List getDataSourcesExceptSource(DataSource removeSource)
    {
        RequestDataSourceListMessage message = 
            new RequestDataSourceListMessage();
        
        MessageBus.postMessage(message);
        
        List dataSources = message.getDataSources();

        if (removeSource != null)
        {
            Iterator iter = dataSources.iterator();
            
            while (iter.hasNext())
            {
                if (iter.next() == removeSource)
                    iter.remove();
            }

            return dataSources;
        }
        
        return dataSources;
    }
    
    private boolean allowEdits()
    {
        if (originalSource == null)
            return true;
        else
            return false;
    }
   
}
