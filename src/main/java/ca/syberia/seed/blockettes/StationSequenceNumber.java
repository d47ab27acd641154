/*
 * Pairs a station identifier code with a sequence number. The pair is built from a StationControl
 * or read from a stream as a 5-character id and a width-6 number, and it is written back in the
 * same layout.
 */
package ca.syberia.seed.blockettes;

import ca.syberia.seed.SeedConstants;
import ca.syberia.seed.SeedInputStream;
import ca.syberia.seed.SeedOutputStream;
import ca.syberia.seed.StationControl;

public class StationSequenceNumber implements SeedConstants
{
	private String id;
	private int sequenceNumber;

	public StationSequenceNumber(StationControl aControl)
	{
		setId(aControl.getStationIdentifierCode());
		setSequenceNumber(aControl.getSequenceNumber());
	}

	public StationSequenceNumber(SeedInputStream aSeedInputStream)
	{
		setId(aSeedInputStream.readString(5));
		setSequenceNumber(aSeedInputStream.readInteger(6));
	}

	public void write(SeedOutputStream aSeedOutputStream)
	{
		aSeedOutputStream.writeString(getId(), 5);
		aSeedOutputStream.writeInteger(getSequenceNumber(), 6);
	}

	public String getId()
	{
		return id;
	}

	public void setId(String anId)
	{
		// Trimming keeps a padded id such as "ABC  " as "ABC"; a null id throws
		// NullPointerException.
		id = anId.trim();
	}

	public int getSequenceNumber()
	{
		return sequenceNumber;
	}

	public void setSequenceNumber(int aSequenceNumber)
	{
		sequenceNumber = aSequenceNumber;
	}

}
