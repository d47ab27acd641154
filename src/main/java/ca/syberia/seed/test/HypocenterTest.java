/*
 * Checks equality of Hypocenter_71, reusing the magnitude fixtures that SeedMagnitudeTest.setUp
 * builds before each test. A base hypocenter is compared with one built from equal but separate
 * arguments. It is also compared with ten variants that each change a single constructor argument,
 * including the magnitude list. This testEquals overrides the inherited one, so the magnitude
 * equality checks do not run again under this class.
 */
package ca.syberia.seed.test;

import ca.syberia.seed.blockettes.Hypocenter_71;
import ca.syberia.seed.blockettes.SeedMagnitude;

import java.util.ArrayList;
import java.util.List;

import junit.framework.Test;
import junit.framework.TestSuite;

public class HypocenterTest extends SeedMagnitudeTest
   {
   //--------------------------------------------------------------------------
   
   public HypocenterTest (String name)
     {
     super(name);
     }

   public static Test Suite() 
     {  return new TestSuite(HypocenterTest.class); }
     
   //--------------------------------------------------------------------------

   public void testEquals()
     {
     List<SeedMagnitude> mags1 = new ArrayList<>();
     List<SeedMagnitude> mags1Same = new ArrayList<>();
     List<SeedMagnitude> mags2 = new ArrayList<>();
     mags1.add(magnitude1);
     mags1.add(magnitude2);
    
     // mags1Same holds magnitude1Same, a different but equal object, so hypocenter1Same can only
     // match if the magnitude lists are compared element by element rather than by identity.
     mags1Same.add(magnitude1Same);
     mags1Same.add(magnitude2);
    
     // mags2 holds only magnitude1, so it is shorter than mags1; hypocenter8 uses it to show a
     // different magnitude list makes the hypocenters unequal.
     mags2.add(magnitude1);
    
     Hypocenter_71 hypocenter1 = 
        new Hypocenter_71(1, 1, 1, 1, 1, 2, mags1, 1, 1, "name1");
     Hypocenter_71 hypocenter1Same = 
        new Hypocenter_71(1, 1, 1, 1, 1, 2, mags1Same, 1, 1, "name1");
     Hypocenter_71 hypocenter2 = 
        new Hypocenter_71(2, 1, 1, 1, 1, 2, mags1, 1, 1, "name1");
     Hypocenter_71 hypocenter3 = 
        new Hypocenter_71(1, 2, 1, 1, 1, 2, mags1, 1, 1, "name1");
     Hypocenter_71 hypocenter4 = 
        new Hypocenter_71(1, 1, 2, 1, 1, 2, mags1, 1, 1, "name1");
     Hypocenter_71 hypocenter5 = 
        new Hypocenter_71(1, 1, 1, 2, 1, 2, mags1, 1, 1, "name1");
     Hypocenter_71 hypocenter6 = 
        new Hypocenter_71(1, 1, 1, 1, 2, 2, mags1, 1, 1, "name1");
     // Only the sixth argument changes, from 2 to 1; every variant changes just one argument, so a
     // failing assertion points at the one field equals ignores.
     Hypocenter_71 hypocenter7 = 
        new Hypocenter_71(1, 1, 1, 1, 1, 1, mags1, 1, 1, "name1");
     Hypocenter_71 hypocenter8 = 
        new Hypocenter_71(1, 1, 1, 1, 1, 2, mags2, 1, 1, "name1");
     Hypocenter_71 hypocenter9 = 
        new Hypocenter_71(1, 1, 1, 1, 1, 2, mags1, 2, 1, "name1");
     Hypocenter_71 hypocenter10 = 
        new Hypocenter_71(1, 1, 1, 1, 1, 2, mags1, 1, 2, "name1");
     Hypocenter_71 hypocenter11 = 
        new Hypocenter_71(1, 1, 1, 1, 1, 2, mags1, 1, 1, "name2");
           
     assertEquals("Testing created", hypocenter1, hypocenter1Same);
     assertEquals("Testing reflexive", hypocenter1Same, hypocenter1);
     assertTrue("Testing same object", hypocenter1.equals(hypocenter1));
     // Comparing with null must return false rather than throw.
     assertTrue("Testing null, not equal", !hypocenter1.equals(null));
     assertTrue("Testing2 should not be equal", !hypocenter1.equals(hypocenter2));
     assertTrue("Testing3 should not be equal", !hypocenter1.equals(hypocenter3));
     assertTrue("Testing4 should not be equal", !hypocenter1.equals(hypocenter4));
     assertTrue("Testing5 should not be equal", !hypocenter1.equals(hypocenter5));
     assertTrue("Testing6 should not be equal", !hypocenter1.equals(hypocenter6));
     assertTrue("Testing7 should not be equal", !hypocenter1.equals(hypocenter7));
     assertTrue("Testing8 should not be equal", !hypocenter1.equals(hypocenter8));
     assertTrue("Testing9 should not be equal", !hypocenter1.equals(hypocenter9));
     assertTrue("Testing10 should not be equal", !hypocenter1.equals(hypocenter10));
     assertTrue("Testing11 should not be equal", !hypocenter1.equals(hypocenter11));
     }

   }
