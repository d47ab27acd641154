/*
 * Keeps an ordered collection of sampled signal segments, together with the overall time span and
 * sample-value range they cover. addSegment validates each segment, folds its start time, end time
 * and min and max values into the running bounds, and registers it as an observed child.
 * mergeSegments sorts by start time, drops adjacent duplicates and joins runs of contiguous
 * segments with equal sample rates into single segments built by combineSegments. The bounds are
 * widened as segments are added and rebuilt from scratch by removeSegment and the no-argument
 * recalc methods.
 */
package ca.syberia.atlas;

import ca.syberia.math.SampleStatistics;
import ca.syberia.math.WaveData;

import java.util.Collection;
import java.util.Collections;
import java.util.Comparator;
import java.util.Iterator;
import java.util.List;
import java.util.Vector;

/**
 * This class wraps a list of signal segments
 *
 */
public class SegmentList extends HierarchalObservable {
    
    /**
     * Holds Segment objects in a raw List, so every read casts. mergeSegments and
     * removeDuplicateSegments replace it wholesale.
     */
    private List segments;
    
    /**
     * Earliest start time and latest end time over all segments; they stay at positive and
     * negative infinity while the list is empty.
     */
    double minTime;
    double maxTime;
    /**
     * Sample-value range. Because these start at 0.0 rather than at the infinities, the range
     * built through addSegment always includes zero; only recalcMinMaxSample() resets them to the
     * infinities before rescanning.
     */
    double minSample;
    double maxSample;
    
    public SegmentList(WaveData data) {
        // Delegates first so the bounds are initialised before the segment is folded in; a
        // WaveData that yields an invalid segment leaves the list empty.
        this();
        
        addSegment(new Segment(data));
    }
    
    public SegmentList() {
        segments = new Vector();
        minTime = Double.POSITIVE_INFINITY;
        maxTime = Double.NEGATIVE_INFINITY;
        minSample = 0.0;
        maxSample = 0.0;
        
        // Construction does not count as a change, so a freshly built list is not reported to
        // observers.
        clearChanged();
    }
    
    /**
     * Adds a segment to the list, if the segment is a valid segment
     * (Null, or sampleCount == 0, will not be added). The SegmentList
     * is updated to contain the min and max time and sample numbers
     * of the new segment.  The list observes new Segments
     *
     * @param   aSegment contains the segment
     */
    public void addSegment(Segment aSegment) {
        // A rejected segment leaves the list and its bounds untouched and does not mark the list
        // changed.
        if ((aSegment == null) || (aSegment.getSamples() == null) || (aSegment.getSampleCount() <= 0)) {
            return;
        }
        segments.add(aSegment);
        // Only the new segment is compared against the current bounds, so no rescan of the list is
        // needed.
        recalcMinMaxTime(aSegment);
        recalcMinMaxSample(aSegment);
        // Registers the segment with observeHierarchalObservable; removeSegment undoes this with
        // unobserveHierarchalObservable.
        observeHierarchalObservable(aSegment);
        setChanged();
    }
    
    /**
     * Removes the specified segment
     *
     * @param aSegment  The Segment to remove
     */
    public void removeSegment(Segment aSegment) {
        segments.remove(aSegment);
        // The removed segment may have defined either time bound, so the time bounds are rebuilt
        // from the remaining segments.
        recalcMinMaxTime();
        // The sample range is rebuilt the same way addSegment builds it, starting from 0.0.
        minSample = 0.0;
        maxSample = 0.0;
        for(int curSegIndex = 0; curSegIndex < segments.size(); curSegIndex++) {
            recalcMinMaxSample((Segment)segments.get(curSegIndex));
        }
        unobserveHierarchalObservable(aSegment);
        setChanged();
    }
    
    /**
     * Returns the Segment at the given index
     *
     * @param   number  Index number of the Segment to return
     */
    public Segment getSegment(int number) {
        return (Segment)segments.get(number);
    }
    
    /**
     * Updates the minimum and maximum times in this SegmentList object based on the times of
     * signal segments in this SegmentList object
     */
    public void recalcMinMaxTime() {
        // Resetting to the infinities lets the first segment scanned set both bounds; with no
        // segments they stay infinite.
        minTime = Double.POSITIVE_INFINITY;
        maxTime = Double.NEGATIVE_INFINITY;
        
        for(int curSegIndex = 0; curSegIndex < segments.size(); curSegIndex++) {
            Segment curSegment = (Segment)segments.get(curSegIndex);
            recalcMinMaxTime(curSegment);
        }
        // The list is marked changed even when the rescan leaves the bounds as they were.
        setChanged();
    }
    
    /**
     * Updates the minimum and maximum times in this SegmentList object based on the times of
     * the specified segment.  If the specified segment contains a new minimum time or maximum time for this
     * SegmentList, then the minTime or maxTime variable is set to incorporate the time
     * of the specified segment, and this SegmentList is set to be changed.
     *
     * @param   curSegment  The segment
     */
    public void recalcMinMaxTime(Segment curSegment) {
        // Each bound only moves outward, so calling this once per segment after a reset yields the
        // span of all segments.
        if(minTime
        > curSegment.getStartTime()) {
            minTime
        = curSegment.getStartTime();
            setChanged();
        }
        
        // End time is start plus duration, one sample interval past the last sample's own time:
        // 500 samples at 100 Hz starting at 20.0 give 20.0 + 500 / 100 = 25.0, while the last
        // sample sits at 24.99.
        double lastSampleTime =
        curSegment.getStartTime() + (double)curSegment.getSampleCount() / curSegment.getSampleRate();
        if(maxTime < lastSampleTime) {
            maxTime = lastSampleTime;
            setChanged();
        }
    }
    
    /**
     * Updates the minimum and maximum sample values in this SegmentList object based on the channel
     * values of signal samples in this SegmentList object
     */
    public void recalcMinMaxSample() {
        // Unlike the constructor, this starts from the infinities, so after the rescan the range
        // is exactly the span of the segments' own min and max values.
        minSample = Double.POSITIVE_INFINITY;
        maxSample = Double.NEGATIVE_INFINITY;
        
        for(int curSegIndex = 0; curSegIndex < segments.size(); curSegIndex++) {
            Segment curSeg = (Segment)segments.get(curSegIndex);
            recalcMinMaxSample(curSeg);
        }
        setChanged();
    }
    
    /**
     * Updates the minimum or maximum sample values in this SegmentList object based on the minimum
     * or maximum channel values of signal samples in the specified segment
     *
     * @param   curSeg  The segment to recalculate.
     *
     */
    public void recalcMinMaxSample(Segment curSeg) {
        if(minSample > curSeg.getMinSample()) {
            minSample = curSeg.getMinSample();
            setChanged();
        }
        if(maxSample < curSeg.getMaxSample()) {
            maxSample = curSeg.getMaxSample();
            setChanged();
        }
    }
    
    /**
     * Merges segments that seem to come from the same trace
     */
    public void mergeSegments() {
        // firstSeg opens the current run, lastSegSampleTime is the end of the latest segment
        // absorbed into it, and period is the gap tolerance for the run's sample rate.
        Segment firstSeg = null;
        double lastSegSampleTime = 0.0;
        double period = 0.0;
        int startMergeSegIndex = 0;
        
        // Sorting by start time puts merge candidates next to each other and lets
        // removeDuplicateSegments compare only neighbours.
        Collections.sort(segments, new SegmentsComparator());
        List oldSegments = segments;
        removeDuplicateSegments();
        
        List newSegments = new Vector();
        
        // Runs one step past the end with curSeg left null, so the final open run is still flushed
        // into newSegments.
        for(int curSegIndex = 0; curSegIndex <= segments.size(); curSegIndex++) {
            Segment curSeg = null;
            if(curSegIndex < segments.size()) {
                curSeg = (Segment)segments.get(curSegIndex);
            }
            
            if(firstSeg != null) {
                // A run closes at the end of the list, on a change of sample rate, or on a gap of
                // at least half a sample period after the previous end. At 100 Hz period is 0.005
                // s, so a segment starting 0.004 s after the last end joins the run, while one
                // starting 0.01 s after it starts a new run.
                if((curSeg == null) ||
                (curSeg.getSampleRate() != firstSeg.getSampleRate()) ||
                (curSeg.getStartTime() - lastSegSampleTime >= period)) {
                    newSegments.add(
                    combineSegments(segments, startMergeSegIndex, curSegIndex - 1));
                }
                else {
                    // The segment joins the run; only the run's end time advances here, and its
                    // samples are copied later by combineSegments.
                    lastSegSampleTime = curSeg.getEndTime();
                    continue;
                }
            }
            
            // Opens a new run at this segment, both on the first iteration and right after a run
            // has been closed.
            if(curSeg != null) {
                firstSeg = curSeg;
                startMergeSegIndex = curSegIndex;
                lastSegSampleTime = firstSeg.getEndTime();
                period = .5 / firstSeg.getSampleRate();
            }
        }
        for(int curSegIndex = 0; curSegIndex < oldSegments.size(); curSegIndex++) {
            unobserveHierarchalObservable((Segment)oldSegments.get(curSegIndex));
        }
        segments = newSegments;
        for(int curSegIndex = 0; curSegIndex < segments.size(); curSegIndex++) {
            observeHierarchalObservable((Segment)segments.get(curSegIndex));
        }
        setChanged();
    }
    
    /**
     * Keeps a segment only if it differs, by Segment.equals, from the one kept just before it, so
     * only consecutive duplicates are removed.
     */
    public void removeDuplicateSegments() {
        List newSegments = new Vector();
        Segment lastSeg = null;
        
        Iterator segmentIter = segments.iterator();
        while(segmentIter.hasNext()) {
            Segment curSeg = (Segment)segmentIter.next();
            if (!curSeg.equals(lastSeg)) {
                newSegments.add(curSeg);
                lastSeg = curSeg;
            }
        }
        
        segments = newSegments;
    }
    
    /**
     * This creates a new segment that consists of the specified segments combined.
     * It assumes that the segments are already sorted and that they should be merged
     *
     * @param	segs	List of segments to combine
     * @param	first	Index of first segment to combine
     * @param	last	Index of the last segment to combine
     */
    private Segment combineSegments(List segs, int first, int last) {
        // The first segment supplies the start time and sample rate of the result; mergeSegments
        // only groups segments of equal rate.
        Segment firstSeg = (Segment)segs.get(first);
        
        double maxSample = firstSeg.getMaxSample();
        double minSample = firstSeg.getMinSample();
        double startTime = firstSeg.getStartTime();
        double sampleRate = firstSeg.getSampleRate();
        
        // The first pass totals the sample counts to size the output array and widens the value
        // range.
        int numSamples = 0;
        for(int curSegIndex = first; curSegIndex <= last; curSegIndex++) {
            Segment curSeg = (Segment)segs.get(curSegIndex);
            numSamples += curSeg.getSampleCount();
            if(curSeg.getMaxSample() > maxSample)
                maxSample = curSeg.getMaxSample();
            if(curSeg.getMinSample() < minSample)
                minSample = curSeg.getMinSample();
        }
        
        double[] newSamples = new double[numSamples];
        
        // The second pass concatenates each segment's first getSampleCount() samples in list
        // order, leaving no room for any time gap: two 100-sample segments become one 200-sample
        // segment at the first start time.
        int curSample = 0;
        for(int curSegIndex = first; curSegIndex <= last; curSegIndex++) {
            Segment curSeg = (Segment)segs.get(curSegIndex);
            System.arraycopy(curSeg.getSamples(), 0, newSamples, curSample, curSeg.getSampleCount());
            curSample += curSeg.getSampleCount();
        }
        
        return new Segment(newSamples, startTime, numSamples, sampleRate, maxSample, minSample);
    }
    
    
    /**
     * Orders segments by ascending start time; equal start times compare as 0, and
     * Collections.sort keeps such segments in their previous order.
     */
    private class SegmentsComparator implements Comparator {
        public int compare(Object obj1, Object obj2) {
            double firstSegStartTime = ((Segment)obj1).getStartTime();
            double secondSegStartTime = ((Segment)obj2).getStartTime();
            
            if(firstSegStartTime < secondSegStartTime)return -1;
            else if(firstSegStartTime > secondSegStartTime)return 1;
            else return 0;
        }
    } 
    
    public int getSegmentCount() {
        return segments.size();
    }
    
    public double getMinTime() {
        return minTime;
    }
    
    public double getMaxTime() {
        return maxTime;
    }
    
    public double getMinSample() {
        return minSample;
    }
    
    public double getMaxSample() {
        return maxSample;
    }
    
    /**
     * Returns the sample rate of the segments, if each segment has the same sample rate.
     * If they do not, a DifferentSamplingRatesException is raised
     *
     * @returns		The sample rate of the segments
     */
    public double getSampleRate() throws DifferentSamplingRatesException {
        // 0.0 means no rate seen yet, so the first nonzero rate becomes the reference; an empty
        // list returns 0.0.
        double result = 0.0;
        for(int curSegIndex = 0; curSegIndex < getSegmentCount(); curSegIndex++) {
            Segment seg = getSegment(curSegIndex);
            double newSampleRate = seg.getSampleRate();
            
            if(result == 0.0) {
                result = newSampleRate;
            }
            // Rates are compared against the reference through equalDoubles with a tolerance of
            // .009, so 100.0 and 100.005 count as the same rate.
            if(!equalDoubles(result, newSampleRate, .009)) {
                throw new DifferentSamplingRatesException();
            }
        }
        
        return result;
    }
    
    /**
     * Returns the sample statistics for all the segments
     *
     * @returns		Statistcs for this list of segments
     */
    public SampleStatistics getSampleStatistics() {
        // Every segment's sample array goes to one accumulator in list order, giving statistics
        // over all segments together.
        SampleStatistics result = new SampleStatistics();
        
        for(int curSegIndex = 0; curSegIndex < getSegmentCount(); curSegIndex++) {
            Segment seg = getSegment(curSegIndex);
            result.addSamples(seg.getSamples());
        }
        
        return result;
    }
    
    public boolean containsAllSegments(Collection aCollection) {
        // this should cover most cases, but not all
        if (segments.size() == aCollection.size()) {
            // Equal sizes plus containsAll check membership only, ignoring order and how often
            // each segment occurs.
            if (segments.containsAll(aCollection)) {
                return true;
            }
        }
        return false;
    }
    
    public boolean equals(Object anObject) {
        if (this == anObject) {
            return true;
        }        
        if (!(anObject instanceof SegmentList)){
            return false;
        }
        
        SegmentList aSegmentList = (SegmentList)anObject;
        // Compares the cached bounds, with a looser .09 tolerance on the end time, and then
        // segment membership, so the bounds must be current for two lists holding the same
        // segments to match.
        if (equalDoubles(aSegmentList.getMaxSample(), this.getMaxSample()) && 
            equalDoubles(aSegmentList.getMinSample(), this.getMinSample()) && 
            equalDoubles(aSegmentList.getMinTime(), this.getMinTime()) && 
            equalDoubles(aSegmentList.getMaxTime(), this.getMaxTime(), .09) &&
            aSegmentList.containsAllSegments(this.segments)) {
            return true;
        }
        return false;
    }
}
