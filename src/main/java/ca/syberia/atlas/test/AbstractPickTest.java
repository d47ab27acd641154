/*
 * Builds channels that each differ from channelInfo1 in one of station, channel or network, and
 * picks that each differ from pick1 in one constructor argument, then checks how Pick and its
 * subclasses compare. The tests pin down which fields matter to equals, to sameStation, to
 * duplicatePick and duplicatePickOnStation, and to compareTo. They also check how pick times are
 * turned into text. setUp saves the current locale before forcing English (Canada), and tearDown
 * restores it, so the test that switches to Spanish does not leak its locale into later tests.
 */
package ca.syberia.atlas.test;

import ca.syberia.atlas.ChannelInfo;
import ca.syberia.atlas.CodaDurPick;
import ca.syberia.atlas.PeakAmpPick;
import ca.syberia.atlas.Pick;
import ca.syberia.atlas.PickWeight;

import junit.framework.Test;
import junit.framework.TestSuite;

/**
 * Implements PickWeight only to inherit its constants; the class adds no weight behaviour of its
 * own.
 */
public class AbstractPickTest extends AtlasTestCase implements PickWeight {
    protected ChannelInfo channelInfo1;
    protected ChannelInfo channelInfo2;
    protected ChannelInfo channelInfo3;
    protected ChannelInfo channelInfo4;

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

    public AbstractPickTest (String name) {
        super(name);
    }

    public static Test Suite() {
        return new TestSuite(AbstractPickTest.class);
    }

    protected void setUp() {
        // The four channels differ only in names: channelInfo2 in channel, channelInfo3 in
        // station, channelInfo4 in network; every other argument is the same.
        channelInfo1 = new ChannelInfo(100, "Station1", "Channel1",
            "Network1", null, 0, 0, 0, 0, 0, 0, 0
        );

        channelInfo2 = new ChannelInfo(100, "Station1", "Channel2",
            "Network1", null, 0, 0, 0, 0, 0, 0, 0
        );

        channelInfo3 = new ChannelInfo(100, "Station2", "Channel1",
            "Network1", null, 0, 0, 0, 0, 0, 0, 0
        );

        channelInfo4 = new ChannelInfo(100, "Station1", "Channel1",
            "Network2", null, 0, 0, 0, 0, 0, 0, 0
        );

        // Picks two to nine each change one argument of pick1: pick2 the time by 1e-8, pick3 the
        // phase, pick4 the channel, pick5 the boolean, pick6 the weight, pick8 the station and
        // pick9 the network.
        pick1 = new Pick(100.12345678, "p", channelInfo1, false, 0);
        pick1Same = new Pick(100.12345678, "p", channelInfo1, false,
            0
        );

        pick2 = new Pick(100.12345679, "p", channelInfo1, false, 0);
        pick3 = new Pick(100.12345678, "s", channelInfo1, false, 0);
        pick4 = new Pick(100.12345678, "p", channelInfo2, false, 0);
        pick5 = new Pick(100.12345678, "p", channelInfo1, true, 0);
        pick6 = new Pick(100.12345678, "p", channelInfo1, false,
            6
        );
        // pick7 has a null channel, so the comparisons below also cover a pick with no channel
        // information.
        pick7 = new Pick(100.12345678, "p", null, false, 1);
        pick8 = new Pick(100.12345678, "p", channelInfo3, false, 0);
        pick9 = new Pick(100.12345678, "p", channelInfo4, false, 0);
        // The clone is taken after pick1 is fully built, so it must equal pick1Same field for
        // field.
        pick1Clone = (Pick)pick1.clone();
        // The locale is saved before being changed, so tearDown can put back whatever was in force
        // before the test.
        saveCurrentLocale();
        setLocaleEnglishCanada();
    }

    public void tearDown() {
        restoreSavedLocale();
    }

    public void testIsUsed() {
        // A last constructor argument of 0 must give a used pick, while 6 must give an unused one.
        assertTrue("Pick weight 100 percent", pick1.isUsed());
        assertTrue("Pick weight 0 percent", !pick6.isUsed());
    }

    /**
     * Duplicate-on-station needs the same kind of pick on the same station and network; the
     * channel is ignored.
     */
    public void testDuplicatePickOnStation() {
        CodaDurPick codaDurPick1 = new CodaDurPick(1.0, 0, channelInfo1);
        CodaDurPick codaDurPick1Same = new CodaDurPick(1.0, 0, channelInfo1);
        CodaDurPick codaDurPick2 = new CodaDurPick(1.0, 0, channelInfo2);
        CodaDurPick codaDurPick3 = new CodaDurPick(1.0, 0, channelInfo3);
        CodaDurPick codaDurPick4 = new CodaDurPick(1.0, 0, channelInfo4);
        CodaDurPick codaDurPick1Clone = (CodaDurPick)codaDurPick1.clone();

        PeakAmpPick peakAmpPick1 = new PeakAmpPick(1.0, 1.0, 2.0, 2.0, 1.5, channelInfo1, 0);
        PeakAmpPick peakAmpPick2 = new PeakAmpPick(1.0, 1.0, 2.0, 2.0, 1.5, channelInfo2, 0);
        PeakAmpPick peakAmpPick3 = new PeakAmpPick(1.0, 1.0, 2.0, 2.0, 1.5, channelInfo3, 0);
        PeakAmpPick peakAmpPick4 = new PeakAmpPick(1.0, 1.0, 2.0, 2.0, 1.5, channelInfo4, 0);

        // testing with the same kind of pick
        assertTrue("Testing clone", codaDurPick1.duplicatePickOnStation(codaDurPick1Clone));
        assertTrue("Testing created", codaDurPick1.duplicatePickOnStation(codaDurPick1Same));
        assertTrue("Testing reflexive", codaDurPick1Same.duplicatePickOnStation(codaDurPick1));
        assertTrue("Testing same object", codaDurPick1.duplicatePickOnStation(codaDurPick1));
        assertTrue("Testing null, not duplicate pick", !codaDurPick1.duplicatePickOnStation(null));
        // codaDurPick2 differs only in channel, and it still counts as a duplicate on the station.
        assertTrue("Testing2, duplicate pick", codaDurPick1.duplicatePickOnStation(codaDurPick2));
        assertTrue("Testing3, not duplicate pick", !codaDurPick1.duplicatePickOnStation(codaDurPick3));
        assertTrue("Testing4, not duplicate pick", !codaDurPick1.duplicatePickOnStation(codaDurPick4));

        assertTrue("Testing same object", peakAmpPick1.duplicatePickOnStation(peakAmpPick1));
        assertTrue("Testing null, not duplicate pick", !peakAmpPick1.duplicatePickOnStation(null));
        assertTrue("Testing2, duplicate pick", peakAmpPick1.duplicatePickOnStation(peakAmpPick2));
        assertTrue("Testing3, not duplicate pick", !peakAmpPick1.duplicatePickOnStation(peakAmpPick3));
        assertTrue("Testing4, not duplicate pick", !peakAmpPick1.duplicatePickOnStation(peakAmpPick4));

        // testing with different kinds of pick
        assertTrue("Testing with Pick, not duplicate pick", !codaDurPick1.duplicatePickOnStation(pick1));
        assertTrue("Testing with Pick, not duplicate pick", !pick1.duplicatePickOnStation(codaDurPick1));

        assertTrue("Testing with Peak Amp Pick, not duplicate pick", !peakAmpPick1.duplicatePickOnStation(codaDurPick1));
        assertTrue("Testing with Peak Amp Pick, not duplicate pick", !codaDurPick1.duplicatePickOnStation(peakAmpPick1));
    }

    /**
     * duplicatePick is stricter than duplicatePickOnStation: a channel difference alone
     * (codaDurPick2, peakAmpPick2) already makes two picks not duplicates.
     */
    public void testDuplicatePick() {
        CodaDurPick codaDurPick1 = new CodaDurPick(1.0, 0, channelInfo1);
        CodaDurPick codaDurPick1Same = new CodaDurPick(1.0, 0, channelInfo1);
        CodaDurPick codaDurPick2 = new CodaDurPick(1.0, 0, channelInfo2);
        CodaDurPick codaDurPick3 = new CodaDurPick(1.0, 0, channelInfo3);
        CodaDurPick codaDurPick4 = new CodaDurPick(1.0, 0, channelInfo4);
        CodaDurPick codaDurPick1Clone = (CodaDurPick)codaDurPick1.clone();

        PeakAmpPick peakAmpPick1 = new PeakAmpPick(1.0, 1.0, 2.0, 2.0, 1.5, channelInfo1, 0);
        PeakAmpPick peakAmpPick2 = new PeakAmpPick(1.0, 1.0, 2.0, 2.0, 1.5, channelInfo2, 0);
        PeakAmpPick peakAmpPick3 = new PeakAmpPick(1.0, 1.0, 2.0, 2.0, 1.5, channelInfo3, 0);
        PeakAmpPick peakAmpPick4 = new PeakAmpPick(1.0, 1.0, 2.0, 2.0, 1.5, channelInfo4, 0);

        // testing with the same kind of pick
        assertTrue("Testing clone", codaDurPick1.duplicatePick(codaDurPick1Clone));
        assertTrue("Testing created", codaDurPick1.duplicatePick(codaDurPick1Same));
        assertTrue("Testing reflexive", codaDurPick1Same.duplicatePick(codaDurPick1));
        assertTrue("Testing same object", codaDurPick1.duplicatePick(codaDurPick1));
        assertTrue("Testing null, not duplicate pick", !codaDurPick1.duplicatePick(null));
        assertTrue("Testing2, not duplicate pick", !codaDurPick1.duplicatePick(codaDurPick2));
        assertTrue("Testing3, not duplicate pick", !codaDurPick1.duplicatePick(codaDurPick3));
        assertTrue("Testing4, not duplicate pick", !codaDurPick1.duplicatePick(codaDurPick4));

        assertTrue("Testing same object", peakAmpPick1.duplicatePick(peakAmpPick1));
        assertTrue("Testing null, not duplicate pick", !peakAmpPick1.duplicatePick(null));
        assertTrue("Testing2, not duplicate pick", !peakAmpPick1.duplicatePick(peakAmpPick2));
        assertTrue("Testing3, not duplicate pick", !peakAmpPick1.duplicatePick(peakAmpPick3));
        assertTrue("Testing4, not duplicate pick", !peakAmpPick1.duplicatePick(peakAmpPick4));

        // testing with different kinds of pick
        assertTrue("Testing with Pick, not duplicate pick", !codaDurPick1.duplicatePick(pick1));
        assertTrue("Testing with Pick, not duplicate pick", !pick1.duplicatePick(codaDurPick1));

        assertTrue("Testing with Peak Amp Pick, not duplicate pick", !peakAmpPick1.duplicatePick(codaDurPick1));
        assertTrue("Testing with Peak Amp Pick, not duplicate pick", !codaDurPick1.duplicatePick(peakAmpPick1));
    }

    public void testSameStation() {
        // sameStation ignores time, phase, channel, flag and weight; only a station change (pick8)
        // or a network change (pick9) makes it false.
        assertTrue("Testing clone", pick1Same.sameStation(pick1Clone));
        assertTrue("Testing created", pick1.sameStation(pick1Same));
        assertTrue("Testing reflexive", pick1Same.sameStation(pick1));
        assertTrue("Testing same object", pick1.sameStation(pick1));
        assertTrue("Testing null, not same station", !pick1.sameStation(null));
        assertTrue("Testing2, same station", pick1.sameStation(pick2));
        assertTrue("Testing3, same station", pick1.sameStation(pick3));
        assertTrue("Testing4, same station", pick1.sameStation(pick4));
        assertTrue("Testing5, same station", pick1.sameStation(pick5));
        assertTrue("Testing6, same station", pick1.sameStation(pick6));
        // A pick with a null channel must still report the same station as pick1; only that
        // direction is asserted.
        assertTrue("Testing7, same station", pick7.sameStation(pick1));
        assertTrue("Testing8, not same station", !pick8.sameStation(pick1));
        assertTrue("Testing9, not same station", !pick9.sameStation(pick1));
    }

    // work over the equals method
    public void testEqual() {
        assertEquals("Testing clone", pick1Same, pick1Clone);
        assertEquals("Testing created", pick1, pick1Same);
        assertEquals("Testing reflexive", pick1Same, pick1);
        assertTrue("Testing same object", pick1.equals(pick1));
        assertTrue("Testing null, not equal", !pick1.equals(null));
        assertTrue("Testing2 should not be equal", !pick1.equals(pick2));
        assertTrue("Testing3 should not be equal", !pick1.equals(pick3));
        assertTrue("Testing4 should not be equal", !pick1.equals(pick4));
        assertTrue("Testing5 should not be equal", !pick1.equals(pick5));
        assertTrue("Testing6 should not be equal", !pick1.equals(pick6));
        assertTrue("Testing7 should not be equal", !pick7.equals(pick1));
    }

    // confirm the behaviour of compareTo for instances of class Pick.
    public void testCompareTo() {
        assertEquals("Compare to self", 0, (pick1.compareTo(pick1)));
        assertEquals("Compare to similar", 0, (pick1.compareTo(pick1Same)));
        assertEquals("Compare to clone", 0, (pick1.compareTo(pick1Clone)));
        assertTrue("1 Less than 4", (pick1.compareTo(pick4)) < 0);
        assertTrue("1 Less than 8", (pick1.compareTo(pick8)) < 0);
        assertTrue("1 Less than 9", (pick1.compareTo(pick9)) < 0);
        assertTrue("4 Less than 8", (pick4.compareTo(pick8)) < 0);
        assertTrue("4 Less than 9", (pick4.compareTo(pick9)) < 0);
        assertTrue("8 Less than 9", (pick8.compareTo(pick9)) < 0);
        assertTrue("9 Greater than 8", (pick9.compareTo(pick8)) > 0);
        assertTrue("9 Greater than 4", (pick9.compareTo(pick4)) > 0);
        assertTrue("9 Greater than 1", (pick9.compareTo(pick1)) > 0);
        assertTrue("8 Greater than 4", (pick8.compareTo(pick4)) > 0);
        assertTrue("8 Greater than 1", (pick8.compareTo(pick1)) > 0);
        assertTrue("4 Greater than 1", (pick4.compareTo(pick1)) > 0);
    }

    public void testGetPickTimeAsString() {
        CodaDurPick codaDurPick1 = new CodaDurPick(100.123456, 0, 
        	channelInfo1);
        // 100.123456 seconds is 1 minute 40 seconds, and the fraction is rounded to four digits,
        // .123456 to .1235, giving 00:01:40.1235.
        assertEquals("00:01:40.1235", codaDurPick1.getPickTimeAsString());
    }

    public void testGetPickTimeAsStringLocalized() {
        // The locale changes before the pick is built and formatted; in Spanish (Spain) the same
        // time must use a comma as the decimal separator.
        setLocaleSpanishSpain();
        CodaDurPick codaDurPick1 = new CodaDurPick(100.123456, 0, 
        	channelInfo1);
        assertEquals("00:01:40,1235", codaDurPick1.getPickTimeAsString());
    }
}
