/*
 * Callbacks a map object provides so the map can ask it for its popup menu, tooltip, summary pane
 * and owning MapComponent, and notify it of single and double clicks.
 */
package ca.syberia.atlas.mapping;

import javax.swing.JComponent;
import javax.swing.JPopupMenu;

public interface MapInputListener {
	// What should the popup menu hold?
	public JPopupMenu		getPopupMenu();
	// Who is the MapComponent of this
	public MapComponent		getMapComponent();
	// What is the tooltip?
	public String			getToolTip();
	// What happens to the display when someone clicks?
	public void				doSingleClick();
	// What happens to the display when someone double clicks?
	public void				doDoubleClick();
	// What summary should be shown for this?
	public JComponent		getSummaryPane();

}
