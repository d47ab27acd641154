/*
 * Checked exception with no fields of its own, made with or without a message passed to Exception.
 */
package ca.syberia.atlas.mapping;

/**
 * A class for indicating that you have added to mapLayers or mapDecorations
 * the wrong type of MapComponent.
 */
public class WrongTypeOfMapComponentException extends Exception {
	public WrongTypeOfMapComponentException() {
		super();
	}

	public WrongTypeOfMapComponentException(String msg) {
		super(msg);
	}
}
