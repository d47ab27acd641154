/*
 * Creates one shared flow panel at the top of the frame and has the event, solution and tool
 * toolbars add their components to it. The toolbars are kept in an array indexed by toolbar type
 * minus one. Which toolbars are hidden is read from and written to the ToolbarController page of
 * the settings as present-or-absent keys. Showing or hiding a toolbar revalidates the frame and
 * recomputes the panel's preferred height, and a resize listener does the same, so wrapped rows
 * stay visible.
 */
package ca.syberia.atlas;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Rectangle;
import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;

import javax.swing.BorderFactory;
import javax.swing.JFrame;
import javax.swing.JPanel;
import javax.swing.UIManager;

/**
 * Controller class that governs in concert with the relevant implementations of
 * toolbars whether a type of toolbar displays, its components enable/disable.
 */
public class ToolbarController {

	public static final int UNKNOWN_TOOLBAR_TYPE = 0;

	public static final int EVENT_TOOLBAR_TYPE = 1;

	public static final int SOLUTION_TOOLBAR_TYPE = 2;

	public static final int TOOL_TOOLBAR_TYPE = 3;

	/**
	 * Types 1 to 3 map to slots 0 to 2; show and enable ignore any type outside that range.
	 */
	private static final int NUM_TOOLBARS = 3;

	private ToolbarObject[] toolbars = new ToolbarObject[NUM_TOOLBARS];

	private JPanel toolbar;

	/**
	 * Constructor for the ToolbarController object
	 */
	public ToolbarController(Settings properties, AppSettings customSet,
			JFrame frame) {
		// get properties
		if (properties != null) {
			// The page stays open while the toolbars are built and while the hidden flags are
			// read, and it is closed at the end of the constructor.
			properties.openPage("ToolbarController", true);
		}

		// create toolbar panel
		toolbar = new JPanel();
		toolbar.setBorder(BorderFactory.createEmptyBorder(0, 0, 0, 0));
		toolbar.setLayout(new FlowLayout(FlowLayout.LEFT));
		toolbar.setBackground(UIManager.getColor("Toolbar.background"));

		// add toolbars
		toolbars[0] = new EventToolbar(properties, toolbar);
		toolbars[1] = new SolutionToolbar(properties, toolbar);
		toolbars[2] = new ToolToolbar(properties, customSet, toolbar);

		toolbar.addComponentListener(new ToolbarCompListener());

		// The panel must be in the frame before show is called below, since show validates the
		// panel's parent.
		frame.getContentPane().add(toolbar, BorderLayout.NORTH);

		// set toolbar visibility from properties
		if (properties != null) {
			// Only the key's presence matters: saveSettings writes "off" for a hidden toolbar and
			// removes the key for a visible one. With null properties every toolbar stays shown.
			if (properties.getProperty("EventTbOff") != null) {
				show(EVENT_TOOLBAR_TYPE, false);
			}
			if (properties.getProperty("SolutionTbOff") != null) {
				show(SOLUTION_TOOLBAR_TYPE, false);
			}
			if (properties.getProperty("ToolTbOff") != null) {
				show(TOOL_TOOLBAR_TYPE, false);
			}
			properties.closePage();
		}
	}

	/**
	 * Stores which toolbars are hidden.
	 */
	public void saveSettings(Settings properties) {
		if (properties == null) {
			return;
		}
		properties.openPage("ToolbarController", true);

		// A toolbar counts as visible if any of its components is, so a partly hidden toolbar is
		// saved as shown.
		if (toolbars[0].isVisible()) {
			properties.removeProperty("EventTbOff");
		} else {
			properties.setProperty("EventTbOff", "off");
		}
		if (toolbars[1].isVisible()) {
			properties.removeProperty("SolutionTbOff");
		} else {
			properties.setProperty("SolutionTbOff", "off");
		}
		if (toolbars[2].isVisible()) {
			properties.removeProperty("ToolTbOff");
		} else {
			properties.setProperty("ToolTbOff", "off");
		}

		properties.closePage();
	}

	/**
	 * Show or hide a toolbar.
	 *
	 *@param toolbarType
	 *            The type of the toolbar
	 *@param visible
	 *            If visible or not
	 */
	public void show(int toolbarType, boolean visible) {
		if ((toolbarType <= 0) || (toolbarType > NUM_TOOLBARS))
			return;
		toolbars[toolbarType - 1].show(visible);
		toolbar.getParent().validate();
		resizeToolbar(toolbar);
	}

	/**
	 * Enables or disables a toolbar and all its children components.
	 *
	 *@param toolbar
	 *            The type of toolbar
	 *@param enabled
	 *            Whether it is enable or not
	 */
	public void enable(int toolbar, boolean enabled) {
		if ((toolbar <= 0) || (toolbar > NUM_TOOLBARS))
			return;
		toolbars[toolbar - 1].enable(enabled);
	}

	/**
	 * Informs all toolbars about the active event
	 *
	 *@param event
	 *            The new event that is active or null for no event
	 */
	public void setActiveEvent(SeismicEvent event) {
		((EventToolbar) toolbars[EVENT_TOOLBAR_TYPE - 1]).setActiveEvent(event);
		((SolutionToolbar) toolbars[SOLUTION_TOOLBAR_TYPE - 1])
				.setActiveEvent(event);
		((ToolToolbar) toolbars[TOOL_TOOLBAR_TYPE - 1]).setActiveEvent(event);
	}

	/**
	 * Set the cursor for all toolbars
	 *
	 * @param aCursor
	 *            The cursor to use
	 */
	public void setCursor(Cursor aCursor) {
		toolbar.setCursor(aCursor);
	}

	/**
	 * Informs the solution tool bar of the present active solution
	 *
	 * @param solution
	 *            solution to set active
	 */
	public void setActiveSolution(Solution solution) {
		((SolutionToolbar) toolbars[SOLUTION_TOOLBAR_TYPE - 1])
				.setActiveSolution(solution);
	}

	/**
	 * Get the toolbar type of a toolbar controlled by this controller
	 *
	 * @param toolbar
	 *            The toolbar to query
	 * @return the toolbar type
	 */
	public static int getToolbarType(Object toolbar) {
		// Classifies by instanceof against the three concrete toolbar classes; anything else,
		// including null, gives UNKNOWN_TOOLBAR_TYPE.
		if (toolbar instanceof EventToolbar) {
			return EVENT_TOOLBAR_TYPE;
		}
		if (toolbar instanceof SolutionToolbar) {
			return SOLUTION_TOOLBAR_TYPE;
		}
		if (toolbar instanceof ToolToolbar) {
			return TOOL_TOOLBAR_TYPE;
		}
		return UNKNOWN_TOOLBAR_TYPE;
	}

	private class ToolbarCompListener extends ComponentAdapter {

		public void componentResized(ComponentEvent e) {
			resizeToolbar((JPanel) e.getComponent());
		}
	}

	// fit the panel's preferred height to its lowest visible component
	private void resizeToolbar(JPanel toolbar) {
		Component[] comps = toolbar.getComponents();
		int maxy = 0;
		int nexty = 0;
		for (int curComp = 0; curComp < comps.length; curComp++) {
			if (comps[curComp].isVisible()) {
				Rectangle bound = comps[curComp].getBounds();
				// Takes the bottom edge of each visible child plus the panel's bottom inset. For a
				// child at y 35 with height 30 and inset 0 this is 65, so a second wrapped row is
				// included.
				nexty = bound.y + bound.height + toolbar.getInsets().bottom;
				if (maxy < nexty)
					maxy = nexty;
			}
		}
		Dimension dim = toolbar.getPreferredSize();
		// Revalidating only when the height changes keeps the resize listener, which calls this
		// method, from revalidating again once the height is right. With nothing visible the
		// height becomes 0.
		if (dim.height != maxy) {
			dim.height = maxy;
			toolbar.setPreferredSize(dim);
			toolbar.revalidate();
		}
	}

	/**
	 * Does nothing.
	 *
	 * @param newSet
	 *            The new custom settings
	 * @param oldSet
	 *            The previous custom settings
	 **/
	public void updateCustomSettings(AppSettings newSet, AppSettings oldSet) {
	}
}
