/*
 * Observable magnitude for an event: a type, an average value and its error, a median absolute
 * difference, event and origin ids, a source, a comment and a list of station magnitudes. It can
 * be built from a DBMagnitude, whose station entries are turned into coda-duration or
 * peak-amplitude station magnitudes. Every constructor ends with clearChanged, so a new object
 * starts unmodified, and every setter marks it changed. clone and equals support taking a snapshot
 * and comparing the edited object against it later.
 */
package ca.syberia.atlas;

import ca.syberia.dbaccess.DBCodaDuration;
import ca.syberia.dbaccess.DBMagnitude;
import ca.syberia.dbaccess.DBPeakAmplitude;
import ca.syberia.dbaccess.DBStationMagnitude;

import java.text.NumberFormat;
import java.util.ArrayList;

public class Magnitude extends HierarchalObservable implements Cloneable, MagnitudeTypes
{
	private long idMag;
	private String magType;
	private double magAvg;
	private double magErr;
	private long idEvent;
	private long idOrigin;
	private String source;
	private String comment = "";
	/**
	 * May be null; getStationMagnitudes replaces a null with an empty list on first access.
	 */
	private StationMagnitudeList stationMags = null;	// list of StationMagnitudes
	private double medAbsDiff;
	
		
	/** Creates a new instance of Magnitude */
	public Magnitude()
	{
		// Fields keep the Java defaults (ids and values 0, type and source null), except the
		// comment, which starts as "".
		clearChanged();
	}
	
	public Magnitude( long idMag, String type, 
						double magAvg, double magErr, 
						long idEvent, long idOrigin, 
						String source, String comment,
						StationMagnitudeList stationMags)
	{
		this.idMag = idMag;
		magType = type;
		this.magAvg = magAvg;
		this.magErr = magErr;
		this.idEvent = idEvent;
		this.idOrigin = idOrigin;
		this.source = source;
		this.comment = comment;
		// The list is stored as given, not copied.
		this.stationMags = stationMags;
		clearChanged();
	}
	
	public Magnitude( DBMagnitude dbMag)
	{
		// convert the DBStationMagnitude objects into StationMagnitudes
		ArrayList dbStationMags = dbMag.getStationMags();
		StationMagnitudeList sMagList = new StationMagnitudeList();
		// A null list from the database gives an empty list here, not null.
		if( dbStationMags != null)
		{
			for( int s=0; s<dbStationMags.size(); s++)
			{
				DBStationMagnitude dbSMag = (DBStationMagnitude)dbStationMags.get(s);
				DBCodaDuration dbCodaDur = null;
				DBPeakAmplitude dbPeakAmp = null;
				
				// Entries that are neither coda durations nor peak amplitudes are skipped, so this
				// list can be shorter than the database list.
				if( dbSMag instanceof DBCodaDuration)
					dbCodaDur = (DBCodaDuration)dbSMag;
				else if( dbSMag instanceof DBPeakAmplitude)
					dbPeakAmp = (DBPeakAmplitude)dbSMag;
				
				if( dbCodaDur != null)
				{
					CodaDurMagnitude cDurMag = new CodaDurMagnitude( dbCodaDur);
					sMagList.addStationMagnitude( cDurMag);
				}
				else if( dbPeakAmp != null)
				{
					PeakAmpMagnitude peakAmpMag = new PeakAmpMagnitude( dbPeakAmp);
					sMagList.addStationMagnitude( peakAmpMag);
				}
			}
		}
		
		// then convert the rest of the data
		idMag = dbMag.getIdMag();
		magType = dbMag.getMagType();
		magAvg = dbMag.getMagAvg();
		magErr = dbMag.getMagErr();
		idEvent = dbMag.getIdEvent();
		idOrigin = dbMag.getIdOrigin();
		source = dbMag.getSource();
		comment = dbMag.getComment();
		medAbsDiff = dbMag.getMedianAbsDifference();
		stationMags = sMagList;
		
		// Cleared last, so a magnitude loaded from the database reports no pending change.
		clearChanged();
	}
	
	public Object clone()
	{
		Magnitude magnitude = new Magnitude();
		// Field values are copied into a fresh instance whose constructor already cleared its
		// changed state; copy does not mark it changed.
		copy(magnitude);

		return magnitude;
	}

	/**
	 * Copies this object's fields into mag, not the other way round. Strings are shared, but the
	 * station list is replaced by a clone of this one, so the two objects do not hold the same
	 * list.
	 */
	public void copy(Magnitude mag)
	{
		mag.idMag = idMag;
		mag.idEvent = idEvent;
		mag.idOrigin = idOrigin;
		mag.magAvg = magAvg;
		mag.magErr = magErr;
		mag.magType = magType;
		mag.source = source;
		mag.comment = comment;
		mag.medAbsDiff = medAbsDiff;
		if (this.stationMags != null)
			mag.stationMags = (StationMagnitudeList)this.stationMags.clone();
		else
			mag.stationMags = null;
	}

	public long getIdMag()
	{
		return idMag;
	}

	public String getMagType()
	{
		return magType;
	}

	public double getAvgMagnitude()
	{
		return magAvg;
	}
	
	/**
	 * Returns 0 for a null list without creating one, unlike getStationMagnitudes.
	 */
	public int getNumStationMags()
	{
		if( stationMags != null)
			return stationMags.getStationMagnitudeCount();
		return 0;
	}

	public double getMagErr()
	{
		return magErr;
	}

	public long getIdEvent()
	{
		return idEvent;
	}

	public long getIdOrigin()
	{
		return idOrigin;
	}

	public String getSource()
	{
		return source;
	}
	
	public String getComment()
	{
		return comment;
	}
	
	/**
	 * Formats with the default locale's NumberFormat, which groups digits and drops trailing
	 * zeros. With 2 digits, 3.14159 gives "3.14" and 3.0 gives "3".
	 */
	public String getMagnitudeValueAsString( int decimalDigits)
	{
		NumberFormat numberFormat = NumberFormat.getInstance();
		numberFormat.setMaximumFractionDigits( decimalDigits);
		return numberFormat.format( getAvgMagnitude() );
	}
	
	/**
	 * Appends the type after a space, e.g. "3.14 Duration"; a null type prints as "null".
	 */
	public String getMagnitudeAsString( int decimalDigits)
	{
		return getMagnitudeValueAsString( decimalDigits) + " " + getMagType();
	}
	
	public String getMagnitudeAsString()
	{
		return getMagnitudeAsString( 4);
	}
	
	public String getMagnitudeValueAsString()
	{
		return getMagnitudeValueAsString( 4);
	}
	
	
	/**
	 * Creates an empty list when none exists, so callers never get null; creating it does not mark
	 * the object changed.
	 */
	public StationMagnitudeList getStationMagnitudes()
	{
		if (stationMags == null)
			 stationMags = new StationMagnitudeList();
		 return stationMags;
	}
	
	public double getMedianAbsoluteDifference()
	{
		return medAbsDiff;
	}

	public void setStationMagnitudes(StationMagnitudeList sMagList)
	{
		stationMags = sMagList;
		setChanged();
	}
	
	public void setIdMag( long anId)
	{
		idMag = anId;
		setChanged();
	}

	public void setMagType( String aType)
	{
		magType = aType;
		setChanged();
	}

	public void setAvgMagnitude( double anAvg)
	{
		magAvg = anAvg;
		setChanged();
	}

	public void setMagErr( double anErr)
	{
		magErr = anErr;
		setChanged();
	}

	public void setIdEvent( long anId)
	{
		idEvent = anId;
		setChanged();
	}

	public void setIdOrigin( long anId)
	{
		idOrigin = anId;
		setChanged();
	}

	public void setSource( String aSource)
	{
		source = aSource;
		setChanged();
	}
	
	public void setComment( String comment)
	{
		this.comment = comment;
		setChanged();
	}
	
	public void setMedianAbsoluteDifference( double aMedAbsDiff)
	{
		medAbsDiff = aMedAbsDiff;
		setChanged();
	}
	
	/*methods implemented for Debuging and to 
	 * * determine whether this observable need to save
	 *  * or not*/ 
	public boolean equals( Object anObject)
	{ 
		// Compares every field by value: doubles and ids with ==, strings and the station list
		// through equalsCheckingNull. The station count is checked before the lists themselves.
		// Calling getStationMagnitudes installs an empty list on either object whose list was
		// null.
		if ( this == anObject ) 
			return true; 
		if ( !(anObject instanceof Magnitude) )
		{ 
			return false; 
		}
		Magnitude aMagnitude = (Magnitude) anObject;
		if(aMagnitude.getIdEvent() == this.getIdEvent() && 
		 aMagnitude.getIdMag() == this.getIdMag() && 
		 aMagnitude.getIdOrigin() == this.getIdOrigin() &&
		 aMagnitude.getAvgMagnitude() == this.getAvgMagnitude() &&
		 aMagnitude.getMagErr() == this.getMagErr() &&
		 aMagnitude.getNumStationMags() == this.getNumStationMags()
		 && equalsCheckingNull(aMagnitude.getComment(),
			 this.getComment()) &&
		 equalsCheckingNull(aMagnitude.getMagType(),
			 this.getMagType()) &&
		 equalsCheckingNull(aMagnitude.getSource(),
			this.getSource()) &&
		 equalsCheckingNull(aMagnitude.getStationMagnitudes(),
			this.getStationMagnitudes()) && 
		 aMagnitude.getMedianAbsoluteDifference() == this.getMedianAbsoluteDifference())
		{
			return true;
		} 
		// we have a problem we need to save!
		return false;
	}
	public boolean isEmpty()
	{
		// True only when all ids and numeric values are zero, there are no station magnitudes, the
		// comment matches "", and the source and type are null or "". Checking the list through
		// getStationMagnitudes creates an empty one if it was null.
		if(this.getIdEvent() == 0 && 
		 this.getIdMag() == 0 && 
		 this.getIdOrigin() == 0 &&
		 this.getAvgMagnitude() == 0 &&
		 this.getMagErr() == 0 &&
		 this.getNumStationMags() == 0 &&
		 this.getMedianAbsoluteDifference() == 0 &&
		 this.getStationMagnitudes().isEmpty() &&
		 equalsCheckingNull(this.getComment(),"") && 
		 (this.getSource() == null || equalsCheckingNull(this.getSource(),"")) && 
		 (this.getMagType() == null || equalsCheckingNull(this.getMagType(),"")))
		{
			return true;
		} 
		return false;
	}
}
