/*
 * Keeps the station magnitudes that belong to one magnitude, all of a single kind. The kind is set
 * by the first magnitude added, and later magnitudes of the other kind are reported through
 * ErrorDisplay and left out. The list observes every magnitude added through addStationMagnitude
 * and marks itself changed when one is added or removed by object. It also provides lookups by
 * index, channel and station, the average magnitude, a deep clone and an order-independent equals.
 */
package ca.syberia.atlas;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;

public class StationMagnitudeList extends HierarchalObservable implements Cloneable
{
	/* 
		Changes made here should be reflected in clone() and equals().
	*/

	private List stationMags;
	private String type = ""; //This will either be "PeakAmplitude" or "CodaDuration"
							  //object checks when adding Magnitudes to the list to ensure that the
							  //type is right

	public StationMagnitudeList()
	{
		stationMags = new ArrayList();
		clearChanged();
	}

	/**
	 * The given list is used as it is, not copied. Its elements are not observed and their kind is
	 * not checked.
	 */
	public StationMagnitudeList(ArrayList stationMags, String type)
	{
		this.stationMags = stationMags;
		this.type = type;
		clearChanged();
	}
	
	public void addStationMagnitude(StationMagnitude sMag)
	{
		observeHierarchalObservable(sMag);
		setChanged();

		// When the kind is still unset, it is taken from this magnitude. A subtype that is neither
		// kind raises an error and leaves the kind unset. Such a magnitude also matches neither
		// branch below, so it is never stored.
		if(type.length() == 0)
		{
			if(sMag instanceof PeakAmpMagnitude)
			{				
				type = "PeakAmplitude";
			}
			else if(sMag instanceof CodaDurMagnitude)
			{				
				type = "CodaDuration";
			}
			else
			{
				ErrorDisplay.display(new Exception("Station magnitude undefined."));
			}
		}

		if(sMag instanceof PeakAmpMagnitude)
		{			
			if(type.equalsIgnoreCase("PeakAmplitude"))
			{
				getStationMags().add(sMag);
			}
			else
				ErrorDisplay.display(new Exception("Station Magnitude wrong type for StationMagnitudeList"));
		}
		else if(sMag instanceof CodaDurMagnitude)
		{
			if(type.equalsIgnoreCase("CodaDuration"))
			{				
				getStationMags().add(sMag);
			}
			else
				ErrorDisplay.display(new Exception("Station Magnitude wrong type for StationMagnitudeList"));
		}	
	}

	private List getStationMags()
	{
		return stationMags;
	}
	
	public StationMagnitude getStationMagnitude(int index)
	{
		return (StationMagnitude)getStationMags().get(index);
	}
	
	//TODO This kind of search pops up quite a bit, need to make an interface for it.
	//Should return a list of all the sMags, program shouldn't allow there to be
	//multiple Mags on a single channel	(but can't guarantee that the data is good
	//could have bad data from elsewhere)
	public StationMagnitude getSMagOfChannel(ChannelInfo cInfo)
	{		
		for(int i = 0; i < getStationMags().size(); i++)
		{
			StationMagnitude sMag = (StationMagnitude)getStationMags().get(i);
			if(sMag.getChannelInfo().equals(cInfo))
				return sMag;
		}
		return null;
	}
	
	public void removeStationMagnitude(int index)
	{
		getStationMags().remove(index);
	}

	/**
	 * sMag must be in the list. Otherwise indexOf returns -1, and ArrayList.remove throws
	 * IndexOutOfBoundsException after the changed flag has already been set.
	 */
	public void removeStationMagnitude(StationMagnitude sMag)
	{
		setChanged();
		unobserveHierarchalObservable(sMag);
		removeStationMagnitude(getStationMags().indexOf(sMag));
	}
		
	public int getStationMagnitudeCount()
	{
		return getStationMags().size();
	}
	
	/**
	 * Returns the arithmetic mean. For example, magnitudes 3.0, 4.0 and 5.0 give 12.0 / 3 = 4.0,
	 * and an empty list gives 0.0 instead of dividing by zero.
	 */
	public double getAvgMagnitude()
	{
		//If empty, return 0
		if(this.isEmpty())
			return 0.0;
		double total = 0.0;
		for(int i = 0; i < getStationMagnitudeCount(); i++) { total += getStationMagnitude(i).getMagnitude(); }
		return (total / (double)getStationMagnitudeCount());
	}
	
	public Object clone()
	{  	
		StationMagnitudeList sMagList = new StationMagnitudeList();
		copy(sMagList);
		return sMagList;
	}
	
	/**
	 * Each element is cloned and passed through addStationMagnitude, so the copy observes its own
	 * clones and works out its kind again. The changed flag is cleared last, because every add set
	 * it.
	 */
	public void copy(StationMagnitudeList sMagList)
	{
		Iterator i = getStationMags().iterator();
		StationMagnitude sMag;
		while (i.hasNext())
		{
			sMag = (StationMagnitude) i.next();
			sMagList.addStationMagnitude((StationMagnitude)sMag.clone());
		}
		sMagList.clearChanged();
	}
	
	/**
	 *  Creates a new StationMagnitudeList with only those StationMagnitudes on the specified station.
	 */
	public StationMagnitudeList getStationMagnitudesOnStation(StationInfo station)
	{
		// The new list holds the same magnitude objects, not clones, and it observes them as well.
		StationMagnitudeList stationMagnitudesOnStation = new StationMagnitudeList();
		for (int i = 0; i < getStationMagnitudeCount(); i++)
		{
			StationMagnitude stationMagnitude = getStationMagnitude(i);
			if (station.channelIsPartOfStation(stationMagnitude.getChannelInfo()))
				stationMagnitudesOnStation.addStationMagnitude(stationMagnitude);
		}
		return stationMagnitudesOnStation;
	}

	public boolean containsStationMagnitude(StationMagnitude sMag)
	{
		return getStationMags().contains(sMag);
	}
	
	public boolean containsAllStationMagnitudes(Collection aCollection)
	{
		return getStationMags().containsAll(aCollection);
	}
	
	public boolean equals(Object anObject)
	{
		if(this == anObject)
			return true;
			
		if(! (anObject instanceof StationMagnitudeList) )
			return false;
			
		StationMagnitudeList anSMagList = (StationMagnitudeList) anObject;
		if(anSMagList.getStationMagnitudeCount() !=
			getStationMagnitudeCount())
		{
			return false;
		}
		// Membership is tested with each element's equals, so two lists of equal magnitudes in
		// different orders are equal.
		return anSMagList.containsAllStationMagnitudes(getStationMags());	
	}
	
	public boolean isEmpty()
	{
		return getStationMags().isEmpty();
	}
}
