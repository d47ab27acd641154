/*
 * Base for sample decoders. getDecoderFromDataFormat picks a concrete decoder from the format
 * name, and subclasses feed differences to addToSamples, which keeps a running total in
 * lastSample.
 */
package ca.syberia.seed.compression;

import ca.syberia.seed.blockettes.DataFormatDictionary_30;
import ca.syberia.util.EndianReader;

public abstract  class Decode extends DecoderEncoder {
    private EndianReader reader;
    private double lastSample = 0;

    
    public Decode(EndianReader aReader,int numOfSamples, int length) {
        super(numOfSamples, length);
        reader = aReader;
        setSamples(new double[getNumberOfSamples()]);
  
    }

    // Contract
    public abstract double[] decode();
    public abstract int getInitialSample();

    public static Decode getDecoderFromDataFormat(DataFormatDictionary_30 format, EndianReader reader, int numberSamples, int recordLength) {
        String formatName = format.getShortName().toUpperCase();

        // STEIM2 is tested first because any Steim 2 name also contains STEIM and would otherwise
        // fall into the Steim 1 branch.
        if (formatName.indexOf("STEIM2") != -1 || formatName.indexOf("STEIM 2")!=-1 ) {
            return new DecodeSteim2(reader,numberSamples, recordLength);
        }

        if (formatName.indexOf("STEIM") != -1) {
            return new DecodeSteim1(reader, numberSamples, recordLength);
        }

        return new DecodeDDL(reader, numberSamples, recordLength, format);

    }

    public EndianReader getReader() {
        return reader;
    }

    public double getLastSample() {
        return lastSample;
    }

    protected void setLastSample(double aDouble) {
        lastSample = aDouble;
    }

    /**
     * Folds a value above maxValue to negative by subtracting 2 * (maxValue + 1), so with maxValue
     * 127, 200 becomes -56.
     */
    protected int checkForOverflow(int aNumber, int maxValue) {
        if (aNumber > maxValue) {
            aNumber -= 2 * (maxValue + 1);
        }
        return aNumber;
    }

    protected boolean isFirstSample() {
        if (getSampleCount() == 0) {
            return true;
        }
        return false;
    }

    /**
     * The first call seeds lastSample with the initial sample minus diff, so the first stored
     * sample equals the initial sample: initial 100 and diff 5 give 95, then 100. Differences
     * beyond the expected sample count are dropped.
     */
    protected void addToSamples(int diff) {
        if (isFirstSample()) {
            setLastSample(getInitialSample() - diff);
        }
        if (getSampleCount() < getNumberOfSamples()) {
            setLastSample(diff + getLastSample());
            setNextSample(lastSample);
        }
    }
}
