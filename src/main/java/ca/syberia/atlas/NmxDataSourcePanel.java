/*
 * A form with host, port, user and password fields for a RingDataSource. It can show an existing
 * source, create a new one, or write edits back into one. createDataSource parses the port and
 * builds a source with the application settings. It returns the source only after pingSource
 * succeeds, and each kind of failure shows its own message. resetDataSource instead updates an
 * existing RingDataSource in place with the field values.
 */
package ca.syberia.atlas;

import java.io.IOException;
import java.net.ConnectException;
import java.net.UnknownHostException;

import javax.swing.JPasswordField;
import javax.swing.JTextField;

/**
 * Panel which gives a user interface for creating a new datasource.
 *
 */

public class NmxDataSourcePanel extends DataSourcePanel {

	/**
	 * text fields that allow user interface to enter information
	 */
	private JTextField nmxHost = new JTextField();
	/**
	 * The port is prefilled with 28002 so a new source needs it entered only when it differs.
	 */
	private JTextField nmxPort = new JTextField("28002");
	private JTextField nmxUser = new JTextField();
	/**
	 * Declared as JTextField so it is read and written through the same getText and setText calls
	 * as the other fields.
	 */
	private JTextField nmxPassword = new JPasswordField();

	/**
	 * Creates an NmxDataSourcePanel
	 */
	public NmxDataSourcePanel() {
		this(null, true);
	}

	/**
	 * Create a panel for display of the <code>source</code> object properties.
	 *
	 * @param source the object to display
	 * @param allowEdits false if the information is to be displayed only
	 *   true is the user is allowed to edit the object
	 */
	public NmxDataSourcePanel(DataSource source, boolean allowEdits) {
		initDialog();

		//Sets the values of the JTextFields if the source is not null
		if ((source != null) && (source instanceof RingDataSource)) {
			// Fields are filled only for a RingDataSource; null or any other type leaves the
			// defaults.
			setButtonValues((RingDataSource) source);
		}

		// The overridden setEnabled toggles just the four fields, which gives the read-only mode.
		setEnabled(allowEdits);
	}

	/**
	 * Enable/Disable all the components
	 * @param b true to enable, false to disable
	 */
	public void setEnabled(boolean b) {
		nmxHost.setEnabled(b);
		nmxPort.setEnabled(b);
		nmxUser.setEnabled(b);
		nmxPassword.setEnabled(b);
	}

	/**
	 * Sets up the user interface for the editing of the data source information
	 */
	public void initDialog() {
		//Create the panel to contain the choices
		setLayout(new PrefGridLayout(0, 2, 5, 5, 2));

		createTextChoice(this, "Host:", nmxHost);
		createTextChoice(this, "Port:", nmxPort);
		createTextChoice(this, "User:", nmxUser);
		createTextChoice(this, "Password:", nmxPassword);
	}

	/**
	 * Sets the value of the JTextFields of the user interface
	 * @param source the data source
	 */
	public void setButtonValues(RingDataSource source) {

		nmxHost.setText(source.getHost());
		nmxPort.setText(String.valueOf(source.getPort()));
		nmxPassword.setText(String.valueOf(source.getPassword()));
		nmxUser.setText(String.valueOf(source.getUserName()));

	}

	/**
	 * Creates a data source from the values entered by the user and
	 * checks it by contacting the server.
	 * @return the new source or null if the values are incomplete, invalid
	 * or the server could not be contacted.
	 */
	public DataSource createDataSource() {

		String host = nmxHost.getText();
		String portStr = nmxPort.getText();
		String user = nmxUser.getText();
		String password = nmxPassword.getText();

		if((host == null) || (portStr == null) || (user == null)
			|| (host.trim().length() == 0) || (user.trim().length() == 0)) {
			ErrorDisplay.display("Please fill in all fields!", "Incomplete");
			return null;
		}

		int port = 0;

		try {
			// For example "28002" parses to 28002, while "abc" or an empty field shows the
			// invalid-port message and returns null.
			port = Integer.parseInt(portStr);
		}
		catch( NumberFormatException e ) {
			ErrorDisplay.display("Port number invalid!", "Invalid Number");
			return null;
		}

		RingDataSource source =
			new RingDataSource(host, port, user, password, AppSettings.instance());

		// The source is handed out only after a successful ping; otherwise null is returned and
		// the error has already been shown.
		if (validSource(source, host, port) == true) {
			return source;
		}

		return null;
	}

	/**
	 * Make sure the new source is valid by contacting it.
	 * @param source the new source
	 * @param host the host name
	 * @param port the port number
	 * @return true if it is valid, false if it isn't.
	 */
	public boolean validSource(RingDataSource source, String host, int port) {

		try {
			source.pingSource();
		}
		catch( UnknownHostException e ) {
			ErrorDisplay.display(
				"Host: " + host + " is unknown.",
				"Invalid DataServer Specification");

			return false;
		}
		catch( ConnectException e ) {
			ErrorDisplay.display(
				"DataServer is not running on " + host +
				" at Port: " + port,
				"Invalid DataServer Specification");

			return false;
		}
		catch( IOException e ) {
			ErrorDisplay.display(
				"Invalid login",
				"Invalid DataServer Specification");

			return false;
		}
		catch (Exception e) {
			ErrorDisplay.display(
				"Got exception e: " + e.toString(),
				"Invalid DataServer Specification");

			return false;
		}

		return true;
	}

	/**
	 * Allows the values of the source to reset because the values of the
	 * dataSource have changed.
	 * @param source the DataSource containing the new values to be set
	 */
	public void resetDataSource(DataSource source) {
		// Sources of other types are left untouched.
		if ((source == null) || (source instanceof RingDataSource == false)) {

			return;
		}

		try {
			RingDataSource s= (RingDataSource) source;
			// parseInt runs before setSource, so a bad port number throws first and the source
			// keeps all its previous values.
			s.setSource(nmxHost.getText(),  Integer.parseInt(nmxPort.getText()),
				nmxUser.getText(), nmxPassword.getText());
		}
		catch( NumberFormatException e ) {
			ErrorDisplay.display("Port number invalid!", "Invalid Number");
		}
		catch( Exception e ) {
			ErrorDisplay.display(
				"Got exception e: " + e.toString(),
				"Invalid DataServer Specification");
		}
	}
}
