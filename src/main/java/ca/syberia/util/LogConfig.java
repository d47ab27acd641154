/*
 * Where an application log is written and how much goes into it.
 */
package ca.syberia.util;

public class LogConfig {

    private String logPath;
    private String logFile;
    private int verbosity;

    public LogConfig(String logPath, String logFile, int verbosity) {
        this.logPath = logPath;
        this.logFile = logFile;
        this.verbosity = verbosity;
    }

    public String getLogPath() {
        return logPath;
    }

    public String getLogFile() {
        return logFile;
    }

    public int getVerbosity() {
        return verbosity;
    }
}
