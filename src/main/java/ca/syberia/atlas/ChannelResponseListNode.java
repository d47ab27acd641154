/*
 * A tree node that holds a channel's response history list and shows one ChannelResponseNode child
 * per entry, newest first. Every change goes through refreshList, whether the response is new,
 * loaded from a file or deleted. refreshList rebuilds the children and posts a
 * ResponseUpdateTreeNodeMessage so an open ChannelResponseDialog refreshes its tree. The list is
 * shared with the caller and is sorted and edited in place.
 */
package ca.syberia.atlas;

import ca.syberia.atlas.message.MessageBus;
import ca.syberia.atlas.message.ResponseUpdateTreeNodeMessage;

import java.awt.event.ActionEvent;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import javax.swing.AbstractAction;
import javax.swing.JComponent;
import javax.swing.JFileChooser;
import javax.swing.JPopupMenu;

public class ChannelResponseListNode extends AtlasTreeNode {
    private List responseList;
    private ChannelInfo channel;

    public ChannelResponseListNode(List responseList, ChannelInfo channel) {
        super("Response History for " +
            channel.getStationName() + "." +
            channel.getChannelName());
        
        this.channel = channel;
        setIconName(Helper.getImage(this, "/images/folder.gif"));
        
        setResponseList(responseList);
    }

    /**
     * Disposes all children and rebuilds them; an empty list gets a single "Empty" text node
     * instead. Always returns true.
     */
    public boolean refreshList() {
        disposeAllChildren();
        
        if ( responseList.size() <= 0 ) {
            add(new TextTreeNode("Empty"));
            MessageBus.postMessage(
                new ResponseUpdateTreeNodeMessage(this));
            return(true);
        }
        
        // Sort the response list so most recent is first,
        // oldest is last
        Collections.sort(responseList, new Comparator() {
            // Sorts descending by start time, so starts 10, 30, 20 become 30, 20, 10; equal starts
            // keep their relative order because Collections.sort is stable.
            public int compare(Object o1, Object o2) {
                double time1 = ((ChannelResponse)o1).getStartTime();
                double time2 = ((ChannelResponse)o2).getStartTime();
                
                if ( time1 < time2 ) {
                    return(1);
                } else if ( time1 > time2 ) {
                    return(-1);
                } else {
                    return(0);
                }
            }
            
            public boolean equals(Object obj) {
                if ( obj == this ) {
                    return(true);
                } else {
                    return(false);
                }
            }
        });
        
        for (int index=0 ; index < responseList.size() ; index++ ){
            add(new ChannelResponseNode((ChannelResponse)responseList.get(index)));
        }
        
        MessageBus.postMessage(
            new ResponseUpdateTreeNodeMessage(this));
        
        return(true);
    }
        
    public void setResponseList(List responseList) {
        this.responseList = responseList;
        refreshList();
    }

    public String getName() {
        return((String)getUserObject());
    }

    public void setName(String name) {
        setUserObject(name);
    }
    
    public void cellEdit(String newValue) {
    }
    
    public void rightClick(JComponent showHere, int x, int y) {
        rightPopupMenu(showHere, x, y);
    }
    
    private void rightPopupMenu(JComponent showHere, int x, int y) {
        JPopupMenu popUp = new JPopupMenu("Instrument Response Options");
        
        popUp.add(new NewResponseAction());
        popUp.add(new LoadFromFileAction());
        
        AtlasTreeNode parent = (AtlasTreeNode)getParent();
        if ( parent != null ) {
            parent.childCreatingRightPopupMenu(this, popUp);
        }
   
        popUp.show(showHere, x, y);
    }
    
    class NewResponseAction extends AbstractAction {
        public NewResponseAction() {
            super("New Response");
        }
        
        /**
         * Start and end are both the current time in seconds, which ChannelResponse treats as
         * open-ended. The response is added to the list after the properties dialog call returns.
         */
        public void actionPerformed(ActionEvent ev) {
            double curTime = System.currentTimeMillis() / 1000.0D;

            ChannelResponse response =
                new ChannelResponse(new FilterGroup(channel.getTraceLabel()),
                    curTime, curTime, channel);
            
            ChannelResponsePropertiesDialog.showDialog(response);
            
            // Add to the list of responses
            responseList.add(response);
            refreshList();
        }
    }

    class LoadFromFileAction extends AbstractAction {
        public LoadFromFileAction() {
            super("Load Response");
        }
        
        /**
         * Cancelling the chooser or any read or parse error leaves the list unchanged; an error is
         * shown to the user.
         */
        public void actionPerformed(ActionEvent ev) {
            JFileChooser fileChooser = new JFileChooser();
            
            fileChooser.setDialogTitle("Choose Response File to Add");
            if ( fileChooser.showOpenDialog(LocJDialog.getDefaultCenterComponent())
                    != JFileChooser.APPROVE_OPTION )
            {
                return;
            }
            
            ChannelResponse response = null;
            
            InputStream stream = null;
            try {
                stream = new FileInputStream(fileChooser.getSelectedFile());
                response = new ChannelResponse(new YFileFreqResponse(stream), channel);
            } catch (Exception e) {
                ErrorDisplay.display(e);
                return;
            } finally {
                if ( stream != null ) {
                    try {
                        stream.close();
                    } catch (IOException e) {
                    }
                }
            }
            
            
            // Add to the list of responses
            responseList.add(response);
            
            refreshList();
        }
    }

    /**
     * Called by child nodes building their own popup, so each response node offers a Delete entry.
     */
    public void childCreatingRightPopupMenu(AtlasTreeNode child, JPopupMenu popUp) {
        if ( child instanceof ChannelResponseNode ) {
            popUp.add(new DeleteResponseNodeAction((ChannelResponseNode)child));
        }
    }
    
    class DeleteResponseNodeAction extends AbstractAction {
        private ChannelResponseNode node;
        
        public DeleteResponseNodeAction(ChannelResponseNode node) {
            super("Delete Response");
            this.node = node;
        }
        
        /**
         * Removes the node from the tree and its response from the list, then rebuilds the list.
         * List.remove drops the first entry equal to the response under ChannelResponse.equals.
         */
        public void actionPerformed(ActionEvent ev) {
            AtlasTreeNode parentNode = (AtlasTreeNode)node.getParent();
            
            remove(node);
            responseList.remove(node.getChannelResponse());
            node.dispose();
            
            refreshList();
        }
    }
}
