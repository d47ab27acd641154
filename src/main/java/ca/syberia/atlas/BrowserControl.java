/*
 * Opens a file or URL in the desktop's web browser, and builds paths and file URLs of the folders
 * under the working directory. A browser that cannot be started is reported, never thrown.
 */
package ca.syberia.atlas;

import java.awt.Desktop;
import java.io.File;
import java.net.URI;

public class BrowserControl
{
    /**
     * Opens a local path, or a URL with a scheme, in the browser: java.awt.Desktop where it can
     * browse, else xdg-open.
     */
    public static void displayURL(final String url)
    {
        try
        {
            final URI uri = url.indexOf("://") > 0 ? new URI(url) : new File(url).toURI();
            if (Desktop.isDesktopSupported() && Desktop.getDesktop().isSupported(Desktop.Action.BROWSE))
            {
                try
                {
                    Desktop.getDesktop().browse(uri);
                    return;
                }
                catch (Exception e)
                {
                    // no browser known to the desktop: try the plain command
                }
            }
            final Process process = new ProcessBuilder(new String[] {"xdg-open", uri.toString()}).start();
            new Thread()
            {
                public void run()
                {
                    try
                    {
                        if (process.waitFor() != 0)
                            ErrorDisplay.display("No web browser could open " + url, "Browser");
                    }
                    catch (InterruptedException e)
                    {
                    }
                }
            }.start();
        }
        catch (Exception e)
        {
            ErrorDisplay.display("No web browser could open " + url + ": " + e.getMessage(), "Browser");
        }
    }

    /**
     * The path of a folder under the working directory, ending with a separator.
     */
    public static String getPathAddingDirectory(String dir)
    {
        String sep = System.getProperty("file.separator");
        return System.getProperty("user.dir") + sep + dir + sep;
    }

    /**
     * A file URL for a path: "C:\temp\index.html" gives "file:///C|/temp/index.html".
     */
    public static String getURLFromPath(String path)
    {
        path = path.replace('\\', '/').replace(':', '|');
        if (path.startsWith("/"))
            path = path.substring(1);
        return "file:///" + path;
    }

    public static String getDocumentPathAsURL(String dir)
    {
        return getURLFromPath(getPathAddingDirectory(dir));
    }
}
