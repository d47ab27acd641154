/*
 * Modal dialog that edits a DecimateFilter's factor in a number field, with Ok and Cancel buttons.
 * The constructor builds, centres and shows the dialog, and because the dialog is modal the
 * constructor returns only after it closes. The filter changes only through dispose with
 * keepSettings true.
 */
package ca.syberia.atlas;

import java.awt.Container;
import java.awt.Dimension;
import java.awt.FlowLayout;

import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;

public class DecimationFilterWindow extends LocJDialog {
	private DecimateFilter filter;
	private NumberJTextField numberField;

	public DecimationFilterWindow (DecimateFilter filter) {
		setModal(true);
		setTitle("Decimation Filter");
		this.filter = filter;
		initWindow();
		centerDialog();
		setVisible(true);
	}

	private void initWindow () {
		Container content = getContentPane();
		content.setLayout(new VerFlowLayout(FlowLayout.LEFT));
		setEnabled(true);

		JPanel property = new JPanel(new FlowLayout());
		property.add(new JLabel("Decimation Factor:"));
		numberField = new NumberJTextField(3);
		// The field starts with the filter's current factor.
		numberField.setNumber(filter.getDecimationFactor());
		property.add(numberField);
		content.add(property);

		JPanel buttonPanel = new JPanel(new FlowLayout(FlowLayout.CENTER,
		                                               10, 5));
		JButton button = createButton("Ok",
		                              "Click to change filter settings", true);
		button.addActionListener(new OkButtonAction());
		buttonPanel.add(button);
		// Enter in the dialog triggers Ok.
		getRootPane().setDefaultButton(button);
		button = createButton("Cancel", "Click to cancel", true);
		button.addActionListener(new CancelButtonAction());
		buttonPanel.add(button);
		buttonPanel.setPreferredSize(new Dimension(0, 40));
		content.add(buttonPanel);
		pack();
	}

	public void dispose (boolean keepSettings) {
		if (keepSettings) {
			// The number is cast to int, so any fraction is truncated. notifyHierarchy runs only
			// after the new factor is stored.
			filter.setDecimationFactor((int) numberField.getNumber());
			filter.notifyHierarchy();
		}
		super.dispose(keepSettings);
	}
}
