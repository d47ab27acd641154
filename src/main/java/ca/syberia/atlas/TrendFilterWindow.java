/*
 * Modal dialog with two check boxes that mirror a TrendFilter's flags. The constructor builds the
 * widgets, loads the filter's current values into them and then shows itself. Because the dialog
 * is modal, setVisible blocks until it closes. The filter changes only when dispose is called with
 * true.
 */
package ca.syberia.atlas;

import java.awt.Container;
import java.awt.Dimension;
import java.awt.FlowLayout;

import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComponent;
import javax.swing.JPanel;

/**
 * Allows the setting of trend filter properties.
 */
public class TrendFilterWindow extends LocJDialog {
	
	private TrendFilter filter;
	
	private JCheckBox removeAverage = new JCheckBox("Remove average");
	private JCheckBox removeLinearTrend = new JCheckBox("Remove linear trend");
	
	/**
	 * Constructs a dialog for the given filter.
	 */
	public TrendFilterWindow(TrendFilter filt_) {
		setModal(true);
		setTitle("Trend Filter");
		filter = filt_;
		initWindow();
		// initValues must follow initWindow, since it fills the boxes that initWindow lays out.
		// Both must run before setVisible, which blocks for a modal dialog.
		initValues();
		centerDialog();
		setVisible(true);
	}
	
	// puts the filter values in the window
	private void initValues() {
		removeAverage.setSelected(filter.getRemoveAverage());
		removeLinearTrend.setSelected(filter.getRemoveLinearTrend());
	}
	
	private void initWindow() {
		Container content = getContentPane();
		content.setLayout(new MultiBorderLayout());
		setEnabled(true);
		
		JPanel panel = new JPanel(new PrefGridLayout(0, 1, 5, 5, 2));
		createChoice(removeAverage, "Select to remove a trace's average value", panel);
		createChoice(removeLinearTrend, "Select to remove a trace's linear trend", panel);
		
		content.add(panel);
		
		// the ok and cancel buttons
		JPanel butPanel = new JPanel(new FlowLayout(FlowLayout.CENTER, 10, 5));
		JButton but = createButton("Ok", "Click to change filter settings", true);
		but.addActionListener(new OkButtonAction());
		butPanel.add(but);
		// Pressing Enter in the dialog triggers Ok.
		getRootPane().setDefaultButton(but); // make ok the default
		
		but = createButton("Cancel", "Click to cancel", true);
		but.addActionListener(new CancelButtonAction());
		butPanel.add(but);
		butPanel.setPreferredSize(new Dimension(0, 40));
		
		content.add(butPanel, "South");
		
		pack();
	}
	
	private void createChoice(JComponent c_, String tip_, JPanel panel_) {
		c_.setToolTipText(tip_);
		panel_.add(c_);
	}
		
/**
 * Called by the buttons on the window and also when the window is closed
 * somehow.  If the window is closing because of an OK command then
 * the parameter is true.
 * @param keepSettings_ true if the settings in this window should
 * 		also be used.
 */
	public void dispose(boolean keepSettings_) {
		if(keepSettings_) {
			// Both flags are written before notifyHierarchy, so listeners see the whole new
			// setting at once; each setter also calls setChanged on the filter.
			filter.setRemoveAverage(removeAverage.isSelected());
			filter.setRemoveLinearTrend(removeLinearTrend.isSelected());
			filter.notifyHierarchy(); // notify (in case this is in a chain)
		}
		// With false the filter is left untouched, and the box states are discarded.
		super.dispose(keepSettings_); // finish
	}
	
}
