/*
 * A destination for log records; PrintLog is the standard one.
 */
package ca.syberia.util;

public interface ErrorLog {

    void report(Object source, int errNum, int severity, String message);

    void report(String storeName, int errNum, int severity, String message);

    void report(int severity, long time, String source, String message);

    void report(int severity, int errNum, long time, String source, String message);

    void setSource(String source);

    int getVerbosity();

    void setVerbosity(int severity);
}
