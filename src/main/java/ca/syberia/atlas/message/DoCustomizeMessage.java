/*
 * Carries no data; its class alone signals a customize request.
 */
package ca.syberia.atlas.message;

public class DoCustomizeMessage extends Message {

	public DoCustomizeMessage() {
	}
}
