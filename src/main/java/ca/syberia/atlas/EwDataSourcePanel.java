/*
 * Collects a database name, user and password in a three-row form and turns them into an
 * EwDataSource. createDataSource builds a new source from the fields, and resetDataSource pushes
 * the field text into an existing one. The constructor builds the fields first. It then copies
 * values from the given source, but only when that source is an EwDataSource. Last, it sets
 * whether the fields accept edits.
 */
package ca.syberia.atlas;

import javax.swing.JPasswordField;
import javax.swing.JTextField;

public class EwDataSourcePanel extends DataSourcePanel {

	private JTextField earthDb = new JTextField();
	private JTextField earthUser = new JTextField();
	private JTextField earthPassword = new JPasswordField();

	public EwDataSourcePanel() {
		this(null, true);
	}

	public EwDataSourcePanel(DataSource source, boolean allowEdits) {
		initDialog();
		if(source != null && source instanceof EwDataSource) {
			setButtonValues((EwDataSource)source);
		}
		// Runs after the values are copied, so a read-only panel still shows the source's
		// settings.
		setEnabled(allowEdits);
	}

	/**
	 * initialize this dialog
	 */
	public void initDialog() {
		setLayout(new PrefGridLayout(0, 2, 5, 5, 2));

		createTextChoice(this, "Database:", earthDb);
		createTextChoice(this, "User:", earthUser);
		createTextChoice(this, "Password:", earthPassword);

	}

	public void setEnabled(boolean enabled) {
		earthDb.setEnabled(enabled);
		earthUser.setEnabled(enabled);
		earthPassword.setEnabled(enabled);
	}

	public void setButtonValues(EwDataSource source) {
		earthDb.setText(source.getDatabase());
		earthUser.setText(source.getUser());
		earthPassword.setText(source.getPassword());
	}

	public DataSource createDataSource() {
		String db = earthDb.getText();
		String user = earthUser.getText();
		String pass = earthPassword.getText();
		if(db == null || user == null || pass == null || db.length() == 0 || user.length() == 0) {
			ErrorDisplay.display("Please fill in all fields!", "Incomplete");
			return null;
		}

		try {
			EwDataSource dataSource = EwDataSource.getInstance(db, user, pass);
			if(dataSource != null) {
				// A source with none of its catalog, event-info or seismic-event parts is rejected
				// without any message. So is one whose connection check fails.
				if(dataSource.getCatalogSource() == null && dataSource.getEventInfoSource() == null && dataSource.getSeismicEventSource() == null) {
					dataSource.dispose();
					return null;
				}
				if(!dataSource.verifyConnection()) {
					dataSource.dispose();
					return null;
				}
			}
			// A source that connects is still refused when licenseAllowsAccess says no, and it is
			// disposed before null is returned.
			if(dataSource.licenseAllowsAccess())
				return dataSource;
			ErrorDisplay.display("You don't have a license to access\na database on a different machine.", "Invalid License");
			dataSource.dispose();
			return null;
		}
		catch(InvalidDatabaseException e) {
			ErrorDisplay.display("Could not connect to database!", "Invalid database");
			return null;
		}
	}

	public void resetDataSource(DataSource source) {
		try {
			if(source != null && source instanceof EwDataSource) {
				EwDataSource ewSource = (EwDataSource)source;
				// setSource may throw InvalidDatabaseException, which is caught below, so the
				// method returns normally either way.
				ewSource.setSource(earthDb.getText(), earthUser.getText(), earthPassword.getText());
			}
		} catch(InvalidDatabaseException e) {}
	}
}
