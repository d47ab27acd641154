/*
 * Holds one contiguous run of evenly sampled values together with its start time, sample rate, end
 * time and smallest and largest sample. It marks itself changed through the HierarchalObservable
 * flag whenever the extremes widen or samples are appended. Segments come from WaveData, from raw
 * arrays, or from a time window cut out of another segment, and mergeSegment appends a following
 * segment. The query methods treat sample i as lying at startTime + i / sampleRate to read
 * amplitudes and to find the nearest local extreme. equals compares within small tolerances rather
 * than exactly.
 */
package ca.syberia.atlas;

import ca.syberia.math.WaveData;

public class Segment extends HierarchalObservable {
	double[] samples;
	double startTime;
	double endTime;
	int sampleCount;
	double sampleRate;
	double maxSample;
	double minSample;

	public Segment(WaveData data) {
		// The extremes start at 0.0 and are then recomputed from the samples.
		this(data.getReal(), data.getStartTime(), data.length(), data.getSampRate(), 0.0, 0.0);
		recalcMinMaxSamples();
	}
	
	public Segment() {
		// setup for default
		this.clearChanged();
	}
	
	public Segment(double[] someSamples, double aStartTime, int aSampleCount, double aSampleRate, double aMaxSample, double aMinSample) {
		this.samples = someSamples;
		this.startTime = aStartTime;
		this.sampleCount = aSampleCount;
		this.sampleRate = aSampleRate;
		this.maxSample = aMaxSample;
		this.minSample = aMinSample;
		// The end lies a full sample count past the start: 100 samples at 20 Hz from 10.0 end at
		// 15.0. A zero rate would divide by zero, so the end then equals the start.
		if (aSampleRate != 0) {
		    this.endTime = aStartTime + aSampleCount / aSampleRate;
		} else {
			this.endTime = aStartTime; 
		}
		// A newly built segment starts with no pending change for its observers.
		clearChanged();
	}
	
	public Segment(Segment segment, double startTime, double endTime) {
		
		double segStartTime = segment.getStartTime();
		double segEndTime = segment.getEndTime();
		double segSampRate = segment.getSampleRate();
		double[] samples = segment.getSamples();
		
        // Clamps the requested window into the source segment and keeps start no later than end.
        if(startTime < segStartTime) startTime = segStartTime;
        if(startTime > segEndTime) startTime = segEndTime;
        if(endTime < startTime) endTime = startTime;
        if(endTime > segEndTime) endTime = segEndTime;

        if(samples.length <= 0) return;

        // Times become indexes by truncation. A source starting at 0.0 at 10 Hz with a window of
        // 1.25 to 2.0 gives samples 12 to 20, a count of 9, a start of 1.2 and an end of 2.0.
        // Indexes past the array end are pulled back to the last sample.
        int firstSample = (int)(segSampRate * (startTime - segStartTime));
        int lastSample = (int)(segSampRate * (endTime - segStartTime));
        if(firstSample >= samples.length) firstSample = samples.length - 1;
        if(lastSample >= samples.length) lastSample = samples.length - 1;

        this.startTime = (firstSample / segSampRate) + segStartTime;
        this.endTime = (lastSample / segSampRate) + segStartTime;
        this.sampleRate = segment.getSampleRate();
        this.sampleCount = (lastSample - firstSample) + 1;
        this.samples = new double[this.sampleCount];
        // The slice is copied, so the new segment does not share the source's array.
        System.arraycopy(samples, firstSample, this.samples, 0, this.sampleCount);
		recalcMinMaxSamples();
		clearChanged();
	}
	
	public void mergeSegment(Segment segment) {
		segment.getSamples();
		// Nothing here checks that the other segment follows this one or has the same rate. The
		// result keeps this start time and rate, takes the other's end time, and widens the
		// extremes from the stored values without rescanning.
		int totalSamples = segment.getSampleCount() + this.sampleCount;
		double[] newSamples = new double[totalSamples];
		System.arraycopy(samples, 0, newSamples, 0, this.sampleCount);
		System.arraycopy(segment.getSamples(), 0, newSamples, this.sampleCount, segment.getSampleCount());
		this.samples = newSamples;
		this.endTime = segment.getEndTime();
		this.minSample = Math.min(this.minSample, segment.minSample);
		this.maxSample = Math.max(this.maxSample, segment.maxSample);
		this.sampleCount = totalSamples;
		setChanged();
	}
	
	public void recalcMinMaxSamples() {
		// Starting from the infinities lets the first sample set both extremes. With an empty
		// array, max stays below min and both become 0.0; when samples is null, the method returns
		// with the infinities still in place.
		maxSample = Double.NEGATIVE_INFINITY;
		minSample = Double.POSITIVE_INFINITY;
		if(samples == null) return;
		for(int i = 0; i < samples.length; i++) {
			recalcMinMaxSamples(samples[i]);
		}
		if(maxSample < minSample) {
			minSample = 0.0;
			maxSample = 0.0;
		}
	}
	
	public void recalcMinMaxSamples(double val) {
		// Widens the range to include val, and marks the segment changed only when it actually
		// widened.
		if(val < minSample) {
			minSample = val;
			setChanged();
		}
		if(val > maxSample) {
			maxSample = val;
			setChanged();
		}
	}
	
	public double getMaxSample() {
		return maxSample;
	}
	
	public double getMinSample() {
		return minSample;
	}
	
	public double getStartTime() {
		return startTime;
	}
	
	public double getEndTime() {
		return endTime;
	}
	
	public double getSampleRate() {
		return sampleRate;
	}

	public int getSampleCount() {
		return sampleCount;
	}
	
	public double[] getSamples() {
		return samples;
	}
	
    private boolean compareSamples(double[] samples1, double[] samples2) {

    	// Infinite values must match exactly, since their difference would be NaN or infinite;
    	// finite values may differ by up to 0.0001. A NaN sample never compares equal.
    	if(samples1.length != samples2.length) return false;

        for(int i = 0; i < samples1.length; i++) {

            if(Double.isInfinite(samples1[i])) {
                if(samples1[i] != samples2[i])
                    return false;
            } else if (!(Math.abs(samples1[i] - samples2[i]) <= 0.0001))
               return false;
        }
        return true;
    }
	
	public boolean equals(Object anObject)
	{
		if(this == anObject) return true;
		if(!(anObject instanceof Segment)) return false;
		Segment anSegment = (Segment)anObject;
		// The end time has its own tolerance of 0.009; the other doubles use equalDoubles with no
		// explicit tolerance.
		if(!equalDoubles(anSegment.getEndTime(),this.getEndTime(),0.009))
			return false;
		if(!equalDoubles(anSegment.getMaxSample(),this.getMaxSample()))
			return false; 
		if(!equalDoubles(anSegment.getMinSample(),this.getMinSample()))
			return false; 
		if (anSegment.getSampleCount() != this.getSampleCount())
			return false; 
		if(!equalDoubles(anSegment.getSampleRate(),this.getSampleRate()))
			return false; 
		if(!equalDoubles(anSegment.getStartTime(),this.getStartTime()))
			return false; 
		if(!this.compareSamples(anSegment.getSamples(), this.getSamples()))
			return false;
		return true;
	}
	
    /**Get amplitude at given time. 
    * @param time
    */
    public Double getAmplitudeAtTime(double time) {

        int index = getNearestSampleIndex(time);
        if(index < 0) return new Double(samples[0]);

        return new Double(samples[index]);
    }

    /**
    * Approximate the time when the peak occurs near the specified time.
    * @param time
    */
    public Double getTimeOfNearestPeak(double time) {

        //Algorithm works by first finding the closest segment sample to specified time.
        //Then search forward and backward for the nearest peak by analizing both larger and 
        //smaller slope.

		if(time < startTime) return new Double(startTime);
        // Times before the start clamp to the start, and times in the last sample interval clamp
        // to one sample before the end.
        if(time > endTime - (1/sampleRate)) return new Double(endTime - (1/sampleRate));

        int startSample = getNearestSampleIndex(time);

        if(startSample < 0) return null;

        // Both directions are searched and the nearer extreme wins, with ties going left; the
        // chosen index is then turned back into a time.
        int leftSample = findSampleOfNearestPeak( startSample, "left");
        int rightSample = findSampleOfNearestPeak( startSample, "right");

        double finalSample = rightSample;
        if(Math.abs(startSample - leftSample) <= Math.abs(startSample - rightSample))
            finalSample = leftSample;

        return new Double(startTime + (finalSample / sampleRate));
    }

    /**Get index of the nearest sample to the given time. */
    public int getNearestSampleIndex(double time) {

        // Times outside the segment clamp to the first or last sample.
        if(time <= startTime) return 0;
        if(time >= endTime) return samples.length - 1;

        //Get # of samples (rounded (up and down)) 
        //that will be included based on segment sample rate.
        //starting from beginning of the segment.
        double timeDiff = Math.abs(time - startTime);
        double floorSamp = Math.floor(timeDiff * sampleRate);
        double ceilSamp =  Math.ceil(timeDiff * sampleRate);

        double floorTime = (floorSamp / sampleRate) + startTime;
        double ceilTime =  (ceilSamp / sampleRate) + startTime;

        //Test to see which gives a better approximation to specified time.
        int retSamp;
        // Picks whichever neighbouring sample is nearer, with ties going to the later one. For a
        // start of 0.0 at 10 Hz and a time of 0.34, the candidates are 3 (0.3) and 4 (0.4), and 3
        // wins.
        if(Math.abs(time - ceilTime) > Math.abs(time - floorTime))
            retSamp = (int)floorSamp;
        else
            retSamp = (int)ceilSamp;
        if(retSamp > samples.length - 1) retSamp = samples.length - 1;

        return retSamp;
    }

    private int findSampleOfNearestPeak( int startSample, String direction) {
        // inc is the step: -1 for "left" and +1 for any other direction.
        int inc = 1;
        if(direction.equals("left"))
            inc = -1;

        //Check the current point (i) is a peak, then jump to the next point (i+1)
        //if that point has higher amplitude we are increasing so follow slope.
        //Continue this until we see a decrease in slope which is a peak.
        int currSample = startSample + inc;
        int lastSample = startSample;

        //Sanity check on the range.
        if(lastSample > samples.length - 1 || lastSample < 0)
            return -1;
        if(currSample > samples.length - 1 || currSample < 0)
            return lastSample;

        double lastAmp = samples[lastSample];
        double currAmp = samples[currSample];

        //Return the peak based on the current data point.
        //see if current is the max.
        if(  lastSample - inc >= 0 && lastSample - inc < samples.length) {
            double otherAmp = samples[lastSample - inc];
            if(( lastAmp > currAmp && lastAmp > otherAmp) || (lastAmp < currAmp && lastAmp < otherAmp)) 
                return lastSample;
        }

        // When the next sample is lower, walk downhill until the drop ends and return the trough's
        // index.
        if ((samples[currSample] - samples[lastSample]) < 0.0D) {
            do {
                if(!((samples[currSample] - samples[lastSample]) < 0.0D))
                    return lastSample;

                currSample += inc;
                lastSample += inc;

                if(currSample > samples.length - 1 || currSample < 0) {
                    lastSample -= inc;
                    return lastSample;
                }

                if(lastSample > samples.length - 1 || lastSample < 0) {
                    lastSample -= inc;
                    return lastSample;
                }
            } while(true);
        }
        // Otherwise walk while the values do not fall and return the crest; in 0, 1, 2, 5, 4,
        // going right from index 1, the walk stops at index 3.
        do {
            if(!((samples[currSample] - samples[lastSample]) >= 0.0))
                break;
            currSample += inc;
            lastSample += inc;
            if(currSample > samples.length - 1 || currSample < 0) {
                lastSample -= inc;
                break;
            }
            if(lastSample > samples.length - 1 || lastSample < 0) {
                lastSample -= inc;
                break;
            }
        } while(true);
        return lastSample;
    }


}
