/*
 * Shows a modal dialog that lists stations whose stored location or response data differ from an
 * event's, and asks whether to save or discard that data. Each station appears as a tree node,
 * with its comments as child nodes. The constructor builds, packs, centres and shows the dialog.
 * Because the dialog is modal, show blocks until a ButtonAction records its option string and
 * disposes the dialog. showDialog relies on that blocking: it reads the recorded choice as soon as
 * construction returns. Callers compare the result by reference against these constants.
 */
package ca.syberia.atlas;

import java.awt.Container;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Iterator;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.UIManager;
import javax.swing.tree.DefaultTreeModel;

public class ConfirmSaveOldStationsDialog extends LocJDialog
{
    /**
     * The option strings are returned as these same constant objects. That lets CopyEventsDialog
     * and DataSource compare results with ==, and a distinct but equal string would reach their
     * cancel branch instead.
     */
    public final static String SAVE_OPTION = "Save";
    public final static String DISCARD_OPTION = "Discard";
    public final static String CANCEL_OPTION = "Cancel";
    public final static String SAVE_ALL_OPTION = "Save to All";
    public final static String DISCARD_ALL_OPTION = "Discard to All";
    public final static String CLOSED_WINDOW_OPTION = "Closed";

    private ChangedChannelList channels;
    /**
     * Starts as CLOSED_WINDOW_OPTION because closing the window never passes through ButtonAction.
     * Both callers reach their cancel branch for this value.
     */
    private String buttonReturnCode = CLOSED_WINDOW_OPTION;
    
    /**
     * Returns only after the user has decided, because the constructor's show call blocks on the
     * modal dialog. showAll adds the two "to All" buttons.
     */
    public static String showDialog(SeismicEvent event, 
                                     ChangedChannelList channels,
                                     boolean showAll)
    {
        return new ConfirmSaveOldStationsDialog(event, 
                                                 channels,
                                                 showAll).getButtonPressed(); 
    }
    
    public ConfirmSaveOldStationsDialog(SeismicEvent event,
                                         ChangedChannelList channels,
                                         boolean showAll)
    {
        setTitle(new StringBuffer("Save or Discard Station Data for event ")
                 .append(event).append("?").toString());

        // Modality must be set before show runs. Otherwise the constructor would return at once
        // and getButtonPressed would still hold the closed-window value.
        setModal(true);

        // Must be assigned before initDialog, because createTree reads this field.
        this.channels = channels;
        
        initDialog(showAll);
        pack();
        centerDialog();
        show();
    }

    /**
     * Places the explanation text at the top, the station tree in the centre, and the column of
     * option buttons at the bottom, with Cancel added last.
     */
    private void initDialog(boolean showAll)
    {
        Container pane = getContentPane();

        pane.setLayout(new MultiBorderLayout(5,5));
        
        JPanel holder = new JPanel(new MultiBorderLayout());
        
        holder.add(new JLabel("<html><b><font size=3>Stations</font></b></html>",
                               JLabel.LEFT), MultiBorderLayout.NORTH);
        JScrollPane scrollPane = new JScrollPane(createTree(channels));
        scrollPane.setPreferredSize(new Dimension(300, 200));
        holder.add(scrollPane);

        pane.add(holder, MultiBorderLayout.CENTER);

        JTextArea textArea = new JTextArea(
 "  The following stations have different location or channel response\n" +
 "information in the database than what's found in this event (for the time\n" +
 "period of the event).  One of them may be incorrect.  \n\n" + 
 "  Continue saving their data, or discard and keep what's in the database?");

        textArea.setWrapStyleWord(true);
        
        // Gives the text area the panel's own background colour so the explanation blends into the
        // surrounding panel.
        textArea.setBackground(UIManager.getColor("Panel.background"));

        holder = new JPanel();
        holder.setBorder(BorderFactory.createEtchedBorder());
        holder.add(textArea);

        pane.add(holder, MultiBorderLayout.NORTH);

        ColumnLayout layout = new ColumnLayout(0, 1);
        layout.setMinorHgap(5);
        JPanel buttonPanel = new JPanel(layout);
        buttonPanel.setBorder(BorderFactory.createEmptyBorder(5,5,5,5));

        buttonPanel.add(createButton(SAVE_OPTION,
                                     "Click to save channel data into the database",
                                    true,
                                     new ButtonAction(SAVE_OPTION)));

        buttonPanel.add(createButton(DISCARD_OPTION,
                                     "Click to discard channel data in event " +
                                     "(keep current data in database)",
                                    true,
                                     new ButtonAction(DISCARD_OPTION)));

        // Only batch callers pass true. The copy thread does, so its user can answer once for
        // every event; DataSource.saveEvent passes false and shows just Save, Discard and Cancel.
        if (showAll)
        {
            buttonPanel.add(createButton(SAVE_ALL_OPTION,
                                      "Click to save channel data into the " +
                                      "database for all events in this " +
                                      "operation",
                                     true,
                                     new ButtonAction(SAVE_ALL_OPTION)));
        
            buttonPanel.add(createButton(DISCARD_ALL_OPTION,
                                      "Click to discard channel data in event " +
                                      "(keep current data) for all events " +
                                      "in this operation",
                                     true,
                                     new ButtonAction(DISCARD_ALL_OPTION)));
        }

        JLabel breakLabel = new JLabel();
        breakLabel.setPreferredSize(new Dimension(0,0));
        buttonPanel.add(breakLabel);
        
        buttonPanel.add(createButton(CANCEL_OPTION,
                                     "Click to cancel operation",
                                     true,
                                     new ButtonAction(CANCEL_OPTION)));
        
        pane.add(buttonPanel, MultiBorderLayout.SOUTH);
    }

    /**
     * Builds one node per index of channels, labelled with that entry's toString. Each entry of
     * getComments(index) becomes a child of that node. A null comment vector gives a station node
     * with no children, and an empty list gives a tree with only the root.
     */
    private AtlasTree createTree(ChangedChannelList channels)
    {
        AtlasTreeNode topNode = new TextTreeNode("Altered Stations");

        for (int index = 0; index < channels.size(); index++)
        {
            AtlasTreeNode station = 
                new TextTreeNode(channels.get(index).toString());

            Vector comments = channels.getComments(index);

            if (comments != null)
            {
                Iterator iter = comments.iterator();

                while (iter.hasNext())
                    station.add(new TextTreeNode(iter.next().toString()));
            }
            
            topNode.add(station);
        }

        return new AtlasTree(new DefaultTreeModel(topNode));
    }
    
    /**
     * Each button gets its own instance holding its option string, so one listener class serves
     * every button.
     */
    protected class ButtonAction implements ActionListener
    {
        private String returnCode;

        public ButtonAction(String returnCode)
        {
            this.returnCode = returnCode;
        }
        
        public void actionPerformed(ActionEvent e)
        {
            dispose(returnCode);
        }
    }
    
    /**
     * Stores the code before super.dispose(true) closes the dialog. This way the value is already
     * set when the blocked show call returns to the constructor and showDialog reads it.
     */
    public void dispose(String returnCode)
    {
        setButtonReturnCode(returnCode);
        super.dispose(true);
    }

    private void setButtonReturnCode(String returnCode)
    {
        this.buttonReturnCode = returnCode;
    }
    
    public String getButtonPressed()
    {
        return buttonReturnCode;
    }
}
