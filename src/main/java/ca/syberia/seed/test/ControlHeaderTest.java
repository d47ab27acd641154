/*
 * Checks the station control header held in the inherited fixture aStationControl: appending
 * blockette lists, walking the blockettes that follow a given one, deriving the sequence number
 * and writing fixed-size records. Each test changes the fixture and then checks its list, its
 * iterators or its written bytes. The record test reads the written output back through
 * SeedInputStream to check each record header.
 */
package ca.syberia.seed.test;

import ca.syberia.seed.SeedInputStream;
import ca.syberia.seed.SeedOutputStream;
import ca.syberia.seed.blockettes.Blockette;
import ca.syberia.seed.blockettes.ChannelIdentifier_52;
import ca.syberia.seed.blockettes.StationIdentifier_50;

import java.util.Iterator;

import junit.framework.Test;
import junit.framework.TestSuite;

public class ControlHeaderTest extends ControlHeaderAbstractTest
{

	public ControlHeaderTest(String name)
	{
		super(name);
	}


	/**
	 * Builds a suite holding every test method of this class.
	 */
	public static Test Suite()
	{
		return (new TestSuite(ControlHeaderTest.class));
	}



	public void testAddBlockettes()
	{
		// Appending the list to itself should double it, e.g. 2 blockettes become 4, so duplicates
		// are kept rather than dropped.
		int expected = aStationControl.getBlocketteList().size()*2;
		aStationControl.addBlockettes(aStationControl.getBlocketteList());
		assertEquals("Right number of blockettes",expected,aStationControl.getBlocketteList().size());
	}


	/**
	 * Tests getBlocketteListAfter(blockette) whith channelId1 and another
	 * channel id.
	 */
	public void testGetBlocketteAfter()
	{
		ChannelIdentifier_52 channelId2 = new ChannelIdentifier_52();
		aStationControl.addBlockette( channelId2 );

		// In the fixture, stationId1 is followed by channelId1, so after channelId2 is appended
		// the iterator yields channelId1 and then channelId2.
		Iterator iterator = aStationControl.getBlocketteListAfter(stationId1);
		
		Blockette aBlockette = (Blockette) iterator.next();
		assertEquals("The second Blockette",channelId1,aBlockette);

		assertEquals("The second Blockette",channelId2,iterator.next());
		assertTrue("No other blockettes 1",!iterator.hasNext());

		// now get at channel 2
		iterator = aStationControl.getBlocketteListAfter(aBlockette);
		aBlockette = (Blockette) iterator.next();

		assertEquals("The third Blockette",channelId2,aBlockette);
		assertTrue("No other blockettes 2",!iterator.hasNext());


		/// last channel
		iterator = aStationControl.getBlocketteListAfter(aBlockette);
		// Both the last blockette and one not in the list give null rather than an empty iterator.
		assertNull("No other blockettes 3",iterator);

		/// non member
		iterator = aStationControl.getBlocketteListAfter(new Blockette(100));
		assertNull("No such blockette",iterator);

	}


	/**
	 * Tests createSequenceNumber( int currentVolume ) with one existing blockette
	 */	
	public void testCreateSequenceNumber1()
	{
		assertEquals("One volume",2,aStationControl.createSequenceNumber(1) );
	}

	/**
	 * Tests createSequenceNumber( int currentVolume ) with multiple existing blockettes
	 */	
	public void testCreateSequenceNumber2()
	{
		for ( int i = 0; i < 100; i += 1) {
			aStationControl.addBlockette( new ChannelIdentifier_52() );
		}
		// Adding 100 channel identifiers raises the result from the 2 seen with the fixture alone
		// to 5.
		assertEquals("Multiple volumes",5,aStationControl.createSequenceNumber(1) );
	}
	
	/**
	 * Tests that the written control headers are broken up into 4096 byte records,
	 * each with its sequence number, type and continuation flag
	 */	
	public void testBreakupIntoVolumes()
	{
		aStationControl.addBlockette( new StationIdentifier_50() );
		for ( int i = 0; i < 100; i += 1) {
			aStationControl.addBlockette( new ChannelIdentifier_52() );
		}
		// Called before write; the loop below expects the records to be numbered 1, 2, 3 and so
		// on.
		aStationControl.createSequenceNumber(1);
		SeedOutputStream outputStream = new SeedOutputStream();
		aStationControl.write(outputStream);

		// Records are whole 4096-byte blocks, so e.g. 10000 written bytes give ceil(2.44) = 3
		// records.
		int numExpected = (int) Math.ceil( outputStream.size() / 4096.0 );

		SeedInputStream inputStream = new SeedInputStream(outputStream.toByteArray() );

		for (int i = 1; i <= numExpected; ++i) {
			// Each record header is a 6-character sequence number, a 1-character type S and a
			// continuation flag that is blank on the first record and * on later ones; the
			// remaining 4088 bytes (4096 - 6 - 1 - 1) are skipped to reach the next header.
			assertEquals("Sequence number: i",i,inputStream.readInteger(6));
			assertEquals("Volume Type: i","S",inputStream.readString(1));
			assertEquals("Continuation: i",(i == 1 ? " " : "*"),inputStream.readString(1));
			inputStream.readString(4088);
		}
	}
	
}
