/*
 * Modal dialog that lets the user pick one of the known projections and edit its settings. The
 * caller's projection is cloned and replaces the built-in entry of the same name, so edits reach
 * the caller only through getProjection. Changing the combo box writes the current panel back into
 * the old projection before showing the new one's panel, and closing with keepSettings writes the
 * last panel before the dialog goes away.
 */
package ca.syberia.atlas.mapping;

import ca.syberia.atlas.ErrorDisplay;
import ca.syberia.atlas.GUIHelper;
import ca.syberia.atlas.LocJDialog;
import ca.syberia.atlas.MultiBorderLayout;
import ca.syberia.atlas.PrefGridLayout;

import java.awt.Container;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Arrays;
import java.util.Iterator;
import java.util.Vector;

import javax.swing.JComboBox;
import javax.swing.JPanel;

/**
 * Dialog for choosing and configuring the map projection
 *
 */
public class MapProjectionWindow extends LocJDialog
{
   /**
    * One fresh default instance of each projection type; the combo box is built on this same
    * vector, so later changes to it show in the list.
    */
   private Vector projections = new Vector( Arrays.asList( new Object[]
                                                 {  new LxIdentityMapProjection()
                                                    , new MercatorMapProjection()
                                                    ,  new LambertMapProjection()
                                                    , new StereoMapProjection()
                                                 }));

   private JComboBox projBox = new JComboBox(projections);

   private JPanel projSettings = null;

   private JPanel borderPanel = null;

   /** The projection currently being edited; returned by getProjection().
    */
   private MapProjection curProj = null;

   /**
    * pick a projection to modify.  A copy of the given projection is edited,
    * so to get the information use getProjection() after ok is clicked,
    * the input param will become stale
    */
   public MapProjectionWindow( MapProjection projection  )
   {
      // setVisible(true) on a modal dialog blocks until it is disposed, so getProjection is read
      // after the constructor returns.
      setModal(true);

      MapProjection projClone = (MapProjection)projection.clone();

      // insert now goes to front
      insertProjectionToList( projClone );
      // The listener is registered in initDialog before the clone is selected, so selecting it
      // builds its settings panel.
      initDialog();
      projBox.setSelectedItem( projClone );
      centerDialog();
      pack();
      setVisible(true);
   }

   /**
    * Removes the entry with the same name from the list and puts the
    * given projection at the front of the list
    */
   private void insertProjectionToList( MapProjection projection )
   {
      // Matching is by name; only the first match is removed, and if none matches the list simply
      // grows by one.
      Iterator iter = projections.iterator();
      while( iter.hasNext() )
      {
         MapProjection entry = (MapProjection)iter.next();
         if( entry.toString().equals( projection.toString()))
         {
            iter.remove();
            break;
         }
      }

      projections.add( 0, projection );
   }

   private void initDialog()
   {
      Container pane = this.getContentPane();
      pane.setLayout( new MultiBorderLayout(5,7) );
      this.setResizable( false );
      this.setTitle("Map Projection");
      JPanel panel = new JPanel( new PrefGridLayout(0,2) );
      GUIHelper.createChoice("Projection: "
                             , projBox
                             , "Select projection to use"
                             , panel);
      pane.add( panel, "North");
      projBox.addActionListener(
         new ActionListener() {
         public void actionPerformed(ActionEvent e)
         {
            setCurProjection( (MapProjection)projBox.getSelectedItem() );

         }
      } );
      pane.add( getButtonPanel(true, true), "South");
 	}


   private void setCurProjection( MapProjection proj )
   {
      // The first call has no previous projection; later calls save the outgoing panel's values
      // into the old projection and remove its panel before the new one is added.
      if( curProj != null )
      {
         try{
            curProj.updateSettings(projSettings);
         }
         catch( NumberFormatException e)
         {
            ErrorDisplay.display(e);
            projBox.setSelectedItem( curProj );
            return;
         }
         getContentPane().remove( borderPanel );
      }
      curProj = proj;
      projSettings = curProj.getJPanel();
      // just to center in the main pane
      borderPanel = new JPanel();
      borderPanel.add( projSettings);
      getContentPane().add( borderPanel );
      pack();
      repaint();
   }

   public void dispose(boolean keepSettings)
   {
   	  // update the settings before closing
   	  if( keepSettings )
   	  {
         try{
            // Invalid values show an error and return without disposing, keeping the dialog open
            // for correction.
            curProj.updateSettings(projSettings);
         }
         catch( NumberFormatException e)
         {
            ErrorDisplay.display(e);
            return;
         }
   	  }
   	  super.dispose(keepSettings);
   }

   public MapProjection getProjection()
   {
      // The last selected entry, which may be a different projection type than the one passed in.
      return(curProj);
   }



}  // end MapProjectionWindow
