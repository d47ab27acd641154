/*
 * Checks ChannelInfo identity, ordering, formatting and copy behaviour against a set of fixtures
 * that each differ from channelInfo1 in one field. The station, channel, network and location
 * strings decide equals, compareTo and sameStation. The seven numeric constructor arguments only
 * affect equalsCompletely. setUp builds the fixtures, clones channelInfo1, and forces the English
 * Canada locale so numeric strings use "."; tearDown restores the saved locale. Text-producing
 * methods are expected to upper-case the mixed-case names given in the fixtures.
 */
package ca.syberia.atlas.test;

import ca.syberia.atlas.ChannelInfo;
import ca.syberia.atlas.ChannelInfoList;

import java.awt.geom.Rectangle2D;

import junit.framework.Test;
import junit.framework.TestSuite;

public class ChannelInfoTest extends AtlasTestCase {
  /**
   * Reference fixture that every other numbered fixture is compared against.
   */
  protected ChannelInfo channelInfo1;
  protected ChannelInfo channelInfo1Same;
  /**
   * Filled by clone() in setUp, so the equality tests check that the copy matches channelInfo1 on
   * every field.
   */
  protected ChannelInfo channelInfo1Clone;
  protected ChannelInfo channelInfo2;
  /**
   * channelInfo3, 4, 5 and 15 each differ from channelInfo1 in one name: station, channel, network
   * and location respectively. channelInfo15 also differs in its last numeric argument.
   */
  protected ChannelInfo channelInfo3;
  protected ChannelInfo channelInfo4;
  protected ChannelInfo channelInfo5;
  /**
   * Has a null station and network "Network2", used to check that comparisons handle a null name
   * without failing.
   */
  protected ChannelInfo channelInfo6;
  /**
   * Network is "??". Used by the equalsWithNetworkInQuestion and sameStation tests.
   */
  protected ChannelInfo channelInfo7;
  /**
   * channelInfo8 to channelInfo14 each differ from channelInfo1 in exactly one of the seven
   * numeric constructor arguments, taken in order, and keep all four names the same.
   */
  protected ChannelInfo channelInfo8;
  protected ChannelInfo channelInfo9;
  protected ChannelInfo channelInfo10;
  protected ChannelInfo channelInfo11;
  protected ChannelInfo channelInfo12;
  protected ChannelInfo channelInfo13;
  protected ChannelInfo channelInfo14;
  protected ChannelInfo channelInfo15;

  public ChannelInfoTest(String name) {
    super(name);
  }
  public static Test Suite() {
    return new TestSuite(ChannelInfoTest.class);
  }
  public void setUp() {
    channelInfo1 = new ChannelInfo(100, "Station1", "Channel1", "Network1",
                                   "Location1", 0.0,10.0, 10.123,-10.123, 10.0,
                                   -10.0, 10.0);

    channelInfo1Same = new ChannelInfo(100, "Station1", "Channel1", "Network1",
                                   "Location1", 0.0,10.0, 10.123,-10.123, 10.0,
                                   -10.0, 10.0);
    channelInfo3 = new ChannelInfo(100, "Station2", "Channel1", "Network1",
                                   "Location1", 0.0, 10.0, 10.123,-10.123,10.0,
                                   -10.0, 10.0);
    channelInfo4 = new ChannelInfo(100, "Station1", "Channel2", "Network1",
                                   "Location1", 0.0, 10.0, 10.123,-10.123,10.0,
                                   -10.0, 10.0);
    channelInfo5 = new ChannelInfo(100, "Station1", "Channel1", "Network2",
                                   "Location1", 0.0, 10.0, 10.123,-10.123,10.0,
                                   -10.0, 10.0);
    channelInfo6 = new ChannelInfo(100, null, "Channel1","Network2",
                                   "Location1",  0.0,10.0, 10.123,-10.123,10.0,
                                   -10.0, 10.0);
    channelInfo7 = new ChannelInfo(100, "Station1", "Channel1", "??",
                                   "Location1",  0.0, 10.0, 10.123,-10.123,
                                   10.0, -10.0, 10.0);
    channelInfo8 = new ChannelInfo(100, "Station1", "Channel1", "Network1",
                                   "Location1", 1.0, 10.0, 10.123,-10.123,10.0,
                                   -10.0, 10.0);
    channelInfo9 = new ChannelInfo(100, "Station1", "Channel1", "Network1",
                                   "Location1", 0.0, 12.0, 10.123,-10.123,10.0,
                                   -10.0, 10.0);
    channelInfo10 = new ChannelInfo(100, "Station1", "Channel1", "Network1",
                                    "Location1", 0.0, 10.0, 11.123,-10.123,
                                    10.0, -10.0, 10.0);
    channelInfo11 = new ChannelInfo(100, "Station1", "Channel1", "Network1",
                                    "Location1", 0.0, 10.0, 10.123,-11.123,
                                     10.0, -10.0, 10.0);
    channelInfo12 = new ChannelInfo(100, "Station1", "Channel1", "Network1",
                                    "Location1", 0.0, 10.0, 10.123,-10.123,
                                    11.0, -10.0, 10.0);
    channelInfo13 = new ChannelInfo(100, "Station1", "Channel1", "Network1",
                                    "Location1", 0.0, 10.0, 10.123,-10.123,
                                    10.0, -11.0, 10.0);
    channelInfo14 = new ChannelInfo(100, "Station1", "Channel1", "Network1",
                                    "Location1", 0.0, 10.0, 10.123,-10.123,
                                    10.0, -10.0, 11.0);
    channelInfo15 = new ChannelInfo(100, "Station1", "Channel1", "Network1",
                                    "Location2", 0.0, 10.0, 10.123,-10.123,
                                    10.0, -10.0, 11.0);
    channelInfo1Clone = (ChannelInfo) channelInfo1.clone();

    saveCurrentLocale();
    setLocaleEnglishCanada();
  }
  /**
   * Restores the saved locale so the Spanish-locale tests do not leave a changed default for later
   * tests.
   */
  public void tearDown() {
    restoreSavedLocale();
  }
  public void testSetTimeOnAndTimeOffTo() {
    ChannelInfo emptyChannel = new ChannelInfo();
    double expectedTime = 123.987;
    // One value sets both times. This is checked on a default-constructed channel and on a
    // populated one, with a tolerance of 0.0009 around 123.987.
    emptyChannel.setTimeOnAndTimeOffTo(expectedTime);
    assertEquals("Time On for empty", expectedTime, emptyChannel.getTimeOn(), 0.0009);
    assertEquals("Time Off for empty", expectedTime, emptyChannel.getTimeOff(), 0.0009);
    channelInfo1.setTimeOnAndTimeOffTo(expectedTime);
    assertEquals("Time On for empty", expectedTime, channelInfo1.getTimeOn(), 0.0009);
    assertEquals("Time Off for empty", expectedTime, channelInfo1.getTimeOff(), 0.0009);
  }
  public void testIsEmpty() {
    ChannelInfo emptyChannel = new ChannelInfo();
    // A default-constructed channel must report empty. channelInfo1, with names and numbers set,
    // must not.
    assertTrue( "A new ChannelInfo is empty", emptyChannel.isEmpty());
    assertTrue("ChannelInfo1 is not empty", !channelInfo1.isEmpty()) ;
  }
  public void testHasNoLocation() {
    ChannelInfo emptyChannel = new ChannelInfo();
    assertTrue( "A new ChannelInfo has no location", emptyChannel.hasNoLocation());
    assertTrue( "ChannelInfo1 has a location", !channelInfo1.hasNoLocation());
    // Setting only the elevation, with no other position value, is enough for hasNoLocation to
    // return false.
    emptyChannel.setElevation(1.0);
    assertTrue( "ChannelInfo1 with an elevation hasno location", !emptyChannel.hasNoLocation());
  }
  /**
   * equals looks only at the four names. channelInfo8 to 14 differ only in numbers and still
   * compare equal, while 3, 4, 5 and 15 each differ in one name and do not. channelInfo6 is the
   * receiver, so the null station is on the calling side. equals(null) must return false rather
   * than throw.
   */
  public void testEqual() {
    assertEquals("Testing clone", channelInfo1, channelInfo1Clone);
    assertEquals("Testing created", channelInfo1, channelInfo1Same);
    assertEquals("Testing reflexive", channelInfo1Same, channelInfo1);
    assertTrue("Testing same object",channelInfo1.equals(channelInfo1));
    assertTrue("Testing null, not equal",!channelInfo1.equals(null));
    assertTrue("Testing3 should not be equal",!channelInfo1.equals(channelInfo3));
    assertTrue("Testing4 should not be equal",!channelInfo1.equals(channelInfo4));
    assertTrue("Testing5 should not be equal",!channelInfo1.equals(channelInfo5));
    assertTrue("Testing6 should not be equal", !channelInfo6.equals(channelInfo1));
    assertTrue("Testing8 should be equal",channelInfo8.equals(channelInfo1));
    assertTrue("Testing9 should be equal",channelInfo9.equals(channelInfo1));
    assertTrue("Testing10 should be equal",channelInfo10.equals(channelInfo1));
    assertTrue("Testing11 should be equal",channelInfo11.equals(channelInfo1));
    assertTrue("Testing12 should be equal",channelInfo12.equals(channelInfo1));
    assertTrue("Testing13 should be equal",channelInfo13.equals(channelInfo1));
    assertTrue("Testing14 should be equal",channelInfo14.equals(channelInfo1));
    assertTrue("Testing15 should not be equal",!channelInfo15.equals(channelInfo1));
  }
  /**
   * equalsCompletely also compares the numeric fields, so fixtures 8 to 14, which were equal under
   * equals, are all unequal here.
   */
  public void testEqualCompletely() {
    assertTrue("Testing clone", channelInfo1.equalsCompletely(channelInfo1Clone));
    assertTrue("Testing created", channelInfo1.equalsCompletely(channelInfo1Same));
    assertTrue("Testing reflexive", channelInfo1Same.equalsCompletely(channelInfo1));
    assertTrue("Testing same object",channelInfo1.equalsCompletely(channelInfo1));
    assertTrue("Testing null, not equal",!channelInfo1.equalsCompletely(null));
    assertTrue("Testing3 should not be equal",!channelInfo1.equalsCompletely(channelInfo3));
    assertTrue("Testing4 should not be equal",!channelInfo1.equalsCompletely(channelInfo4));
    assertTrue("Testing5 should not be equal",!channelInfo1.equalsCompletely(channelInfo5));
    assertTrue("Testing6 should not be equal", !channelInfo6.equalsCompletely(channelInfo1));
    assertTrue("Testing8 should not be equal",!channelInfo8.equalsCompletely(channelInfo1));
    assertTrue("Testing9 should not be equal",!channelInfo9.equalsCompletely(channelInfo1));
    assertTrue("Testing10 should not be equal",!channelInfo10.equalsCompletely(channelInfo1));
    assertTrue("Testing11 should not be equal",!channelInfo11.equalsCompletely(channelInfo1));
    assertTrue("Testing12 should not be equal",!channelInfo12.equalsCompletely(channelInfo1));
    assertTrue("Testing13 should not be equal",!channelInfo13.equalsCompletely(channelInfo1));
    assertTrue("Testing14 should not be equal", !channelInfo14.equalsCompletely(channelInfo1));
    assertTrue("Testing15 should not be equal",!channelInfo15.equalsCompletely(channelInfo1));
  }
  public void testSetChannelInfoData() {
    ChannelInfo channel = new ChannelInfo();
    channel.setNetworkName(channelInfo1.getNetworkName());
    channel.setLocation(channelInfo1.getLocation());
    channel.setStationName(channelInfo1.getStationName());
    channel.setChannelName(channelInfo1.getChannelName());
    // The test copies the four names by hand and relies on setChannelInfoData for everything else.
    // Only the combination of both steps must reach full equality with channelInfo1.
    channel.setChannelInfoData(channelInfo1);
    assertTrue("Should be identical", channel.equalsCompletely(channelInfo1));
  }
  /**
   * A channel built without a position clones without error.
   */
  public void testCloneWithoutPosition() {
    ChannelInfo channel = new ChannelInfo();
    channel.setStationName("Station1");
    assertEquals("Clone", channel, channel.clone());
  }
  public void testGetTraceLabel() {
    // The trace label is network, station and channel, upper-cased and joined with dots. The
    // location is left out.
    assertEquals("Test 1", "NETWORK1.STATION1.CHANNEL1", channelInfo1.getTraceLabel());
    assertEquals("Test 2", "NETWORK1.STATION2.CHANNEL1", channelInfo3.getTraceLabel());
  }
  public void testGetStationString() {
    // Unlike the trace label, the station string includes the location but not the channel.
    assertEquals("Test 1", "Network: NETWORK1 Location: LOCATION1 Station: STATION1",
                 channelInfo1.getStationString());
    assertEquals("Test 2", "Network: NETWORK1 Location: LOCATION1 Station: STATION2",
                 channelInfo3.getStationString());
  }

  public void testGetIdentifierStrings() {
    // The identifier string concatenates network, station, channel and location, upper-cased, with
    // no separator.
    String expected = "NETWORK1STATION1CHANNEL1LOCATION1";
    assertEquals("IdentifierStrings", expected,
                 channelInfo1.getIdentifierStrings());
    expected = "NETWORK1STATION2CHANNEL1LOCATION1";
    assertEquals("IdentifierStrings", expected,
                 channelInfo3.getIdentifierStrings());
  }
  /**
   * Ordering compares network first, then station, channel and location. For example, channelInfo3
   * (Network1, Station2) sorts before channelInfo5 (Network2, Station1) because the network
   * decides first. channelInfo15 (Channel1, Location2) sorts before channelInfo4 (Channel2,
   * Location1) because channel outranks location.
   */
  public void testCompareTo() {
    assertEquals("Compare to self", 0, channelInfo1.compareTo(channelInfo1));
    assertEquals("Compare to similar", 0, channelInfo1.compareTo(channelInfo1Same));
    assertEquals("Compare to clone", 0, channelInfo1.compareTo(channelInfo1Clone));
    // Comparing a fixture with a null station to itself must give 0 rather than throw.
    assertEquals("Compare with a null component", 0, channelInfo6.compareTo(channelInfo6));
    assertTrue("1 Less than 3", channelInfo1.compareTo(channelInfo3) < 0);
    assertTrue("1 Less than 4", channelInfo1.compareTo(channelInfo4) < 0);
    assertTrue("1 Less than 5", channelInfo1.compareTo(channelInfo5) < 0);
    assertTrue("1 Less than 15", channelInfo1.compareTo(channelInfo15) < 0);
    assertTrue("15 Less than 3", channelInfo15.compareTo(channelInfo3) < 0);
    assertTrue("15 Less than 4", channelInfo15.compareTo(channelInfo4) < 0);
    assertTrue("15 Less than 5", channelInfo15.compareTo(channelInfo5) < 0);
    assertTrue("4 Less than 3", channelInfo4.compareTo(channelInfo3) < 0);
    assertTrue("4 Less than 5", channelInfo4.compareTo(channelInfo5) < 0);
    assertTrue("3 Less than 5", channelInfo3.compareTo(channelInfo5) < 0);
    assertTrue("3 Greater than 1", channelInfo3.compareTo(channelInfo1) > 0);
    assertTrue("3 Greater than 4", channelInfo3.compareTo(channelInfo4) > 0);
    assertTrue("4 Greater than 1", channelInfo4.compareTo(channelInfo1) > 0);
    assertTrue("5 Greater than 1", channelInfo5.compareTo(channelInfo1) > 0);
    assertTrue("15 Greater than 1", channelInfo15.compareTo(channelInfo1) > 0);
    assertTrue("5 Greater than 3", channelInfo5.compareTo(channelInfo3) > 0);
    assertTrue("5 Greater than 4", channelInfo5.compareTo(channelInfo4) > 0);
    // channelInfo6 sorts after channelInfo1 because its network is Network2. It sorts before
    // channelInfo5, which has the same network, so a null station sorts ahead of "Station1".
    assertTrue("6 Greater than 1", channelInfo6.compareTo(channelInfo1) > 0);
    assertTrue("6 Less than 5", channelInfo6.compareTo(channelInfo5) < 0);
  }

  public void testingToString() {
    // toString is the station string followed by the channel.
    String expected = "Network: NETWORK1 Location: LOCATION1 Station: STATION1 Channel: CHANNEL1";
    assertEquals("To String", expected, channelInfo1.toString());
  }

  public void testEqualsWithNetworkInQuestion() {
    // channelInfo7 matches channelInfo1 in everything except having "??" as its network, and this
    // method still reports them equal.
    assertTrue("Network is ??", channelInfo1.equalsWithNetworkInQuestion(channelInfo7));
  }

  /**
   * sameStation ignores the channel (channelInfo4 matches) and the numeric fields (8 to 14 match).
   * It requires the same station, network and location, so 3, 5, 15, the null-station 6 and 7 with
   * network "??" all fail. A null argument gives false.
   */
  public void testingSameStation() {
    assertTrue("Testing clone", channelInfo1.sameStation(channelInfo1Clone));
    assertTrue("Testing created", channelInfo1.sameStation(channelInfo1Same));
    assertTrue("Testing reflexive", channelInfo1Same.sameStation(channelInfo1));
    assertTrue("Testing same object",channelInfo1.sameStation(channelInfo1));
    assertTrue("Testing null, not same station",!channelInfo1.sameStation(null));
    assertTrue("Testing3, not same station",!channelInfo1.sameStation(channelInfo3));
    assertTrue("Testing4, same station",channelInfo1.sameStation(channelInfo4));
    assertTrue("Testing5, not same station",!channelInfo1.sameStation(channelInfo5));
    assertTrue("Testing6, not same station", !channelInfo6.sameStation(channelInfo1));
    assertTrue("Testing7, not same station", !channelInfo7.sameStation(channelInfo1));
    assertTrue("Testing8, same station",channelInfo8.sameStation(channelInfo1));
    assertTrue("Testing9, same station",channelInfo9.sameStation(channelInfo1));
    assertTrue("Testing10, same station",channelInfo10.sameStation(channelInfo1));
    assertTrue("Testing11, same station",channelInfo11.sameStation(channelInfo1));
    assertTrue("Testing12, same station",channelInfo12.sameStation(channelInfo1));
    assertTrue("Testing13, same station",channelInfo13.sameStation(channelInfo1));
    assertTrue("Testing14, same station",channelInfo14.sameStation(channelInfo1));
    assertTrue("Testing15, not same station",!channelInfo15.sameStation(channelInfo1));
  }
  public void testGetAzimuthAsString() {
    // 123.45678 rounds to 123.4568 with the default format and to 123.46 with "##.##". The three
    // integer digits survive a pattern that shows only two.
    channelInfo1.setAzimuth(123.45678);
    assertEquals("123.4568", channelInfo1.getAzimuthAsString());
    assertEquals("123.46", channelInfo1.getAzimuthAsString("##.##"));
  }
  public void testGetAzimuthAsStringLocalized() {
    setLocaleSpanishSpain();
    channelInfo1.setAzimuth(123.45678);
    // Same values as the default-locale test, but with comma separators after switching to Spanish
    // Spain.
    assertEquals("123,4568", channelInfo1.getAzimuthAsString());
    assertEquals("123,46", channelInfo1.getAzimuthAsString("##.##"));
  }
  public void testGetDipAsString() {
    // Dip follows the same four-decimal and pattern rounding as azimuth, with the same expected
    // strings.
    channelInfo1.setDip(123.45678);
    assertEquals("123.4568", channelInfo1.getDipAsString());
    assertEquals("123.46", channelInfo1.getDipAsString("##.##"));
  }
  public void testGetDipAsStringLocalized() {
    setLocaleSpanishSpain();
    channelInfo1.setDip(123.45678);
    assertEquals("123,4568", channelInfo1.getDipAsString());
    assertEquals("123,46", channelInfo1.getDipAsString("##.##"));
  }
  /**
   * The bounding box of channels south of the equator ends at the northernmost channel.
   */
  public void testGeoBoundingBoxSouthOfEquator() {
    ChannelInfoList list = new ChannelInfoList();
    list.add(new ChannelInfo(100, "Station1", "Channel1", "Network1", "Location1", 1.0, 11.0, -30.0, 20.0, 10.0, -10.0, 10.0));
    list.add(new ChannelInfo(100, "Station2", "Channel1", "Network1", "Location1", 1.0, 11.0, -20.0, 25.0, 10.0, -10.0, 10.0));
    Rectangle2D.Double box = list.getGeoBoundingBox();
    assertEquals("South edge", -30.0, box.getMinY(), 1e-9);
    assertEquals("North edge", -20.0, box.getMaxY(), 1e-9);
  }
}
