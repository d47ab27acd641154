/*
 * Checks StationInfo's identity rules against fixtures that each differ from stationInfo1 in
 * exactly one constructor argument. The first three string arguments (station, network and
 * location) decide equality, sameStation, ordering and channel membership. The trailing numeric
 * arguments are expected to be ignored by all of these. stationInfo1Same and stationInfo1Clone are
 * built to match stationInfo1 exactly, and the label and description tests expect every identifier
 * upper-cased. JUnit calls setUp before each test method, so every test starts from freshly built
 * objects and no test depends on the order in which the others run.
 */
package ca.syberia.atlas.test;

import ca.syberia.atlas.ChannelInfo;
import ca.syberia.atlas.ChannelInfoList;
import ca.syberia.atlas.StationInfo;

import junit.framework.Test;
import junit.framework.TestCase;
import junit.framework.TestSuite;

/**
 * StationInfo Tester.
 *
 */
public class StationInfoTest extends TestCase {
  /**
   * JUnit 3 passes the test method name here, and TestCase uses it to pick which test method this
   * instance runs.
   */
  public StationInfoTest(String name) {
    super(name);
  }

  /**
   * Reference station that every other fixture is compared against.
   */
  protected      StationInfo stationInfo1;
  protected      StationInfo stationInfo1Same;
  protected      StationInfo stationInfo1Clone;
  /**
   * stationInfo2, 3 and 4 each change one of station name, network or location, so each must
   * compare unequal to stationInfo1.
   */
  protected      StationInfo stationInfo2;
  protected      StationInfo stationInfo3;
  protected      StationInfo stationInfo4;
  /**
   * stationInfo5 combines a null station name with a different network, and stationInfo6 keeps
   * station and location but uses "??" as its network.
   */
  protected      StationInfo stationInfo5;
  protected      StationInfo stationInfo6;
  /**
   * stationInfo7 to stationInfo11 each alter only one numeric argument, so the tests expect them
   * to stay equal to stationInfo1.
   */
  protected      StationInfo stationInfo7;
  protected      StationInfo stationInfo8;
  protected      StationInfo stationInfo9;
  protected      StationInfo stationInfo10;
  protected      StationInfo stationInfo11;

  protected ChannelInfo channelInfo1;     // Network1 Station Station1 Channel1
  protected ChannelInfo channelInfo2;     // Network1 Station Station1 Channel2
  protected ChannelInfo channelInfo3;     // Network1 Station Station2 Channel1
  protected ChannelInfo channelInfo4;     // Network2 Station Station1 Channel1
  protected ChannelInfo channelInfo5;     // Network1 Station Station1 Channel1 Loc2

  public void setUp() {
    // All five channels share the same numeric arguments and differ only in their strings, so
    // membership can turn only on station, network, location or channel name.
    channelInfo1 = new ChannelInfo(100, "Station1", "Channel1", "Network1", "Location1", 1.0, 11.0, 10.123, -10.123, 10.0, -10.0, 10.0);
    channelInfo2 = new ChannelInfo(100, "Station1", "Channel2", "Network1", "Location1", 1.0, 11.0, 10.123, -10.123, 10.0, -10.0, 10.0);
    channelInfo3 = new ChannelInfo(100, "Station2", "Channel1", "Network1", "Location1", 1.0, 11.0, 10.123, -10.123, 10.0, -10.0, 10.0);
    channelInfo4 = new ChannelInfo(100, "Station1", "Channel1", "Network2", "Location1", 1.0, 11.0, 10.123, -10.123, 10.0, -10.0, 10.0);
    channelInfo5 = new ChannelInfo(100, "Station1", "Channel1", "Network1", "Location2", 1.0, 11.0, 10.123, -10.123, 10.0, -10.0, 10.0);

    // Each station gets its own empty ChannelInfoList, so no two fixtures share a list.
    stationInfo1  = new StationInfo("Station1", "Network1", "Location1", 0.0, 10.0, 10.123, -10.123, 10.0, new ChannelInfoList());
    stationInfo1Same = new StationInfo("Station1", "Network1", "Location1", 0.0, 10.0, 10.123, -10.123, 10.0, new ChannelInfoList());
    stationInfo2 = new StationInfo("Station2", "Network1", "Location1", 0.0, 10.0, 10.123, -10.123, 10.0, new ChannelInfoList());
    stationInfo3 = new StationInfo("Station1", "Network2", "Location1", 0.0, 10.0, 10.123, -10.123, 10.0, new ChannelInfoList());
    stationInfo4 = new StationInfo("Station1", "Network1", "Location2", 0.0, 10.0, 10.123, -10.123, 10.0, new ChannelInfoList());
    stationInfo5 = new StationInfo(null, "Network2", "Location1", 0.0, 10.0, 10.123, -10.123, 10.0, new ChannelInfoList());
    stationInfo6 = new StationInfo("Station1", "??", "Location1", 0.0, 10.0, 10.123, -10.123, 10.0, new ChannelInfoList());
    stationInfo7 = new StationInfo("Station1", "Network1", "Location1", 1.0, 10.0, 10.123, -10.123, 10.0, new ChannelInfoList());
    stationInfo8 = new StationInfo("Station1", "Network1", "Location1", 0.0, 12.0, 10.123, -10.123, 10.0, new ChannelInfoList());
    stationInfo9 = new StationInfo("Station1", "Network1", "Location1", 0.0, 10.0, 11.123, -10.123, 10.0, new ChannelInfoList());
    stationInfo10 = new StationInfo("Station1", "Network1", "Location1", 0.0, 10.0, 10.123, -11.123, 10.0, new ChannelInfoList());
    stationInfo11 = new StationInfo("Station1", "Network1", "Location1", 0.0, 10.0, 10.123, -10.123, 11.0, new ChannelInfoList());

    // Cloned last, from the fully built stationInfo1, so the clone must match every argument given
    // above.
    stationInfo1Clone = (StationInfo) stationInfo1.clone();
  }

  /**
   * Covers the equals contract: a clone and an object built from identical arguments are both
   * equal, the result holds with the receiver swapped, an object equals itself, and null gives
   * false. Then one assertion per fixture shows that a changed station, network or location breaks
   * equality while a changed numeric argument does not. For example, stationInfo8 differs only by
   * 12.0 in place of 10.0 and still equals stationInfo1.
   */
  public void testEqual() {
    assertEquals("Testing clone", stationInfo1, stationInfo1Clone);
    assertEquals("Testing created", stationInfo1, stationInfo1Same);
    assertEquals("Testing reflexive", stationInfo1Same, stationInfo1);
    assertTrue("Testing same object", stationInfo1.equals(stationInfo1));
    assertTrue("Testing null, not equal", !stationInfo1.equals(null));
    assertTrue("Testing2 should not be equal", !stationInfo1.equals(stationInfo2));
    assertTrue("Testing3 should not be equal", !stationInfo1.equals(stationInfo3));
    assertTrue("Testing4 should not be equal", !stationInfo1.equals(stationInfo4));
    // The null station name is on the receiver side here, and the test expects false with no
    // exception.
    assertTrue("Testing5 should not be equal", !stationInfo5.equals(stationInfo1));
    assertTrue("Testing6 should not be equal", !stationInfo6.equals(stationInfo1));
    assertTrue("Testing7 should be equal", stationInfo7.equals(stationInfo1));
    assertTrue("Testing8 should be equal", stationInfo8.equals(stationInfo1));
    assertTrue("Testing9 should be equal", stationInfo9.equals(stationInfo1));
    assertTrue("Testing10 should be equal", stationInfo10.equals(stationInfo1));
    assertTrue("Testing11 should be equal", stationInfo11.equals(stationInfo1));
  }

  /**
   * The expected label is network and station joined by a dot and upper-cased, with location left
   * out, so "Network1" and "Station1" give "NETWORK1.STATION1".
   */
  public void testGetTraceLabel() {
    assertEquals("Test 1", "NETWORK1.STATION1", stationInfo1.getTraceLabel());
    assertEquals("Test 2", "NETWORK1.STATION2", stationInfo2.getTraceLabel());
  }

  /**
   * The expected format lists network, then location, then station, all upper-cased, even though
   * the constructor takes station first.
   */
  public void testGetStationString() {
    assertEquals("Test 1", "Network: NETWORK1 Location: LOCATION1 Station: STATION1", stationInfo1.getStationString());
    assertEquals("Test 2", "Network: NETWORK1 Location: LOCATION1 Station: STATION2", stationInfo2.getStationString());
  }

  /**
   * Identifiers are joined with no separator in network, station, location order, so "Network1",
   * "Station1", "Location1" give "NETWORK1STATION1LOCATION1".
   */
  public void testGetIdentifierStrings() {
    String expected = "NETWORK1STATION1LOCATION1";
    assertEquals("IdentifierStrings", expected, stationInfo1.getIdentifierStrings());
    expected = "NETWORK1STATION2LOCATION1";
    assertEquals("IdentifierStrings", expected, stationInfo2.getIdentifierStrings());
  }

  /**
   * Equal stations compare as 0. stationInfo2 to 5, each differing in one identifying string, must
   * sort after stationInfo1, while stationInfo6 with network "??" must sort before it.
   * stationInfo7, which differs only in a numeric argument, compares as 0, matching what equals
   * says.
   */
  public void testCompareTo() {
    assertEquals("Compare to self", 0, stationInfo1.compareTo(stationInfo1));
    assertEquals("Compare to similar", 0, stationInfo1.compareTo(stationInfo1Same));
    assertEquals("Compare to clone", 0, stationInfo1.compareTo(stationInfo1Clone));
    assertEquals("Compare with a null component", 0, stationInfo5.compareTo(stationInfo5));

    assertTrue("1 Less than 2", stationInfo1.compareTo(stationInfo2)<0);
    assertTrue("1 Less than 3", stationInfo1.compareTo(stationInfo3)<0);
    assertTrue("1 Less than 4", stationInfo1.compareTo(stationInfo4)<0);
    assertTrue("1 Less than 5", stationInfo1.compareTo(stationInfo5)<0);

    assertTrue("1 Greater than 6", stationInfo1.compareTo(stationInfo6)>0);

    assertTrue("1 Equal to 7", stationInfo1.compareTo(stationInfo7)==0);
  }

  /**
   * JUnit 3 runs this because the name starts with "test". The expected text is the same string
   * that getStationString gives for stationInfo1.
   */
  public void testingToString() {
    String expected = "Network: NETWORK1 Location: LOCATION1 Station: STATION1";
    assertEquals("To String", expected, stationInfo1.toString());
  }

  public void testEqualsWithNetworkInQuestion() {
    // Expects true for stationInfo6, which differs from stationInfo1 only in having network "??".
    assertTrue("Network is ??", stationInfo1.equalsWithNetworkInQuestion(stationInfo6));
  }

  /**
   * Expects sameStation to give the same answer as equals for every pair used in testEqual,
   * including false for null and for the null station name in stationInfo5.
   */
  public void testingSameStation() {
    assertTrue("Testing clone", stationInfo1.sameStation(stationInfo1Clone));
    assertTrue("Testing created", stationInfo1.sameStation(stationInfo1Same));
    assertTrue("Testing reflexive", stationInfo1Same.sameStation(stationInfo1));
    assertTrue("Testing same object", stationInfo1.sameStation(stationInfo1));
    assertTrue("Testing null, not same station", !stationInfo1.sameStation(null));
    assertTrue("Testing2, not same station", !stationInfo1.sameStation(stationInfo2));
    assertTrue("Testing3, not same station", !stationInfo1.sameStation(stationInfo3));
    assertTrue("Testing4, not same station", !stationInfo1.sameStation(stationInfo4));
    assertTrue("Testing5, not same station", !stationInfo5.sameStation(stationInfo1));
    assertTrue("Testing6, not same station", !stationInfo6.sameStation(stationInfo1));
    assertTrue("Testing7, same station", stationInfo7.sameStation(stationInfo1));
    assertTrue("Testing8, same station", stationInfo8.sameStation(stationInfo1));
    assertTrue("Testing9, same station", stationInfo9.sameStation(stationInfo1));
    assertTrue("Testing10, same station", stationInfo10.sameStation(stationInfo1));
    assertTrue("Testing11, same station", stationInfo11.sameStation(stationInfo1));
  }

  /**
   * Each channel belongs to exactly one of stationInfo1 to 4. A channel matches only when station
   * name, network and location all agree, and the channel name is ignored, which is why
   * channelInfo2 still belongs to stationInfo1. channelInfo5 differs only in location, so it
   * matches stationInfo4 and no other station.
   */
  public void testChannelIsPartOfStation() {
    assertTrue("Channel 1 is on Station 1", stationInfo1.channelIsPartOfStation(channelInfo1));
    assertTrue("Channel 2 is on Station 1", stationInfo1.channelIsPartOfStation(channelInfo2));
    assertTrue("Channel 3 is not on Station 1", !stationInfo1.channelIsPartOfStation(channelInfo3));
    assertTrue("Channel 4 is not on Station 1", !stationInfo1.channelIsPartOfStation(channelInfo4));
    assertTrue("Channel 5 is not on Station 1", !stationInfo1.channelIsPartOfStation(channelInfo5));

    assertTrue("Channel 1 is not on Station 2", !stationInfo2.channelIsPartOfStation(channelInfo1));
    assertTrue("Channel 2 is not on Station 2", !stationInfo2.channelIsPartOfStation(channelInfo2));
    assertTrue("Channel 3 is on Station 2", stationInfo2.channelIsPartOfStation(channelInfo3));
    assertTrue("Channel 4 is not on Station 2", !stationInfo2.channelIsPartOfStation(channelInfo4));
    assertTrue("Channel 5 is not on Station 2", !stationInfo2.channelIsPartOfStation(channelInfo5));

    assertTrue("Channel 1 is not on Station 3", !stationInfo3.channelIsPartOfStation(channelInfo1));
    assertTrue("Channel 2 is not on Station 3", !stationInfo3.channelIsPartOfStation(channelInfo2));
    assertTrue("Channel 3 is not on Station 3", !stationInfo3.channelIsPartOfStation(channelInfo3));
    assertTrue("Channel 4 is on Station 3", stationInfo3.channelIsPartOfStation(channelInfo4));
    assertTrue("Channel 5 is not on Station 3", !stationInfo3.channelIsPartOfStation(channelInfo5));

    assertTrue("Channel 1 is not on Station 4", !stationInfo4.channelIsPartOfStation(channelInfo1));
    assertTrue("Channel 2 is not on Station 4", !stationInfo4.channelIsPartOfStation(channelInfo2));
    assertTrue("Channel 3 is not on Station 4", !stationInfo4.channelIsPartOfStation(channelInfo3));
    assertTrue("Channel 4 is not on Station 4", !stationInfo4.channelIsPartOfStation(channelInfo4));
    assertTrue("Channel 5 is on Station 4", stationInfo4.channelIsPartOfStation(channelInfo5));
  }

  /**
   * Builds a suite by reflection from every public method of this class whose name starts with
   * "test".
   */
  public static Test Suite() {
    return new TestSuite(StationInfoTest.class);
  }
}
