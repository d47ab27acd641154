/*
 * Chains child filters into one composite Filter kept in ascending stage order, so data, frequency
 * response and sample rates pass through the children from lowest stage to highest. Adding or
 * inserting a child, or any observed change in a child, re-sorts the list by stage. Each child
 * added through addFilter is given the group's target trace and is observed, so its updates reach
 * localUpdate. Units come from the first and last child, sample rates are walked forward or
 * backward through the chain, and the frequency response is the product of every child's response.
 * Persistence stores the serialized list, name and stage on a "FilterGroup" settings page.
 */
package ca.syberia.atlas;

import ca.syberia.math.Complex;
import ca.syberia.math.WaveData;

import java.awt.Component;
import java.io.Serializable;
import java.util.Collection;
import java.util.Collections;
import java.util.Comparator;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.Observable;

import javax.swing.JLabel;

////////////////////////////////////////////////////////////////////////////////////////////////////////
// FilterGroup extends Filter
//
// A holder class for other Filter Objects.
////////////////////////////////////////////////////////////////////////////////////////////////////////
public class FilterGroup extends Filter implements Serializable
{

	/**
	 * Children in ascending stage order after each resort; every member is observed by this group,
	 * so removal goes through removeFilter(int) to stop observing it.
	 */
	private LinkedList<Filter> filterList = new LinkedList<>();


	////////////////////////////////////////////////////////////////////////////////////////////////////////

	public FilterGroup()
	{
		super();
	}

	public FilterGroup(String name)
	{
		super();
		setName(name);
	}

	public FilterGroup(Settings p)
	{
		this();
		// If the page can't be opened, the group stays empty and keeps whatever name and stage the
		// no-argument constructor gave it.
		if (!p.openPage("FilterGroup", false)) return;

		String filterListString = p.getProperty("filterList");
		if (filterListString != null)
		{
			Object obj = Helper.deserializeFromString(filterListString);
			// The stored list replaces the empty one only when it deserializes to a LinkedList;
			// anything else, including a missing property, leaves the group empty.
			if (obj instanceof LinkedList) filterList = (LinkedList) obj;
		}
		// Deserialized children bypass addFilter, so they are observed here to keep child updates
		// re-sorting the list; their order is taken as stored.
		for(int cnt=0; cnt<filterList.size(); cnt++)
		{
			Filter thisFilter = getFilter(cnt);
			observeHierarchalObservable(thisFilter);
		}
		setName(p.getProperty("name"));

		try
		{
			// A missing or non-numeric stage makes parseInt throw, which is ignored so the stage
			// keeps its prior value.
			setStage(Integer.parseInt(p.getProperty("stage")));
		}
		catch (Exception e)
		{
		}

		p.closePage();
	}

	//
	/////////////////////////////////////////////////////////////////////////////////////////////////////////
	//

	public FilterGroup(FilterGroup fg)
	{
		super();
		set(fg);
	}


	/////////////////////////////////////////////////////////////////////////////////////////////////////


	public void set(FilterGroup other)
	{
		// Clearing first unobserves the old children; each copy then goes through addFilter, so it
		// gets this group's target trace, is observed and lands in stage order.
		clear();
		super.set(other);
		Iterator iter = other.filterList.iterator();
		while (iter.hasNext())
		{
			Filter f = (Filter) iter.next();
			addFilter(f.copy());
		}
	}

	/////////////////////////////////////////////////////////////////////////////////////////////////////

	public void addFilter(Filter filter)
	{
		// The filter is appended, then resortFilterList moves it into place by stage;
		// Collections.sort is stable, so a filter whose stage ties an existing one ends up after
		// it.
		filterList.addLast(filter);
		filter.setTargetTrace(getTargetTrace());
		observeHierarchalObservable(filter);
		resortFilterList();

		setChanged();
	}

	/////////////////////////////////////////////////////////////////////////////////////////////////////

	public void insertFilter(Filter f)
	{
		// Appends at the end: f gets a stage one above the last filter's, or 0 when the group is
		// empty.
		insertFilter(f, this.size());
	}

	/////////////////////////////////////////////////////////////////////////////////////////////////////

	public void insertFilter(Filter f, int position)
	{

		// Sorting first makes list positions match stage order, so position-1 is the filter just
		// below the insertion point.
		resortFilterList();


		// make sure position is is bounded by 0 and size.
		if (position<0) position=0;
		if (position>size()) position=size();

		int newStage=0;
		// if the position is not at the lowest point, set the new filter to have a current stage of the previous filter + 1
		if (position>0) newStage=getFilter(position-1).getStage()+1;
		f.setStage(newStage);
		// run through from the position of the new filter to the end, making sure the stage of all affected filters is incremented.
		for (int i=position; i<size(); i++)
		{
			Filter tempFilt = getFilter(i);
			// With stages 0, 1, 2 and position 1: f gets 1, the filter at index 1 becomes 2 and
			// the one at index 2 becomes 3, so after addFilter re-sorts the order is 0, f, 2, 3.
			// Filters from the position on are renumbered consecutively, so gaps in their old
			// stages close.
			tempFilt.setStage(++newStage);
		}

		addFilter(f);
	}

	private void resortFilterList()
	{

		// resort the filter list based on the stage of each filter
		Collections.sort(filterList, new Comparator() {
		public int compare(Object o1, Object o2)
		{
			return ((Filter) o1).getStage() - ((Filter) o2).getStage();
		}

		public boolean equals(Object rhs)
		{
			if (rhs==this) return true;
			return false;
		}});

	}


	/////////////////////////////////////////////////////////////////////////////////////////////////////

	public Filter getFilter(int i) throws IndexOutOfBoundsException
	{
		return filterList.get(i);
	}

	/////////////////////////////////////////////////////////////////////////////////////////////////////
	/**
	 * get the dimension of the input to this filter
	 */
	public String getInputUnits()
	{
		String inUnits = "";
		// An empty group, or a first filter reporting null, yields an empty string; getOutputUnits
		// does the same with the last filter.
		if (size()>0) inUnits = getFilter(0).getInputUnits();
		if (inUnits==null) inUnits = "";
		return inUnits;
	}

	/////////////////////////////////////////////////////////////////////////////////////////////////////
	/**
	 * get the dimension of the output of this filter
	 */
	public String getOutputUnits()
	{
		String outUnits = "";
		if (size()>0) outUnits = getFilter(size()-1).getOutputUnits();
		if (outUnits==null) outUnits = "";
		return outUnits;
	}

	/////////////////////////////////////////////////////////////////////////////////////////////////////

	public int size()
	{
		return filterList.size();
	}

	/////////////////////////////////////////////////////////////////////////////////////////////////////

	public boolean removeFilter(Filter f)
	{
		int pos = findFilter(f);
		// Lookup is by identity, so an equal but distinct filter is not removed and false is
		// returned.
		if (pos<0) return false;
		try{ removeFilter(pos);}
		catch (IndexOutOfBoundsException e){}
		return true;
	}

	/////////////////////////////////////////////////////////////////////////////////////////////////////

	public Filter removeFilter(int i) throws IndexOutOfBoundsException
	{
		// The change flag is set before removal, so an out-of-range index still flags the group
		// before the exception propagates; the removed child is unobserved so its later updates no
		// longer re-sort this list.
		setChanged();
		Filter filter = filterList.remove(i);
		if (filter != null) unobserveHierarchalObservable(filter);
		return filter;
	}

	/////////////////////////////////////////////////////////////////////////////////////////////////////

	public int findFilter(Filter filter)
	{
		for(int cnt=0; cnt<filterList.size(); cnt++)
		{
			// Identity comparison: returns the index of this exact instance, or -1.
			if (filterList.get(cnt)==filter) return cnt;
		}
		return -1;
	}

	/////////////////////////////////////////////////////////////////////////////////////////////////////

	public void filter(WaveData w) throws DifferentSamplingRatesException, InvalidFilterSettingsException
	{
		Filter f;
		// The same WaveData object is passed to each child in stage order; an empty group leaves
		// it untouched.
		Iterator iter = filterList.iterator();
		while (iter.hasNext())
		{
			f = (Filter) iter.next();
			f.filter(w);
		}
	}

	/////////////////////////////////////////////////////////////////////////////////////////////////////
	/**
	 * filters a trace between timeStart and timeEnd
	 */
	public Trace filter(Trace t, double timeStart, double timeEnd) throws DifferentSamplingRatesException, InvalidFilterSettingsException
	{
		Filter f;

		WaveData w = t.toWave(timeStart, timeEnd, 2);
		if (w!=null)
		{
			Iterator iter = filterList.iterator();
			while (iter.hasNext())
			{
				f = (Filter) iter.next();
				// Each child is retargeted to t before it filters, replacing any trace set through
				// setTargetTrace.
				f.setTargetTrace(t);
				f.filter(w);
			}
			return new Trace(w, t.getChannelInfo(), t.getChannelResponse());
		}
		// Without wave data for the interval, an empty Trace spanning the requested times is
		// returned with the source's channel info and response.
		return new Trace(0L, timeStart, timeEnd, 0.0, 0.0, new SegmentList(), t.getChannelInfo(), t.getChannelResponse());
	}

	/////////////////////////////////////////////////////////////////////////////////////////////////////

	public Complex getFreqResponse(double freq, double samplingRate) throws InvalidFilterSettingsException
	{
		Filter f;
		Iterator iter = filterList.iterator();
		// Cascaded responses multiply: the running product starts at 1+0i, which is also the
		// result for an empty group.
		Complex result = new Complex(1.0, 0.0);
		while (iter.hasNext())
		{
			f = (Filter) iter.next();
			result.mul(f.getFreqResponse(freq, samplingRate));
		}
		return result;
	}

	/////////////////////////////////////////////////////////////////////////////////////////////////////

	public void setTargetTrace(Trace t)
	{
		// Keeps every current child pointing at the group's trace; addFilter does the same for
		// children added later.
		super.setTargetTrace(t);
		Filter f;
		Iterator iter = filterList.iterator();
		while (iter.hasNext())
		{
			f = (Filter)iter.next();
			f.setTargetTrace(t);
		}
	}

	/////////////////////////////////////////////////////////////////////////////////////////////////////

	public void saveSettings(Settings p)
	{
		p.openPage("FilterGroup", true);

		// Writes the same keys the Settings constructor reads back, with the whole child list
		// serialized into one string.
		p.setProperty("filterList", Helper.serializeToString(filterList));
		p.setProperty("name", getName());
		p.setProperty("stage", String.valueOf(getStage()));

		p.closePage();
	}

	/////////////////////////////////////////////////////////////////////////////////////////////////////

	/**
	 * used for comparisons between FilterGroups.
	 * returns true if the collection rhs holds the same filters as this group
	 */
	public boolean containsAllFilters(Collection rhs)
	{
		// Size equality plus containsAll uses each filter's equals and ignores order; multiplicity
		// is only checked through the count, so lists [a, a, b] and [a, b, b] match.
		if ( (filterList.size() == rhs.size()) && (filterList.containsAll(rhs)) )
			return true;
		else
			return false;
	}

	/////////////////////////////////////////////////////////////////////////////////////////////////////

	public boolean equals(Object rhs)
	{
		if (this == rhs) return true;
		if (!(rhs instanceof FilterGroup)) return false;
		FilterGroup rhsFa = (FilterGroup) rhs;
		// Checks the other group's children against this group's list, with the rules of
		// containsAllFilters.
		return rhsFa.containsAllFilters(filterList);
	}

	/////////////////////////////////////////////////////////////////////////////////////////////////////

	public boolean canFilter(WaveData w)
	{
		// Only the first child is checked, since it receives the input; an empty group accepts any
		// data.
		if ((size()>0)&&(!getFilter(0).canFilter(w)))
		{
			return false;
		}
		return true;
	}


	/////////////////////////////////////////////////////////////////////////////////////////////////////

	public boolean canFilter(Trace t)
	{
		if (size()<=0) return true;
		WaveData w = null;
		// A trace that cannot be converted to wave data is reported as unfilterable.
		try{w=t.toWave(2);}catch(Exception e){return false;}

		if (!getFilter(0).canFilter(w))
		{
			return false;
		}
		return true;
	}

	/////////////////////////////////////////////////////////////////////////////////////////////////////

	public GenericFilter toGenericFilter()
	{
		return null;
	}

    /*************************************************************************************************/
	/**
	 * copy
	 */
	public Filter copy()
	{
		// The new group holds copies of each child, made in set, not the same instances.
		return new FilterGroup(this);
	}

	//////////////////////////////////////////////////////////////////////////////////////

	public boolean displayPropertyWindow()
	{
		return true;
	}

	/////////////////////////////////////////////////////////////////////////////////////

	public String toString()
	{
		return getName();
	}
	
	//////////////////////////////////////////////////////////////////////////////////////

	protected void localUpdate(Observable o, Object arg)
	{
		// Any observed child change re-sorts the list by stage.
		resortFilterList();
	}

	//////////////////////////////////////////////////////////////

	public Component getFilterInfo()
	{
		double sampRate = getOutputSampleRate();
		// Falls back to the target trace's rate over its whole span when the group's own output
		// rate is 0.0.
		if (getTargetTrace()!=null && sampRate==0.0) sampRate = getTargetTrace().getSampleRateForPeriod(getTargetTrace().getTimeStart(), getTargetTrace().getTimeEnd());
		try
		{
			// If the rate is still not positive, twenty times the centre frequency is used for the
			// plot; any failure becomes a label showing the exception message.
			if (sampRate<=0) sampRate = getCenterFreqForGraph() * 20.0;
			Component c = createFrequencyPlot(200, sampRate);
			return c;
		}
		catch(Exception e)
		{
			return new JLabel(e.getMessage());
		}
	}

	/////////////////////////////////////////////////////////////

	public double getInputSampleRate(double outputSR)
	{
		// Walks from last child to first, each turning an output rate into its input rate; an
		// empty group returns 0.0 rather than passing the rate through.
		if (size()<=0) return 0.0;
		double sr = outputSR;
		for(int c=size()-1; c>=0; c--)
		{
			sr = getFilter(c).getInputSampleRate(sr);
		}
		return sr;
	}

	/////////////////////////////////////////////////////////////

	public double getOutputSampleRate(double inputSR)
	{
		// The input rate passes through each child in stage order; an empty group returns 0.0.
		if (size()<=0) return 0.0;
		double sr = inputSR;
		for(int c=0; c<size(); c++)
		{
			sr = getFilter(c).getOutputSampleRate(sr);
		}
		return sr;
	}

	/////////////////////////////////////////////////////////////

	public void clear()
	{
		while (size()>0) removeFilter(0);
	}

	/////////////////////////////////////////////////////////////

	public void dispose()
	{
		// Removing each child through removeFilter stops observing it, so the group no longer
		// reacts to its former children.
		clear();
	} // dispose


}
