/*
 * Holds one channel's instrument response over a time span: an ordered FilterGroup of stages,
 * start and end times, and the ChannelInfo it belongs to. The constructors build it in four ways:
 * by copying another response, by converting database stages, from ready-made parts, or by parsing
 * the stages of a YFileFreqResponse into CoefFilter or PolesZeroesFilter objects. All but the copy
 * constructor finish through initRich. Setters mark the object changed, and the current filter
 * group is observed so changes inside it reach this object's hierarchy. An end time equal to the
 * start time means the span has no end, and both isTimeWithin and toString treat it that way.
 */
package ca.syberia.atlas;

import ca.syberia.dbaccess.DBChanResp;
import ca.syberia.dbaccess.DBChanRespStage;
import ca.syberia.dbaccess.DBCoefStage;
import ca.syberia.dbaccess.DBPolesZeroesStage;
import ca.syberia.math.Complex;

import java.io.IOException;
import java.util.Iterator;
import java.util.List;

public class ChannelResponse extends HierarchalObservable {
    /**
     * The group currently observed; replace it only through setFilterGroup so the old group stops
     * being observed.
     */
    private FilterGroup filters;
    private double startTime;
    private double endTime;
    private ChannelInfo channel;
    
    
    
    /**
     * Builds a new FilterGroup from the original's and clones the channel, then clears the changed
     * flag so the copy starts unmodified even though the setters marked it.
     */
    public ChannelResponse(ChannelResponse original) {
        // setFilterGroup unobserves any non-null previous group, so this starts it empty before
        // the first call.
        filters = null;
        
        setFilterGroup(new FilterGroup(original.getFilterGroup()));
        setStartTime(original.getStartTime());
        setEndTime(original.getEndTime());
        setChannel((ChannelInfo)original.getChannel().clone());
        
        clearChanged();
    }

    /**
     * Converts each database stage in order. Coefficient stages become CoefFilter,
     * poles-and-zeroes stages become PolesZeroesFilter, and any other stage kind is skipped, so
     * the group can hold fewer filters than the response has stages.
     */
    public ChannelResponse(DBChanResp response, ChannelInfo channel) {
        filters = null;
        
        // This local group is filled first and only handed to setFilterGroup through initRich at
        // the end.
        FilterGroup filters = new FilterGroup();
        
        int curFilt;
        
        for ( curFilt=0 ; curFilt<response.getNumStages() ; curFilt++ ) {
            DBChanRespStage stage = response.getStage(curFilt);
            
            if ( stage instanceof DBCoefStage ) {
                filters.addFilter(new CoefFilter((DBCoefStage)stage));
            } else if ( stage instanceof DBPolesZeroesStage ) {
                filters.addFilter(new PolesZeroesFilter((DBPolesZeroesStage)stage));
            }
        }
        
        initRich(filters, response.getTOn(), response.getTOff(), channel);
    }
    
    /**
     * Takes an already built group and time span; clearing the changed flag afterwards keeps the
     * setters' marks from showing the new object as modified.
     */
    public ChannelResponse(FilterGroup filterGroup, double startTime,
        double endTime, ChannelInfo channel)
    {
        filters = null;
        initRich(filterGroup, startTime, endTime, channel);
        clearChanged();
    }
    
    /**
     * Builds one filter per file stage, with the stage type choosing the filter kind and
     * coefficient layout. It then copies the stage's name, units, stage number, delay, decimation,
     * sample rate and gain onto that filter. Coefficient errors are rethrown as IOException
     * prefixed with the 1-based stage number, so a failure in stages[2] reads "Stage 3: ...".
     */
    public ChannelResponse(
        YFileFreqResponse responseFile,
        ChannelInfo channel)
        throws IOException
    {
        filters = null;
        int curStage;
        // The group is named after the file header's description.
        FilterGroup filters = new FilterGroup(responseFile.header.szDescription);
        
        for ( curStage=0 ; curStage<responseFile.stages.length ; curStage++ ) {
            YFileFreqResponse.Stage stage = responseFile.stages[curStage];
            GenericFilter curFilter = null;
            
            try {
                switch ( stage.usType ) {
                // Type 0 is an s-plane numerator and denominator in native order, with no symmetry
                // or centring.
                case 0:
                    // The laplace numerator and denominator
                    curFilter = getCoefFilter(stage.Coefficients,
                        stage.usNumTerms, stage.usDenTerms, false, false, false);
                    ((CoefFilter)curFilter).setSPlane(true);
                    break;
                // Type 1 is s-plane poles and zeroes; usNumTerms counts the zeroes and usDenTerms
                // the poles.
                case 1:
                    curFilter = getPolesFilter(stage.Coefficients,
                        stage.usNumTerms, stage.usDenTerms);
                    ((PolesZeroesFilter)curFilter).setSPlane(true);
                    break;
                // Types 2 to 4 are z-plane coefficient filters, and centring is requested only
                // when the stage has no delay applied. Type 2 keeps native order with a full
                // numerator.
                case 2:
                    curFilter = getCoefFilter(stage.Coefficients,
                        stage.usNumTerms, stage.usDenTerms, false, false,
                        (stage.rDelayApplied == 0.0));
                    ((CoefFilter)curFilter).setSPlane(false);
                    break;
                // Type 3 stores only half the numerator, in the opposite order, so getCoefFilter
                // reads it backwards and marks it symmetric.
                case 3:
                    curFilter = getCoefFilter(stage.Coefficients,
                        stage.usNumTerms, stage.usDenTerms, false, true,
                        (stage.rDelayApplied == 0.0));
                    ((CoefFilter)curFilter).setSPlane(false);
                    break;
                // Type 4 stores half the numerator in increasing order, which together with
                // halfTerms is read without reversal; symmetry is set as for type 3.
                case 4:
                    curFilter = getCoefFilter(stage.Coefficients,
                        stage.usNumTerms, stage.usDenTerms, true, true,
                        (stage.rDelayApplied == 0.0));
                    ((CoefFilter)curFilter).setSPlane(false);
                    break;
                // Types 7 and 8 give an empty s-plane CoefFilter that still receives the stage's
                // name, units and gain below.
                case 7:
                    curFilter = new CoefFilter(); // Create a null filter
                    ((CoefFilter)curFilter).setSPlane(true);
                    break;
                case 8:
                    CoefFilter newFilt = new CoefFilter(); // Create a null filter
                    newFilt.setSPlane(true);
                    curFilter = newFilt;
                    break;
                default:
                    throw new IOException("Unsupported stage type " + stage.usType);
                }
            } catch (IOException e) {
                throw new IOException("Stage " + (curStage+1) + ": " +
                    e.getMessage());
            }

            curFilter.setName(stage.szName);
            curFilter.setInputUnits(stage.szInputUnits);
            curFilter.setOutputUnits(stage.szOutputUnits);
            curFilter.setStage(stage.usStageNumber);
            curFilter.setDelay(stage.rDelayApplied);
            curFilter.setDecimation(stage.usDecimation);
            // A zero input sample rate is not applied, leaving whatever rate the filter already
            // had.
            if ( stage.rInSamSec != 0 ) {
                curFilter.setInputSampleRate(1 * stage.rInSamSec);
            }
            curFilter.setGainFreq(stage.rGainFreq);
            curFilter.setGain(stage.rGainOrSensitivity);
            
            filters.addFilter(curFilter);
        }
        
        // The time span comes from the file header's start and end dates.
        initRich(filters, responseFile.header.rtmStartDate,
            responseFile.header.rtmEndDate, channel);

        clearChanged();
    }
    
    /**
     * Builds a CoefFilter from a flat list of Double, numerator values first and then denominator
     * values. With halfTerms only (numNumerTerms+1)/2 numerator values are stored, so 5 terms give
     * 3 values. The list must hold at least that count plus numDenomTerms values or IOException is
     * thrown; extra values are ignored.
     */
    private CoefFilter getCoefFilter(List coefficients,
        int numNumerTerms, int numDenomTerms,
        boolean increasingOrder, boolean halfTerms,
        boolean setCenter)
        throws IOException
    {
        int numTerms;
        
        if ( halfTerms ) {
            numTerms = (numNumerTerms + 1)/2 + numDenomTerms;
        } else {
            numTerms = numNumerTerms + numDenomTerms;
        }
        
        if ( numTerms > coefficients.size() ||
             numNumerTerms < 0 || numDenomTerms < 0 )
        {
            throw new IOException("Incorrect number of coefficients provided");
        }
        
        CoefFilter filter = new CoefFilter();
        
        // The values are in native order when neither flag is set or both are set; when exactly
        // one is set they sit reversed and are read backwards by index.
        if ((increasingOrder == false && halfTerms == false)
         || (halfTerms == true && increasingOrder == true))
        {
            // This term order matches the coef filter's native order
            
            // Get the numerator coefficients
            int numCoefs = halfTerms ? (numNumerTerms + 1)/2: numNumerTerms;
            
            Iterator iter = coefficients.iterator();
            for (int index=0 ; index < numCoefs ; index++) {
                filter.addNumerCoef(((Double)iter.next()).doubleValue());
            }
            
            // Get the denominator coefficients
            for (int index=0 ; index < numDenomTerms ; index++) {
                filter.addDenomCoef(((Double)iter.next()).doubleValue());
            }
            
        } else {
            // Need to switch from the increasing term order to the
            // order the coef filter uses
            
            // Get the numerator coefficients
            int numCoefs = halfTerms ? (numNumerTerms + 1)/2: numNumerTerms;
            
            // Reversed reading, for example with 3 numerator and 2 denominator values: the
            // numerator takes indexes 2, 1, 0 and the denominator takes 4, 3.
            int coefIndex = numCoefs - 1;
            int index = 0;
            
            for (; index < numCoefs ; index++, coefIndex--) {
                filter.addNumerCoef(
                    ((Double)coefficients.get(coefIndex)).doubleValue());
            }
            
            // Get the denominator coefficients
            coefIndex = numCoefs + numDenomTerms - 1;
            int index2 = 0;
            for (; index2 < numDenomTerms ; index2++, coefIndex--) {
                filter.addDenomCoef(
                    ((Double)coefficients.get(coefIndex)).doubleValue());
            }
        }
        
        // Set the first part of the filter (the numerator) to be
        // symmetric if the filter type required it
        if ( halfTerms ) {
            // Only half of the numerator terms are stored, so the
            // reported number of terms decides whether the symmetry
            // is odd or even
            if ( (numNumerTerms & 0x01) > 0 ) {
                // Odd number of terms
                filter.setNumerSymmetry(2);
            }else {
                filter.setNumerSymmetry(1);
            }
        }
        
        // Centring only applies to filters with at most one denominator term. The first x offset
        // is half the reported numerator count rounded down, so both 7 and 6 terms give 3.
        if ( setCenter && numDenomTerms <= 1 ) {
            filter.setFirstXOffset(numNumerTerms/2);
        }
        
        return(filter);
    }
    
    /**
     * Reads complex numbers as real, imaginary pairs, all zeroes first and then poles, so 2 zeroes
     * and 3 poles need 10 values. Negative counts or too few values raise IOException. Every zero
     * and pole is stored in full, so the filter is told not to assume conjugates.
     */
    private PolesZeroesFilter getPolesFilter(List coefficients,
        int numZeroes, int numPoles)
        throws IOException
    {
        int numTerms = (numZeroes + numPoles)*2;
        
        if ( numTerms > coefficients.size() || numZeroes < 0 || numPoles < 0 )
        {
            throw new IOException("Incorrect or invalid number of coefficients provided or reported");
        }
        
        PolesZeroesFilter filter = new PolesZeroesFilter();
        
        // Add the zeroes
        Iterator iter = coefficients.iterator();
        
        for (int index=0 ; index < numZeroes ; index++) {
            double real = ((Double)iter.next()).doubleValue();
            double imag = ((Double)iter.next()).doubleValue();
            filter.addZero(new Complex(real, imag));
        }
        
        // Add the poles
        for (int index=0 ; index < numPoles ; index++) {
            double real = ((Double)iter.next()).doubleValue();
            double imag = ((Double)iter.next()).doubleValue();
            filter.addPole(new Complex(real, imag));
        }
        
        filter.setAssumeConjugate(false);
        
        return(filter);
    }
    
    /**
     * Shared tail of the building constructors; because it goes through the setters, each one
     * marks the object changed.
     */
    private void initRich(FilterGroup filters, double startTime, double endTime,
        ChannelInfo channel)
    {
        setFilterGroup(filters);
        setStartTime(startTime);
        setEndTime(endTime);
        setChannel(channel);
    }
    /**
     * Moves observation from the old group to the new one so only the current group's changes
     * propagate; passing null leaves no group observed.
     */
    public void setFilterGroup(FilterGroup filters) {
        if ( this.filters != null ) {
            unobserveHierarchalObservable(this.filters);
        }
        this.filters = filters;
        if ( filters != null ) {
            observeHierarchalObservable(filters);
        }
        setChanged();
    }
    public FilterGroup getFilterGroup() { return(filters); }

    public double getStartTime() { return(startTime); };
    public void setStartTime(double time) { startTime = time; setChanged(); }
    
    public double getEndTime() { return(endTime); };
    public void setEndTime(double time) { endTime = time; setChanged(); }
    
    public void setChannel(ChannelInfo info) {
        channel = info;
        setChanged();
    }
    
    public ChannelInfo getChannel() { return(channel); }
    
    /**
     * Gives station.channel and the start time, showing the end time only when it differs from the
     * start.
     */
    public String toString() {
        AtlasDateFormat timeFormater = new AtlasDateFormat();
        
        String text = channel.getStationName() + "." + channel.getChannelName() + ": from " +
            timeFormater.format(getStartTime());
        
        if ( getEndTime() != getStartTime() ) {
            text += " to " + timeFormater.format(getEndTime());
        }
        
        return(text);
    }
    
    /**
     * Equal when start and end times match under equalTimes and the channels and filter groups are
     * each equal or both null.
     */
    public boolean equals(Object anObject) {
        if ( this == anObject ) return(true);
        
        if ( (anObject instanceof ChannelResponse) == false ) {
            return(false);
        }        
        
        ChannelResponse aChannelResponse = (ChannelResponse)anObject;
        
        if ( equalTimes(aChannelResponse.getStartTime(), getStartTime()) &&
             equalTimes(aChannelResponse.getEndTime(), getEndTime()) &&
             equalsCheckingNull(aChannelResponse.getChannel(),
                getChannel()) &&
             equalsCheckingNull(aChannelResponse.getFilterGroup(),
                getFilterGroup()) )
        {
            return(true);
        } else {
            return(false);
        }
    }
    
    /**
     * True when time is at or after the start, and either the end equals the start (no end) or
     * time is not after the end. With start and end both 100, 50 is false and 500 is true; with
     * start 100 and end 200, 200 is true and 201 is false.
     */
    public boolean isTimeWithin(double time) {
        if ( getStartTime() <= time &&
                (getEndTime() == getStartTime() || getEndTime() >= time) )
        {
            return(true);
        } else {
            return(false);
        }
    }
}
