/*
 * The application-wide log, written by a PrintLog to standard output. Severities: 0 debug,
 * 1 verbose, 2 info, 3 warning, 4 error, 5 fatal; label 6 marks a record whose severity was out of
 * range.
 */
package ca.syberia.util;

public class Log {

    public static final String[] severityLabel =
        { "DEBUG", "VERBOSE", "INFO", "WARNING", "ERROR", "FATAL", "?????" };

    public static final String[] verbosityName =
        { "debug", "verbose", "info", "warning", "error", "fatal" };

    private static final ErrorLog log = new PrintLog();

    public static void report(Object source, int errNum, int severity, String message) {
        log.report(source, errNum, severity, message);
    }
}
