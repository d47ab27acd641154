/*
 * Tests the attribute bookkeeping of AttributeVisual with two checks: a bean property check on a
 * fixture visual, and a walk through adding, removing and clearing attributes on a local subclass.
 * Fixture objects come from MappingTestData, created in the constructor; a JUnit 3 TestSuite
 * builds one instance per test method, so each test gets fresh fixtures. VisualTest1 fills in
 * acceptAttribute, apply and getShapePanel with fixed answers, so only the list operations it
 * inherits are exercised.
 */
package ca.syberia.atlas.test;

import ca.syberia.atlas.mapping.AbstractAttribute;
import ca.syberia.atlas.mapping.AtlasLxGroup;
import ca.syberia.atlas.mapping.AttributeVisual;
import ca.syberia.atlas.mapping.MapComponent;
import ca.syberia.atlas.mapping.MapDrawToolbox;

import javax.swing.JPanel;

import junit.framework.Test;
import junit.framework.TestSuite;

/**
 * Unit tests for classes derived from <code>AttributeVisual</code>.
 */
public class AttributeVisualTest extends AtlasTestCase
{
    /**
     * Source of the visuals, attributes and settings objects used by the tests.
     */
    protected MappingTestData data;
    protected AttributeVisual visual1;
    protected AttributeVisual visual2;
    protected AbstractAttribute attrib1;
    protected AbstractAttribute attrib2;

    static Class suiteClass;

    /**
     * Create an instance of this test with the given method.
     *
     * @param name The name of the test method to run.
     */
    public AttributeVisualTest(String name)
    {
        super(name);

        // Fixtures are built in the constructor rather than in setUp, which is empty; each test
        // method still gets its own copies because each runs on its own instance.
        data = new MappingTestData();
        visual1 = data.getVisual1();
        visual2 = data.getVisual2();
        attrib1 = data.getAttribute1();
        attrib2 = data.getAttribute2();
    }

    public void setUp()
    {
    }

    public static Test Suite(){
        Class clazz = suiteClass;
        if(clazz == null){
            try {
                clazz = Class.forName("ca.syberia.atlas.test.AttributeVisualTest");
            } catch (ClassNotFoundException e) {
                throw new NoClassDefFoundError(e.getMessage());
            }
            suiteClass = clazz;
        }

        return (new TestSuite(clazz));
    }


    /**
     * Test various bean style getter and setter methods using the
     * reflection classes.
     */
    public void testGeneral()
    {
        // Checks only the "name" property through the reflective helper, using the two-argument
        // form, which passes no options.
        verifyGetSets(visual1, new Object[] {
            "name"
        });
    }


    /**
     * Test the behaviour of the operations to modify the list of
     * attributes.
     */
    public void testAttributeListOperations()
    {
        // A fresh VisualTest1 is used rather than a fixture visual, so the counts reflect only
        // what this test adds.
        VisualTest1 visual = new VisualTest1();
        // use two different attributes, and hence two different attribute
        // settings, so that it is easy to check on calls to
        //  addAttribute()/removeAttribute() methods that the correct
        // attribute is being modified (using the settings as a check)
        Object attrib1Set = data.getVisual1Settings1();
        // Each attribute gets its own settings object, so a lookup that returned the wrong
        // attribute's settings would fail the equality checks.
        Object attrib2Set = data.getVisual1Settings2();

        // Clearing first makes the later counts exact whatever the visual held at construction.
        visual.removeAllAttributes();
        assertEquals("List not empty after clear", 0, visual.getNumAttributes());
        visual.addAttribute(attrib1, attrib1Set);
        assertEquals("Wrong number of attributes", 1, visual.getNumAttributes());
        assertEquals("Bad settings", attrib1Set, visual.getAttributeSettings(attrib1));
        visual.addAttribute(attrib2, attrib2Set);
        assertEquals("Wrong number of attributes", 2, visual.getNumAttributes());
        assertEquals("Attribute not found!", true, visual.containsAttribute(attrib1));
        assertEquals("Attribute not found!", true, visual.containsAttribute(attrib2));
        assertEquals("Bad settings", attrib1Set, visual.getAttributeSettings(attrib1));
        assertEquals("Bad settings", attrib2Set, visual.getAttributeSettings(attrib2));
        visual.removeAttribute(attrib1);
        assertEquals("Wrong number of attributes", 1, visual.getNumAttributes());
        assertEquals("Attribute not found!", true, visual.containsAttribute(attrib2));
        assertEquals("Attribute should not be found!", false, visual.containsAttribute(attrib1));
        assertEquals("Bad settings", attrib2Set, visual.getAttributeSettings(attrib2));
        // Settings for an attribute not in the list come back as null rather than throwing.
        assertEquals("Settings should not be found!", null, visual.getAttributeSettings(attrib1));
        // Removing an attribute that is already gone changes nothing: the count stays 1 and
        // attrib2 and its settings are untouched.
        visual.removeAttribute(attrib1);
        assertEquals("Wrong number of attributes", 1, visual.getNumAttributes());
        assertEquals("Attribute not found!", true, visual.containsAttribute(attrib2));
        assertEquals("Attribute should not be found!", false, visual.containsAttribute(attrib1));
        assertEquals("Bad settings", attrib2Set, visual.getAttributeSettings(attrib2));
        assertEquals("Settings should not be found!", null, visual.getAttributeSettings(attrib1));
        visual.removeAttribute(attrib2);
        assertEquals("Wrong number of attributes", 0, visual.getNumAttributes());
        assertEquals("Attribute should not be found!", false, visual.containsAttribute(attrib2));
        assertEquals("Attribute should not be found!", false, visual.containsAttribute(attrib1));
        assertEquals("Settings should not be found!", null, visual.getAttributeSettings(attrib1));
        assertEquals("Settings should not be found!", null, visual.getAttributeSettings(attrib2));
        // Re-adding both after the list was emptied shows the visual stays usable after removal;
        // removeAllAttributes then drops both at once.
        visual.addAttribute(attrib1, attrib1Set);
        visual.addAttribute(attrib2, attrib2Set);
        assertEquals("Wrong number of attributes", 2, visual.getNumAttributes());
        visual.removeAllAttributes();
        assertEquals("Wrong number of attributes", 0, visual.getNumAttributes());
    }


    /**
     * Implementation of <code>AttributeVisual</code>.
     */
    protected class VisualTest1 extends AttributeVisual {
        /** Number of times the apply() method has been called. */
        public int timesApplied = 0;

        /**
         * This implementation always accepts the attribute.
         *
         * @param visualizable The attribute for which visualization is being
         * requested.
         * @return <code>true</code> if the attribute can be visualized.
         */
        public boolean acceptAttribute(AbstractAttribute visualizable) {
            // Accepting every attribute lets the list operations be tested without any filtering
            // getting in the way.
            return true;
        }

        /**
         * This implementation simply keeps track of the number of times this
         * method is called.
         *
         * @param component Component to which the attributes are being
         * applied.
         * @param group Group displaying the component.
         * @param toolbox Toolbox to use for the map drawing operation.
         *
         * @return always <code>true</code>.
         */
        public boolean apply(
            MapComponent component, AtlasLxGroup group, MapDrawToolbox toolbox) {
             // Counts calls so a test can check how often apply ran; nothing in this class resets
             // the count.
             timesApplied++;
             return true;
        }

        /**
         * This implementation does <b>not</b> provide a panel for editing
         * visualization settings; the panel returned is always
         * <code>null</code>.
         *
         * @param attr Attribute for which information is to be displayed in the
         *  panel.
         *
         * @return Panel with user visualization settings.
         */
        public JPanel getShapePanel(AbstractAttribute attr) {
            return null;
        }
    }
}
