/*
 * Dialog that asks for a directory and exports one SeismicEvent there as Y5 files through an
 * ExportToYFile model. The constructor sets the starting directory from the application's y-file
 * path and the event name, then shows the dialog. setModel, initDialog, doModelActivity and the
 * error-message methods are overrides that fill in this export for the base file dialog.
 * doModelActivity runs the export, which checks the directory before writing anything.
 */
package ca.syberia.atlas;

import java.awt.BorderLayout;
import java.awt.Container;
import java.awt.FlowLayout;
import java.io.FileNotFoundException;
import java.io.IOException;

import javax.swing.JButton;
import javax.swing.JPanel;

public class ExportToYFileDialog extends ChoosingFileDialog {

	private ExportToYFile exportToYFile;
	

	/**
	 * Display an export dialog for the given event.
	 */
	public static void displayDialog(SeismicEvent event, String eventName) {
		// The constructor both builds and shows the dialog, so no reference is kept.
		new ExportToYFileDialog(event, eventName);
	}
	
	/**
	 * constructor.
	 */
	private ExportToYFileDialog(SeismicEvent anEvent, String eventName) {
		super("Export to YFile Format event: " + eventName, anEvent, eventName, "y-files");
		setDirectoryName(AppSettings.instance().directory.getYFilePath(), eventName);
		show();
	}
	
	/**
	 * set the export to yfile model.
	 */
	protected void setModel(SeismicEvent anEvent, String eventName) {
		// eventName is unused here, because the model needs only the event.
		setExportToYFile(new ExportToYFile(anEvent));
	}
	
	/**
	 * Set the export to yfile model.
	 * @param anExportToYFile the export to yfile model.
	 */
	private void setExportToYFile(ExportToYFile anExportToYFile) {
		exportToYFile = anExportToYFile;
	}
	
	/**
	 * return the export to yfile model.
	 */
	private ExportToYFile getExportToYFile() {
		return exportToYFile;
	}
		
	/**
	 * initialize this dialog and set up the dialog layout
	 */
	protected void initDialog() {
		Container pane = getContentPane();
		pane.setLayout(new MultiBorderLayout());
		setResizable(false);
		
		// Puts the directory entry above and the buttons below, and pack then sizes the
		// non-resizable dialog to fit them.
		pane.add(createDirectoryNamePanel(), BorderLayout.NORTH);
		pane.add(createButtonPanel(), BorderLayout.SOUTH);

		pack();
	}

	/**
	 * Create the Export and Exit buttons for this dialog.
	 */
	private JPanel createButtonPanel() {

		JPanel buttonPanel = new JPanel(new FlowLayout());

		JButton button = createButton("Export", "Click to export the event.", true);
		button.addActionListener(new CreateButtonAction());
		buttonPanel.add(button);
		
		button = createButton("Exit", "Click to exit.", true);
		// Exit uses LocJDialog's cancel action and runs no export.
		button.addActionListener(new LocJDialog.CancelButtonAction());
		buttonPanel.add(button);

		return buttonPanel;
	}
	
	protected void doModelActivity() {
		exportToYFile();
	}
	
	/**
	 * Export to yfile given a valid path name.
	 */
	private void exportToYFile() {
		try {
			// Nothing is written when validDirectory reports false.
			if (!validDirectory()) return;
			getExportToYFile().exportToYFiles(getDirectoryPath());
		}
		catch (FileNotFoundException fnfe) {
			displayError("An error while creating a file.  Most likely the directory doesn't exist.  The error message is: " + fnfe.getMessage());
		}
		catch (IOException ioe) {
			// Any other write failure is shown with the exception text, and files written before
			// it stay on disk.
			displayError("Error writing out the file: " + ioe);
		}
	}
	
	/**
	 * Return the tool tip for the file button.
	 */
	protected String getFileButtonToolTip() {
		return "Browse for directory in which to export the event in YFile format."; 
	}
	
	/**
	 * Display an export error with the given text.
	 */
	private void displayError(String errorText) {
		ErrorDisplay.display(errorText, "Exporting to YFile");
	}
	
	/**
	 * If no directory was entered, then display a message to the user.
	 */
	protected void displayErrorNoDirectoryEntered() {
		ErrorDisplay.display("You must first enter a directory in which the YFile will be created", "Exporting Y-files");	
	}
	
	/**
	 * If a directory was entered, but it could not be created, display a 
	 * message to that effect to the user.
	 */
	protected void displayErrorCannotCreateDirectoryEntered() {
		ErrorDisplay.display("Cannot create the directory: " + getDirectoryName(), "Exporting Y-files");	
	}
	
	/**
	 * If the directory entered refers to a file, display this information to 
	 * the user. 
	 */
	protected void displayErrorAFileNotADirectory() {
		ErrorDisplay.display(getDirectoryName() + " is a file it cannot be created as a directory.", "Exporting Y-files");	
	}
	
	
}
