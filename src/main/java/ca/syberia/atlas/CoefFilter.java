/*
 * Holds a digital filter as numerator and denominator coefficient lists, applies it to waveform
 * data and computes its frequency and impulse response. Discrete filters run in zPlaneFilter as a
 * direct FIR convolution over edge-padded data, then an IIR recursion over the outputs, then a
 * shift of the start time by the delay. Continuous (s-plane) filters are run through a cached FIR
 * filter that is rebuilt lazily and dropped by setChanged whenever any setting changes. Every
 * mutator calls setChanged, so edits never leave a stale cached filter. The symmetry setting lets
 * only half of a mirrored numerator be stored, and all length and index math goes through the
 * WithSymmetry methods.
 */
package ca.syberia.atlas;

import ca.syberia.dbaccess.DBCoefStage;
import ca.syberia.dbaccess.DBCoefficient;
import ca.syberia.math.Complex;
import ca.syberia.math.WaveData;

import java.awt.Color;
import java.awt.Component;
import java.awt.event.ActionEvent;
import java.util.List;
import java.util.Vector;

import javax.swing.AbstractAction;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;

/**
 * The CoefFilter provides the means to store and process
 * filters defined by their coefficients - both
 * a FIR (numerator coefficients only) and z-space
 * general filter is supported by this programming model.
 * The filter defines it's frequency response (get FreqReponse)
 * and properties (unit conversion, sampling rate, name, etc.)
 * and also allows itself to be applied to a trace (filter)
 *
 */
public class CoefFilter extends GenericFilter
{
    /**
     * Stored numerator coefficients as Double; with even or odd symmetry only the first half is
     * held.
     */
    private Vector numerCoefs = new Vector();
    private Vector denomCoefs = new Vector();
    /**
     * One of the three constants below; setNumerSymmetry keeps it within 0..2.
     */
    private int numerSymmetry = 0;
    public static final int NO_SYMMETRY = 0;
    public static final int EVEN_SYMMETRY = 1;
    public static final int ODD_SYMMETRY = 2;
    /**
     * Built on first s-plane use and cleared by setChanged, so it always matches the current
     * coefficients.
     */
    private CoefFilter firFilter = null; // cached FIR filter used for s-plane filtering

    public CoefFilter(DBCoefStage coefStage)
    {
        super(coefStage);

        // Maps the stored symmetry character: 'E' gives even, 'O' gives odd, and any other value
        // gives none.
        switch (coefStage.getCoefSymmetry())
        {
        case 'E':
            setNumerSymmetry(CoefFilter.EVEN_SYMMETRY);
            break;
        case 'O':
            setNumerSymmetry(CoefFilter.ODD_SYMMETRY);
            break;
        default:
            setNumerSymmetry(CoefFilter.NO_SYMMETRY);
            break;
        }
        // Sorting comes before the loop because coefficients are appended in the order read, and
        // that order sets their index in the filter.
        coefStage.sortCoefs();
        DBCoefficient coef;
        for(int curCoef=0; curCoef<coefStage.getNumCoefs(); curCoef++)
        {

            coef = coefStage.getCoef(curCoef);
            // Type 'N' goes to the numerator; every other type is treated as a denominator
            // coefficient.
            if (coef.getType() == 'N')
                addNumerCoef(coef.getValue());
            else
                addDenomCoef(coef.getValue());
        }
    }

    /** default constructor */
    public CoefFilter()
    {
        super();
    }

    /**
     * Create a CoefFilter. All arguments have the same meaning as in GenericFilter
     */
    public CoefFilter(Trace aTrace, String name_, String inputUnits_,
        String outputUnits_, int stage_,int decimation_, double delay_,
        int firstXOffset_, double inputSampleRate_,
        double gain_, double gainFrequence_, int paddingAlgorithm_, boolean sPlane_,
        int numerSymmetry_, List denomCoefs_, List numerCoefs_)
    {
        super( aTrace, name_, inputUnits_, outputUnits_, stage_, decimation_, delay_,
            firstXOffset_, inputSampleRate_, gain_, gainFrequence_, paddingAlgorithm_, sPlane_);

        // Copies the caller's lists so later changes to them don't reach this filter.
        denomCoefs = new Vector(denomCoefs_);
        numerCoefs = new Vector(numerCoefs_);
        //also marks the filter as changed
        setNumerSymmetry(numerSymmetry_);
    }

    public CoefFilter(CoefFilter oldFilter)
    {
        set( oldFilter );
    }

    public void set(CoefFilter original)
    {
        // Copies the lists so the two filters don't share coefficient storage.
        numerCoefs = new Vector(original.numerCoefs);
        denomCoefs = new Vector(original.denomCoefs);
        setNumerSymmetry(original.getNumerSymmetry());
        super.set(original);
    }

    /** add a numerator coefficient */
    public void addNumerCoef(int index, double coef)
    {
        try
        {
            // An out-of-range index makes Vector throw, and the coefficient is then appended at
            // the end instead.
            numerCoefs.add(index, new Double(coef));
        }
        catch (ArrayIndexOutOfBoundsException e)
        {
            addNumerCoef(coef);
        }
        setChanged();
    }

    /** add a numerator coefficient */
    public void addNumerCoef(double coef)
    {
        numerCoefs.add(new Double(coef));
        setChanged();
    }

    /** add a denominator coefficient at a particular index */
    public void addDenomCoef(int index, double coef)
    {
        try
        {
            // Same fallback as addNumerCoef: a bad index appends the value.
            denomCoefs.add(index, new Double(coef));
        }
        catch (ArrayIndexOutOfBoundsException e)
        {
            addDenomCoef(coef);
        }
        setChanged();
    }

    /** add a denominator coefficient */
    public void addDenomCoef(double coef)
    {
        denomCoefs.add(new Double(coef));
        setChanged();
    }

    /** get a numerator coefficient */
    public double getNumerCoef(int index) throws ArrayIndexOutOfBoundsException
    {
        return ((Double)numerCoefs.get(index)).doubleValue();
    }

    /** get a numerator coefficient and take symmetry into account */
    public double getNumerCoefWithSymmetry(int index) throws ArrayIndexOutOfBoundsException
    {
        // Indexes past the stored half are mirrored back. With stored [a,b,c], even symmetry maps
        // 3,4,5 to 2,1,0, giving a b c c b a. Odd symmetry maps 3,4 to 1,0, giving a b c b a. With
        // no symmetry, an index of N or more is passed through and Vector throws.
        int numCoefs = getNumNumerCoefs();

        if (index >= numCoefs)
        {
            switch (numerSymmetry)
            {
            case EVEN_SYMMETRY:
                index = 2 * numCoefs - index - 1;
                break;
            case ODD_SYMMETRY:
                index = 2 * numCoefs - index - 2;
                break;
            default:
                break;
            }
        }
        return ((Double)numerCoefs.get(index)).doubleValue();
    }

    /** get all the numerator coefficients */
    public List getNumerCoefs()
    {
        // Returns a copy, so callers can't change the filter without setChanged.
        return new Vector(numerCoefs);
    }


    /** get a denominator coefficient */
    public double getDenomCoef(int index) throws ArrayIndexOutOfBoundsException
    {
        return ((Double)denomCoefs.get(index)).doubleValue();
    }

    /** get all denominator coefficients */
    public List getDenomCoefs()
    {
        return new Vector(denomCoefs);
    }

    /** remove a numerator coefficient */
    public void removeNumerCoef(int index)
    {
        try
        {
            // An out-of-range index is ignored silently, and no change is flagged.
            numerCoefs.remove(index);
            setChanged();
        }
        catch (ArrayIndexOutOfBoundsException e) { }
    }

    /** remove a denominator coefficient */
    public void removeDenomCoef(int index)
    {
        try
        {
            denomCoefs.remove(index);
            setChanged();
        }
        catch (ArrayIndexOutOfBoundsException e) { }
    }

    /** clear all numerator and denominator coefficients */
    public void clearCoefs()
    {
        clearNumerCoefs();
        clearDenomCoefs();
    }

    /** clear all numerator coefficients */
    public void clearNumerCoefs()
    {
        numerCoefs.clear();
        setChanged();
    }

    /** clear all denominator coefficients */
    public void clearDenomCoefs()
    {
        denomCoefs.clear();
        setChanged();
    }

    /** set a numerator coefficient */
    public void setNumerCoef(int index, double value) throws ArrayIndexOutOfBoundsException
    {
        numerCoefs.set(index, new Double(value));
        setChanged();
    }

    /** set all the numerator coefficients */
    public void setNumerCoefs(List coefs)
    {
        //use copy constructor for safety
        numerCoefs = new Vector(coefs);
        setChanged();
    }

    /** set a denominator coefficient */
    public void setDenomCoef(int index, double value) throws ArrayIndexOutOfBoundsException
    {
        denomCoefs.set(index, new Double(value));
        setChanged();
    }

    /** set all the denominator coefficients */
    public void setDenomCoefs(List coefs)
    {
        //use copy constructor for safety
        denomCoefs = new Vector(coefs);
        setChanged();
    }

    /** return number of numerator coefficients */
    public int getNumNumerCoefs()
    {
        return numerCoefs.size();
    }

    /** return number of numerator coefficients taking symmetry into account */
    public int getNumNumerCoefsWithSymmetry()
    {
        // Full length of the mirrored numerator: N stored becomes 2N for even symmetry and 2N-1
        // for odd, so 3 becomes 6 or 5.
        int numCoefs = getNumNumerCoefs();
        switch (numerSymmetry)
        {
        case EVEN_SYMMETRY:
            numCoefs += numCoefs;
            break;
        case ODD_SYMMETRY:
            numCoefs += numCoefs - 1;
            break;
        default:
            break;
        }
        return numCoefs;
    }

    /** return number of denominator coefficients */
    public int getNumDenomCoefs()
    {
        return denomCoefs.size();
    }

    /** return how the numerator coefs are symmetric */
    public int getNumerSymmetry()
    {
        return numerSymmetry;
    }

    /** set type of symmetry for the numerator coefficients */
    public void setNumerSymmetry(int type)
    {
        // Values outside 0..2 are ignored and leave the current symmetry in place.
        if ( (type<0) || (type>2))
            return;

        numerSymmetry = type;
        setChanged();
    }

    public void setChanged()
    {
        super.setChanged();
        // Drops the cached FIR filter so the next s-plane run or plot rebuilds it from current
        // settings.
        firFilter = null;
    }

    public boolean isCoefFilter()
    {
        return true;
    }

    /** pad trace on both sides so that the FIR filtered trace keeps the length of the input trace */
    private WaveData padInputData( WaveData in )
    {
        // Pads each side with (full numerator length - 1) samples. For 5 taps and 100 samples that
        // is 4 per side, giving 108 samples with the data copied at offset 4.
        int extraData = getNumNumerCoefsWithSymmetry() - 1;
        if (extraData < 0)
            extraData = 0;
        int length = in.length()+extraData*2;
        WaveData result = new WaveData(length);
        in.copy(result, extraData, 0, in.length());
        // Moves the start time back by the padding so the copied samples keep their times, for
        // example 4 samples at 100 Hz gives 0.04 s.
        result.setStartTime(in.getStartTime() - extraData / in.getSampRate());
        // Only algorithm 2 fills both pads with the input's average; otherwise they stay as the
        // new WaveData created them.
        switch (getPaddingAlg())
        {
        case 2:
            Complex average = in.getAverage(0, in.length());
            result.clear(average, 0, extraData);
            result.clear(average, in.length()+extraData, extraData);
        }
        return result;
    }

    public void filter(WaveData in)
        throws DifferentSamplingRatesException, InvalidFilterSettingsException
    {
        // A filter input rate of 0 means any trace rate is accepted; otherwise the rates must
        // match exactly.
        if ( (getInputSampleRate(0.0) != 0.0) && (in.getSampRate() != getInputSampleRate(0.0)))
            throw new DifferentSamplingRatesException("Trace's sampling rate of "+ in.getSampRate()+" does not match filter's input rate of "+getInputSampleRate(0.0));
        if (in.getSampRate()<=0.0)
            throw new DifferentSamplingRatesException("Trace must have non-zero sampling rate");

        if( isSPlane() )
        {
            sPlaneFilter(in);
        }
        else
        {
            zPlaneFilter(in);
        }
    }

    public boolean canFilter(WaveData in)
    {
        // Same rate rule as filter, without the check for a positive trace rate.
        if ( (getInputSampleRate(0.0) != 0) && (in.getSampRate() != getInputSampleRate(0.0)) )
            return false;
        else
            return true;
    }


    /**
     * Builds the cached FIR filter again when there is none, or when it was made for another
     * sample rate.
     */
    private void generateFilter(double sampRate) throws InvalidFilterSettingsException
    {
        if ((firFilter == null) || (firFilter.getInputSampleRate(0.0) != sampRate))
            firFilter = generateFIRFilter(sampRate);
    }

    private void sPlaneFilter(WaveData in)
        throws DifferentSamplingRatesException, InvalidFilterSettingsException
    {
        generateFilter(in.getSampRate());

        // The cached filter carries its own decimation, delay and rate, so these are synced from
        // this filter before every run.
        if (firFilter.getDecimation() != getDecimation())
            firFilter.setDecimation( getDecimation() );
        if (firFilter.getDelay() != getDelay())
            firFilter.setDelay(getDelay());
        if (firFilter.getInputSampleRate(0.0) != in.getSampRate())
            firFilter.setInputSampleRate(in.getSampRate());

        firFilter.filter(in);
    }


    private void  zPlaneFilter(WaveData in)
        throws InvalidFilterSettingsException
    {
        // Traces of 0 or 1 samples are left unchanged.
        int inLength = in.length();
        if (inLength <= 1)
            return;
        if ( (getNumDenomCoefs() > 0) && (Math.abs(getDenomCoef(0)) <= Double.MIN_VALUE) )
            throw new InvalidFilterSettingsException("First coefficient may not be zero");

        // Reads come from the padded copy while results are written back into in, so overwriting
        // in never feeds into later outputs.
        WaveData newIn = padInputData(in);
        double normFactor = getNormFactor(in.getSampRate());
        int decimation = getDecimation();
        int numCoefs = getNumNumerCoefsWithSymmetry();
        // Integer division drops a trailing partial block, so 100 samples with decimation 3 give
        // 33 outputs.
        int calculateLength = in.length()/decimation;
        int firstXOffset = getFirstXOffset();

        // iterate over all outputs
        for(int outIndex = 0; outIndex < calculateLength; outIndex++)
        {
            // Position of the newest sample for this output in the padded data. With 5 taps, no
            // offset and decimation 1, output 0 starts at 4 (the first real sample) and walks back
            // to 0, so coefficient 0 multiplies the newest sample.
            int inIndex = outIndex * decimation + numCoefs - 1 + firstXOffset;
            double value = 0.0;
            if (numCoefs != 0)
            {
                int firLength = 0;
                while (firLength<numCoefs) {
                    value+=newIn.getReal( inIndex ) * getNumerCoefWithSymmetry( firLength );

                    firLength ++;
                    inIndex--;
                }
            }
            else
            {
                // With no numerator, no padding was added, so index
                // outIndex*decimation+firstXOffset passes that input sample straight through.
                inIndex+=1;
                value+=newIn.getReal( inIndex );
            }
            in.set(outIndex, value*normFactor, 0.0);
        }

        in.setSampRate(in.getSampRate() / decimation);

        if (getPaddingAlg() == 0)
        {
            if(numCoefs<=0)
                numCoefs = 1;
            // Padding algorithm 0 trims outputs that depend on padded samples. For 100 samples, 5
            // taps and decimation 1, 96 are kept and the shift passed is -4.
            int length = calculateLength - ( ((numCoefs-1) / decimation));
            if (length<0)
                length = 0;
            in.resize(length, - ((numCoefs -1 - firstXOffset)/decimation));
        }
        else
        if (decimation!=1)
        {
            // keep only the decimated samples
            in.resize(calculateLength, 0);
        }

        // IIR stage: y[n] = (x[n] - sum over k>=1 of d[k]*y[n-k]) / d[0]. The loop reads earlier
        // indices that were already overwritten, so it recurses on outputs, and history before
        // index 0 counts as zero.
        numCoefs = getNumDenomCoefs();
        calculateLength = in.length();
        double coef0; // first IIR coefficient
        if ( numCoefs<=0 )
        {
            // With no denominator the recursion is skipped and the division by 1 leaves values
            // unchanged.
            coef0 = 1;
        }
        else
            coef0 = ((Double)denomCoefs.get(0)).doubleValue();

        for(int index = 0; index < calculateLength; index++)
        {
            double value = in.getReal(index); // take in non-IIR filtered index sample
            int i = index - 1;

            for(int firLength = 1; (firLength < numCoefs && i >= 0); firLength++)
            {
                value -= in.getReal(i) * ((Double)denomCoefs.get(firLength)).doubleValue();
                i--;
            }
            in.set(index, value/coef0, 0.0);
        }

        // Applies the filter delay by shifting the output's start time; sample values are not
        // moved.
        in.setStartTime(in.getStartTime() + getDelay());
    }

    /* return a copy of this object */
    public Filter copy()
    {
        // Deep copy through the copy constructor, which duplicates both coefficient lists.
        return (Filter) new CoefFilter(this);
    }

    public JPopupMenu getMenu()
    {
        JPopupMenu menu = new JPopupMenu();
        menu.add( new PropertiesAction() );

        return menu;
    }

    private class PropertiesAction extends AbstractAction
    {
        public PropertiesAction()
        {
            super("Filter Properties");
        }

        public void actionPerformed(ActionEvent ev)
        {
            displayPropertyWindow();
        }
    }


    public Component getFilterInfo()
    {
        JPanel panel = new JPanel (new MultiBorderLayout());
        // The finally block pops this status entry on every path, including the early return in
        // the catch.
        Status.push( "Calculating filter "+toString() );
        try
        {
            // Chooses a rate for the plots: the filter's own rate, then the target trace's rate
            // over its full span, then 10 times the graph center frequency for s-plane filters or
            // 2 for z-plane ones.
            double sampleRate = getInputSampleRate(0.0);
            Trace target = getTargetTrace();
            if ( (target!=null) && (sampleRate==0))
                sampleRate = getTargetTrace().getSampleRateForPeriod( target.getTimeStart(), target.getTimeEnd());
            if (sampleRate==0)
                if (isSPlane())
                    sampleRate = getCenterFreqForGraph()*10.0;
                else
                    sampleRate = 2;

            panel.add( createResponseChart( createFrequencyPlot(200, sampleRate),
                createImpulsePlot(sampleRate)), "West" );

            // put other properties into information panel
            JPanel settingsPanel = new JPanel(new VerFlowLayout( 0 ) );
            settingsPanel.add( new JLabel( "" ) );

            // label for filter units
            settingsPanel.add( new JLabel( "Units: In: "+getInputUnits()+"  Out: "+getOutputUnits() ) );

            settingsPanel.add( new JLabel( "Decim: " + getDecimation() ) );

            if (! isSPlane() )
                settingsPanel.add( new JLabel("In Samp Rate: "+getInputSampleRateAsString() ) );

            settingsPanel.add( new JLabel(isSPlane() ? "Continuous" : "Discrete") );

            panel.add( settingsPanel, "East" );


            panel.setBackground(Color.white);
            settingsPanel.setBackground( Color.white );
        }
        catch (Exception e)
        {
            // Any failure while building the charts shows its message in place of the panel.
            return new JLabel(e.getMessage());
        }
        finally
        {
            Status.pop();
        }
        return panel;
    }

    public boolean displayPropertyWindow()
    {
        // The window returns an edited filter, or null on cancel; the edits are then copied into
        // this object and observers are notified.
        Filter newFilt = FilterPropertiesWindow.showWindow(this);
        if (newFilt != null)
        {
            set((CoefFilter)newFilt);
            notifyHierarchy();
            return true;
        }
        return false;
    }


    /**
     * Evaluates the transfer function at a point. For z-plane, number is a unit-circle point z and
     * invNumber is 1/z, giving sum c[k]*z^(offset-k) over sum d[k]*z^-k. For s-plane, posExp keeps
     * invNumber equal to s, so the powers rise: sum c[k]*s^(offset+k) over sum d[k]*s^k.
     */
    private Complex getNumberFreqResponse(Complex number, boolean posExp, double sampRate) throws InvalidFilterSettingsException
    {
        // include filter normalization factor
        Complex invNumber = new Complex();
        if (posExp)
            invNumber.set( number );
        else
        {
            double absNumber = number.abs();
            if (absNumber == 0 )
                // return invNumber which is already 0,0);
                ;
            else
                invNumber.setAngleLength( -number.phase(),  1.0/absNumber );
        }


        int numCoefs = getNumNumerCoefsWithSymmetry();
        Complex z = new Complex(number);
        // Starts the numerator power at z^firstXOffset; each term then multiplies it by invNumber
        // once.
        z.pow(getFirstXOffset());
        Complex topValue = new Complex(0.0, 0.0);
        if (numCoefs != 0)
        {
            for (int index = 0; index<numCoefs ; index++)
            {
                Complex temp = new Complex(getNumerCoefWithSymmetry(index), 0.0);
                temp.mul(z);
                topValue.add(temp);
                z.mul(invNumber);
            }
        }
        else
            topValue = new Complex( z );

            //denominator
        numCoefs = getNumDenomCoefs();
        z.set(1.0, 0.0);
        Complex bottomValue = new Complex(0.0, 0.0);
        if (numCoefs != 0)
        {
            for (int index = 0; index<numCoefs ; index++)
            {
                Complex temp = new Complex(getDenomCoef(index), 0.0);
                temp.mul(z);
                bottomValue.add(temp);
                z.mul(invNumber);
            }
        }
        else
            bottomValue = new Complex(z);

        Complex result = new Complex(topValue);
        result.div(bottomValue);
        result.mul(getNormFactor(sampRate));
        return result;
    }

    public Complex getFreqResponse(double frequency, double sampleRate) throws InvalidFilterSettingsException
    {
        // A nonzero rate stored in the filter overrides the rate the caller passes.
        if (getInputSampleRate()!=0)
            sampleRate = getInputSampleRate();

        if ((sampleRate == 0) && (!isSPlane()))
            throw new InvalidFilterSettingsException("Filter needs non-zero sampling rate");

        if (isSPlane())
        {
            return getSFreqResponse(frequency, sampleRate);
        }
        else
        {
            return getZFreqResponse(frequency, sampleRate);
        }
    }


    /** Calculate the frequency response of this filter at some frequency. Freq should be in Hz.
     */
    private Complex getSFreqResponse(double frequency, double sampleRate) throws InvalidFilterSettingsException
    {
        // Evaluates at s = j*2*pi*f, for example j*62.83 at 10 Hz.
        Complex result = getNumberFreqResponse(new Complex(0.0, frequency*2.0*Math.PI), true, sampleRate);
        return result;
    }

    /** Calculate the frequency response (as a complex number) at the given
     * frequency of the freq response of this filter. The Z transform is used for the calculation.
     * @param frequency the frequency in Hz to determine the response at
     */
    private Complex getZFreqResponse(double frequency, double sampleRate) throws InvalidFilterSettingsException
    {
        if (sampleRate == 0)
            return new Complex();
        // d[0] divides the whole response and each IIR step, so a value of zero or close to it is
        // rejected.
        if ( (getNumDenomCoefs() > 0) && (Math.abs(getDenomCoef(0)) <= Double.MIN_VALUE) )
            throw new InvalidFilterSettingsException("First coefficient may not be zero");

        // map the frequency onto the unit circle
        Complex number = new Complex();
        // Maps f to the unit-circle angle 2*pi*f/fs; f = fs/4 gives angle pi/2, which is the point
        // j.
        number.setAngleLength(((frequency / sampleRate) * Math.PI) * 2.0, 1.0);
        Complex result = getNumberFreqResponse(number, false, sampleRate);
        return result;
     }

     /** Compares to filters. Small differences in floating point values will not result in inequality. */
     public boolean equals(Object anObject)
     {
         if (this == anObject)
           return true;

         if (! (anObject instanceof CoefFilter))
             return false;

         CoefFilter aFilter = (CoefFilter) anObject;
         // Equal only if base properties, symmetry and both coefficient lists match, with
         // coefficients compared through equalDoubles.
         if (    (super.equals(aFilter)) &&
                 (aFilter.getNumerSymmetry() == getNumerSymmetry()) &&
                 (equalCoefs(aFilter.getDenomCoefs(), getDenomCoefs())) &&
                 (equalCoefs(aFilter.getNumerCoefs(), getNumerCoefs())) )
             return true;
         else
             return false;
     }


     /** Compares to lists of coeficients. Small differences in floating point values will not result in inequality. */
     public boolean equalCoefs(List l1, List l2)
     {
         // Lists of different length are never equal; otherwise element pairs are compared in
         // order.
         if (l1.size()!=l2.size())
             return false;

         for (int i=0; i<l1.size(); i++)
         {
             if (! equalDoubles( ((Double) l1.get(i)).doubleValue(), ((Double) l2.get(i)).doubleValue()) )
                 return false;
         }

         return true;
     }

     public Component createImpulsePlot(int numPoints, double sampleRate)
        throws DifferentSamplingRatesException, InvalidFilterSettingsException
     {
         if (isSPlane())
         {
             generateFilter(sampleRate);
             return firFilter.createImpulsePlot(numPoints, sampleRate);
         }
         else
         {
             int oldAlgo = getPaddingAlg();
             // Padding algorithm 1 is set during plotting so the impulse is neither trimmed (0)
             // nor padded with averages (2), then the old setting is restored.
             setPaddingAlg( 1 );
             try
             {
                 return super.createImpulsePlot(numPoints, sampleRate);
             }
             finally
             {
                 setPaddingAlg( oldAlgo );
             }
         }
     }


    /** return the number of samples used to show the impulse response, at least 32
    */
    public int getImpulseExtent(double sampRate)
        throws InvalidFilterSettingsException, DifferentSamplingRatesException
    {
        if (isSPlane())
        {
            generateFilter(sampRate);
            return firFilter.getImpulseExtent(sampRate);
        }
        else
        {
            int numCoefs = 0;

            // first check if a finite impulse response exists
            if ( getNumDenomCoefs()<=0)
            {
                // see if there is any time extent for the impulse
                int delta = getFirstXOffset();
                // For a pure FIR filter the extent is twice the span from the offset to the last
                // tap: 5 taps at offset -2 gives 2*(5+2)=14, raised to the minimum of 32.
                if (delta <= 0)
                    numCoefs = 2*(getNumNumerCoefsWithSymmetry() - delta);
                else
                {
                    // a positive offset shifts the response; take the shifted
                    // samples into account when determining the extent

                    numCoefs = delta*2;
                    // Offset 10 with 25 taps gives 20 + 2*max(25-20,0) = 30, raised to 32.
                    numCoefs += 2 * Math.max( getNumNumerCoefsWithSymmetry()-numCoefs, 0);
                }
            }
            else
            {
                // With denominator coefficients the response can be infinite, so the base class
                // decides the extent.
                numCoefs = super.getImpulseExtent(sampRate);
            }
            if (numCoefs < 32)
                numCoefs = 32;
            return numCoefs;
        }
    }


    /** center the Z-plane FIR filter in it's impulse response */
    public void centerZFilter()
    {
            if (isSPlane())
                return;          
            if (getInputSampleRate()>0)
            {
                // With a known rate, centering uses a negative delay of half the span. For 5 taps
                // at 100 Hz that is -2/100 = -0.02 s, with no sample offset.
                int numCoefs = getNumNumerCoefsWithSymmetry()-1;
                if (numCoefs < 0)
                    numCoefs = 0;
                setDelay( - numCoefs/2.0 / getInputSampleRate() );
                setFirstXOffset( 0 );

            }
            else
            {
                // Without a rate it shifts by half the taps in samples instead, so 5 taps gives
                // offset 2 and delay 0.
                setFirstXOffset( getNumNumerCoefsWithSymmetry()/2 );
                setDelay( 0 );
            }
    }

}
