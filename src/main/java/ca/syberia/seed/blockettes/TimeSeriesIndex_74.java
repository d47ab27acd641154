/*
 * Models a SEED time series index blockette, type 74, which ties a component to a start data
 * sequence, an end data sequence and any accelerator repeat sequences. An instance is built in one
 * of three ways: by parsing a SeedInputStream, from explicit sequences, or from a list of
 * DataRecord objects. In the last case createDataSequences must be called afterwards to derive the
 * start and end sequences from those records. writeBlockette emits fields in the same order the
 * stream constructor reads them, and createChannelInfo delegates to the ComponentId.
 */
package ca.syberia.seed.blockettes;

import ca.syberia.atlas.ChannelInfo;
import ca.syberia.seed.DataRecord;
import ca.syberia.seed.SeedInputStream;
import ca.syberia.seed.SeedOutputStream;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 *
 * <p>Title: TimeSeriesIndex</p>
 *
 */

public class TimeSeriesIndex_74 extends Blockette {
  private DataSequence startDataSequence;
  private DataSequence endDataSequence;
  /**
   * Count as parsed or supplied. writeBlockette writes the size of acceleratorRepeats instead, so
   * the two can differ if the list is changed without updating this value.
   */
  private int numberAcceleratorRepeats;
  private List acceleratorRepeats = new ArrayList();
  private ComponentId componentId;
  /**
   * Set only by the list constructor. createDataSequences iterates it, so that method needs an
   * instance built from records.
   */
  private List dataRecords;

  public TimeSeriesIndex_74() {
    super(74);
  }

  public TimeSeriesIndex_74(DataSequence startDataSeq, DataSequence endDataSeq,
                            int numAcceleratorRepeats,
                            List repeats,
                            ComponentId aComponentId) {
    this();
    setStartDataSequence(startDataSeq);
    setEndDataSequence(endDataSeq);
    setNumberAcceleratorRepeats(numAcceleratorRepeats);
    // The caller's list is assigned directly, so later additions through addAcceleratorRepeat also
    // change the list the caller holds.
    acceleratorRepeats = repeats;
    setComponentId(aComponentId);
  }

  public TimeSeriesIndex_74(List records,
                            ComponentId aComponentId) {
    this();
    dataRecords = records;
    setComponentId(aComponentId);
    // Empty placeholders so the getters return non-null values until createDataSequences replaces
    // them.
    setStartDataSequence(new DataSequence());
    setEndDataSequence(new DataSequence());
  }


  public TimeSeriesIndex_74(SeedInputStream stream,
                            int length,
                            double version) {
    super(74, length, version);


    // Field order on the stream is component id, start sequence, end sequence, three-digit repeat
    // count, the repeats, then the network code for version 2.3 and later.
    setComponentId(new ComponentId(stream, true, false));

    setStartDataSequence(new DataSequence(stream));
    setEndDataSequence(new DataSequence(stream));

    // The loop bound comes from this count, so a count of zero reads no repeat sequences.
    setNumberAcceleratorRepeats(stream.readInteger(3));

    for (int i = 0; i < getNumberAcceleratorRepeats(); i++) {
      addAcceleratorRepeat(new DataSequence(stream));
    }
    // Older volumes carry no network code here, so the ComponentId keeps whatever network it had
    // after its own parse.
    if (isAtLeastVersion23()) {
      getComponentId().setNetwork(stream.readString(2));
    }
  }

  public Blockette clone(SeedInputStream stream,
                         int length,
                         double version) {
    return new TimeSeriesIndex_74(stream, length, version);
  }

  public void writeBlockette(SeedOutputStream stream) {
    getComponentId().write(stream, true, false);
    getStartDataSequence().write(stream);
    getEndDataSequence().write(stream);

    // The count is written from the list size rather than numberAcceleratorRepeats, so the count
    // always matches the sequences that follow it.
    stream.writeInteger(getAcceleratorRepeats().size(), 3);
    for (Iterator i = getAcceleratorRepeats().iterator(); i.hasNext(); ) {
      DataSequence sequence = (DataSequence) i.next();
      sequence.write(stream);
    }
    getComponentId().writeNetwork(stream);
  }

  /**
   * Scans dataRecords once for the lowest and highest sequence numbers. The start sequence takes
   * the lowest record's start time and the end sequence takes the highest record's end time. For
   * records numbered 5, 3 and 9, the start comes from record 3 and the end from record 9. On an
   * empty list both placeholders stay unchanged. When sequence numbers are equal, the first record
   * seen wins.
   */
  public void createDataSequences() {
    int min = Integer.MAX_VALUE;
    // Because max begins at 0, a record whose sequence number is 0 or negative never replaces the
    // end sequence.
    int max = 0;

    for (Iterator i = getDataRecords().iterator(); i.hasNext(); ) {
      DataRecord aDataRecord = (DataRecord) i.next();
      int sequenceNumber = aDataRecord.getSequenceNumber();
      if (sequenceNumber < min) {
        min = sequenceNumber;
        setStartDataSequence(new DataSequence(aDataRecord.getSequenceNumber(), 1,
                                              aDataRecord.getRecordStartTime()));
      }
      if (sequenceNumber > max) {
        max = sequenceNumber;
        setEndDataSequence(new DataSequence(aDataRecord.getSequenceNumber(), 1, aDataRecord.getRecordEndTime()));
      }
    }

  }

  public ChannelInfo createChannelInfo() {
    return getComponentId().createChannelInfo();
  }

  public void setComponentId(ComponentId aComponentId) {
    componentId = aComponentId;
  }

  public ComponentId getComponentId() {
    return componentId;
  }

  public int getNumberAcceleratorRepeats() {
    return numberAcceleratorRepeats;
  }

  public void setNumberAcceleratorRepeats(int number) {
    this.numberAcceleratorRepeats = number;
  }

  public List getAcceleratorRepeats() {
    return acceleratorRepeats;
  }

  public void addAcceleratorRepeat(DataSequence aDataSequence) {
    getAcceleratorRepeats().add(aDataSequence);
  }

  public DataSequence getStartDataSequence() {
    return startDataSequence;
  }

  public void setStartDataSequence(DataSequence aDataSequence) {
    startDataSequence = aDataSequence;
  }

  public DataSequence getEndDataSequence() {
    return endDataSequence;
  }

  public void setEndDataSequence(DataSequence aDataSequence) {
    endDataSequence = aDataSequence;
  }

  public List getDataRecords() {
    return dataRecords;
  }

  public boolean equals(Object anObject) {
    if (this == anObject) {
      return true;
    } else if (!(anObject instanceof TimeSeriesIndex_74)) {
      return false;
    }

    TimeSeriesIndex_74 aTimeSeries = (TimeSeriesIndex_74) anObject;

    // Two indexes are equal when the base blockette fields, the repeat count, the component, both
    // sequences and the repeat list all match. dataRecords is not compared.
    if (super.equals(aTimeSeries) &&
        aTimeSeries.getNumberAcceleratorRepeats() == getNumberAcceleratorRepeats() &&
        equalsCheckingNull(aTimeSeries.getComponentId(), getComponentId()) &&
        equalsCheckingNull(aTimeSeries.getStartDataSequence(), getStartDataSequence()) &&
        equalsCheckingNull(aTimeSeries.getEndDataSequence(), getEndDataSequence()) &&
        equalsCheckingNull(aTimeSeries.getAcceleratorRepeats(), getAcceleratorRepeats())) {
      return true;
    } else {
      return false;
    }
  }
}
