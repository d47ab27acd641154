/*
 * Tests the message bus through the counts kept by the inner Listener. The tests check that
 * instance() keeps returning one bus that differs from locally constructed ones. They check that a
 * posted message reaches only receivers registered for its class or a superclass, and that
 * unregistering needs the matching class. They also check that wipeOwner removes every receiver
 * registered under one owner. All tests share the global bus, so each one uses fresh listeners and
 * asserts running totals.
 */
package ca.syberia.atlas.test;

import ca.syberia.atlas.message.Message;
import ca.syberia.atlas.message.MessageBus;
import ca.syberia.atlas.message.MessageReceiverIF;

import junit.framework.Test;
import junit.framework.TestCase;
import junit.framework.TestSuite;

/** A test for the message bus
 */
public class MessageBusTest extends TestCase {
    /**
     * Constructor for MessageBusTest.
     * @param name
     */
    public MessageBusTest(String name) {
        super(name);
    }

    public void setUp() {
    }

    public void tearDown() {
    }

    /**
     * Builds a suite from every public test method of this class by reflection.
     */
    public static Test Suite() {
      return new TestSuite(MessageBusTest.class);
    }
    
    public void testGlobalInstance() {
        MessageBus bus1, bus2;
        bus1  = MessageBus.instance();
        bus2  = MessageBus.instance();
        assertEquals("Instance returned different instances in successive calls", bus1, bus2);
        assertTrue("Global instance should not be null", bus1 != null);
        
        // A bus built with new must be a distinct object, and instance() must still return the
        // global bus afterwards.
        MessageBus localBus = new MessageBus();
        bus1  = MessageBus.instance();
        assertTrue("Local instance should not be related to global instance", localBus != bus1);
    }

    public void testAddAndSend() {
        // Registrations made here stay on the global bus after the test ends, which is why later
        // tests create their own listeners starting at zero.
        MessageBus bus1 = MessageBus.instance();
        Listener list1 = new Listener();
        Listener list2 = new Listener();
        
        // test that sending when there are no listeners works
        bus1.post(new Message());
        // No receivers are registered yet, so the post must complete without error and nothing is
        // counted.
        assertTrue("Error sending message with no listeners", list1.getCount() == 0);

        Class mess1Class = new Message().getClass();
        Class mess2Class = new Mess2().getClass();
        // test that sending when there is only 1 listener works
        bus1.registerReceiver(list1, mess1Class);
        bus1.post( new Message());
        assertTrue("Error sending message to listener", list1.getCount() == 1);
        
        // test that sending when there are 2 listeners listening to different message types works
        bus1.registerReceiver(list2, mess2Class);
        bus1.post( new Message());
        assertTrue("Received a message that should not be received", list2.getCount() == 0);
        assertTrue("Did not receive message a message with > 1 listeners", list1.getCount() == 2);
        
        // test that sending to 2 listeners of different message types work
        bus1.post(new Mess2());
        // Mess2 extends Message, so list1, which is registered for Message, also receives it:
        // list1 goes from 2 to 3 while list2 goes from 0 to 1.
        assertTrue("Error sending message to second listener", list2.getCount() == 1);
        // test that sending a subclass of a message works
        assertTrue("Did not receive a subclassed message", list1.getCount() == 3);
        
        // test that unregister works
        bus1.unregisterReceiver(list1, mess1Class);
        bus1.post(new Message());
        assertTrue("Received a message that should not be received", list2.getCount() == 1);
        assertTrue("Received a message AFTER unregistering", list1.getCount() == 3);
        bus1.post(new Mess2());
        assertTrue("Did not receive a message after another listener was unregistered!", list2.getCount() == 2);
        // list2 was registered for Mess2, not Message, so this mismatched unregister must leave it
        // subscribed. The static postMessage then reaches it through the global bus, raising its
        // count from 2 to 3.
        bus1.unregisterReceiver(list2, mess1Class);
        // a bad unregister should NOT unregister the receiver
        MessageBus.postMessage(new Mess2());
        assertTrue("Did not receive a message after bad unregister receiver", list2.getCount() == 3);
    }
    
    public void testWipeOwner() {
        MessageBus bus1 = MessageBus.instance();
        Listener list1 = new Listener();
        Listener list2 = new Listener();
        Class mess1Class = new Message().getClass();
        
        // Both listeners are registered with this test as owner, so a single wipeOwner(this) is
        // expected to remove both.
        bus1.registerReceiver(list1, mess1Class, (this));
        bus1.registerReceiver(list2, mess1Class, (this));
        
        bus1.post(new Message());
        assertTrue("Did not receive message after registration!", list1.getCount() == 1 && list2.getCount() == 1);
        
        // Wiping null, or list1 (which is a receiver and not an owner), must remove nothing, so
        // the next post takes both counts from 1 to 2.
        bus1.wipeOwner( (null));
        bus1.wipeOwner( (list1));
        
        bus1.post(new Message());
        assertTrue("WipeOwner wiped wrong receivers!", list1.getCount() == 2 & list2.getCount() == 2);
        
        // Once the real owner is wiped, neither listener receives, so both counts stay at 2.
        bus1.wipeOwner( (this));
        bus1.post(new Message());
        assertTrue("WipeOwner did not wipe receivers!", list1.getCount() == 2 & list2.getCount() == 2);
    }
    /**
     * Counts deliveries, and a null message fails the running test immediately instead of being
     * counted.
     */
    private class Listener implements MessageReceiverIF {
        public int count = 0;
        
        public void processMessage(Message mess) {
            if( mess == null ) fail("Received null message in listener!");
            count++;
        }
        
        public int getCount() {
            return count;
        }
    }
    /* A subclass of Message, needed for one of the tests.
    */
    private class Mess2 extends Message {}

}
