/*
 * Exercises WidgetList, a container of named attributes and visuals: adding, finding by name,
 * removing, clearing, copying, equality, and applying its visuals to a map component. The fixtures
 * come from a MappingTestData instance created when the test object is built. The list tests build
 * their own empty WidgetList. The equality and copy tests compare against the prepared widget
 * list. The apply test adds a counting ColorVisual subclass to see how often WidgetList.apply
 * reaches each visual.
 */
package ca.syberia.atlas.test;

import ca.syberia.atlas.mapping.AbstractAttribute;
import ca.syberia.atlas.mapping.AtlasLxGroup;
import ca.syberia.atlas.mapping.AttributeVisual;
import ca.syberia.atlas.mapping.ColorVisual;
import ca.syberia.atlas.mapping.MapComponent;
import ca.syberia.atlas.mapping.MapDrawToolbox;
import ca.syberia.atlas.mapping.WidgetList;

import com.gardaria.jloox.LxElement;

import junit.framework.Test;
import junit.framework.TestSuite;

public class WidgetListTest extends AtlasTestCase {

    /**
     * Source of every shared fixture below; these initialisers run as part of constructing the
     * test object, so the fixtures exist without any work in setUp.
     */
    protected MappingTestData       data = new MappingTestData();

    protected AbstractAttribute     attrib1 = data.getAttribute1();
    protected AbstractAttribute     attrib2 = data.getAttribute2();
    protected AttributeVisual       visual1 = data.getVisual1();
    protected AttributeVisual       visual2 = data.getVisual2();
    /**
     * Prepared list that testEquals and testClone copy; those tests expect it to hold attrib2 and
     * visual2, because removing them must make a copy differ.
     */
    protected WidgetList            widgetList = data.getWidgetList1();
    protected MapComponent          mapComp = data.getStationMapComponent();
    protected AtlasLxGroup          group = new AtlasLxGroup();


    public WidgetListTest(String name) {
        super(name);
    }

    /**
     * Builds a suite from every public test method of this class.
     */
    public static Test Suite() {
        return new TestSuite(WidgetListTest.class);
    }

    //**********************************
    //*********   Set Up        *******
    //**********************************

    public void setUp() {
    }

    //**********************************
    //*********     Test        *******
    //**********************************

    public void testGeneral() {
        // Checks the prepared list's getter and setter pairs through AtlasTestCase.verifyGetSets,
        // with "name" as the only listed property.
        verifyGetSets(data.getWidgetList1(), new Object[]{"name"});
    }

    public void testAttributeListOperations() {

        // A fresh list, so every count below starts from zero rather than from the fixture's
        // contents.
        WidgetList      list = new WidgetList();

        assertEquals("List not empty after clear",
                0, list.getNumAttributes());

        list.addAttribute(attrib1);
        assertEquals("Wrong number of attributes",
                1, list.getNumAttributes());
        list.addAttribute(attrib2);
        assertEquals("Wrong number of attributes",
                2, list.getNumAttributes());

        // check finding
        assertEquals("Attribute not found!",
                attrib1, list.getAttribute(attrib1.getName()));
        assertEquals("Attribute not found!",
                attrib2, list.getAttribute(attrib2.getName()));

        // test removal, including removing an attribute twice
        list.removeAttribute(attrib1);

        assertEquals("Wrong number of attributes",
                1, list.getNumAttributes());
        assertEquals("Attribute not found!",
                attrib2, list.getAttribute(attrib2.getName()));
        assertEquals("Attribute should not be found!",
                null, list.getAttribute(attrib1.getName()));
        // Removing an attribute that is already gone must keep the count at 1 and leave the other
        // attribute findable, without throwing or dropping anything else.
        list.removeAttribute(attrib1);
        assertEquals("Wrong number of attributes",
                1, list.getNumAttributes());
        assertEquals("Attribute not found!",
                attrib2, list.getAttribute(attrib2.getName()));
        assertEquals("Attribute should not be found!",
                null, list.getAttribute(attrib1.getName()));
        // After the last removal, lookups by either name must yield null rather than a stale
        // reference.
        list.removeAttribute(attrib2);
        assertEquals("Wrong number of attributes",
                0, list.getNumAttributes());
        assertEquals("Attribute should not be found!",
                null, list.getAttribute(attrib2.getName()));
        assertEquals("Attribute should not be found!",
                null, list.getAttribute(attrib1.getName()));

        // add stuff back and clear
        list.addAttribute(attrib1);
        list.addAttribute(attrib2);
        assertEquals("Wrong number of attributes",
                2, list.getNumAttributes());
        list.clearAttributes();
        assertEquals("Wrong number of attributes",
                0, list.getNumAttributes());
    }

    public void testVisualListOperations() {

        WidgetList  list = new WidgetList();

        assertEquals("List not empty after clear",
                0, list.getNumVisuals());

        list.addVisual(visual1);
        assertEquals("Wrong number of visuals",
                1, list.getNumVisuals());
        list.addVisual(visual2);
        assertEquals("Wrong number of visuals",
                2, list.getNumVisuals());

        // check finding
        assertEquals("Visual not found!",
                visual1, list.getVisual(visual1.getName()));
        assertEquals("Visual not found!",
                visual2, list.getVisual(visual2.getName()));

        // test removal, including removing a visual twice
        list.removeVisual(visual1);

        assertEquals("Wrong number of visuals",
                1, list.getNumVisuals());
        assertEquals("Visual not found!",
                visual2, list.getVisual(visual2.getName()));
        assertEquals("Visual should not be found!",
                null, list.getVisual(visual1.getName()));
        list.removeVisual(visual1);
        assertEquals("Wrong number of visuals",
                1, list.getNumVisuals());
        assertEquals("Visual not found!",
                visual2, list.getVisual(visual2.getName()));
        assertEquals("Visual should not be found!",
                null, list.getVisual(visual1.getName()));
        list.removeVisual(visual2);
        assertEquals("Wrong number of visuals",
                0, list.getNumVisuals());
        assertEquals("Visual should not be found!",
                null, list.getVisual(visual2.getName()));
        assertEquals("Visual should not be found!",
                null, list.getVisual(visual1.getName()));

        // add stuff back and clear
        list.addVisual(visual1);
        list.addVisual(visual2);
        assertEquals("Wrong number of visuals",
                2, list.getNumVisuals());
        list.clearVisuals();
        assertEquals("Wrong number of visuals",
                0, list.getNumVisuals());
    }

    public void testEquals() {

        // The copy constructor must produce a list equal to the original before either one is
        // modified.
        WidgetList          clone = new WidgetList(widgetList);

        verifyEquals(widgetList, clone, new Object[]{"name"});

        // attribute assignments only

        clone.removeAttribute(attrib2);
        // Attribute membership takes part in equals: dropping attrib2 from the copy alone makes
        // the two lists differ.
        assertTrue("Widget lists should not be equal",
                !widgetList.equals(clone));

        clone.addAttribute(attrib2);
        assertEquals("Widget lists should be equal",
                widgetList, clone);

        // visual assignments only

        clone.removeVisual(visual2);
        assertTrue("Widget lists should not be equal",
                !widgetList.equals(clone));

        clone.addVisual(visual2);
        assertEquals("Widget lists should be equal",
                widgetList, clone);
    }

    public void testClone() {

        // test that constructors and set duplicate

        WidgetList      clone1 = new WidgetList();

        // An empty list must not equal the prepared one, so the equality seen after set() shows
        // that set really copied the contents.
        assertTrue("Widget lists should not be equal",
                !widgetList.equals(clone1));

        clone1.set(widgetList);

        assertEquals("Widget lists should be equal",
                widgetList, clone1);

        WidgetList      clone2 = new WidgetList(clone1);

        assertEquals("Widget lists should be equal",
                clone1, clone2);

        // Clearing attributes and visuals on both copies must leave them equal, so whatever else
        // equals compares is still identical between the two.
        clone1.clearAttributes();
        clone1.clearVisuals();
        clone2.clearAttributes();
        clone2.clearVisuals();

        assertEquals("Widget lists should be equal",
                clone1, clone2);
    }

    public void testApply() {

        ApplyClass1     visualStub1 = new ApplyClass1("test1");
        ApplyClass1     visualStub2 = new ApplyClass1("test2");

        assertEquals("Applied count incorrect", 0, visualStub1.appliedCount);
        assertEquals("Applied count incorrect", 0, visualStub2.appliedCount);

        // check that each visual in the list is applied once for each
        // call to apply()
        WidgetList      list = new WidgetList();
        list.addVisual(visualStub1);
        // Only stub1 is listed, so the counts become 1 and 0; the null toolbox is fine because the
        // stub ignores it.
        list.apply(mapComp, group, null);
        assertEquals("Applied count incorrect", 1, visualStub1.appliedCount);
        assertEquals("Applied count incorrect", 0, visualStub2.appliedCount);

        list.addVisual(visualStub2);
        // Both stubs are listed now, so stub1 goes to 2 and stub2 to 1.
        list.apply(mapComp, group, null);
        assertEquals("Applied count incorrect", 2, visualStub1.appliedCount);
        assertEquals("Applied count incorrect", 1, visualStub2.appliedCount);

        list.removeVisual(visualStub1);
        // Only stub2 remains, so stub1 stays at 2 while stub2 reaches 2.
        list.apply(mapComp, group, null);
        assertEquals("Applied count incorrect", 2, visualStub1.appliedCount);
        assertEquals("Applied count incorrect", 2, visualStub2.appliedCount);

        list.removeVisual(visualStub2);
        // With the list empty, apply reaches no visual and both counts stay at 2.
        list.apply(mapComp, group, null);
        assertEquals("Applied count incorrect", 2, visualStub1.appliedCount);
        assertEquals("Applied count incorrect", 2, visualStub2.appliedCount);
    }

    /**
     * ColorVisual stub that counts apply calls instead of drawing, so testApply can check how many
     * times WidgetList reaches each visual.
     */
    private class ApplyClass1 extends ColorVisual {

        public int      appliedCount = 0;

        public ApplyClass1(String name) {
            super(name);
        }

        public LxElement getLxElement(MapComponent comp) {
            // not applicable
            return null;
        }
        /**
         * Only increments the counter and returns true; comp, group and tools are all ignored, so
         * a null tools argument is accepted.
         */
        public boolean apply(MapComponent comp, AtlasLxGroup group,
                MapDrawToolbox tools) {
            appliedCount++;
            return true;
        }

    }

}
