/*
 * Holds an ordered list of channels, each paired with a time value and its own time on and time
 * off. Index-based getters return null or 0, and setters do nothing, when the index is at or past
 * the end, instead of throwing. Entries can be filtered down to those without a position, and copy
 * makes independent clones of the channels.
 */
package ca.syberia.atlas;

import java.util.ArrayList;
import java.util.Iterator;

public class ChannelInfoDef {

	
	ArrayList entries = new ArrayList();
	
	public void addChannelItem(ChannelInfo cInfo, double time) {
		entries.add(new ChannelItem(cInfo, time));
	}
	
	public void removePopulatedChannels() {
		// Walks backwards so that removing an entry does not shift the ones still to be visited;
		// afterwards only channels with no location remain.
		for (int i = entries.size()-1; i >= 0; i--) {
			ChannelItem item = (ChannelItem)entries.get(i);
			if (!item.getChannelInfo().hasNoLocation())
				entries.remove(i);
		}
	}
	
	public ChannelInfo getChannelInfo(int i) {
		// Only indexes at or past the end are guarded; a negative index still throws from
		// ArrayList.
		if (entries.size() <= i)
			return null;
		ChannelItem item = (ChannelItem)entries.get(i);
		return item.getChannelInfo();
	}
	
	public ChannelInfo getChannelInfo(String sta, String chan) {
		Iterator iter = entries.iterator();
		while(iter.hasNext()) {
			ChannelItem item = (ChannelItem)iter.next();
			// Returns the first entry whose station and channel names match, ignoring case.
			if (item.getChannelInfo().getStationName().equalsIgnoreCase(sta)
					&& item.getChannelInfo().getChannelName().equalsIgnoreCase(chan))
				return item.getChannelInfo();
		}
		return null;
	}
	
	public double getTime(int i) {
		if (entries.size() <= i)
			return 0;
		ChannelItem item = (ChannelItem)entries.get(i);
		return item.getTime();
	}
	
	public double getTimeOn(int i) {
		if (entries.size() <= i)
			return 0;
		ChannelItem item = (ChannelItem)entries.get(i);
		return item.getTimeOn();
	}

	public double getTimeOff(int i) {
		if (entries.size() <= i)
			return 0;
		ChannelItem item = (ChannelItem)entries.get(i);
		return item.getTimeOff();
	}

	public void setTimeOn(int i, double timeOn) {
		if (entries.size() <= i)
			return;
		ChannelItem item = (ChannelItem)entries.get(i);
		item.setTimeOn(timeOn);
	}
	
	public void setTimeOff(int i, double timeOff) {
		if (entries.size() <= i)
			return;
		ChannelItem item = (ChannelItem)entries.get(i);
		item.setTimeOff(timeOff);
	}
	
	
	public int size() {
		return entries.size();
	}
	
	public ChannelInfoDef copy() {
		ChannelInfoDef cDef = new ChannelInfoDef();
		
		Iterator iter = entries.iterator();
		while(iter.hasNext()) {
			ChannelItem item = (ChannelItem)iter.next();

			ChannelInfo cInfo = item.getChannelInfo();
			ChannelInfo nInfo = (ChannelInfo)cInfo.clone();
			// Only the channel and time are carried over, so the new items start with time on and
			// time off at 0.
			cDef.addChannelItem(nInfo, item.getTime());
		}
		return cDef;
	}

	private class ChannelItem {
		ChannelInfo channel;
		double time;
		/**
		 * Kept apart from the ChannelInfo's own times; stays 0 until setTimeOn is called.
		 */
		double timeOn;
		double timeOff;
		
		public ChannelItem(ChannelInfo chan, double aTime) {
			channel = chan;
			time = aTime;
		}
		
		public ChannelInfo getChannelInfo() {
			return channel;
		}
		
		public double getTime() {
			return time;
		}
		
		public double getTimeOn() {
			return timeOn;
		}

		public double getTimeOff() {
			return timeOff;
		}
		
		public void setTimeOn(double time) {
			timeOn = time;
		}

		public void setTimeOff(double time) {
			timeOff = time;
		}
	}
}
