/*
 * Observable, ordered list of Magnitude objects with a preferred entry. Each added magnitude is
 * registered through observeHierarchalObservable, and adding or removing by object marks the list
 * changed. The preferred magnitude is not simply the stored index: getPreferredMagnitude first
 * looks for a Local_Peak-Peak magnitude, then a Duration one, and uses the index only when neither
 * exists. clone copies every magnitude, and equals compares contents without regard to order.
 */
package ca.syberia.atlas;

import ca.syberia.dbaccess.DBMagnitude;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;

public class MagnitudeList extends HierarchalObservable implements Cloneable
{
	private List magnitudes;		// list of objects of type Magnitude

	/* index of the magnitude that is the preferred, initialized to the first in the list */
	private int prefMagnitude = 0;	

	public MagnitudeList()
	{
		magnitudes = new ArrayList();
		clearChanged();
	}
	
	public MagnitudeList( ArrayList dbMags)
	{
		this.magnitudes = new ArrayList();
		for( int m=0; m<dbMags.size(); m++)
		{
			DBMagnitude dbMag = (DBMagnitude)dbMags.get(m);
			Magnitude mag = new Magnitude(dbMag);
			// If several database rows are flagged preferred, the last one wins. The index matches
			// the list position because every row is added in order.
			if( dbMag.getSetPreferred())
			{
				prefMagnitude = m;
			}
			addMagnitude( mag);
		}
		// addMagnitude marked the list changed for each row, so the flag is cleared once loading
		// is finished.
		clearChanged();
	}
	
	public void addMagnitude( Magnitude mag )
	{
		observeHierarchalObservable( mag );
		setChanged();
		magnitudes.add( mag );
	}
	
	public Magnitude getMagnitude( int index )
	{
		return (Magnitude)magnitudes.get(index);
	}
	
	/**
	 * Any exception during the lookup, such as one from a magnitude whose type is null, is caught
	 * and gives null instead.
	 */
	public Magnitude getPreferredMagnitude()
	{
		Magnitude magnitude;
		try{
			magnitude = getAmplitudeMagnitude();	
			if( magnitude == null)
			{
				magnitude = getDurationMagnitude();	
				if( magnitude == null)
				{
					// Fallback when neither special type exists: the stored index if it is still
					// in range, else the first entry, else null for an empty list. Example: with 2
					// entries and prefMagnitude 5, entry 0 is returned.
					if( prefMagnitude < magnitudes.size())
						magnitude = (Magnitude)magnitudes.get( prefMagnitude );
					else if( !magnitudes.isEmpty())
						magnitude = (Magnitude)magnitudes.get(0);
					else
						magnitude = null;
				}
			}
			return magnitude;
		}
		catch(Exception e)
		{
			return null;
		}
	}
	
	public String getPreferredMagnitudeAsString()
	{
		Magnitude magnitude = getPreferredMagnitude();
		
		if( magnitude == null)
			return "";
			
		return magnitude.getMagnitudeAsString();
	}
	
	public void setPreferredMagnitude( int index )
	{
		// The index is not checked here; an out-of-range value is handled by
		// getPreferredMagnitude's fallback.
		prefMagnitude = index;
		setChanged();
	}
	
	public void setPreferredMagnitude( Magnitude mag )
	{
		// indexOf uses Magnitude.equals, so a field-equal copy selects the first equal entry. A
		// magnitude not in the list leaves the preference as it was.
		if( magnitudes.indexOf(mag) >= 0)
		{
			prefMagnitude = magnitudes.indexOf( mag );
			setChanged();
		}
	}
	
	public void removeMagnitude( int index )
	{
		// Removing the preferred entry resets the preference to the first position; e.g. with
		// prefMagnitude 2, removing index 2 makes it 0. Removing an earlier entry shifts it down by one.
		Magnitude removed = (Magnitude)magnitudes.remove(index);
		if( prefMagnitude == index )
			prefMagnitude = 0;
		else if( prefMagnitude > index )
			prefMagnitude--;
		unobserveHierarchalObservable( removed );
	}

	public void removeMagnitude( Magnitude mag )
	{
		// The list is marked changed before the entry is located by equals and removed; the index
		// form stops observing the removed entry.
		setChanged();
		removeMagnitude( magnitudes.indexOf( mag ) );
	}
	
	public int getMagnitudeCount()
	{
		return magnitudes.size();
	}
	
	// If this list contains a magnitude of type "Local_Peak-Peak" then return it
	// otherwise return null
	public Magnitude getAmplitudeMagnitude()
	{
		Magnitude m = null;
		
		// Returns the first match, compared case-insensitively. m is reset to null after each
		// miss, so a list without this type returns null.
		for(int i=0;i<getMagnitudeCount(); i++)
		{
			m = getMagnitude(i);
			if( m.getMagType().equalsIgnoreCase( "Local_Peak-Peak" ) )
			{
				break;
			}
			else
			{
				m = null;
			}
		}
		
		return m;
	}
	
	// If this list contains a magnitude of type "Duration" then return it
	// otherwise return null
	public Magnitude getDurationMagnitude()
	{
		Magnitude m = null;
		
		// Same first-match search as getAmplitudeMagnitude, for the Duration type.
		for(int i=0;i<getMagnitudeCount(); i++)
		{
			m = getMagnitude(i);
			if( m.getMagType().equalsIgnoreCase( "Duration" ) )
			{
				break;
			}
			else
			{
				m = null;
			}
		}
		
		return m;
	}

	public Object clone()
	{
		MagnitudeList magnitudeList = new MagnitudeList();
		copy(magnitudeList);

		return magnitudeList;
	}

	/**
	 * Appends clones of this list's magnitudes to the target, so any entries the target already
	 * holds stay; clone passes a fresh empty list. The target observes the clones through
	 * addMagnitude, and its changed flag is cleared at the end.
	 */
	public void copy(MagnitudeList magnitudeList)
	{
		// copy this class
		magnitudeList.prefMagnitude= this.prefMagnitude;

		// now copy all magnitudes
		Iterator i = magnitudes.iterator();
		while (i.hasNext())
		{
			Magnitude magnitude = (Magnitude)i.next();
			Magnitude newMagnitude = (Magnitude)magnitude.clone();

			magnitudeList.addMagnitude(newMagnitude);
		}
		
		magnitudeList.clearChanged();
	}

	public boolean containsMagnitude(Magnitude magnitude)
	{
		return magnitudes.contains(magnitude);
	}
	
	public boolean containsAllMagnitudes(Collection aCollection)
	{
		// Matching size plus containment ignores order and relies on Magnitude.equals rather than
		// identity.
		if (	(magnitudes.size() == aCollection.size()) &&
				(magnitudes.containsAll(aCollection)))
		{
			return true;
		}

		return false;
	}

	public boolean equals(Object anObject)
	{
		if ( this == anObject )
			return true;
		if ( !(anObject instanceof MagnitudeList) )
		{
			return false;
		}
		
		MagnitudeList aMagnitudeList = (MagnitudeList)anObject;
		// prefMagnitude is not compared, so lists that differ only in their preferred index are
		// equal.
		if (	(aMagnitudeList.getMagnitudeCount() == this.getMagnitudeCount()) &&
				aMagnitudeList.containsAllMagnitudes(magnitudes))
		{
			return true;
		}
		
		// we have a problem we need to save!
		return false;
	}

}
