/*
 * Builds the pick and display toggle buttons of the tool toolbar and keeps exactly one of the five
 * pick tools selected. It mirrors that selection and the show-marks flag into custProps.toolbar.
 * Every button and separator sits in the components array at a fixed index, and the selection
 * codes passed around are that index plus one. The constructor must build the buttons before it
 * restores the saved selection, because setPickSelection casts the array entries. Each click goes
 * through ButtonAction, which updates the buttons and settings and then posts a ToolActionMessage
 * carrying the code.
 */
package ca.syberia.atlas;

import ca.syberia.atlas.message.MessageBus;
import ca.syberia.atlas.message.ToolActionMessage;

import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.JSeparator;
import javax.swing.JToggleButton;
import javax.swing.JToolBar;
import javax.swing.UIManager;

public class ToolToolbar extends ToolbarObject {

	private static int FLOW_VGAP = 1;

	/**
	 * Size of components; show, isVisible and enable walk every slot, so the constructor must fill
	 * each index below.
	 */
	private static final int NUM_COMPONENTS = 8;

	private static final int PPICK_COMP = 0;

	private static final int SPICK_COMP = 1;

	private static final int AMPPICK_COMP = 2;

	private static final int SPECTRA_COMP = 3;

	private static final int MARK_COMP = 4;

	private static final int DURATION_COMP = 5;

	/**
	 * The separator slots 6 and 7 never fire actions. Slot 7 is added straight to the outer
	 * toolbar panel rather than to the button panel.
	 */
	private static final int SPECTRA_MARK_SEP_COMP = 6;

	private static final int SEPARATOR_COMP = 7;

	private JComponent[] components = new JComponent[NUM_COMPONENTS];

	private AppSettings custProps;

	/**
	 * Constructor for the ToolToolbar object
	 */
	public ToolToolbar(Settings properties, AppSettings custProps,
			JPanel toolbar) {
		this.custProps = custProps;

		ButtonAction action = new ButtonAction();
		JPanel buttonPanel = createToolButtonPanel(action);
		toolbar.add(buttonPanel);

		components[SEPARATOR_COMP] = new JToolBar.Separator();
		toolbar.add(components[SEPARATOR_COMP]);

		// set initial tool selection; the stored left-shift tool is
		// 0 = P pick, 1 = S pick, 2 = amplitude, 3 = spectra, 4 = duration
		switch (custProps.toolbar.getLeftShiftTool()) {
		// Turns the stored tool number into a selection code. For example, stored 4 (duration)
		// becomes DURATION_COMP + 1 = 6, because the duration button sits at index 5 after the
		// marks button. Any unknown value falls back to the P pick.
		case 1:
			setPickSelection(SPICK_COMP + 1);
			break;
		case 2:
			setPickSelection(AMPPICK_COMP + 1);
			break;
		case 3:
			setPickSelection(SPECTRA_COMP + 1);
			break;
		case 4:
			setPickSelection(DURATION_COMP + 1);
			break;
		default:
			setPickSelection(PPICK_COMP + 1);
			break;
		}
		// Restores the marks button from the stored flag; this also writes the flag back and calls
		// notifyHierarchy, as setPickSelection does for the tool.
		setMarkSelection(custProps.toolbar.getShowMarks());

	}

	/**
	 * Nothing is written here, because the tool and marks state go into custProps.toolbar as soon
	 * as they change.
	 */
	public void saveSettings(Settings properties) {
	}

	public void show(boolean visible) {
		for (int curComp = 0; curComp < components.length; curComp++) {
			components[curComp].setVisible(visible);
		}
	}

	/**
	 * True when at least one of the eight components is visible, which matches what show(true)
	 * sets.
	 */
	public boolean isVisible() {
		for (int curComp = 0; curComp < components.length; curComp++) {
			if (components[curComp].isVisible())
				return true;
		}
		return false;
	}

	public void enable(boolean enabled) {
		for (int curComp = 0; curComp < components.length; curComp++) {
			components[curComp].setEnabled(enabled);
		}
	}

	public void setActiveEvent(SeismicEvent event) {}

	private class ButtonAction implements ActionListener {
		//
		// Process action for all widgets on the toolbar
		//
		public void actionPerformed(ActionEvent e) {
			// first determine which component was pressed
			Object button = e.getSource();
			// If the source matches no slot, the loop ends with curComp equal to 8. No case below
			// applies, and code 9 is still posted.
			int curComp;
			for (curComp = 0; curComp < components.length; curComp++)
				if (button == components[curComp])
					break;
			switch (curComp + 1) {
			case PPICK_COMP + 1:
			case SPICK_COMP + 1:
			case AMPPICK_COMP + 1:
			case SPECTRA_COMP + 1:
			case DURATION_COMP + 1:
				setPickSelection(curComp + 1);
				break;
			// The marks flag is flipped from the stored setting rather than read from the button,
			// then pushed back onto the button so the two stay in step.
			case MARK_COMP + 1:
				setMarkSelection(!custProps.toolbar.getShowMarks());
			}

			// Post change to MessageBus
			MessageBus.postMessage(new ToolActionMessage(ToolToolbar.this,
					curComp + 1));
		}
	}

	private JPanel createToolButtonPanel(ButtonAction action) {
		JPanel actionPanel = new JPanel();
		actionPanel.setBackground(UIManager.getColor("Toolbar.background"));

		FlowLayout flow = new FlowLayout();
		flow.setVgap(FLOW_VGAP);
		actionPanel.setLayout(flow);

		components[PPICK_COMP] = createToggleButton(Helper.getImage(this,
				"/images/ppickactive.gif"), Helper.getImage(this,
				"/images/ppickinactive.gif"),
				"Make P-Picks using shift-left mouse",
				GlobConst.MAIN_BUTTON_SIZE, action, false);

		components[SPICK_COMP] = createToggleButton(Helper.getImage(this,
				"/images/spickactive.gif"), Helper.getImage(this,
				"/images/spickinactive.gif"),
				"Make S-Picks using shift-left mouse",
				GlobConst.MAIN_BUTTON_SIZE, action, false);

		components[AMPPICK_COMP] = createToggleButton(Helper.getImage(this,
				"/images/amppickactive.gif"), Helper.getImage(this,
				"/images/amppickinactive.gif"),
				"Make Peak to Peak Amplitude picks using shift-left mouse",
				GlobConst.MAIN_BUTTON_SIZE, action, false);

		components[SPECTRA_COMP] = createToggleButton(Helper.getImage(this,
				"/images/spectraactive.gif"), Helper.getImage(this,
				"/images/spectrainactive.gif"),
				"Mark region using shift-left mouse", GlobConst.MAIN_BUTTON_SIZE,
				action, false);

		components[SPECTRA_MARK_SEP_COMP] = new JSeparator();

		components[MARK_COMP] = createToggleButton(Helper.getImage(this,
				"/images/marksactive.gif"), Helper.getImage(this,
				"/images/marksinactive.gif"),
				"Show individual data points if possible",
				GlobConst.MAIN_BUTTON_SIZE, action, false);

		components[DURATION_COMP] = createToggleButton(Helper.getImage(this,
				"/images/durPickOn.gif"), Helper.getImage(this,
				"/images/durPickOff.gif"),
				"Make coda duration pick using shift-left mouse",
				GlobConst.MAIN_BUTTON_SIZE, action, false);

		// Display order differs from index order: duration is placed before spectra, and the
		// separator sits between the pick tools and the marks button.
		actionPanel.add(components[PPICK_COMP]);
		actionPanel.add(components[SPICK_COMP]);
		actionPanel.add(components[AMPPICK_COMP]);
		actionPanel.add(components[DURATION_COMP]);
		actionPanel.add(components[SPECTRA_COMP]);
		actionPanel.add(components[SPECTRA_MARK_SEP_COMP]);
		actionPanel.add(components[MARK_COMP]);
		return actionPanel;
	}

	/**
	 * Works as a hand-made radio group. It clears all five pick buttons, selects the one matching
	 * selected (an index plus one), then stores the tool number, which differs from the index for
	 * duration: selected 6 stores tool 4. Any other value leaves every button clear and stores
	 * tool 0.
	 */
	public void setPickSelection(int selected) {
		((JToggleButton) components[PPICK_COMP]).setSelected(false);
		((JToggleButton) components[SPICK_COMP]).setSelected(false);
		((JToggleButton) components[AMPPICK_COMP]).setSelected(false);
		((JToggleButton) components[SPECTRA_COMP]).setSelected(false);
		((JToggleButton) components[DURATION_COMP]).setSelected(false);

		int tool = 0;

		switch (selected) {
		case PPICK_COMP + 1:
			((JToggleButton) components[PPICK_COMP]).setSelected(true);
			tool = 0;
			break;
		case SPICK_COMP + 1:
			((JToggleButton) components[SPICK_COMP]).setSelected(true);
			tool = 1;
			break;
		case AMPPICK_COMP + 1:
			((JToggleButton) components[AMPPICK_COMP]).setSelected(true);
			tool = 2;
			break;
		case SPECTRA_COMP + 1:
			((JToggleButton) components[SPECTRA_COMP]).setSelected(true);
			tool = 3;
			break;
		case DURATION_COMP + 1:
			((JToggleButton) components[DURATION_COMP]).setSelected(true);
			tool = 4;
			break;
		}
		components[PPICK_COMP].revalidate();
		components[SPICK_COMP].revalidate();
		components[AMPPICK_COMP].revalidate();
		components[SPECTRA_COMP].revalidate();
		components[DURATION_COMP].revalidate();

		custProps.toolbar.setLeftShiftTool(tool);
		custProps.toolbar.notifyHierarchy();
	}

	/**
	 * Sets the marks button and the stored flag to the same value and notifies, so callers need
	 * not touch either one separately.
	 */
	public void setMarkSelection(boolean selected) {
		((JToggleButton) components[MARK_COMP]).setSelected(selected);
		components[MARK_COMP].revalidate();
		custProps.toolbar.setShowMarks(selected);
		custProps.toolbar.notifyHierarchy();
	}
}
