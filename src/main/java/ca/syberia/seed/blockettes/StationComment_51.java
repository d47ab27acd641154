/*
 * Parses a station comment blockette (type 51): a begin time, an end time, a comment key and a
 * comment level. These are read in that order from a SeedInputStream and kept in plain fields with
 * getters and setters.
 */
package ca.syberia.seed.blockettes;

import ca.syberia.seed.SeedInputStream;

public class StationComment_51 extends Blockette
{

	private double beginTime;
	private double endTime;
	private int commentKey;
	private int commentLevel;

	// constructor =================================================================

	public StationComment_51()
	{
	}

	public StationComment_51(SeedInputStream aSeedInputStream, int aBlocketteIntro, double aVersion)
	{
		super(51, aBlocketteIntro, aVersion);
		setBeginTime(aSeedInputStream.readTime());
		setEndTime(aSeedInputStream.readTime());
		// The key is read with width 4 and the level with width 6; the reads must follow the
		// blockette layout, or every later field shifts.
		setCommentKey(aSeedInputStream.readInteger(4));
		setCommentLevel(aSeedInputStream.readInteger(6));
	}

	// methods =====================================================================

	public Blockette clone(SeedInputStream aSeedInputStream, int aBlocketteIntro, double aVersion)
	{
		return (Blockette) new StationComment_51(aSeedInputStream, aBlocketteIntro, aVersion);
	}

	public double getBeginTime()
	{
		return beginTime;
	}

	public void setBeginTime(double aBeginTime)
	{
		beginTime = aBeginTime;
	}

	public double getEndTime()
	{
		return endTime;
	}

	public void setEndTime(double aEndTime)
	{
		endTime = aEndTime;
	}

	public int getCommentKey()
	{
		return commentKey;
	}
	
	public void setCommentKey(int anInt)
	{
		commentKey = anInt;
	}
	public int getCommentLevel()
	{
		return commentLevel;
	}
	
	public void setCommentLevel(int anInt)
	{
		commentLevel = anInt;
	}
}
