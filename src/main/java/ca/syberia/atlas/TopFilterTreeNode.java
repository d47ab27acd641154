/*
 * Presents the saved filter groups as FilterGroupTreeNode children of one tree node and keeps them
 * in step with Settings, the popup menu and drag-and-drop. The constructor reads the children from
 * settings pages and saveSettings writes them back in the same numbered layout. Popup actions
 * create a group, load one from a response file or remove one. A drop copies in a transferred
 * FilterGroup or moves one of this node's own children. Every change posts a
 * FilterUpdateTreeNodeMessage on the MessageBus, and each popup menu is passed up the parent chain
 * so ancestors can add their own items.
 */
package ca.syberia.atlas;

import ca.syberia.atlas.message.FilterUpdateTreeNodeMessage;
import ca.syberia.atlas.message.MessageBus;

import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.Transferable;
import java.awt.datatransfer.UnsupportedFlavorException;
import java.awt.dnd.DnDConstants;
import java.awt.dnd.DropTargetDropEvent;
import java.awt.event.ActionEvent;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Enumeration;

import javax.swing.AbstractAction;
import javax.swing.ImageIcon;
import javax.swing.JComponent;
import javax.swing.JFileChooser;
import javax.swing.JPopupMenu;
import javax.swing.tree.TreeNode;

public class TopFilterTreeNode extends AtlasTreeNode
  {
   private final ImageIcon iconName;
   private Settings properties;
   private AppSettings customSet;
   private final DataFlavor filterGroupFlavor;

   public TopFilterTreeNode(Settings properties, AppSettings customSet)
     {
      super("Saved Filter Groups");
      // Drag acceptance and drop extraction both test this one flavor, so only transfers offering
      // a FilterGroup under it are taken.
      filterGroupFlavor = new DataFlavor(FilterGroup.class, FilterGroup.class.getName());
      this.properties = properties;
      this.customSet = customSet;
      // customSet must already be assigned here because every child built by loadSettings receives
      // it.
      loadSettings(properties);
      iconName = Helper.getImage(this, "/images/folder.gif");
      }

   public ImageIcon getIconName()
     {
      return iconName;
      }

   /**
    * Edits of this node's label are ignored, so its title stays fixed.
    */
   public void cellEdit(String newValue) {}

   public void rightClick(JComponent showHere, int x, int y)
     {
      rightPopupMenu(showHere, x, y);
      }

   private void rightPopupMenu(JComponent showHere, int x, int y)
     {
      JPopupMenu popUp = new JPopupMenu();
      popUp.add(new NewFilterAction(this));
      popUp.add(new LoadFromFileAction());
      // Ancestors add their items after this node's two actions; at the root the menu holds only
      // those two.
      AtlasTreeNode parent = (AtlasTreeNode) getParent();
      if (parent != null)
        parent.childCreatingRightPopupMenu(this, popUp);
      popUp.show(showHere, x, y);
      }

   /**
    * The stored parent is the node the action was built for, and the update message names it.
    */
   class NewFilterAction extends AbstractAction
     {
      AtlasTreeNode parent;
      public NewFilterAction(AtlasTreeNode parent)
        {
         super("New Filter Group");
         this.parent = parent;
         }

      public void actionPerformed(ActionEvent ev)
        {
         // The message is posted even when the user cancels the rename dialog and no node is
         // added.
         createNewNode();
         MessageBus.postMessage(new FilterUpdateTreeNodeMessage(parent));
         }
      }

   public void loadSettings(Settings properties)
     {
      int numFilters = 0;
      // Returning here skips the closing closePage, so each successful openPage is still matched
      // by exactly one close.
      if (!properties.openPage("TopFilterTreeNode", false))
        return;
      String numFiltersStr = properties.getProperty("numFilters");
      // A missing or non-numeric count throws NumberFormatException and leaves numFilters at 0, so
      // nothing loads.
      try {
        numFilters = Integer.valueOf(numFiltersStr).intValue();
        }
      catch (NumberFormatException e) {}
      for (int curFilter = 0; curFilter < numFilters; curFilter++)
        {
         // Pages are named filter0, filter1 and so on; a missing page is skipped, and the child
         // reads from the open page, so closePage must come after its constructor.
         if (properties.openPage(new StringBuffer("filter").append(curFilter).toString(), false))
           {
            FilterGroupTreeNode node = new FilterGroupTreeNode(properties, customSet);
            insert(node, getChildCount());
            properties.closePage();
            }
         }
      properties.closePage();
      }

   private void createNewNode()
     {
      FilterGroupTreeNode node = new FilterGroupTreeNode(new FilterGroup("Unnamed"), customSet, false);
      // The new group is kept only if the rename dialog is confirmed; otherwise it is discarded.
      boolean renamed = node.showRenameDialog();
      if (!renamed)
        return;
      insert(node, getChildCount());
      }

   public void saveSettings(Settings properties)
     {
      // Only FilterGroupTreeNode children are numbered, so pages stay contiguous as loadSettings
      // expects: children [group, other, group] give filter0, filter1 and numFilters 2.
      properties.openPage("TopFilterTreeNode", true);
      Enumeration enumeration = children();
      int curChild = 0;
      while (enumeration.hasMoreElements())
        {
         AtlasTreeNode child = (AtlasTreeNode) enumeration.nextElement();
         if (child instanceof FilterGroupTreeNode)
           {
            properties.openPage(new StringBuffer("filter").append(curChild).toString(), true);
            ((FilterGroupTreeNode) child).saveSettings(properties);
            properties.closePage();
            curChild++;
            }
         }
      // The count goes into the TopFilterTreeNode page after every child page is closed.
      properties.setProperty("numFilters", String.valueOf(curChild));
      properties.closePage();
      }

   /**
    * Receives a newly creating right popup menu and can add more menu items.
    **/

   public void childCreatingRightPopupMenu(AtlasTreeNode child, JPopupMenu popUp)
     {
      // Filter group children get a remove item; the menu then goes on up so higher nodes can add
      // theirs.
      if (child instanceof FilterGroupTreeNode)
         popUp.add(new RemoveFilterGroupAction((FilterGroupTreeNode) child));
      AtlasTreeNode parent = (AtlasTreeNode) getParent();
      if (parent != null)
        parent.childCreatingRightPopupMenu(child, popUp);
      }

   class RemoveFilterGroupAction extends AbstractAction
     {
      private FilterGroupTreeNode node;
      public RemoveFilterGroupAction(FilterGroupTreeNode node)
        {
         super("Remove Filter Group");
         this.node = node;
         }
      public void actionPerformed(ActionEvent ev)
        {
         // The parent is read before the node is removed so the update message can still name it.
         AtlasTreeNode parent = (AtlasTreeNode) node.getParent();
         TopFilterTreeNode.this.remove(node);
         node.dispose();
         MessageBus.postMessage(new FilterUpdateTreeNodeMessage(parent));
         }
      }

    public boolean refreshList()
      {
       // Always false; this node has nothing to refresh.
       return false;
       }

      // Load a filter group from a file

   class LoadFromFileAction extends AbstractAction
     {
      public LoadFromFileAction()
        {
         super("Load Filter Group");
         }
      public void actionPerformed(ActionEvent ev)
        {
         JFileChooser dlg = new JFileChooser();
         dlg.setDialogTitle("Choose Response File");
         int res = dlg.showOpenDialog(LocJDialog.getDefaultCenterComponent());
         if (res != JFileChooser.APPROVE_OPTION)
           return;
         try {
           // Any failure while opening or parsing the file, or while building the node, is shown
           // through ErrorDisplay, and no update message is posted.
           InputStream is = new FileInputStream(dlg.getSelectedFile());
           try {
             ChannelResponse response =
               new ChannelResponse(new YFileFreqResponse(is), null);
             FilterGroup group = response.getFilterGroup();
             FilterGroupTreeNode node =
               new FilterGroupTreeNode(group, AppSettings.instance(), false);
             TopFilterTreeNode.this.insert(node, TopFilterTreeNode.this.getChildCount());
             }
           finally {
             is.close();
             }
           }
         catch (Exception e) {
           ErrorDisplay.display(e);
           return;
           }
         MessageBus.postMessage(new FilterUpdateTreeNodeMessage(TopFilterTreeNode.this));
         }
      }


   public void acceptRejectDragEvent(Object[] pathList, int dropAction,
          AtlasDragDropEvent ev)
     {
      // Events without the FilterGroup flavor are left unaccepted.
      if (ev.isDataFlavorSupported(filterGroupFlavor))
         {
           ev.acceptEvent(DnDConstants.ACTION_COPY);
          }
      }

   public void drop(Object[] pathList, DropTargetDropEvent ev)
     {
      FilterGroup data = null;
      try {
        // The drop is accepted as a copy before the flavor is checked; dropComplete reports
        // success only if a FilterGroup was obtained.
        ev.acceptDrop(DnDConstants.ACTION_COPY);
        Transferable transferable = ev.getTransferable();
        if (transferable.isDataFlavorSupported(filterGroupFlavor))
          {
           Object o = transferable.getTransferData(filterGroupFlavor);
           data = (FilterGroup) o;
          }
        ev.getDropTargetContext().dropComplete(data != null);
        if (data == null)
          {
           return;
          }
        }
      catch(IOException exception)
        {
         ev.getDropTargetContext().dropComplete(false);
         return;
        }
      catch (UnsupportedFlavorException ufException)
        {
         ev.getDropTargetContext().dropComplete(false);
         return;
        }

    // insert just before the node that was last on the path

    int index = getChildCount();
    // The node goes at the end unless the last path element is a child of this node; in that case
    // it goes at that child's index, just before it.
    if (pathList != null && pathList.length > 0
            && pathList[pathList.length - 1] instanceof TreeNode
            && isNodeChild((TreeNode) pathList[pathList.length - 1]))
      {
       index = getIndex((TreeNode) pathList[pathList.length - 1]);
       if (index < 0)
         index = 0;
       }

      FilterGroupTreeNode node = null;
      // Dragging one of this node's own children moves that same node object; any other source
      // gets a new node built from the transferred data.
      Object source = AtlasDnDSourceSingleton.getDragSource();
      if (source instanceof FilterGroupTreeNode &&
            isNodeChild((FilterGroupTreeNode) source))
        {
         node = (FilterGroupTreeNode) source;
         if (index < getChildCount() && getIndex(node) < index)
           index--;
         remove(node);
        }
      else
        node = new FilterGroupTreeNode(data, AppSettings.instance(), false);
      // Removing the moved node shrinks the child count, so the index can exceed it. With 3
      // children and no target the index is 3; after the removal only 2 remain, so it is clamped
      // to 2.
      if (index > getChildCount())
        index = getChildCount();
      insert(node, index);
      MessageBus.postMessage(new FilterUpdateTreeNodeMessage(this));
      }
  }
