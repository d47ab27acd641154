/*
 * Checks equals on SeedMagnitude and provides the magnitude fixtures that HypocenterTest inherits.
 * setUp rebuilds them before every test. magnitude1Same matches magnitude1 field for field but is
 * a separate object, while magnitude2, magnitude3 and magnitude4 each change one of the three
 * constructor arguments.
 */
package ca.syberia.seed.test;

import ca.syberia.seed.blockettes.SeedMagnitude;

import junit.framework.Test;
import junit.framework.TestCase;
import junit.framework.TestSuite;

public class SeedMagnitudeTest extends TestCase
   {
   /**
    * Protected so subclasses such as HypocenterTest can put these objects into their own fixtures.
    */
   protected SeedMagnitude magnitude1;
   protected SeedMagnitude magnitude1Same;
   protected SeedMagnitude magnitude2;
   protected SeedMagnitude magnitude3;
   protected SeedMagnitude magnitude4;
   
   //--------------------------------------------------------------------------
   
   public SeedMagnitudeTest (String name)
      {  super(name);  }

   public static Test Suite() 
      {  return new TestSuite(SeedMagnitudeTest.class);  }
      
   //--------------------------------------------------------------------------

   public void setUp()
     {
     magnitude1 = new SeedMagnitude(1, "Type1", 1);
     magnitude1Same = new SeedMagnitude(1, "Type1", 1);
     magnitude2 = new SeedMagnitude(2, "Type1", 1);
     magnitude3 = new SeedMagnitude(1, "Type2", 1);
     magnitude4 = new SeedMagnitude(1, "Type1", 2);
     }
     
   //--------------------------------------------------------------------------

   public void testEquals()
     {
     // Equal arguments on separate objects must compare equal in both directions; each of the
     // three mismatches below then shows that its argument takes part in equals.
     assertEquals("Testing created", magnitude1, magnitude1Same);
     assertEquals("Testing reflexive", magnitude1Same, magnitude1);
     assertTrue("Testing same object", magnitude1.equals(magnitude1));
     assertTrue("Testing null, not equal", !magnitude1.equals(null));
     assertTrue("Testing2 should not be equal", !magnitude1.equals(magnitude2));
     assertTrue("Testing3 should not be equal", !magnitude1.equals(magnitude3));
     assertTrue("Testing4 should not be equal", !magnitude1.equals(magnitude4));
     }
   }
