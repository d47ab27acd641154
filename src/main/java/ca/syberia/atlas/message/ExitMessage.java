/*
 * Carries no data; receivers react to its class alone.
 */
package ca.syberia.atlas.message;

public class ExitMessage extends Message {

	public ExitMessage() {
	}
}
