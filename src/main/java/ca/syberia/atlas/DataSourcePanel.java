/*
 * Base for panels that edit one kind of data source: subclasses build a DataSource from their
 * fields and refill the fields from an existing one.
 */
package ca.syberia.atlas;

import java.awt.Dimension;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;

public abstract class DataSourcePanel extends JPanel {
	public abstract DataSource createDataSource ();

	public abstract void resetDataSource (DataSource source);

	/**
	 * Adds the prompt label and then the field to the given panel, and fixes the field's preferred
	 * size at 200 by 20.
	 */
	public void createTextChoice (JPanel panel,
	                              String prompt,
	                              JTextField editBox) {
		panel.add(new JLabel(prompt));
		panel.add(editBox);
		editBox.setPreferredSize(new Dimension(200, 20));
	}
}
