package ca.syberia.seed.blockettes;

import ca.syberia.util.EndianReader;

/** Murdock event detection blockette. In addition to the generic event detection fields it
 * reads signal-to-noise ratio values, a lookback value and the pick algorithm.
 */
public class MurdockEventDetection_201 extends GenericEventDetection_200 {
    /**
     * Six ratio values, each taken from one unsigned byte.
     */
    private short[] signalToNoiseRatioValues;
    private int lookbackValue;
    private int pickAlgorithm;

    public MurdockEventDetection_201() {
        super();
    }

    public MurdockEventDetection_201( EndianReader shortReader, EndianReader intReader, double version) {
        // The type number and version go to the superclass first, then readInData pulls the fields
        // from the readers.
        super(201, version);
        readInData( shortReader, intReader);
    }
    
    public Blockette clone( EndianReader shortReader, EndianReader intReader, double version) {
        return new MurdockEventDetection_201(shortReader, intReader, version);
    }

    /**
     * Reads eight unsigned bytes from shortReader, in this order: six ratios, the lookback value,
     * then the pick algorithm. intReader is not used. Each byte, 0 to 255, fits in a short or an
     * int.
     */
    protected void readExtraData( EndianReader shortReader, EndianReader intReader) {
        short[] ratios = new short[6];
        for( int i=0; i<6; i++) ratios[i] = shortReader.readUByte();
        setSignalToNoiseRatioValues(ratios);
        setLookbackValue(shortReader.readUByte());
        setPickAlgorithm(shortReader.readUByte());     
    }

    public short[] getSignalToNoiseRatioValues() {
        return signalToNoiseRatioValues;
    }

    public void setSignalToNoiseRatioValues(short[] ratios) {
        signalToNoiseRatioValues = ratios;
    }

    public int getLookbackValue() {
        return lookbackValue;
    }

    public void setLookbackValue(int value) {
        lookbackValue = value;
    }

    public int getPickAlgorithm() {
        return pickAlgorithm;
    }

    public void setPickAlgorithm(int algorithm) {
        pickAlgorithm = algorithm;
    }

}
