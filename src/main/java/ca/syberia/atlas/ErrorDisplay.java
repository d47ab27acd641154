/*
 * Shows error, warning and confirmation dialogs. Message text is wrapped so no line runs past a
 * fixed length. Calls from any thread are routed to the Swing event dispatch thread before the
 * dialog is shown.
 */
package ca.syberia.atlas;

import java.awt.Component;
import java.awt.EventQueue;

import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;

public class ErrorDisplay {
    
    // the maximum # of characters per line before inserting a newline
    private static int MAX_CHARS_PER_LINE = 100;
    
	public static void displayWarning(Throwable error) {
	    display(error.getMessage(),"Warning!");
	}
	public static void display(Throwable error) {
	    display(error.getMessage(),error.getClass().getName());
    }
	public static void display(String error, String title) {
	    // Swing dialogs must be built on the dispatch thread; other threads hand the work over and
	    // block until it finishes, and any failure there is dropped.
	    if (EventQueue.isDispatchThread()) {
            error = enforceMaximumCharsOnString(error,MAX_CHARS_PER_LINE);
            JOptionPane.showMessageDialog(LocJDialog.getDefaultCenterComponent(),error,title,JOptionPane.ERROR_MESSAGE);
        } else {
            try {
                SwingUtilities.invokeAndWait(new DisplayInDispatcherThreadRunnable(error,title));
            } catch (Exception e) {
                // really not many options left here
            }
        }
	}
    
    /*
     * Enfore the maximum # of characters on a line.
     */
    private static String enforceMaximumCharsOnString(String title, int maximum) {
        // A Throwable with no message reaches here as null and is shown as an empty dialog.
        if (title == null) return "";
        StringBuffer newTitle = new StringBuffer(title);
               
        int lineLength = 0;
        for (int index = 0; index < newTitle.length(); index++) {
            if (newTitle.charAt(index) == '\n') {
                lineLength = 0;
                continue;
            }
            lineLength++;
            // Past the limit, the scan walks back to the last space on the current line and breaks
            // just after it. With a limit of 10, "aaaa bbbbbbbb" overflows at index 10, finds the
            // space at 4, and becomes "aaaa \nbbbbbbbb".
            if (lineLength > maximum) {
                int spaceIndex = index;
                while (spaceIndex > 0 && lineLength > 0 && newTitle.charAt(spaceIndex) != ' ') {
                    spaceIndex--;
                    lineLength--;
                }
                // No space on the line, so the break goes right after the current character.
                if (lineLength <= 0) {
                    spaceIndex = index;
                }
                spaceIndex++;
                if (spaceIndex < newTitle.length()) {
                    newTitle.insert(spaceIndex,'\n');
                }
                lineLength = Math.max(0, index - spaceIndex);
            }
        }
        
        return newTitle.toString();
    }
    
    public static void displayNotImplemented() {
        // will display it via the dispatcher thread
        display("This feature is\n NOT IMPLEMENTED YET!","Not Implemented");
    }
    
    public static boolean warnTraceTooFarFromEvent(Component parent) {
        int option = JOptionPane.showOptionDialog(parent,
               "WARNING: the given trace is more than 1 hour away from all\n" +
               "other traces.  Are you sure you want to continue?",
               "Long Event Warning",
               JOptionPane.YES_NO_OPTION,
               JOptionPane.WARNING_MESSAGE,
               null,null,null);
        // Only an explicit No returns false; closing the dialog counts as continuing.
        if (option == JOptionPane.NO_OPTION) {
            return false;
        }
        return true;
    }
}
