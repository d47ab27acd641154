/*
 * Represents a type 70 blockette that marks a time span as event data ("E") or period data ("P")
 * and gives its begin and end times. Instances come from explicit times, from a SeismicEvent's
 * minimum and maximum times, or from a stream holding a one-character flag followed by two times.
 * writeBlockette writes those three fields in the same order.
 */
package ca.syberia.seed.blockettes;

import ca.syberia.atlas.SeismicEvent;
import ca.syberia.seed.SeedInputStream;
import ca.syberia.seed.SeedOutputStream;

/**
 *
 * <p>Title: TimeSpanIdentifier_70</p>
 *
 * <p>Description: Identifies the time span of the information in the file.</p>
 *
 */

public class TimeSpanIdentifier_70 extends Blockette {
  /**
   * Stored upper-cased by setTimeSpanFlag, which is what lets isEventData and isPeriodData compare
   * exactly against the constants.
   */
  private String timeSpanFlag = null;
  private double beginTime;
  private double endTime;

  private final static String eventDataFlag="E";
  private final static String periodDataFlag="P";

  public TimeSpanIdentifier_70() {
    super(70);
  }

  public TimeSpanIdentifier_70(double aBeginTime,double aEndTime,String aTimeSpanFlag) {
    this();
    setBeginTime(aBeginTime);
    setEndTime(aEndTime);
    setTimeSpanFlag(aTimeSpanFlag);
  }

  public TimeSpanIdentifier_70(double aBeginTime,double aEndTime) {
    // With no flag given, the span is marked as event data.
    this(aBeginTime, aEndTime, TimeSpanIdentifier_70.eventDataFlag);
  }

  public TimeSpanIdentifier_70(SeismicEvent event) {
    this();
    setTimeSpanFlag(TimeSpanIdentifier_70.eventDataFlag);
    setBeginTime(event.getMinTime());
    setEndTime(event.getMaxTime());
  }

  public TimeSpanIdentifier_70(SeedInputStream stream,
                               int length,
                               double version) {
    super(70,length,version);
    // A lowercase "e" read here becomes "E", so isEventData still returns true for it.
    setTimeSpanFlag(stream.readString(1));
    setBeginTime(stream.readTime());
    setEndTime(stream.readTime());
  }

  /**
   * Make a copy of the blockette by parsing the same bytes again.
   * @return Blockette
   */
  public Blockette clone(SeedInputStream stream, int length, double version) {
    return new TimeSpanIdentifier_70(stream,length,version);
  }

  public void writeBlockette(SeedOutputStream stream) {
    // Written as a single character, so only the first character of the flag fits this field.
    stream.writeString(getTimeSpanFlag(),1);
    stream.writeTime(getBeginTime());
    stream.writeTime(getEndTime());
  }

  /**
   * Returns false when the flag is null, because the constant is the receiver of equals.
   */
  public boolean isEventData() {
    if (TimeSpanIdentifier_70.eventDataFlag.equals(getTimeSpanFlag())) {
      return true;
    }
    return false;
  }

  public boolean isPeriodData() {
    if (TimeSpanIdentifier_70.periodDataFlag.equals(getTimeSpanFlag())) {
      return true;
    }
    return false;
  }


  public String getTimeSpanFlag() {
    return timeSpanFlag;
  }

  public void setTimeSpanFlag(String timeSpanFlag) {
    // Calling toUpperCase means a null flag throws NullPointerException here, so every constructor
    // needs a non-null flag.
    this.timeSpanFlag = timeSpanFlag.toUpperCase();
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

  /**
   * End minus begin in the same time units. For example, 100.0 to 160.5 gives 60.5. A negative
   * value results if the end precedes the begin.
   */
  public double getDuration() {
    return getEndTime() - getBeginTime();
  }

  public boolean equals(Object anObject) {
    if (this == anObject) {
      return true;
    }
    else if (!(anObject instanceof TimeSpanIdentifier_70)) {
      return false;
    }

    TimeSpanIdentifier_70 aTimeSpan = (TimeSpanIdentifier_70)anObject;

    // Times are compared through equalTimes rather than ==, and the flag through
    // equalsCheckingNull, so two spans with null flags can still compare equal.
    if (super.equals(aTimeSpan) &&
        equalTimes(aTimeSpan.getBeginTime(),getBeginTime()) &&
        equalTimes(aTimeSpan.getEndTime(), getEndTime()) &&
        equalsCheckingNull(aTimeSpan.getTimeSpanFlag(),getTimeSpanFlag())) {
      return true;
    }
    else {
      return false;
    }
  }
}
