/*
 * Builds exceptions whose text comes either from a small table keyed by error code or from the
 * caller, keeping that text in a field that getMessage returns.
 */
package ca.syberia.dbaccess;

public class DBException
    extends Exception {
    private String errMessage;
    private int code = 0;

    /**
     * Array for error codes and associated error messages
     */
    static final int[] codes = {
      99, 100, 101, 102, 103, 104, 105};
    /**
     * Parallel to codes: messages[i] belongs to codes[i], so both arrays must keep the same length
     * and order.
     */
    static final String[] messages = {
        "Item does not exist",
        "Item number does not refer to a valid table.",
        "Item table is not supported.",
        "Item not bound to an event.",
        "Failed because of DB constraints.",
        "SQLProcedure failure",
        "Item is preferred; cannot be deleted."
    };

    public DBException() {
        errMessage = new String("Unknown DBAccessError");
    }

    /**
     * Custom constructor taking error code
     *
     * @param code The error code
     */
    public DBException(int code) {
        errMessage = new String("Unknown DBAccessError");
        this.code = code;
        // Linear lookup: code 103 matches index 4 and yields "Failed because of DB constraints.",
        // while an unlisted code keeps the generic text but is still stored.
        for (int ix = 0; ix < codes.length; ix++) {
            if (code == codes[ix]) {
                errMessage = messages[ix];
                break;
            }
        }
    }

    public DBException(String name, int code) {
        this.code = code;
        // Prefixes the name, so name "origin" with code 99 gives "origin: Item does not exist"; a
        // null name prints as "null".
        this.errMessage = new StringBuffer(String.valueOf(name)).append(": ").
            toString();
        String str = new String("Unknown DBccessError");
        for (int ix = 0; ix < codes.length; ix++) {
            if (code == codes[ix]) {
                str = messages[ix];
                break;
            }
        }
        String errMessage = this.errMessage;
        this.errMessage = new StringBuffer(String.valueOf(errMessage)).append(
            str).toString();
    }

    /* Custom constructor take an error message String
     *
     * @param message The error message
     */
    public DBException(String message) {
        // No constructor passes text to the superclass, so the getMessage override is the only way
        // to read it; code stays 0 here.
        this.errMessage = message;
    }

    public String getMessage() {
        return errMessage;
    }

    public int getCode() {
        return code;
    }
}
