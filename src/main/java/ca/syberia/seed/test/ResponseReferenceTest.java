/*
 * Checks how ResponseReference_60 stores filter stages by stage number and attaches response
 * lookup keys to them. setUp builds a fresh reference holding stages 1 and 2 before every test, so
 * each test starts from just those two stages.
 */
package ca.syberia.seed.test;

import ca.syberia.seed.SeedReaderException;
import ca.syberia.seed.blockettes.FilterStage;
import ca.syberia.seed.blockettes.ResponseReference_60;

import junit.framework.Test;
import junit.framework.TestCase;
import junit.framework.TestSuite;

public class ResponseReferenceTest extends TestCase
   {
   protected ResponseReference_60 reference; 
   protected FilterStage filterStage1;
   protected FilterStage filterStage2;
   
   //--------------------------------------------------------------------------
   
   public ResponseReferenceTest (String name)
     {  super(name);   }

   public static Test Suite() 
    {  return new TestSuite(ResponseReferenceTest.class); }
    
   //--------------------------------------------------------------------------

   public void setUp()
     {
     reference = new ResponseReference_60();
     filterStage1 = new FilterStage(1);
     filterStage2 = new FilterStage(2);
     reference.addFilterStage(filterStage1);
     reference.addFilterStage(filterStage2);
     }
     
   //--------------------------------------------------------------------------
   
   public void testGetFilterStage()
     {
     // Lookup goes by the stage number given to FilterStage and returns a stage equal to the one
     // added.
     assertEquals("Filter Stage 1", filterStage1,
                  reference.getFilterStage(1));
     assertEquals("Filter Stage 2", filterStage2,
                  reference.getFilterStage(2));
     }
     
   //--------------------------------------------------------------------------
   
   public void testGetFilterStageWithIncorrectStageNumber()
     {
     try
        {
        // Only stages 1 and 2 exist, so asking for 3 must throw SeedReaderException; returning
        // normally falls through to fail.
        reference.getFilterStage(3);
        }
     catch (SeedReaderException e)
        {   return; }
     fail("Excepted a SeedReaderException");
     }
     
   //--------------------------------------------------------------------------
   
   public void testAddResponseLookupKeyToStage()
      {
      // Keys 1 and 2 go to stage 1, key 3 to stage 2, and key 4 to stage 3, which setUp never
      // added; the later getFilterStage(3) succeeds, so this call creates a missing stage instead
      // of throwing.
      reference.addResponseLookupKeyToStage(1, 1);
      reference.addResponseLookupKeyToStage(1, 2);
      reference.addResponseLookupKeyToStage(2, 3);
      reference.addResponseLookupKeyToStage(3, 4);
      
      FilterStage aFilterStage = reference.getFilterStage(1);
      assertEquals("One has 2 responses", 2, aFilterStage.getNumberResponses());
      // Keys come back as Integer objects in the order they were added to that stage, hence the
      // cast, and index 0 is the first key added.
      Integer anInteger = (Integer)aFilterStage.getResponseLookupKeys().get(0);
      assertEquals("One: First response", 1, anInteger.intValue());
      anInteger = (Integer)aFilterStage.getResponseLookupKeys().get(1);
      assertEquals("One: Second response", 2, anInteger.intValue());

      aFilterStage = reference.getFilterStage(2);
      assertEquals("Two has 1 responses", 1, aFilterStage.getNumberResponses());
      anInteger = (Integer)aFilterStage.getResponseLookupKeys().get(0);
      assertEquals("Two: First response", 3, anInteger.intValue());

      aFilterStage = reference.getFilterStage(3);
      assertEquals("Three has 1 responses", 1, aFilterStage.getNumberResponses());
      anInteger = (Integer)aFilterStage.getResponseLookupKeys().get(0);
      assertEquals("Three: First response", 4, anInteger.intValue());
      }
   }
