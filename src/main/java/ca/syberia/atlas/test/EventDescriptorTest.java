/*
 * Checks EventDescriptor.equals with a reference descriptor, an identical copy, and six variants.
 * Each variant differs from the reference in exactly one constructor argument. Equality must hold
 * in both directions for the copy and must hold for the object itself. It must fail against null
 * and against every variant. The name and the final "on" argument are never varied, so this test
 * says nothing about whether they take part in equality.
 */
package ca.syberia.atlas.test;

import ca.syberia.atlas.EventDescriptor;

import junit.framework.Test;
import junit.framework.TestCase;
import junit.framework.TestSuite;

public class EventDescriptorTest extends TestCase {

    public EventDescriptorTest(String s) {
        super(s);
    }

    public void setUp() {

    }

    public void tearDown() {
    }

    public static Test Suite() {
        return new TestSuite(EventDescriptorTest.class);
    }

    public void testEquals() {

        // Reference descriptor: all numeric arguments are zero and every string argument ends in
        // 1.
        EventDescriptor descriptor1 = new EventDescriptor(0L,0,0,
                                                          "Comment1", "Source1",
                                                          "SourceEventId1", "Name1", "on");

        EventDescriptor descriptor1Same = new EventDescriptor(0L,0,0,
                                                          "Comment1", "Source1",
                                                          "SourceEventId1", "Name1", "on");

        // Variants 2 to 4 each change one numeric argument from 0 to 1: the long, then the first
        // int, then the second int.
        EventDescriptor descriptor2 = new EventDescriptor(1L,0,0,
                                                          "Comment1", "Source1",
                                                          "SourceEventId1", "Name1", "on");

        EventDescriptor descriptor3 = new EventDescriptor(0L,1,0,
                                                          "Comment1", "Source1",
                                                          "SourceEventId1", "Name1", "on");

        EventDescriptor descriptor4 = new EventDescriptor(0L,0,1,
                                                          "Comment1", "Source1",
                                                          "SourceEventId1", "Name1", "on");

        // Variants 5 to 7 each change one string: the comment, then the source, then the source
        // event id.
        EventDescriptor descriptor5 = new EventDescriptor(0L,0,0,
                                                          "Comment2", "Source1",
                                                          "SourceEventId1", "Name1", "on");

        EventDescriptor descriptor6 = new EventDescriptor(0L,0,0,
                                                          "Comment1", "Source2",
                                                          "SourceEventId1", "Name1", "on");

        EventDescriptor descriptor7 = new EventDescriptor(0L,0,0,
                                                          "Comment1", "Source1",
                                                          "SourceEventId2", "Name1", "on");


        // The copy is compared in both orders, so equals must be symmetric for equal values.
        assertEquals("Testing created", descriptor1, descriptor1Same);
        assertEquals("Testing reflexive", descriptor1Same, descriptor1);
        assertTrue("Testing same object", descriptor1.equals(descriptor1));
        // equals must return false for null rather than throwing.
        assertTrue("Testing null, not equal", !descriptor1.equals(null));
        assertTrue("Testing2 should not be equal", !descriptor1.equals(descriptor2));
        assertTrue("Testing3 should not be equal", !descriptor1.equals(descriptor3));
        assertTrue("Testing4 should not be equal", !descriptor1.equals(descriptor4));
        assertTrue("Testing5 should not be equal", !descriptor1.equals(descriptor5));
        assertTrue("Testing5 should not be equal", !descriptor1.equals(descriptor6));
        assertTrue("Testing5 should not be equal", !descriptor1.equals(descriptor7));
    }
}
