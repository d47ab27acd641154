/*
 * Thrown when bytes or text handed in for decoding are not valid.
 */
package ca.syberia.util;

import java.io.IOException;

public class InvalidInputException extends IOException {

    public InvalidInputException() {
        super();
    }

    public InvalidInputException(String message) {
        super(message);
    }
}
