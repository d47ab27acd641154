/*
 * Declares the show, isVisible and enable operations every toolbar must provide, and offers
 * factory helpers that toolbars use to make their buttons. The button helpers form a chain. The
 * basic ones create the Reactive button and set its icons and tool tip. The sized variants
 * delegate to them, then add the size, the listener and, for plain buttons, the pressed icon.
 * dispose and the background helper are shared defaults.
 */
package ca.syberia.atlas;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.event.ActionListener;

import javax.swing.BorderFactory;
import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JToggleButton;
import javax.swing.UIManager;

/**
 * Abstract base class that containes general functionality for components of
 * a toolbar.
 */
public abstract class ToolbarObject {

	/**
	 * Show or hide this toolbar
	 *
	 * @param visible
	 *            Visible state
	 */
	public abstract void show(boolean visible);

	/**
	 * Is this toolbar visible or not.
	 *
	 * @return true if any component of this toolbar is visible
	 */
	public abstract boolean isVisible();

	/**
	 * Enable or disable this toolbar
	 *
	 * @param enabled
	 *            Enabled state
	 */
	public abstract void enable(boolean enabled);

	/**
	 * Create a button that will act as a normal action listener
	 *
	 * @param icon
	 *            An image to act as the normal mode
	 * @param pressedIcon
	 *            An image to act as a pressed mode
	 * @param toolTip
	 *            The hint tip for this button
	 * @param buttonSize
	 *            Size of button
	 * @param buttonAction
	 *            The action controller for this button
	 * @param etched
	 *            if button should be etched
	 * @return The button
	 */
	protected JButton createButton(ImageIcon icon, ImageIcon pressedIcon,
			String toolTip, Dimension buttonSize, ActionListener buttonAction,
			boolean etched) {
		// The basic factory first sets the pressed icon to the same image as the normal one;
		// setPressedIcon below replaces it with the requested pressed image.
		JButton button = createButton(icon, toolTip, etched);
		// A null buttonSize keeps the default preferred size. It still reaches setMaximumSize,
		// which in Swing clears any set maximum so the computed one is used.
		if (buttonSize != null)
			button.setPreferredSize(buttonSize);
		button.setMaximumSize(buttonSize);
		button.addActionListener(buttonAction);
		button.setPressedIcon(pressedIcon);
		return button;
	}

	/**
	 * Create a button that will act as a normal action listener
	 *
	 * @param icon
	 *            The image to show for this button
	 * @param toolTip
	 *            The hint tip for this button
	 * @param buttonSize
	 *            Size of button
	 * @param buttonAction
	 *            The action controller for this button
	 * @param etched
	 *            if button should be etched
	 * @return The button
	 */
	protected JButton createButton(ImageIcon icon, String toolTip,
			Dimension buttonSize, ActionListener buttonAction, boolean etched) {
		// Passing icon twice makes the button look the same when pressed.
		return createButton(icon, icon, toolTip, buttonSize, buttonAction,
				etched);
	}

	/**
	 * Create a toggle button that will act as a normal action listener
	 *
	 * @param activeIcon
	 *            The image to act as the active mode
	 * @param inactiveIcon
	 *            The image to act as the inactive mode
	 * @param toolTip
	 *            The hint tip for this button
	 * @param buttonSize
	 *            Size of button
	 * @param buttonAction
	 *            The action controller for this button
	 * @param etched
	 *            if button should be etched
	 * @return The button
	 */
	protected JToggleButton createToggleButton(ImageIcon activeIcon,
			ImageIcon inactiveIcon, String toolTip, Dimension buttonSize,
			ActionListener buttonAction, boolean etched) {
		// Unlike the plain button variant, no pressed icon is set; the look follows the selected
		// state through the selected and normal icons.
		JToggleButton button = createToggleButton(activeIcon, inactiveIcon,
				toolTip, etched);
		if (buttonSize != null)
			button.setPreferredSize(buttonSize);
		button.setMaximumSize(buttonSize);
		button.addActionListener(buttonAction);
		return button;
	}

	/**
	 * Create a button
	 *
	 * @param image
	 *            The image to show
	 * @param buttonTip
	 *            The hint tip
	 * @param etched
	 *            if button should be etched
	 * @return The button
	 */
	protected JButton createButton(Icon image, String buttonTip, boolean etched) {
		// Uses the same image for the normal and pressed states.
		return createButton(image, image, buttonTip, etched);
	}

	/**
	 * Create a button that has an icon which indicates that it is inactive and
	 * an icon which indicates that it is pressed
	 *
	 * @param depressedIcon
	 *            An image that has the look of the button being inactive
	 * @param pressedIcon
	 *            An image that has the look of the button being active
	 * @param buttonTip
	 *            The hint tip of the button
	 * @param etched
	 *            if button should be etched
	 * @return The button
	 */
	protected JButton createButton(Icon depressedIcon, Icon pressedIcon,
			String buttonTip, boolean etched) {
		// The button receives a raised bevel border and either an etched or an empty border,
		// chosen by etched. Only plain buttons get the toolbar background colour.
		JButton aButton = new ReactiveJButton(BorderFactory
				.createRaisedBevelBorder(), etched ? BorderFactory
				.createEtchedBorder() : BorderFactory.createEmptyBorder());
		aButton.setIcon(depressedIcon);
		aButton.setPressedIcon(pressedIcon);
		aButton.setToolTipText(buttonTip);
		setBackgroundToToolbarColor(aButton);
		return aButton;
	}

	/**
	 * Creates a toggle button
	 *
	 * @return The toggle button
	 */
	protected JToggleButton createToggleButton(Icon activeIcon,
			Icon inactiveIcon, String buttonTip, boolean etched) {
		JToggleButton button = new ReactiveJToggleButton(BorderFactory
				.createRaisedBevelBorder(), etched ? BorderFactory
				.createEtchedBorder() : BorderFactory.createEmptyBorder());
		// Starts unselected so the inactive icon shows; the active icon appears only while the
		// button is selected.
		button.setSelected(false);
		button.setToolTipText(buttonTip);
		button.setSelectedIcon(activeIcon);
		button.setIcon(inactiveIcon);
		// With the content area unfilled and no focus outline, only the icon and borders are
		// drawn.
		button.setContentAreaFilled(false);
		button.setFocusPainted(false);
		return button;
	}

	/**
	 * Free any resources this tool bar has allocated
	 */
	public void dispose() {
	}

	/**
	 * Set the background colour for a component to be the background colour
	 * that is used in the toolbar.
	 *
	 * @param comp
	 *            The component to set the colour
	 */
	protected void setBackgroundToToolbarColor(Component comp) {
		// Reads the look-and-feel colour under the key Toolbar.background, the same key the
		// toolbar panels use.
		comp.setBackground(UIManager.getColor("Toolbar.background"));
	}
}
