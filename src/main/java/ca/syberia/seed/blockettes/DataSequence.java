/*
 * Holds a data record's sequence number, sub-sequence number and time, reads and writes them on a
 * SEED stream in one fixed order, and compares them by value.
 */
package ca.syberia.seed.blockettes;

import ca.syberia.seed.SeedInputStream;
import ca.syberia.seed.SeedOutputStream;

/**
*
* Used to hold information about the Sequence number and time of a data record.
*/

public class DataSequence 
{
  //************** Instance variables   ***************

  private int sequenceNumber;
  private int subSequenceNumber;
  private double time;
  
  //************** Constructors    ********************

  public DataSequence ()
  {
  }
  
  public DataSequence(int aSeqNum, int aSubSeqNum, double aTime)
  {
    setSequenceNumber(aSeqNum);
    setSubSequenceNumber(aSubSeqNum);
    setTime(aTime);
  }

  /**
   * Reads the time first, then a 6-digit sequence number and a 2-digit sub-sequence number; write
   * uses the same order, so the two must stay in step.
   */
  public DataSequence (SeedInputStream stream)
  {
    setTime(stream.readTime());
    setSequenceNumber(stream.readInteger(6));
    setSubSequenceNumber(stream.readInteger(2));
  }

  public void write(SeedOutputStream stream)
  {
    stream.writeTime(getTime());
    stream.writeInteger(getSequenceNumber(),6);
    stream.writeInteger(getSubSequenceNumber(),2);
  }

  //************ Instance methods ***********************

  public double getTime()
  {
    return time;
  }
  
  
  public void setTime(double aTime)
  {
    time = aTime;
  }
  
  
  public int getSequenceNumber()
  {
    return sequenceNumber;
  }
  
  
  public void setSequenceNumber(int number)
  {
    sequenceNumber = number;
  }
  
  
  public int getSubSequenceNumber()
  {
    return subSequenceNumber;
  }
  
  
  public void setSubSequenceNumber(int number)
  {
    subSequenceNumber = number;
  }
  
  /**
   * Equal when both numbers match and Blockette.equalTimes accepts the two times; any object that
   * is not a DataSequence, null included, gives false.
   */
  public boolean equals(Object anObject)
  {
    if (this==anObject)
     return true;
    if (!(anObject instanceof DataSequence))
      return false;
      
    DataSequence aDataSequence = (DataSequence)anObject;
    if ( (aDataSequence.getSequenceNumber()==getSequenceNumber()) && 
          (aDataSequence.getSubSequenceNumber()==getSubSequenceNumber()) && 
            (Blockette.equalTimes(aDataSequence.getTime(),getTime()))) {
      return true;
    }
    return false;
  }

}
