/*
 * Reads and writes a station header index blockette (type 11): a three-digit station count
 * followed by that many StationSequenceNumber entries. The stored count and the list are kept
 * separately. Reading sets the count and fills the list to match, while writing uses the list
 * size.
 */
package ca.syberia.seed.blockettes;

import ca.syberia.seed.SeedInputStream;
import ca.syberia.seed.SeedOutputStream;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class StationHeaderIndex_11 extends Blockette
{

	/**
	 * addStation does not update this count; after reading 2 stations and adding one more, it
	 * stays 2 while 3 are written.
	 */
	private int numberStations = 0;							//number of stations, up to 999
	private List stations = new ArrayList();			//list of StationSequenceNumber

	// constructor =================================================================

	public StationHeaderIndex_11()
	{
		super(11);
	}

	public StationHeaderIndex_11(SeedInputStream aSeedInputStream, int aBlocketteIntro, double aVersion)
	{
		super(11, aBlocketteIntro, aVersion);
		setNumberStations(aSeedInputStream.readInteger(3));
		// The loop bound is the count just read, so a count of 0 reads no entries.
		for (int i=0; i<getNumberStations(); i++)
		{
			addStation(new StationSequenceNumber(aSeedInputStream));
		}
	}

	// methods =====================================================================

	public Blockette clone(SeedInputStream aSeedInputStream, int aBlocketteIntro, double aVersion)
	{
		return (Blockette) new StationHeaderIndex_11(aSeedInputStream, aBlocketteIntro, aVersion);
	}

	public void writeBlockette(SeedOutputStream aSeedOutputStream)
	{
		aSeedOutputStream.writeInteger(getStations().size(), 3);
		for (Iterator i = getStations().iterator(); i.hasNext();)
		{
			StationSequenceNumber aStation = (StationSequenceNumber) i.next();
			aStation.write(aSeedOutputStream);
		}
	}

	public List getStations()
	{
		return stations;
	}

	public void addStation(StationSequenceNumber aStation)
	{
		getStations().add(aStation);
	}

	public int getNumberStations()
	{
		return numberStations;
	}
	
	public void setNumberStations(int aNumber)
	{
		numberStations = aNumber;
	}
}
