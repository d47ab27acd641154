/*
 * A stateless message; its type alone asks for current changes to be saved.
 */
package ca.syberia.atlas.message;

/**
 * Save current changes.
 */
public class SaveAllMessage extends Message {

	public SaveAllMessage() {
		super();
	}
}
