/*
 * Holds one filter stage: its sequence number and the lookup keys of the responses used in it. The
 * stream constructor and write share one layout: a 2-digit stage number, a 2-digit count, then one
 * 4-digit key per response, so a written stage can be read back.
 */
package ca.syberia.seed.blockettes;

import ca.syberia.seed.SeedInputStream;
import ca.syberia.seed.SeedOutputStream;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class FilterStage
{

    private int stageSequenceNumber = 0;
    private List responseLookupKeys = new ArrayList();

    public FilterStage(int stage)
    {
        setStageSequenceNumber(stage);
    }

    public FilterStage(SeedInputStream stream)
    {
        setStageSequenceNumber(stream.readInteger(2));
        int numberResponses = stream.readInteger(2);
        for(int i = 0; i < numberResponses; i++)
            addResponseLookupKey(stream.readInteger(4));

    }

    public void write(SeedOutputStream stream)
    {
        stream.writeInteger(getStageSequenceNumber(), 2);
        // The count is taken from the list size, so it always matches the keys written next.
        stream.writeInteger(getNumberResponses(), 2);
        for(Iterator i = getResponseLookupKeys().iterator(); i.hasNext();)
        {
            Integer responseLookupKey = (Integer)i.next();
            stream.writeInteger(responseLookupKey, 4);
        }

    }

    public int getStageSequenceNumber()
    {
        return stageSequenceNumber;
    }

    public void setStageSequenceNumber(int number)
    {
        stageSequenceNumber = number;
    }

    public int getNumberResponses()
    {
        return getResponseLookupKeys().size();
    }

    public List getResponseLookupKeys()
    {
        return responseLookupKeys;
    }

    public void addResponseLookupKey(int alookupKey)
    {
        // Keys are kept in insertion order, with duplicates included.
        getResponseLookupKeys().add(new Integer(alookupKey));
    }
}
