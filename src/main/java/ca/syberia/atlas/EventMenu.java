/*
 * Builds the Event menu. Its items only post messages on the MessageBus: create bulletin, edit
 * comment, export to Y files, and a radio group that chooses how traces are sorted. Every message
 * is posted with a null argument, which leaves the receivers to act on whatever event is current.
 * setTracesSortedBy lets other code move the radio selection to match the actual sort order
 * without posting another sort message.
 */
package ca.syberia.atlas;

import ca.syberia.atlas.message.CreateEventBulletinMessage;
import ca.syberia.atlas.message.EditEventCommentMessage;
import ca.syberia.atlas.message.ExportToYFileMessage;
import ca.syberia.atlas.message.MessageBus;
import ca.syberia.atlas.message.SortTracesByChannelInfoMessage;
import ca.syberia.atlas.message.SortTracesByPhaseTimeMessage;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.ButtonGroup;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JRadioButtonMenuItem;

public class EventMenu extends MenuObject implements SortTraceConstants
{
    /**
     * Index 0 means sorting by station name and index 1 by phase time. The constructor fills both
     * slots in that order.
     */
    JRadioButtonMenuItem[] radioMenuItems = new JRadioButtonMenuItem[2];

    public EventMenu(Settings properties, JMenuBar menuBar)
    {
        super("Event", menuBar, 'E');

        // ------ create menu items and add action listeners

        add(new CreateBulletinAction(), 'B');
        add(new EditCommentAction(), 'C');
        getMenu().addSeparator();
		
        add(new ExportToYFile(), 'Y');
        
        getMenu().addSeparator();
        
        JMenu sortMenu = addSubmenu("Sort Traces By", 'S', true);
        ButtonGroup group = new ButtonGroup();
        // Station Name starts selected. Because both items share the ButtonGroup, selecting one
        // clears the other.
        radioMenuItems[0] = addRadioButton(sortMenu, group, new SortTracesByChannelInfo(),'S', true);
        radioMenuItems[1] = addRadioButton(sortMenu, group, new SortTracesByPickTime(),  'P', false);

    }
    
    /**
     * tracesSortedBy indexes radioMenuItems directly, so only 0 and 1 are valid, and any other
     * value throws ArrayIndexOutOfBoundsException. setSelected changes only the check mark and
     * does not fire the item's action, so no sort message is posted.
     */
    public void setTracesSortedBy(int tracesSortedBy)
    {
        radioMenuItems[tracesSortedBy].setSelected(true);
    }
    
    private class SortTracesByChannelInfo extends AbstractAction
    {
        public SortTracesByChannelInfo()
        { super("Station Name"); }
        
        public void actionPerformed(ActionEvent ev)
        {
            MessageBus.postMessage(new SortTracesByChannelInfoMessage(null));
        }
    }
    
    private class SortTracesByPickTime extends AbstractAction
    {
        public SortTracesByPickTime()
        { super("Phase Time"); }
        
        public void actionPerformed(ActionEvent ev)
        {
            MessageBus.postMessage(new SortTracesByPhaseTimeMessage(null));
        }
    }
    
    private class CreateBulletinAction extends AbstractAction
    {
        public CreateBulletinAction()
        {
            super("Create Bulletin", null);
        }
        public void actionPerformed(ActionEvent event)
        {
            MessageBus.postMessage(new CreateEventBulletinMessage(null));
        }
    }
    
    private class EditCommentAction extends AbstractAction
    {
        public EditCommentAction()
        {
            super("Edit Comment", null);
        }
        
        public void actionPerformed(ActionEvent ev)
        {
            MessageBus.postMessage(new EditEventCommentMessage(null));
        }
    }
    
    private class ExportToYFile extends AbstractAction
    {
        public ExportToYFile()
        {
            super("Export to Y Files", null);
        }
        
        public void actionPerformed(ActionEvent ev)
        {
            MessageBus.postMessage(new ExportToYFileMessage(null));
        }
    }
}
