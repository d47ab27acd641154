/*
 * Non-modal dialog showing a tree of map layers built from a MapFileList on the left and the
 * selected node's settings panel on the right. Ok, Update and closing the window all push changes
 * out through updateOwner, which refreshes the node panels, notifies the file list and redraws the
 * owning map window. While open it listens on the message bus for tree-node update messages and
 * reloads the affected subtree; dispose removes every receiver registered with this dialog as
 * owner.
 */
package ca.syberia.atlas.mapping;

import ca.syberia.atlas.AtlasTree;
import ca.syberia.atlas.GUIHelper;
import ca.syberia.atlas.LocJDialog;
import ca.syberia.atlas.MultiBorderLayout;
import ca.syberia.atlas.message.Message;
import ca.syberia.atlas.message.MessageBus;
import ca.syberia.atlas.message.MessageReceiverIF;
import ca.syberia.atlas.message.UpdateTreeNodeMessage;

import java.awt.Container;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;
import javax.swing.JTree;
import javax.swing.event.TreeSelectionEvent;
import javax.swing.event.TreeSelectionListener;
import javax.swing.tree.DefaultTreeModel;

/**
 * For displaying and changing the settings of one or more map layers
 * <br>
 * Non-modal; changes are applied to the owning map window when
 * Update or Ok is pressed, or the dialog is closed.
 */
public class MapSettingsWindow extends LocJDialog
{
   private MapFileList files = null;

   private AtlasTree mapTree;

   private JSplitPane splitPane;

   private JPanel mainPanel = new JPanel( new MultiBorderLayout() );

   /**
    * Top node who contains all the map settings nodes
    */
   private MapLayerGroupTreeNode topTreeNode = null;

   /**
    * Map window which owns this dialog
    */
   private MapWindow owner;

   /**
    * Message class whose messages refresh the tree, looked up by name
    */
   static Class fileSettingsUpdateMessageClass;

   public MapSettingsWindow(MapFileList files, MapWindow owner)
   {

      super(owner);
      setModal(false);

      this.files = files;
      this.owner = owner;
      initDialog();
      setSize( 400, 300 );
      setResizable(true);
      splitPane.setDividerLocation( 0.5 );
      splitPane.setDividerSize( 3 );
      centerDialog();
      MessageBus bus = MessageBus.instance();
      FileSettingsUpdateTreeNodeAction action = new FileSettingsUpdateTreeNodeAction();
      // The message class is looked up by name once and cached in the static field for later
      // dialogs; a missing class is rethrown as NoClassDefFoundError.
      Class messageClass = fileSettingsUpdateMessageClass;
      if( messageClass == null )
      {
         try
         {
            messageClass = Class.forName("ca.syberia.atlas.message.FileSettingsUpdateTreeNodeMessage");
         }
         catch (ClassNotFoundException e)
         {
            throw new NoClassDefFoundError(e.getMessage());
         }
         fileSettingsUpdateMessageClass = messageClass;
      }
      // Registering with this dialog as owner lets dispose drop the receiver through wipeOwner.
      bus.registerReceiver(action, messageClass, this);
      setVisible( true );
   }

   private void initDialog()
   {
      setTitle("Map File Settings");

      Container pane = this.getContentPane();
      pane.setLayout( new MultiBorderLayout(5,5) );

      mapTree = initTree();
      splitPane = new JSplitPane( JSplitPane.HORIZONTAL_SPLIT
                                  , new JScrollPane( mapTree ), mainPanel );
      pane.add( splitPane, "Center" );
      JPanel panel = new JPanel( new FlowLayout() );
      panel.add( GUIHelper.createButton( "Ok", "Click to accept changes", true
                                         , new LocJDialog.OkButtonAction()));
      panel.add( GUIHelper.createButton( "Update", "Click to update map with changes", true
                                         , new UpdateButtonAction()));
      pane.add( panel, "South" );

      // Closing the window is routed to dispose(true), so it applies changes like Ok instead of
      // discarding them.
      setDefaultCloseOperation( DO_NOTHING_ON_CLOSE );
      addWindowListener( new WindowAdapter() {
         public void windowClosing(WindowEvent e)
         {
            dispose(true);
         }
      });
   } // end initDialog

   private AtlasTree initTree()
   {
      // The top node is kept so updateOwner can ask every node to refresh its panel.
      topTreeNode = new MapLayerGroupTreeNode(files);
      AtlasTree tree = new AtlasTree(
         new DefaultTreeModel( topTreeNode ));
      tree.setToolTipText("List of loaded maps");
      tree.addTreeSelectionListener(new TreeSelectionChanged(tree));

      return(tree);
   }

   /**
    * Listens to the tree selections.  When they are made simply displays the
    * tree node's panel in the right hand side
    */
   private class TreeSelectionChanged implements TreeSelectionListener
   {
      private JTree tree;

      public TreeSelectionChanged(JTree tree)
      {
         this.tree = tree;
      }

      public void valueChanged(TreeSelectionEvent e)
      {
         Object obj = tree.getLastSelectedPathComponent();
         // Every selection replaces the right side; a null selection or a node that is not a
         // MapSettingsTreeNode shows an empty panel, and revalidate is needed because components
         // were swapped.
         mainPanel.removeAll();
         if( obj != null && obj instanceof MapSettingsTreeNode )
         {
            mainPanel.add(((MapSettingsTreeNode)obj).getPanel());
         }
         else
            mainPanel.add(new JPanel());
         mainPanel.revalidate();
         mainPanel.repaint();
      }
   }

   /**
    * Removes this dialog's message receivers and, on success, updates the owner
    */
   public void dispose( boolean success )
   {

      // The superclass dispose runs first, then receivers are removed; the owner is updated only
      // on success, after both.
      super.dispose(success);
      MessageBus.instance().wipeOwner(this);
      if( success )
         updateOwner();
   }

   /**
    * Tell our owner to update its display
    */
   private void updateOwner()
   {
      // Node panels are refreshed first, then the file list is notified, then the owner redraws,
      // which is skipped when the owner is null or hidden.
      topTreeNode.updatePanels();
      files.notifySettings();
      if( owner != null && owner.isVisible() )
      {
         owner.update(null, null);
      }


   }

   private class FileSettingsUpdateTreeNodeAction implements MessageReceiverIF
   {
      /**
       * Every message reaching this receiver is cast to UpdateTreeNodeMessage;
       * nodeStructureChanged makes the tree reload the children under that node.
       */
      public void processMessage(Message mess)
      {
        ((DefaultTreeModel)mapTree.getModel()).nodeStructureChanged( ((UpdateTreeNodeMessage)mess).getNode() );
      }
   }

   private class UpdateButtonAction implements ActionListener
   {
      public void actionPerformed(ActionEvent e)
      {
         // Applies changes without closing the dialog.
         updateOwner();
      }
   }
}
