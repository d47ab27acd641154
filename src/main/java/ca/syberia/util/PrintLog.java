/*
 * Writes one-line log records to standard output, dropping any record whose severity is below the
 * verbosity threshold. Each public report overload checks the severity, applies the threshold and
 * passes the record to buildReport. buildReport adds the severity label, a GMT timestamp and the
 * source, then hands the line to the overridable report(String). getDateFormat is called from a
 * field initializer, so a subclass override is used before that subclass's own fields are set.
 */
package ca.syberia.util;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.TimeZone;

public class PrintLog implements ErrorLog {

	static final String PAD_STRING = "................";
	/**
	 * Every name field is forced to this width, 16 characters.
	 */
	static final int    PAD_LENGTH = PAD_STRING.length();

    private int verbosity = 2;
    private String localSource = "";
    private DateFormat dateFormatter = new SimpleDateFormat(getDateFormat());

    public PrintLog (){

        // Timestamps are always rendered in GMT, whatever the host's time zone.
        this.dateFormatter.setTimeZone(TimeZone.getTimeZone("GMT"));
    }


    /**
     * template method to return format to use. Intended to be
     * overridden.
     *
     * @return the date format to use.
     */
    protected String getDateFormat(){
        return "yyyy-MM-dd HH:mm:ss";
    }

    protected void report(String formattedMessage) { System.out.println(formattedMessage); }
    
    /**
     * Pad or truncate name to log-defined PAD_LENGTH
     */
	private String getPaddedName(String name) {
		StringBuffer buff = new StringBuffer();
		buff.append(name);
		// Example: "Foo" becomes "Foo" followed by 13 dots, making 16 characters; a 20-character
		// name keeps only its first 16.
		buff.append(PAD_STRING); 	// start with PAD_LENGTH empty chars
		buff.setLength(PAD_LENGTH); // truncate or concat the PAD_LENGTH chars 
		return buff.toString();
	}
    
    /**
     * Remove from the class name the package name and return the class name.
     * Example: ca.syberia.webserver.ThreadedHTTPServer returns ThreadedHTTPServer
     */
    private String getClassName(Object obj) {
    	
    	String className = obj.getClass().getName();  
    	// When there is no dot, lastIndexOf returns -1, so +1 yields 0 and the whole name is kept.
    	// A nested class keeps its "Outer$Inner" form.
    	return className.substring(className.lastIndexOf('.')+1, className.length());
    }
    
    /**
     * Write a log record containing one line. This log entry contains following fields:
     * severity label, 
     * timestamp, 
     * source, 
     * Class name padded or truncated as necessary to fix number of characters, 
     * error number,
     * log message
     */
    
    public synchronized void report (Object obj, int errNum, int severity, String message){
		// These overloads throw on an out-of-range severity. The timestamped overloads below
		// instead map it to 6, which always passes the filter because verbosity is limited to
		// 0..5.
		if (severity < 0 || severity > 5)
		    throw new IndexOutOfBoundsException("illegal log severity: " + severity);
		else if (severity >= this.verbosity)
		    buildReport(getClassName(obj), errNum, severity, message);
    }

    /**
     * Write a log record containing one line. This log entry contains following fields:
     * severity label, 
     * timestamp, 
     * source, 
     * store string padded or truncated as necessary to fix number of characters, 
     * error number,
     * log message
     */
    public synchronized void report (String storeName, int errNum, int severity, String message){
	if (severity < 0 || severity > 5)
	    throw new IndexOutOfBoundsException("illegal log severity: " + severity);
	else if (severity >= this.verbosity)
	    buildReport(storeName, errNum, severity, message);
	
    }

    public synchronized void report (int severity, long time, 
                            String source, String message){
	if (severity < 0 || severity > 5)
	    severity = 6;

	if (severity >= this.verbosity)
	    buildReport(severity, time, source, message);
    }

    public synchronized void report (int severity, int errNum, long time, 
                            String source, String message){
	if (severity < 0 || severity > 5)
	    severity = 6;

	if (severity >= this.verbosity)
	    buildReport(severity, errNum, time, source, message);
    }

    private void buildReport(String name, int errNum, int severity, String message){
	// The time is taken at the moment of reporting. The message becomes the padded name, the error
	// number in parentheses, then the text, e.g. "Foo.............(7) msg".
	buildReport(severity, System.currentTimeMillis(), getSource(), 
		    getPaddedName(name)+"("+errNum+") "+message);

    }

    private void buildReport(int severity, int errNum, long time, String name, String message){
	buildReport(severity, time, getSource(), getPaddedName(name)+"("+errNum+") "+message);

    }

    private void buildReport (int severity, long time, 
                          String source, String message){
	
	// Line layout: label, timestamp, source and message, separated by single spaces.
	report(Log.severityLabel[severity]+" "+dateFormatter.format(new Date(time))+
	       " "+source+" "+message);
    }


     public void setSource(String source){
         this.localSource = source;
     }

     protected String getSource(){
         return this.localSource;
     }

     public int getVerbosity(){
         return verbosity;
     }

     public void setVerbosity(int severity) {
         if ((severity < 0) || (severity > 5))
             throw new IndexOutOfBoundsException("Invalid log verbosity setting");
         
         // A notice is logged through Log only when the value actually changes, so setting the
         // same value again is silent.
         if (this.verbosity != severity) {
    	 	this.verbosity = severity;
         	Log.report(this, 1, 2, "Log verbosity set to " + Log.verbosityName[this.verbosity]);
         }
     }
}
