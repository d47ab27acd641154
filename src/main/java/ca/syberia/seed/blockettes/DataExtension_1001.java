/*
 * Parses the body of a type 1001 data blockette from four bytes: timing quality,
 * microseconds, an unused byte and a frame count. Each value is kept as an int from 0 to 255,
 * except the microseconds, a signed byte from -50 to 49.
 * writeBlockette writes the four bytes back in the same order.
 */
package ca.syberia.seed.blockettes;

import ca.syberia.util.EndianReader;

import java.io.DataOutputStream;
import java.io.IOException;

public class DataExtension_1001 extends DataBlockette
{
    private int timingQuality;
    private int microSec;
    private int numberFrames; 
    
    public DataExtension_1001()
    {
        
    }
    public DataExtension_1001(EndianReader shortReader, EndianReader intReader,double version)
    {
        super(1001,version);
        // All four bytes come from shortReader in this fixed order, so reordering the reads would
        // shift every field.
        setTimingQuality(shortReader.readUByte());
        setMicroSec(shortReader.readByte());
        // skip the unused byte
        shortReader.readUByte();
        // The frame count comes from the fourth byte, after the skipped one.
        setNumberFrames(shortReader.readUByte());
    }
    /**
     * Each call creates a newly parsed instance, so one object can act as a prototype for reading
     * many records.
     */
    public Blockette clone(EndianReader shortReader, EndianReader intReader, double version)
    {
        return new DataExtension_1001(shortReader,intReader,version);
    }

    /**
     * Writes the four bytes in the order the reader takes them, with 0 for the unused byte.
     */
    protected void writeBlockette(DataOutputStream stream) throws IOException
    {
        stream.writeByte(getTimingQuality());
        stream.writeByte(getMicroSec());
        stream.writeByte(0);
        stream.writeByte(getNumberFrames());
    }

    
    public int getTimingQuality()
    {
        return timingQuality;
    }

    public void setTimingQuality(int timingQuality_)
    {
        timingQuality = timingQuality_;
    }

    public int getMicroSec()
    {
        return microSec;
    }

    public void setMicroSec(int microSec_)
    {
        microSec = microSec_;
    }

    public int getNumberFrames()
    {
        return numberFrames;
    }

    public void setNumberFrames(int number)
    {
        numberFrames = number;
    }

}
