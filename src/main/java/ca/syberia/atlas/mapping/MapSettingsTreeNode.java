/*
 * Tree node for the map settings tree that supplies an editing panel and refreshes it on demand.
 */
package ca.syberia.atlas.mapping;

import ca.syberia.atlas.AtlasTreeNode;

import javax.swing.JPanel;

public abstract class MapSettingsTreeNode extends AtlasTreeNode
{
   public MapSettingsTreeNode(String name)
   {
      super(name);
   }

   public abstract JPanel getPanel();

   public abstract void updatePanel();

}
