/*
 * Checks BrowserControl's static helpers, which turn a file path or a document directory name into
 * a file URL or a path. Each test calls one helper and inspects the returned string by its prefix,
 * a substring or its tail.
 */
package ca.syberia.atlas.test;

import ca.syberia.atlas.BrowserControl;

import java.io.File;

import junit.framework.Test;
import junit.framework.TestCase;
import junit.framework.TestSuite;

/**
 * Unit tests for BrowserControl
 */
public class BrowserControlTest extends TestCase {

    /**
     * Constructor
     *
     * @param  name  the test name
     */
    public BrowserControlTest(String name) {
        super(name);
    }


    /**
     * Create a test suite
     *
     * @return    The suite value
     */
    public static Test Suite() {
        return new TestSuite( BrowserControlTest.class );
    }


    /**
     * Test that the correct file URL is created from a file path string.
     */
    public void testGetURLFromPath() {
        // The input is a backslash drive path, with the separator read from system properties
        // placed before index.html.
        File aThisFile = new File("C:\\temp");
        String aFs = System.getProperty("file.separator");
        String aLocation = aThisFile.getPath() + aFs + "index.html";

        String url = BrowserControl.getURLFromPath(aLocation);
        String correctAns = "|/temp/index.html";

        assertTrue("The url starts with file:///.",
               url.startsWith("file:///"));
        assertEquals("The user document dir.",
               correctAns.equalsIgnoreCase(url.substring(9)),
               true);
    }

    /**
     * Test that the returned path contains the document directory
     * in the user's path.
     */
    public void testGetDocumentPath() {
        String navigationDir = "doc";
        // This is a substring search, so the check passes whatever comes before the
        // backslash-separated fragment in the returned path.
        String docURLDir = BrowserControl.getPathAddingDirectory(navigationDir) ;
        String correctAns = "\\JavaProducts\\AtlasDeploy\\user\\doc";
        assertTrue("The user document dir.", (docURLDir.indexOf(correctAns) != -1));
    }

    /**
     * Test that the correct URL is returned.  The URL will point to
     * the directory containing documents in the user's document
     * path.
     */
    public void testGetDocumentPathAsURL() {
        String navigationDir = "doc";
        // Unlike the path form, the URL form is expected to use forward slashes and to end the
        // directory with a trailing slash.
        String docURLDir = BrowserControl.getDocumentPathAsURL(navigationDir) ;
        String correctAns = "/JavaProducts/AtlasDeploy/user/doc/";
        assertTrue("The url starts with file:///.",
               docURLDir.startsWith("file:///"));
        assertTrue("The user document dir.", (docURLDir.indexOf(correctAns) != -1));
    }
}
