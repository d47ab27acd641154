/*
 * Holds one time span as a begin time, an end time and a sequence number. The span can be copied
 * from a TimeSpanControl, given directly, or parsed from a SeedInputStream. write mirrors the
 * parse order so a span read and then written produces the same field layout.
 */
package ca.syberia.seed.blockettes;

import ca.syberia.seed.SeedInputStream;
import ca.syberia.seed.SeedOutputStream;
import ca.syberia.seed.TimeSpanControl;

/**
 *
 * <p>Title: TimeSpan</p>
 *
 */

public class TimeSpan {
  private double beginTime;
  private double endTime;
  private int sequenceNumber;

  public TimeSpan(TimeSpanControl aControl) {
    setBeginTime(aControl.getBeginTime());
    setEndTime(aControl.getEndTime());
    setSequenceNumber(aControl.getSequenceNumber());
  }

  public TimeSpan(double aBeginTime, double aEndTime, int aSequenceNumber) {
    setBeginTime(aBeginTime);
    setEndTime(aEndTime);
    setSequenceNumber(aSequenceNumber);
  }


  /**
   * The stream holds two time fields followed by a six-digit sequence number.
   */
  public TimeSpan(SeedInputStream stream) {
    setBeginTime(stream.readTime());
    setEndTime(stream.readTime());
    setSequenceNumber(stream.readInteger(6));
  }

  public void write(SeedOutputStream stream) {
    stream.writeTime(getBeginTime());
    stream.writeTime(getEndTime());
    // The six-digit width matches the parse, so the number must stay within six digits.
    stream.writeInteger(getSequenceNumber(), 6);
  }

  public double getBeginTime() {
    return beginTime;
  }

  public void setBeginTime(double time) {
    beginTime = time;
  }

  public double getEndTime() {
    return endTime;
  }

  public void setEndTime(double time) {
    endTime = time;
  }

  public int getSequenceNumber() {
    return sequenceNumber;
  }

  public void setSequenceNumber(int number) {
    sequenceNumber = number;
  }

}
