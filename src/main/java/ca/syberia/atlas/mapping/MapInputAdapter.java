/*
 * Gives every MapInputListener method an empty body: the getters return null and the click
 * handlers do nothing. A listener can extend this class and override only the callbacks it needs
 * instead of implementing the whole interface.
 */
package ca.syberia.atlas.mapping;

import javax.swing.JComponent;
import javax.swing.JPopupMenu;

public class MapInputAdapter implements MapInputListener {

	/* (non-Javadoc)
	 * @see ca.syberia.atlas.mapping.MapInputListener#getSummaryPane()
	 */
	public JComponent getSummaryPane() {return null;}
	
	/* (non-Javadoc)
	 * @see ca.syberia.atlas.mapping.MapInputListener#getPopupMenu()
	 */
	public JPopupMenu getPopupMenu() {return null;}
	
	/* (non-Javadoc)
	 * @see ca.syberia.atlas.mapping.MapInputListener#doSingleClick()
	 */
	public void doSingleClick() {return;}
	
	/* (non-Javadoc)
	 * @see ca.syberia.atlas.mapping.MapInputListener#getToolTip()
	 */
	public String getToolTip() {return null;}
	
	/* (non-Javadoc)
	 * @see ca.syberia.atlas.mapping.MapInputListener#doDoubleClick()
	 */
	public void doDoubleClick() {return;}
	
	/* (non-Javadoc)
	 * @see ca.syberia.atlas.mapping.MapInputListener#getMapComponent()
	 */
	public MapComponent getMapComponent() {return null;}

}
