/*
 * Checked exception for filter settings that cannot be used, with or without a message passed on
 * to Exception.
 */
package ca.syberia.atlas;

public class InvalidFilterSettingsException extends Exception {


	/**
	 * Creates a new InvalidFilterSettingsException.
	 * 
	 */
	public InvalidFilterSettingsException() {
	}
	
	/**
	 * Creates a new InvalidFilterSettingsException with the specified message.
	 * 
	 * @param text message to display when the exception gets thrown up.
	 * 
	 */
	public InvalidFilterSettingsException(String text) {
		super(text);
	}
}
