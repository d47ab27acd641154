/*
 * Exercises Pick's equality, duplicate detection, ordering, weight use and time bounds against a
 * fixed set of picks. setUp builds ChannelInfo records that differ from channelInfo1 in exactly
 * one of channel, station or network. It then builds picks that each differ from pick1 in one
 * constructor argument, so each assertion isolates one field. JUnit runs setUp before every test
 * method, so the phase-type changes made inside one test never carry into another. pick1Clone
 * comes from clone(), so equality and duplicate checks also cover copies.
 */
package ca.syberia.atlas.test;

import ca.syberia.atlas.ChannelInfo;
import ca.syberia.atlas.CodaDurPick;
import ca.syberia.atlas.PeakAmpPick;
import ca.syberia.atlas.Pick;
import ca.syberia.atlas.PickWeight;

import junit.framework.Test;
import junit.framework.TestCase;
import junit.framework.TestSuite;

public class PickTest extends TestCase implements PickWeight
{
    /**
     * Each record matches channelInfo1 except in one name: channelInfo2 changes the channel,
     * channelInfo3 the station and channelInfo4 the network.
     */
    protected ChannelInfo channelInfo1;
    protected ChannelInfo channelInfo2;
    protected ChannelInfo channelInfo3;
    protected ChannelInfo channelInfo4;

    /**
     * pick1 is the baseline and pick1Same is built from identical arguments. pick2 to pick10 each
     * change one argument of pick1, except pick7, which drops the channel and also changes the
     * integer argument.
     */
    protected Pick pick1;
    protected Pick pick1Same;
    protected Pick pick1Clone;
    protected Pick pick2;
    protected Pick pick3;
    protected Pick pick4;
    protected Pick pick5;
    protected Pick pick6;
    protected Pick pick7;
    protected Pick pick8;
    protected Pick pick9;
    protected Pick pick10;

    public PickTest( String name )
    {
        super(name);
    }

    /**
     * Collects every public test method of this class by reflection.
     */
    public static Test Suite()
    {
        return new TestSuite(PickTest.class);
    }

    protected void setUp()
    {
        channelInfo1 =
            new ChannelInfo( 100L, "Station1", "Channel1",
                "Network1", null, 0.0, 0.0, 0.0, 0.0, 0.0, 0.0, 0.0 );
        channelInfo2 =
            new ChannelInfo( 100L, "Station1", "Channel2",
                "Network1", null, 0.0, 0.0, 0.0, 0.0, 0.0, 0.0, 0.0 );
        channelInfo3 =
            new ChannelInfo( 100L, "Station2", "Channel1",
                "Network1", null, 0.0, 0.0, 0.0, 0.0, 0.0, 0.0, 0.0 );
        channelInfo4 =
            new ChannelInfo( 100L, "Station1", "Channel1",
                "Network2", null, 0.0, 0.0, 0.0, 0.0, 0.0, 0.0, 0.0 );
        
        // Arguments are pick time, phase type, channel, a flag, an integer and a one-letter code;
        // only the argument that differs matters in each comparison.
        pick1 = new Pick( 100.12345678, "p", channelInfo1, 
            false, 0, "U");
        pick1Same = new Pick( 100.12345678, "p", channelInfo1, 
            false, 0, "U" );
        // Differs from pick1 only by 0.00000001 in pick time, which equals must still detect.
        pick2 = new Pick( 100.12345679, "p", channelInfo1, 
            false, 0, "U" );
        pick3 = new Pick( 100.12345678, "s", channelInfo1, 
            false, 0, "U");
        pick4 = new Pick( 100.12345678, "p", channelInfo2, 
            false, 0, "U" );
        pick5 = new Pick( 100.12345678, "p", channelInfo1, 
            true, 0, "U" );
        pick6 = new Pick( 100.12345678, "p", channelInfo1, 
            false, 6, "U" );
        // Null channel: testEqual calls pick7.equals(pick1), so equals must cope with a missing
        // channel without throwing.
        pick7 = new Pick( 100.12345678, "p", null, 
            false, 1, "U");
        pick8 = new Pick( 100.12345678, "p", channelInfo3, 
            false, 0, "U");
        pick9 = new Pick( 100.12345678, "p", channelInfo4, 
            false, 0, "U" );
        pick10 = new Pick( 100.12345678, "p", channelInfo1, 
            false, 0, "D");


        // clone() returns Object, so the cast is needed; the clone is taken only after pick1 is
        // fully built.
        pick1Clone = (Pick) pick1.clone();
    }

    public void testIsUsed()
    {
        // pick1 was built with 0 as its integer argument and pick6 with 6; only the first counts
        // as used.
        assertTrue( "Pick weight 100 percent", pick1.isUsed() );
        assertTrue( "Pick weight 0 percent", !pick6.isUsed() );
    }
    
    public void testGetMinTime()
    {
        // A default-constructed pick reports 0.0 for both bounds; the 0.009 tolerance only absorbs
        // rounding.
        Pick aPick = new Pick();
        assertEquals("Min time empty pick", 0.0, aPick.getMinTime(), 0.009);
        // For a plain pick the window collapses to the pick time; the 9e-11 tolerance is far
        // tighter than the 1e-8 gap between pick1 and pick2.
        assertEquals("Min time is pick time", pick1.getPickTime(), 
            pick1.getMinTime(), 0.00000000009 );
    }
    
    public void testGetMaxTime()
    {
        Pick aPick = new Pick();
        assertEquals("Max time empty pick", 0.0, aPick.getMaxTime(), 0.009);
        assertEquals("Max time is pick time", pick1.getPickTime(), 
            pick1.getMaxTime(), 0.00000000009 );
    }

    public void testDuplicatePickOnStation()
    {
        // Other pick subclasses on the same channel, used to show that duplicate detection never
        // matches across pick kinds, in either direction.
        CodaDurPick codaDurPick1 =
            new CodaDurPick( 1, 0, channelInfo1 );
 
        PeakAmpPick peakAmpPick1 = 
            new PeakAmpPick( 1.0, 1.0, 2.0, 2.0, 1.5, channelInfo1, 0);
     
        assertTrue( "Testing clone", pick1.duplicatePickOnStation( pick1Clone ) );
        assertTrue( "Testing created", pick1.duplicatePickOnStation( pick1Same ) );
        assertTrue( "Testing reflexive", pick1Same.duplicatePickOnStation( pick1 ) );
        assertTrue( "Testing same object", pick1.duplicatePickOnStation( pick1 ) );

        assertTrue( "Testing null, not duplicate pick", !pick1.duplicatePickOnStation( null ) );

        // pick4 differs only in channel, so the station-level check still matches it; pick8 (other
        // station) and pick9 (other network) do not.
        assertTrue( "Testing4, duplicate pick", pick1.duplicatePickOnStation( pick4 ) );
        assertTrue( "Testing8, not duplicate pick", !pick1.duplicatePickOnStation( pick8 ) );
        assertTrue( "Testing9, not duplicate pick", !pick1.duplicatePickOnStation( pick9 ) );

        // 'P' matches 'p', so case is ignored, but 'S', 'pk' and 'Pk' do not, so the whole phase
        // name must match rather than its first letter.
        pick4.setPhaseType( "S" );
        assertTrue( "Testing4 with S, not duplicate pick", !pick1.duplicatePickOnStation( pick4 ) );
        pick4.setPhaseType( "P" );
        assertTrue( "Testing4 with P, duplicate pick", pick1.duplicatePickOnStation( pick4 ) );
        pick4.setPhaseType( "pk" );
        assertTrue( "Testing4 with pk, not duplicate pick", !pick1.duplicatePickOnStation( pick4 ) );
        pick4.setPhaseType( "Pk" );
        assertTrue( "Testing4 with Pk, not duplicate pick", !pick1.duplicatePickOnStation( pick4 ) );

        assertTrue( "Testing with CodaDurPick, not duplicate pick", !codaDurPick1.duplicatePickOnStation( pick1 ) );
        assertTrue( "Testing with CodaDurPick, not duplicate pick", !pick1.duplicatePickOnStation( codaDurPick1 ) );
        assertTrue( "Testing with Peak Amp Pick, not duplicate pick", !peakAmpPick1.duplicatePickOnStation( pick1 ) );
        assertTrue( "Testing with Peak Amp Pick, not duplicate pick", !pick1.duplicatePickOnStation( peakAmpPick1 ) );
    }

    public void testDuplicatePick()
    {
        CodaDurPick codaDurPick1 =
            new CodaDurPick( 1, 0, channelInfo1 );
 
        PeakAmpPick peakAmpPick1 = 
            new PeakAmpPick( 1.0, 1.0, 2.0, 2.0, 1.5, channelInfo1, 0);
     
        assertTrue( "Testing clone", pick1.duplicatePick( pick1Clone ) );
        assertTrue( "Testing created", pick1.duplicatePick( pick1Same ) );
        assertTrue( "Testing reflexive", pick1Same.duplicatePick( pick1 ) );
        assertTrue( "Testing same object", pick1.duplicatePick( pick1 ) );

        assertTrue( "Testing null, not duplicate pick", !pick1.duplicatePick( null ) );

        // Unlike duplicatePickOnStation, duplicatePick also requires the same channel, so pick4 no
        // longer matches.
        assertTrue( "Testing4, not duplicate pick", !pick1.duplicatePick( pick4 ) );
        assertTrue( "Testing8, not duplicate pick", !pick1.duplicatePick( pick8 ) );
        assertTrue( "Testing9, not duplicate pick", !pick1.duplicatePick( pick9 ) );

        // pick1Same is changed here, and the same phase rules as the station-level check apply.
        pick1Same.setPhaseType( "S" );
        assertTrue( "Testing1 with S, not duplicate pick", !pick1Same.duplicatePick( pick1 ) );
        pick1Same.setPhaseType( "P" );
        assertTrue( "Testing1 with P, duplicate pick", pick1Same.duplicatePick( pick1 ) );
        pick1Same.setPhaseType( "pk" );
        assertTrue( "Testing1 with pk, not duplicate pick", !pick1Same.duplicatePick( pick1 ) );
        pick1Same.setPhaseType( "Pk" );
        assertTrue( "Testing1 with Pk, not duplicate pick", !pick1Same.duplicatePick( pick1 ) );

        assertTrue( "Testing with CodaDurPick1, not duplicate pick", !codaDurPick1.duplicatePick( pick1 ) );
        assertTrue( "Testing with CodaDurPick2, not duplicate pick", !pick1.duplicatePick( codaDurPick1 ) );
        assertTrue( "Testing with Peak Amp Pick1, not duplicate pick", !peakAmpPick1.duplicatePick( pick1 ) );
        assertTrue( "Testing with Peak Amp Pick2, not duplicate pick", !pick1.duplicatePick( peakAmpPick1 ) );
    }

    public void testEqual()
    {
        assertEquals( "Testing clone", pick1Same, pick1Clone );
        assertEquals( "Testing created", pick1, pick1Same );
        assertEquals( "Testing reflexive", pick1Same, pick1 );
        assertTrue( "Testing same object", pick1.equals( pick1 ) );
        assertTrue( "Testing null, not equal", !pick1.equals( null ) );
        // Each of pick2 to pick6 and pick10 differs from pick1 in one argument, so equals must
        // compare time, phase, channel, the flag, the integer and the letter code.
        assertTrue( "Testing2 should not be equal", !pick1.equals( pick2 ) );
        assertTrue( "Testing3 should not be equal", !pick1.equals( pick3 ) );
        assertTrue( "Testing4 should not be equal", !pick1.equals( pick4 ) );
        assertTrue( "Testing5 should not be equal", !pick1.equals( pick5 ) );
        assertTrue( "Testing6 should not be equal", !pick1.equals( pick6 ) );
        assertTrue( "Testing7 should not be equal", !pick7.equals( pick1 ) );
        assertTrue( "Testing10 should not be equal", !pick10.equals( pick1 ) );
    }

    public void testCompareTo()
    {
        // Picks that are equal under equals compare as 0, keeping compareTo consistent with equals
        // for these cases.
        assertEquals( "Compare to self", 0, pick1.compareTo( pick1 ) );
        assertEquals( "Compare to similar", 0, pick1.compareTo( pick1Same ) );
        assertEquals( "Compare to clone", 0, pick1.compareTo( pick1Clone ) );
         
        // These picks share time and phase. The expected order pick1 < pick4 < pick8 < pick9 fits
        // comparing network first, then station, then channel: pick9 (Network2, Station1) sorts
        // after pick8 (Network1, Station2).
        assertTrue( "1 Less than 4", pick1.compareTo( pick4 ) < 0 );
        assertTrue( "1 Less than 8", pick1.compareTo( pick8 ) < 0 );
        assertTrue( "1 Less than 9", pick1.compareTo( pick9 ) < 0 );
        assertTrue( "4 Less than 8", pick4.compareTo( pick8 ) < 0 );
        assertTrue( "4 Less than 9", pick4.compareTo( pick9 ) < 0 );
        assertTrue( "8 Less than 9", pick8.compareTo( pick9 ) < 0 );

        // The reversed comparisons check that the sign flips when the operands are swapped.
        assertTrue( "9 Greater than 8", pick9.compareTo( pick8 ) > 0 );
        assertTrue( "9 Greater than 4", pick9.compareTo( pick4 ) > 0 );
        assertTrue( "9 Greater than 1", pick9.compareTo( pick1 ) > 0 );
        assertTrue( "8 Greater than 4", pick8.compareTo( pick4 ) > 0 );
        assertTrue( "8 Greater than 1", pick8.compareTo( pick1 ) > 0 );
        assertTrue( "4 Greater than 1", pick4.compareTo( pick1 ) > 0 );
    }
}
