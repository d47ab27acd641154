/*
 * Decodes a type 500 timing data blockette from a data record using two EndianReader objects that
 * share one byte region. Each reader keeps its own offset, so after one reader consumes a field
 * the other must be advanced past it. The parse order is the VCO correction, the exception time,
 * the microsecond and reception quality bytes, the exception count, then three fixed-width
 * strings. There is no write method; the getters expose the parsed values.
 */
package ca.syberia.seed.blockettes;

import ca.syberia.seed.DataRecord;
import ca.syberia.util.EndianReader;

/**
 *
 * <p>Title: Timing_500</p>
 *
 * <p>Description: Timing information for a data block.</p>
 *
 */

public class Timing_500 extends DataBlockette {
  private double vcoCorrection;
  private double timeException;
  private int microSec;
  private int receptionQuality;
  private long exceptionCount;
  private String exceptionType;
  private String clockModel;
  private String clockStatus;
  

  public Timing_500() {
  }

  public Timing_500(EndianReader shortReader,
                     EndianReader intReader,
                     double version) {
    super(500,version);
    // Read through intReader, which leaves shortReader still pointing at the start of this
    // four-byte float.
    setVCOcorrection(intReader.readFloat());

    // Moves shortReader past the four-byte float that intReader just read, so the time field is
    // read from the right position.
    shortReader.setOffset(shortReader.getOffset() + 4);
    setTimeException(DataRecord.readTime(shortReader));
    // Both values are unsigned bytes, so each lies between 0 and 255.
    setMicroSec(shortReader.readUByte());
    setReceptionQuality(shortReader.readUByte());
    // Moves intReader 12 bytes ahead, past the region read through shortReader, so it reaches the
    // exception count.
    intReader.setOffset(intReader.getOffset()+12);
    // Read as unsigned and kept in a long, because values above Integer.MAX_VALUE would not fit in
    // an int.
    setExceptionCount(intReader.readUInt());
    // Fixed widths of 16, 32 and 128 bytes must be consumed in this order for each string to start
    // at the right place.
    setExceptionType(intReader.readString(16));
    setClockModel(intReader.readString(32));
    setClockStatus(intReader.readString(128));
    
    
  }

    /**
   * Make a copy of this instance by parsing the same bytes again.
   * @return DataBlockette
   */
  public Blockette clone(EndianReader shortReader,
                     EndianReader intReader,
                     double version) {
    return new Timing_500(shortReader,intReader,version);
  }

  public double getVCOcorrection() {
    return vcoCorrection;
  }

  public void setVCOcorrection(double aCorrection) {
    vcoCorrection = aCorrection;
  }


  public double getTimeException() {
    return timeException;
  }

  public void setTimeException(double time) {
    timeException = time;
  }

  public int getMicroSec() {
    return microSec;
  }

  public void setMicroSec(int microSec_) {
    microSec = microSec_;
  }

  public int getReceptionQuality() {
    return receptionQuality;
  }

  public void setReceptionQuality(int receptionQuality_) {
    receptionQuality = receptionQuality_;
  }

  public long getExceptionCount() {
    return exceptionCount;
  }

  public void setExceptionCount(long count) {
    exceptionCount = count;
  }

  public String getExceptionType() {
    return exceptionType;
  }

  public void setExceptionType(String exceptionType_) {
    exceptionType = exceptionType_;
  }

  public String getClockModel() {
    return clockModel;
  }

  public void setClockModel(String clockModel_) {
    clockModel = clockModel_;
  }

  public String getClockStatus() {
    return clockStatus;
  }

  public void setClockStatus(String clockStatus_) {
    clockStatus = clockStatus_;
  }
}
