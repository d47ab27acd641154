/*
 * Checks that an EventPhases_72 blockette built from a Pick keeps that pick's channel and arrival
 * time. It checks this both directly and after writing to a SeedOutputStream and reading back
 * through a SeedInputStream, and it checks that the blockette rebuilds an equal Pick and Arrival.
 * setUp first runs the superclass setUp, since componentId1 and componentId2, used by testEquals,
 * come from the superclass. It then builds one ChannelInfo, a P pick at time 100.0 on that
 * channel, and the blockette from that pick. sameAsCreated holds the checks that the direct and
 * round-trip tests share.
 */
package ca.syberia.seed.test;

import ca.syberia.atlas.Arrival;
import ca.syberia.atlas.ChannelInfo;
import ca.syberia.atlas.Pick;
import ca.syberia.atlas.PickWeight;
import ca.syberia.seed.SeedInputStream;
import ca.syberia.seed.SeedOutputStream;
import ca.syberia.seed.blockettes.ComponentId;
import ca.syberia.seed.blockettes.EventPhases_72;

import junit.framework.Test;
import junit.framework.TestSuite;

public class EventPhasesTest extends ComponentIdTest implements PickWeight
   {
   protected Pick pick1;
       
   protected ChannelInfo aChannelInfo1; 
   protected EventPhases_72 phase1;
   /**
    * Arrival time given to the fixture pick; sameAsCreated and testCreateArrival both compare
    * against it, so changing it moves every expected time.
    */
   protected double phaseTime1 = 100.0;
      
   //--------------------------------------------------------------------------
   
   public EventPhasesTest (String name)
     {
     super(name);    
     }

   public static Test Suite() 
     {  return new TestSuite(EventPhasesTest.class); }
     
   //--------------------------------------------------------------------------

   public void setUp()
     {       
     // Must run before the fixtures below so the inherited component id fixtures exist when
     // testEquals uses them.
     super.setUp();
      
     aChannelInfo1 = new ChannelInfo(0L, "STN01", "CH1", "01", "L1");     
     // The phase name "P" here has to match the phase names given to the expected Arrival in
     // testCreateArrival.
     pick1 = new Pick(phaseTime1, "P", aChannelInfo1, false, 0);      
     
     phase1 = new EventPhases_72(pick1);
     }
     
   //--------------------------------------------------------------------------
   
   public void testCreateChannelInfo()
     {
     ChannelInfo channelInfo = phase1.getComponentId().createChannelInfo();
     assertEquals("Channel Info the same", aChannelInfo1, channelInfo);
     }
     
   //--------------------------------------------------------------------------
   
   public void testCreateFromPick()
     {
     sameAsCreated(phase1);
     }

   //--------------------------------------------------------------------------

   public void testWriteToStream()
     {
     // The buffer holds 100 bytes, and the reader is then given outputStream.size(), the count of
     // bytes actually written, as the blockette length.
     SeedOutputStream outputStream = new SeedOutputStream(100);
     phase1.writeBlockette(outputStream);      
     SeedInputStream inputStream = new SeedInputStream(outputStream.toByteArray());
     sameAsCreated(new EventPhases_72(inputStream, outputStream.size(), 2.3));
     }

   //--------------------------------------------------------------------------

   public void testCreatePick()
     {
     assertEquals("Pick the same", pick1, 
                  phase1.createPick(new ComponentId(aChannelInfo1)));
     }

   //--------------------------------------------------------------------------

   public void testCreateArrival()
     {
     Arrival anArrival = 
         new Arrival(0L, 0L, 0L, aChannelInfo1, "P", phaseTime1,
                     1.0, 0.0, 0.0, 0.0, 0.0, "P", phaseTime1, "", "", 0.0, 0.0, 0.0);
     assertEquals("Arrivals the same", anArrival, 
                  phase1.createArrival(new ComponentId(aChannelInfo1)));
     }

   //--------------------------------------------------------------------------
   
   public void sameAsCreated(EventPhases_72 anEventPhase)
     {
     // Shared by testCreateFromPick and testWriteToStream; without the test prefix JUnit does not
     // run it on its own. Time is compared within 0.00001 s, so a small rounding in the stored
     // time still passes.
     ChannelInfo channelInfo = anEventPhase.getComponentId().createChannelInfo();
     assertEquals("Channel Info the same", aChannelInfo1, channelInfo);
     assertEquals("Time", phaseTime1, anEventPhase.getArrivalTime(), 0.00001);
     }

   /**
    * Each of phases2 to phases8 changes exactly one of the seven constructor arguments from the
    * phases1 values, so each false equals shows that argument takes part in equality, while
    * phases1Same shows equal arguments give equal objects.
    */
   public void testEquals()
     {
     EventPhases_72 phases1 = new EventPhases_72(1, 1, componentId1, 1, "Name1", 1, 1);
     EventPhases_72 phases1Same = new EventPhases_72(1, 1, componentId1, 1, "Name1", 1, 1);
     EventPhases_72 phases2 = new EventPhases_72(2, 1, componentId1, 1, "Name1", 1, 1);
     EventPhases_72 phases3 = new EventPhases_72(1, 2, componentId1, 1, "Name1", 1, 1);
     EventPhases_72 phases4 = new EventPhases_72(1, 1, componentId2, 1, "Name1", 1, 1);
     EventPhases_72 phases5 = new EventPhases_72(1, 1, componentId1, 2, "Name1", 1, 1);
     EventPhases_72 phases6 = new EventPhases_72(1, 1, componentId1, 1, "Name2", 1, 1);
     EventPhases_72 phases7 = new EventPhases_72(1, 1, componentId1, 1, "Name1", 2, 1);
     EventPhases_72 phases8 = new EventPhases_72(1, 1, componentId1, 1, "Name1", 1, 2);
       
     assertEquals("Testing created", phases1, phases1Same);
     assertEquals("Testing reflexive", phases1Same, phases1);
     assertTrue("Testing same object", phases1.equals(phases1));
     // Comparing with null must return false rather than throw.
     assertTrue("Testing null, not equal", !phases1.equals(null));
     assertTrue("Testing2 should not be equal", !phases1.equals(phases2));
     assertTrue("Testing3 should not be equal", !phases1.equals(phases3));
     assertTrue("Testing4 should not be equal", !phases1.equals(phases4));
     assertTrue("Testing5 should not be equal", !phases1.equals(phases5));
     assertTrue("Testing6 should not be equal", !phases1.equals(phases6));
     assertTrue("Testing7 should not be equal", !phases1.equals(phases7));
     assertTrue("Testing8 should not be equal", !phases1.equals(phases8));
     }
   }
