/*
 * Base for blockettes inside data records. write renders the subclass body into a buffer, then
 * emits the type, the offset of the next blockette (0 for the last one), and the body.
 */
package ca.syberia.seed.blockettes;

import ca.syberia.seed.SeedOutputStream;
import ca.syberia.util.EndianReader;

import java.io.DataOutputStream;
import java.io.IOException;

public class DataBlockette extends Blockette 
{
    public DataBlockette() {}

    public DataBlockette(int aType) 
    {
        super(aType);
    }
    public DataBlockette(int aType, double aVersion) 
    {
        super(aType,0,aVersion);
    }    
    public Blockette clone(EndianReader shortReader, EndianReader intReader, double version)
    {
        return new DataBlockette(0,version);
    }
    
    public void write(DataOutputStream stream,boolean lastBlockette) throws IOException
    {
        // The body is built separately first, so its byte count is known before writing the header
        // that depends on it.
        SeedOutputStream blocketteStream = new SeedOutputStream(100);
        DataOutputStream blocketteDataOutputStream = new DataOutputStream(blocketteStream);
        writeBlockette(blocketteDataOutputStream);
        // Flushed so that size() counts every body byte.
        blocketteDataOutputStream.flush();
        
        // offset of the following blockette within the record
        int length = blocketteStream.size() + 4 + stream.size() + 48;
        // The 4 in the offset covers the two shorts written here. For example, an 8-byte body with
        // 0 bytes already in the stream gives 8 + 4 + 0 + 48 = 60.
        stream.writeShort(getType());
        if (lastBlockette)
            stream.writeShort(0);
        else
            stream.writeShort(length);
        
        stream.write(blocketteStream.toByteArray(),0, blocketteStream.size());
    }
    /**
     * Writes nothing by default, so a plain DataBlockette emits only its four header bytes.
     */
    protected void writeBlockette(DataOutputStream stream) throws IOException
    {
        
    }
}
