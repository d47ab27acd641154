/*
 * Holds one channel's waveform as a SegmentList together with its ChannelInfo and ChannelResponse,
 * plus the start and end times and sample extremes as stored values. Through HierarchalObservable
 * the trace observes its segment list, channel info and response, and setters mark it changed.
 * getSamples flattens the overlapping segments into one WaveData aligned to the first segment's
 * sample grid and fills the gaps with a marker value. toWave then removes those markers, sets them
 * to zero or sets them to the average. Amplitude, peak and nearest-sample lookups go through the
 * segment that contains, or lies nearest to, the requested time.
 */
package ca.syberia.atlas;

import ca.syberia.math.Complex;
import ca.syberia.math.SampleStatistics;
import ca.syberia.math.WaveData;

import java.text.DecimalFormat;

/**
 *    A Trace holds a continuous channel's information.  It is made up
 * of a SegmentList and ChannelInfo;
 */

public class Trace extends HierarchalObservable implements Comparable
  {
   // constants to control what to do with gaps
  public final static int REMOVE_BREAKS = 0;
  /**
   * removeBreaks treats any value other than REMOVE_BREAKS or AVERAGE_BREAKS as ZERO_BREAKS.
   */
  public final static int ZERO_BREAKS = 1;
  public final static int AVERAGE_BREAKS = 2;


	private long idWaveform;
  private double timeStart;
  private double timeEnd;
  /**
   * These extremes are set only by constructors and setters and are never recomputed from the
   * segments.
   */
  private double maxSample;
  private double minSample;
  private SegmentList segmentList;
	private ChannelInfo channelInfo;
  private ChannelResponse response;

  /**
   *    Construct a new instance of the <code>Trace</code> class.
   *
   *	@param data waveform data to use
   *  @param aChannelInfo the trace's associated channel
   *  @param response ChannelResponse object
   **/

  public Trace(WaveData data, ChannelInfo aChannelInfo, ChannelResponse response)
    {
     this(new SegmentList(data), aChannelInfo, response);
     }

  /**
   *    Construct a new instance of the <code>Trace</code> class.
   *
   *	@param aSegmentList segment list
   *  @param aChannelInfo the trace's associated channel
   *  @param response ChannelResponse object
   **/

  public Trace(SegmentList aSegmentList, ChannelInfo aChannelInfo, ChannelResponse response)
    {
     // The id starts at 0, and the maximum is passed before the minimum to match the full
     // constructor's parameter order.
     this(0, aSegmentList.getMinTime(), aSegmentList.getMaxTime(),
        aSegmentList.getMaxSample(), aSegmentList.getMinSample(),
        aSegmentList, aChannelInfo, response);
     }

  /**
   *    Construct a new instance of the <code>Trace</code> class.
   *
   *  @param anIdWaveform trace ID
   *	@param aTimeStart start time of trace
   * @param aTimeEnd end time of this trace
   * @param aMaxSample maximum sample value of this trace
   * @param aMinSample minimum sample value of this trace
   * @param aSegmentList segment list
   * @param aChannelInfo trace channel info
   * @param aResponse trace channel response
   **/

  public Trace(long anIdWaveform, double aTimeStart, double aTimeEnd,
        double aMaxSample, double aMinSample,
        SegmentList aSegmentList, ChannelInfo aChannelInfo, ChannelResponse aResponse)
    {
     super();
     idWaveform = anIdWaveform;
     timeStart = aTimeStart;
     timeEnd = aTimeEnd;
     maxSample = aMaxSample;
     minSample = aMinSample;
     segmentList = aSegmentList;
     channelInfo = aChannelInfo;
     // The response goes through setChannelResponse, which registers this trace as its observer
     // and marks the trace changed.
     setChannelResponse(aResponse);
     // Observing the segment list and channel info lets their changes reach this trace's own
     // observers.
     observeHierarchalObservable(segmentList);
     observeHierarchalObservable(channelInfo);
     observeHierarchalObservable(response);
     }

  /**
   *    Returns the response
   **/

  public ChannelResponse getChannelResponse()
    {
     return response;
     }

  /**
   *    Returns the channel information
   **/

  public ChannelInfo getChannelInfo()
    {
     return channelInfo;
     }

   public double getTimeStart()
    {
  	 return timeStart;
  	 }

  /**
   * Returns the end time of this trace in the epoch system
   **/

  public double getTimeEnd()
    {
  	 return timeEnd;
  	 }

  /**
   * Returns the maximum sample value of this trace.
   **/

  public double getMaxSample()
    {
  	 return maxSample;
  	 }

  /**
   * Returns the minimum sample value of this trace.
   **/

  public double getMinSample()
    {
  	 return minSample;
  	 }

  public long getIdWaveform()
    {
     return idWaveform;
     }

  /**
   * get list of trace's data segments
   **/

  public SegmentList getSegmentList()
    {
     // When the list is null it is created empty and observed, so later changes to it still
     // propagate.
     if (segmentList == null)
       {
        segmentList = new SegmentList();
        observeHierarchalObservable(segmentList);
        }
     return segmentList;
     }

  /**
   *    Sets identifying number
   **/

  public void setIdWaveform(long idWaveform)
    {
  	 this.idWaveform = idWaveform;
     setChanged();
  	 }

  /**
   *    Sets channel response
   **/

  public void setChannelResponse(ChannelResponse response)
    {
     // The old response is unobserved before it is replaced so a detached response no longer
     // notifies this trace; null is accepted.
     if (this.response != null)
       unobserveHierarchalObservable(this.response);
  	 this.response = response;
     if (response != null)
       observeHierarchalObservable(response);
     setChanged();
  	 }

  /**
   *    Sets channel information
   **/

  public void setChannelInfo(ChannelInfo channelInfo)
    {
     if (this.channelInfo != null)
       unobserveHierarchalObservable(this.channelInfo);
  	 this.channelInfo = channelInfo;
     if (channelInfo != null)
       observeHierarchalObservable(channelInfo);
     setChanged();
  	 }

  /**
   * Sets the end time of this trace
   **/

  public void setTimeEnd(double timeEnd)
    {
  	 this.timeEnd = timeEnd;
     setChanged();
  	 }

  /**
   * Sets the start time of this trace
   **/

  public void setTimeStart(double timeStart)
    {
  	 this.timeStart = timeStart;
     setChanged();
  	 }

  /**
   * Sets the maximum sample value of this trace
   **/

  public void setMaxSample(double maxSample)
    {
  	 // Unlike the other setters, the two extreme setters do not call setChanged.
  	 this.maxSample = maxSample;
  	 }

  /**
   * Sets the minimum sample value of this trace
   **/

  public void setMinSample(double minSample)
    {
  	 this.minSample = minSample;
  	 }

  /**
   *		Finds the average height of the trace
   **/

  public double getAverageHeight()
    {
  	 // A first pass counts all samples and a second adds each sample divided by that count.
  	 // Samples 2 and 4 in one segment and 6 in another give 2/3+4/3+6/3 = 4. With no samples the
  	 // loops add nothing and 0.0 is returned.
  	 long numSamples = 0;
  	 for (int i=0;  i<segmentList.getSegmentCount();  i++)
        {
         Segment seg = segmentList.getSegment(i);
  	 	   numSamples += seg.getSampleCount();
         }
  	 double average = 0.0;
  	 for (int i=0;  i<segmentList.getSegmentCount();  i++)
        {
         Segment seg = segmentList.getSegment(i);
  		   double[] samples = seg.getSamples();
  		   for (int curSample=0; curSample<samples.length; curSample++)
      		{
  			   average += (samples[curSample] / numSamples);
      		   }
         }
   	 return average;
  	 }

  public boolean equals(Object anObject)
    {
  	 if (this == anObject)
        return true;
  	 if (!(anObject instanceof Trace))
    		return false;

  	 Trace aTrace = (Trace) anObject;

  	 // Times and extremes are compared through equalDoubles and equalTimes rather than with ==;
  	 // getSegmentList creates an empty list on either side where none exists.
  	 if (aTrace.getIdWaveform() == getIdWaveform() &&
           equalDoubles(aTrace.getMaxSample(), getMaxSample()) &&
            equalDoubles(aTrace.getMinSample(), getMinSample()) &&
  		      equalTimes(aTrace.getTimeEnd(), getTimeEnd()) &&
            equalTimes(aTrace.getTimeStart(), getTimeStart()) &&
            equalsCheckingNull(aTrace.getSegmentList(), getSegmentList()) &&
            equalsCheckingNull(aTrace.getChannelInfo(), getChannelInfo()) &&
            equalsCheckingNull(aTrace.getChannelResponse(), getChannelResponse()))
  		return true;
  	 else
  		return false;
  	 }

  /**
   *   Compares two Traces for equality. Traces are compared by channel
   * info
   **/

  public int compareTo(Object anObject)
    {
     // Traces that are not equal are ordered by channel info; an argument that is not a Trace
     // throws ClassCastException.
     if (this == anObject || equals(anObject))
       return 0;
     Trace aTrace = (Trace) anObject;
     return getChannelInfo().compareTo(aTrace.getChannelInfo());
     }


  /**
   *  Returns the requested range of samples (time stamps are in terms of the
   * epoch system). Positions without samples hold emptyValue.<br>
   *  If no segment overlaps the requested range, returns null. The sample
   * rate of the first segment in the range is used and the start time is
   * aligned to that segment. Segments in the range with a different sample
   * rate raise an exception.
   **/

  public WaveData getSamples(double startTime, double endTime, double emptyValue)
        throws DifferentSamplingRatesException
    {
     // The rate comes from the first overlapping segment; when nothing overlaps it is 0 and null
     // is returned.
     double sampRate = getSampleRateForPeriod(startTime, endTime);
     if (sampRate <= 0)
       return null;
     double sampPeriod = 1.0 / sampRate;
     // create an array of the requested length and sampling rate filled with the empty value
     WaveData data = new WaveData((int) Math.ceil((endTime - startTime) * sampRate));
     data.clear(emptyValue, 0);
     data.setSampRate(sampRate);

     // copy each of the segment's samples into the wavedata object's own array.
     // Make sure each segment's sampling rate is the same.  The first segment in
     // the requested data range sets the range's start time

     boolean firstSegment = true;
     for (int index = 0; index < segmentList.getSegmentCount(); index++)
       {
        Segment seg = segmentList.getSegment(index);

        // check to see if segment in range
        if (seg.getStartTime() >= endTime || seg.getEndTime() < startTime)
           continue;

        // make sure all segments have the same sample rate
        if (seg.getSampleRate() != sampRate)
          {
           throw new DifferentSamplingRatesException();
          }

        // copy the samples into the  waveform
        double[] samples = seg.getSamples();
        if (firstSegment)
           {
            // modify the start time to be the highest start time that lines up with
            // the first segment

            double delta = (seg.getStartTime() - startTime) % sampPeriod;
            if (delta < 0)
              delta += sampPeriod;
            startTime += delta;

            data.setStartTime(startTime);
            firstSegment = false;
            // The array is resized for the shifted start: 0.10 to 1.05 at 10 Hz needs ceil(9.5) =
            // 10 slots.
            data.resize((int) Math.ceil((endTime - startTime) * sampRate), 0);
            }
        double diff = seg.getStartTime() - startTime;
        // This is the offset of the segment's first sample in the output, rounded to the nearest
        // slot. A negative offset means the segment starts earlier, so its first samples are
        // skipped: an offset of -3 drops 3 of them.
        int startIndex = (int) Math.round(diff * sampRate);
        int length = samples.length;
        int sampStart = 0;
        if (startIndex < 0)     // segment starts before this trace start time
          {
           length += startIndex;
           sampStart -= startIndex;
           startIndex = 0;
           }
        // Samples that would run past the end of the output are cut off.
        if (length + startIndex > data.length())
          {
           length = data.length() - startIndex;
           }
        data.setReal(samples, sampStart, startIndex, length);
        }
     return data;
     }

   /**
    *   Returns a string representing information about this trace
    **/

  public String getTraceInfoAsHtml()
    {
     // Numbers are shown with two decimals; a trace with several rates shows the text from
     // getSampleRateAsText instead of a number.
     DecimalFormat format = new DecimalFormat("#0.00");
     SampleStatistics sampleStats = getSampleStatistics();
     return new StringBuffer("<html><table><tr><td>Count</td><td align=right>").
        append(sampleStats.getSampleCount()).
        append("</td></tr><tr><td>Min</td><td align=right>").
        append(format.format(sampleStats.getMin())).
        append("</td></tr><tr><td>Max</td><td align=right>").
        append(format.format(sampleStats.getMax())).
        append("</td></tr><tr><td>Avg</td><td align=right>").
        append(format.format(sampleStats.getAverage())).
        append("</td></tr><tr><td>RMS</td><td align=right>").
        append(format.format(sampleStats.getRMS())).
        append("</td></tr><tr><td>Sample Rate</td><td align=right>").
        append(getSampleRateAsText(format)).
        append("</td></tr></table></html>").toString();
        }

  /**
   *   Returns a string representing the sampling rate of this trace.
   * If there is more than one sampling rate, a generic string is returned.
   **/

  public String getSampleRateAsText(DecimalFormat format)
    {
     try {
       return format.format(getSampleRate());
       }
     catch (DifferentSamplingRatesException e) {}
     return "Multiple sample rates";
     }

  /**
   *    Get information about all of the samples in the trace.
   **/

  public SampleStatistics getSampleStatistics()
    {
     return getSegmentList().getSampleStatistics();
     }

  /**
   *    Returns the sample rate. If more than one sample rate exists,
   * a DifferentSamplingRatesException is thrown.
   **/

  public double getSampleRate() throws DifferentSamplingRatesException
    {
     return getSegmentList().getSampleRate();
     }

  /**
   *    Returns the sample rate of the first segment that overlaps
   * the specified range. If no segment overlaps it, a zero value
   * is returned.
   **/

  public double getSampleRateForPeriod(double startTime, double endTime)
    {
     Segment seg = null;
     // The overlap test is inclusive at both ends; seg is reset each time round so the loop ends
     // with null when nothing matches.
     for (int index = 0; index < segmentList.getSegmentCount(); index++)
       {
        seg = segmentList.getSegment(index);
        if (seg.getStartTime() <= endTime && seg.getEndTime() >= startTime)
          break;
        seg = null;
        }
     if (seg == null)
       return 0;
     return seg.getSampleRate();
     }

  /**
   *   Converts the trace to a wave object. Gaps in data are handled
   * according to the specified value.
   **/

  public WaveData toWave(int breakMethod) throws DifferentSamplingRatesException
    {
     return toWave(getTimeStart(), getTimeEnd(), breakMethod);
    }

  /**
   *   Converts the trace to a wave object. Gaps in data are handled
   * according to the specified value. The range parameters are used to
   * fetch the wave object - the actual range of returned samples is
   * to the nearest sample point of the original trace's sampling rate.
   **/

  public WaveData toWave(double startTime, double endTime, int breakMethod)
       throws DifferentSamplingRatesException
    {
     // Gaps are marked with positive infinity, so a real sample of that value is also treated as a
     // gap.
     WaveData samples = getSamples(startTime, endTime, Double.POSITIVE_INFINITY);
     if (samples != null)
       {
        removeBreaks(samples, Double.POSITIVE_INFINITY, breakMethod);
        ChannelResponse response = getChannelResponse();
        if (response != null)
          {
           FilterGroup group = response.getFilterGroup();
           // Units come from the first filter's input units, and only when the group holds at
           // least one filter.
           if (group.size() > 0)
              samples.setUnits(group.getFilter(0).getInputUnits());
           }
        return samples;
        }
     // When no segment overlaps the range, an empty WaveData is returned rather than null.
     return new WaveData(0);
     }

  private void removeBreaks(WaveData samples, double breakValue, int method)
    {
     double[] data = samples.getReal();
     switch (method)
      {
       // Dropping gaps moves later samples earlier, so their positions no longer match their
       // original times.
       case REMOVE_BREAKS:
          // make the samples smaller and set them to the array
          data = truncateBreaks(data, breakValue);
          samples.setReal(data);
          samples.resize(data.length, 0);
          return;
       case AVERAGE_BREAKS:
          // get average of non-break samples, then replace breaks with that value
          double ave = getArrayAverageWithIgnore(data, breakValue);
          data = replaceArrayValue(data, breakValue, ave);
          samples.setReal(data);
          return;
       case ZERO_BREAKS:
       default:
          // replace breaks with a value of zero
          data = replaceArrayValue(data, breakValue, 0);
          samples.setReal(data);
          return;
        }
    }

  private double[] truncateBreaks(double[] samples, double breakValue)
    {
     // count number of breaks
     int numBreaks = 0;
     // The first pass counts breaks to size the result and the second copies the rest: [1, break,
     // 2] gives [1, 2].
     for (int index = 0; index < samples.length; index++)
        if (samples[index] == breakValue)
           numBreaks++;
     // copy the samples that are not breaks
     double[] newSamples = new double[samples.length - numBreaks];
     int index2 = 0;
     for (int index = 0; index < samples.length; index++)
        if (samples[index] != breakValue)
           newSamples[index2++] = samples[index];
     return newSamples;
     }

  private double[] replaceArrayValue(double[] data, double search, double replace)
    {
     // Builds a new array and leaves the input unchanged.
     double[] array = new double[data.length];
     for (int index = 0; index < data.length; index++)
       if (data[index] == search)
         array[index] = replace;
       else
         array[index] = data[index];
     return array;
     }

  private double getArrayAverageWithIgnore(double[] array, double ignoreValue)
    {
     double average = 0;
     long numVals = 0;
     for (int index = 0; index < array.length; index++)
       {
        if (array[index] != ignoreValue)
          {
           average += array[index];
           numVals++;
           }
        }
      if (numVals > 0)
        average /= numVals;
      return average;
     }


  /**
   *    Returns the absolute time of the sample peak nearest to the
   * specified time, taken from the segment containing or nearest to
   * that time. If the trace has no segments, null is returned.
   **/

  public Double getTimeOfNearestPeak(double time)
    {
     Segment seg = getSegmentAtTime(time);
     if (seg == null)
       return null;
     return seg.getTimeOfNearestPeak(time);
     }

  /**
   *    Returns the amplitude of the trace at the requested time, taken
   * from the segment containing or nearest to that time. If the trace
   * has no segments, a value of null is returned.
   **/

  public Double getAmpAtTime(double time)
    {
     Segment seg = getSegmentAtTime(time);
     if (seg == null)
       return null;
     return seg.getAmplitudeAtTime(time);
     }

  // find the segment that contains the specified time. If
  // no segment contains it, the nearest one is returned. If
  // the trace is empty, then a null is returned.

  private Segment getSegmentAtTime(double time)
    {
     if (segmentList.getSegmentCount() <= 0)
        return null;
     Segment currSeg = null;
     Segment lastSeg = segmentList.getSegment(0);
     // Times at or before the first segment's end map to the first segment, and times at or after
     // the last segment's start map to the last one. Only the times in between are scanned.
     if (time <= lastSeg.getEndTime())
       return lastSeg;
     currSeg = segmentList.getSegment(segmentList.getSegmentCount() - 1);
     if (time >= currSeg.getStartTime())
       return currSeg;
     for (int i=1; i<segmentList.getSegmentCount(); i++)
       {
         currSeg = segmentList.getSegment(i);
         if (time > lastSeg.getEndTime() && time < currSeg.getStartTime())
           {
            // time is in a gap. Find out which one it is closest to
            if (Math.abs(time - lastSeg.getEndTime()) <
                Math.abs(time - currSeg.getStartTime()))
              return lastSeg;
            return currSeg;
            }
         else if (time >= currSeg.getStartTime() && time <= currSeg.getEndTime())
           return currSeg;
         lastSeg = currSeg;
         }
     return currSeg;
     }

  /**
   *   Locates the time on this trace within the specified range (clamped
   * to the trace) where its amplitude is nearest to height. If the range
   * is shorter than one sample period, it is widened around its center.
   **/

  public double getSampleTimeNearestTo(double startTime, double endTime, double height)
    {
     // The range is clamped into timeStart up to one sample period before timeEnd, using the rate
     // found at timeEnd.
     double sampRate = getSampleRateForPeriod(timeEnd, timeEnd);
     double lastSampleTime = timeEnd;
     if (sampRate > 0)
       lastSampleTime -= 1.0 / sampRate;
     if (startTime < timeStart)
        startTime = timeStart;
     if (startTime > lastSampleTime)
        startTime = lastSampleTime;
     if (endTime < startTime)
        endTime = startTime;
     if (endTime > lastSampleTime)
        endTime = lastSampleTime;

     sampRate = getSampleRateForPeriod(startTime, endTime);
     // If no segment overlaps the range, or the rate is not positive, 0 is returned.
     if (sampRate <= Double.MIN_VALUE)
       return 0;
     double sampPeriod = 1.0 / sampRate;

     // make sure at least two samples surround every point within
     // the search range.

     if (endTime - startTime < sampPeriod)
       {
        double center = (startTime + endTime) / 2;
        startTime = center - sampPeriod / 2;
        endTime = center + sampPeriod / 2;
        }
     // A margin of 1/32 period on each side keeps boundary samples inside the fetched range.
     startTime -= sampPeriod / 32;
     endTime += sampPeriod / 32;
     WaveData samples = null;
     try {
       samples = toWave(startTime, endTime, ZERO_BREAKS);
       }
     catch (DifferentSamplingRatesException e) {return 0;}
     // Adding -height to the samples makes the sample with the smallest magnitude the one nearest
     // to height.
     samples.add(new Complex(-height, 0));
     int index = samples.getMinMag();
     // Start 2.0, period 0.01 and index 5 give 2.05.
     return samples.getStartTime() + index * sampPeriod;
     }
  }
