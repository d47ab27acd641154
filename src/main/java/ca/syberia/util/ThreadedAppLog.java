/*
 * Extends AppLog so that each record's source starts with a thread name and each timestamp carries
 * milliseconds. The constructors only forward their arguments to AppLog. The two protected methods
 * override the same-named getDateFormat and getSource hooks inherited from the superclass.
 */
package ca.syberia.util;

import java.io.IOException;

/**
 * Adds a thread name to base {@link AppLog} class so logs can
 * identify separate  threads.  Extends {@link AppLog}
 * such its base class functionality can still be
 * used.
 */
public class ThreadedAppLog extends AppLog {

    /**
     * Null until setThreadName is called; while it is null, getSource uses the name of the calling
     * thread instead.
     */
    private String m_threadName;

    public ThreadedAppLog(String logpath, String logfile, int verbosity) throws IOException {
        super(logpath, logfile, verbosity);
    }

    public ThreadedAppLog(String logpath, String logfile) throws IOException {
        super(logpath, logfile);
    }

    public ThreadedAppLog(String logfile, int verbosity) throws IOException {
        super(logfile, verbosity);
    }

    public ThreadedAppLog(String logfile) throws IOException {
        super(logfile);
    }

    public ThreadedAppLog(LogConfig config) throws IOException {
        super(config);
    }

    /**
     * Overrides date format of parent to provide millisecond
     * information
     */
     protected String getDateFormat(){
          // Adds a three-digit millisecond field after the seconds.
          return "yyyy-MM-dd HH:mm:ss.SSS";
      }

      public String getThreadName() {
        return m_threadName;
    }

    /**
     * Set the thread name. If set, each published log entry will
     * include this thread name as part {@link #getSource() source name}
     *
     * @param aThreadName new thread name
     */
    public void setThreadName(String aThreadName) {
        // Passing null switches back to the calling thread's name.
        m_threadName = aThreadName;
    }

    /**
     * Override parent such that the thread's name appears in each
     * published log entry.
     *
     * @return string of the form: <em>thread name</em> <em>source name</em>
     * <ul>
     * <li>thread name is the {@link #setThreadName(String) set} thread name, or
     * the name of the current thread if none is set.</li>
     * <li>source name is defined by the parent {@link #setSource(String) class}</li>
     * </ul>
     * @see #setSource
     * @see #setThreadName
     */
    protected String getSource() {
        if (m_threadName != null)
            return m_threadName + " " + super.getSource();
        else {
            // Evaluated on every call, so each record names the thread that logs it. An empty
            // source leaves a trailing space.
            return Thread.currentThread().getName() + " " + super.getSource();
        }
    }

}
