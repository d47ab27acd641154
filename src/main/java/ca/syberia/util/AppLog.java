/*
 * A PrintLog that appends its records to a log file instead of standard output. A null path
 * puts the file in the working directory.
 */
package ca.syberia.util;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.PrintWriter;

public class AppLog extends PrintLog {

    private PrintWriter out;

    public AppLog(String logpath, String logfile, int verbosity) throws IOException {
        out = new PrintWriter(new FileWriter(new File(logpath, logfile), true));
        setVerbosity(verbosity);
    }

    public AppLog(String logpath, String logfile) throws IOException {
        this(logpath, logfile, 2);
    }

    public AppLog(String logfile, int verbosity) throws IOException {
        this(null, logfile, verbosity);
    }

    public AppLog(String logfile) throws IOException {
        this(null, logfile, 2);
    }

    public AppLog(LogConfig config) throws IOException {
        this(config.getLogPath(), config.getLogFile(), config.getVerbosity());
    }

    protected void report(String formattedMessage) {
        synchronized (out) {
            out.println(formattedMessage);
            out.flush();
        }
    }
}
