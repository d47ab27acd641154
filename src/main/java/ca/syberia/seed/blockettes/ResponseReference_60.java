/*
 * Models a response reference blockette (type 60) as an ordered list of FilterStage objects. The
 * stream constructor reads a two-digit stage count and then that many stages. writeBlockette emits
 * the current list size followed by each stage in insertion order, so the written count always
 * matches the stages written. Stages can also be built up through addResponseLookupKeyToStage,
 * which finds a stage by its sequence number or appends a new one.
 */
package ca.syberia.seed.blockettes;

import ca.syberia.seed.SeedInputStream;
import ca.syberia.seed.SeedOutputStream;
import ca.syberia.seed.SeedReaderException;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class  ResponseReference_60 extends Blockette
{

	/**
	 * The live list returned by getFilterStages; adding to it directly changes what writeBlockette
	 * emits.
	 */
	private List filterStages = new ArrayList();		//list of FilterStages

	// constructor =================================================================

	public ResponseReference_60()
	{
		super(60);
	}

	public ResponseReference_60(SeedInputStream aSeedInputStream, int aBlocketteIntro, double aVersion)
	{
		super(60, aBlocketteIntro, aVersion);
		int number = aSeedInputStream.readInteger(2);
		for (int i=0; i< number; i++)
			addFilterStage(new FilterStage(aSeedInputStream));
	}

	// methods =====================================================================

	public Blockette clone(SeedInputStream aSeedInputStream, int aBlocketteIntro, double aVersion)
	{
		return (Blockette) new ResponseReference_60(aSeedInputStream, aBlocketteIntro, aVersion);
	}

	public void writeBlockette(SeedOutputStream anOut)
	{
		anOut.writeInteger(getNumberStages(),2);
		for (Iterator i = getFilterStages().iterator(); i.hasNext();)
		{
			FilterStage aFilterStage = (FilterStage) i.next();
			aFilterStage.write(anOut);
		}
	}

	public int getNumberStages()
	{
		return getFilterStages().size();
	}

	public List getFilterStages()
	{
		return filterStages;
	}

	public void addFilterStage(FilterStage aFilterStage)
	{
		getFilterStages().add(aFilterStage);
	}

	/**
	 * Linear search that returns the first stage whose sequence number matches, so with duplicates
	 * the later ones are never found; a miss throws SeedReaderException.
	 */
	public FilterStage getFilterStage(int aStageNumber)
	{
		for (Iterator i = getFilterStages().iterator(); i.hasNext();)
		{
			FilterStage aFilterStage = (FilterStage) i.next();
			if (aFilterStage.getStageSequenceNumber() == aStageNumber)
				return aFilterStage;
		}
		throw new SeedReaderException("Cannot find FilterStage: " + aStageNumber);
	}

	public void addResponseLookupKeyToStage(int aStageNumber, int aResponseLookupKey)
	{
		FilterStage aFilterStage;
		try
		{
			aFilterStage = getFilterStage(aStageNumber);
		}
		catch (SeedReaderException e)
		{
			// A missing stage is created with this number and appended, so repeated calls for
			// stage 3 all add keys to one FilterStage.
			aFilterStage = new FilterStage(aStageNumber);
			addFilterStage(aFilterStage);
		}
		aFilterStage.addResponseLookupKey(aResponseLookupKey);
	}
}
