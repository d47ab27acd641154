/*
 * Checks that an EventInfoNode reports no children after either disposeAllChildren or dispose.
 * Each node is built from the eventInfo1 fixture of SolutionAbstractTest with a null second
 * argument.
 */
package ca.syberia.atlas.test;

import ca.syberia.atlas.EventInfoNode;

import junit.framework.Test;
import junit.framework.TestSuite;

public class EventInfoNodeTest extends SolutionAbstractTest {


    public EventInfoNodeTest(String s) {
        super(s);
    }

    public static  Test Suite() {
        return new TestSuite( EventInfoNodeTest.class);
    }

    public void testDisposeAllChildren() {

        // Each test builds its own node, so disposing one cannot affect the other test.
        EventInfoNode anEventInfoNode = new EventInfoNode(eventInfo1, null);

        anEventInfoNode.disposeAllChildren();

        assertTrue("There should be no children",
                    !anEventInfoNode.children().hasMoreElements() );
    }

    public void testDispose() {

        EventInfoNode anEventInfoNode = new EventInfoNode(eventInfo1, null);

        anEventInfoNode.dispose();

        assertTrue("There should be no children",
                    !anEventInfoNode.children().hasMoreElements() );
    }
}
