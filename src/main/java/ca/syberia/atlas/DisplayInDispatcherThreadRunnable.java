/*
 * Carries an error text and title so that ErrorDisplay.display can be run later as a Runnable, for
 * instance on the event dispatch thread.
 */
package ca.syberia.atlas;

/**
 * This class is a runnable object that when inserted in the awt-event dispatcher
 * will post an error dialog.
 * <br> The access calls are in a nutshell:
 * <br><code>    SwingUtilities.invokeAndWait(new DisplayInDispatcherThreadRunnable("error", "title"));
 * </code>
 * 
 *
 */
class DisplayInDispatcherThreadRunnable implements Runnable
{
    private String error;
    private String title;
    public DisplayInDispatcherThreadRunnable(String parError, String parTitle)
    {
        error = parError;
        title = parTitle;
    }
    
    public void run()
    {
        // The message and title are the values passed to the constructor.
        ErrorDisplay.display(error, title);
    } 
}
