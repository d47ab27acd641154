/*
 * Keeps an ordered Vector of distinct ChannelInfo objects, where network, station, channel and
 * location decide what counts as a duplicate. Each added channel is observed through the
 * hierarchal observer mechanism and unobserved when removed, so every change in membership must go
 * through add and removeChannel. The list can also be thinned to one positioned channel per
 * station, and it can compute a geographic bounding box.
 */
package ca.syberia.atlas;

import java.awt.geom.Rectangle2D;
import java.util.Collections;
import java.util.Iterator;
import java.util.Vector;

public class ChannelInfoList extends HierarchalObservable {
	
	private Vector list = new Vector();
	
	public ChannelInfoList() {
		super();
	}
	
	public ChannelInfoList(ChannelInfoList oldList) {
		super();
		
		for (int index = 0; index < oldList.size(); index++)
		{
			add(oldList.get(index));
		}
	}
	
	/**
	 * @param info to add if not present (negating duplicates)
	 */
	public void add(ChannelInfo info) {
		// A channel equal to one already present is skipped, so no object is observed twice.
		if (!list.contains(info))
		{
			list.add(info);
		
			observeHierarchalObservable(info);
		}
	}

	public void add(ChannelInfoList list) {
	    for (int index = 0; index < list.size(); index++)
	        add(list.get(index));
	}

	
	/**
	 * @param index The index of the item to get from the list
	 * @return the ChannelInfo at the given index
	 */
	public ChannelInfo get(int index) {
		return (ChannelInfo)list.get(index);
	}
	
	/**
	 * @return the size
	 */
	public int size()
	{
		return list.size();
	}
	
	public void removeChannel(int index)
	{
		ChannelInfo info = get(index);
		if (info != null)
		{
			unobserveHierarchalObservable(info);
			list.remove(index);
		}
	}
    
    public int indexOf(ChannelInfo info)
    {
        return list.indexOf(info);
    }
    
    public int indexOf(ChannelInfo info, int startIndex)
    {
        return list.indexOf(info, startIndex);
    }
    
    public boolean contains(ChannelInfo info)
    {
        return list.contains(info);
    }

    public void removeChannel(ChannelInfo info) {
        int index = indexOf(info);
        if (index != -1)
        	removeChannel(index);
    }


    public void removeDuplicateStations()
    {
        // Sorting by ChannelInfo.compareTo places channels of the same network and station next to
        // each other, which the scan below relies on.
        Collections.sort(list);

        ChannelInfo lastInfo = new ChannelInfo();
        // Runs backwards so removals do not shift unvisited entries; lastInfo starts empty, so the
        // first visited entry is dropped only if its codes are empty.
        for (int index = size() - 1; index >= 0; index--)
        {
            ChannelInfo info = (ChannelInfo)list.get(index);
            
            // Channels at exactly 0, 0, 0 are always removed and do not become lastInfo.
            if (info.getLatitude() == 0.0
                    && info.getLongitude() == 0.0
                    && info.getElevation() == 0.0)
            	removeChannel(index);
            else {
                // Keeps only the last entry of each station in sort order, so XX.AB with HHE, HHN
                // and HHZ leaves just HHZ.
                if (equalsCheckingNull(info.getStationName(),
                                lastInfo.getStationName())
                        && equalsCheckingNull(info.getNetworkName(),
                                lastInfo.getNetworkName()))
                    removeChannel(index);

                lastInfo = info;
            }
        }
    }

	public Rectangle2D.Double getGeoBoundingBox() {

        double minLat = 90.0, minLong = 360.0, maxLat = -90.0, maxLong = -90;
        for (Iterator iter = list.iterator(); iter.hasNext();){
            ChannelInfo info = (ChannelInfo)iter.next();
            double lat = info.getLatitude();
            double lon = info.getLongitude();

            if (Math.abs(lat) > 90.0)
                lat %= 90.0;
            lon %= 360.0;

            // Wraps negative longitudes into the 0 to 360 range: -75.0 % 360.0 is -75.0, which
            // becomes 285.0.
            if (lon < 0.0)
                lon += 360.0;

            if (lat < minLat)
                minLat = lat;
            if (lat > maxLat)
                maxLat = lat;
            if (lon < minLong)
                minLong = lon;
            if (lon > maxLong)
                maxLong = lon;
        }

		return new Rectangle2D.Double(minLong, minLat,
                maxLong - minLong, maxLat - minLat);
	}

    public Object[] toArray()
    {
        return list.toArray();
    }

}
