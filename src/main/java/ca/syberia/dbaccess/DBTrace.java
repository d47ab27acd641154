/*
 * Holds one waveform record for a station: its time span, a format code, a raw byte block of
 * encoded snippets, and the contiguous segments decoded from that block. createSegments walks the
 * byte block. At the start of each snippet it asks getDataInputStream for a decoder and lets
 * DBSegment.readSegment consume the snippet. It joins each new segment onto the previous one when
 * both have the same rate and their samples follow on in time. The results build up in the
 * segments list, which callers read through getSegments.
 */
package ca.syberia.dbaccess;

import ca.syberia.io.LittleEndianInputStream;

import java.io.ByteArrayInputStream;
import java.io.DataInputStream;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;

public class DBTrace extends DBObject {

  private long idWaveform;
  private DBStation station = new DBStation();;

  private double timeStart;
  private double timeEnd;
  private int dataFormat;
  /**
   * Total number of snippet bytes; createSegments keeps reading segments until the counts returned
   * by readSegment reach it.
   */
  private int byteLen;
  private byte[] snippets = null;
  private ArrayList segments = new ArrayList();

  public DBTrace() {
  }

  public DBTrace(long idWaveform, DBStation newStation, double timeStart,
      double timeEnd, int dataFormat, int byteLen, byte[] snippets,
      ArrayList segments) {
    this.idWaveform = idWaveform;
    // A null station keeps the default DBStation created with the field.
    if (newStation != null) {
      station = newStation;
    }
    this.timeStart = timeStart;
    this.timeEnd = timeEnd;
    this.dataFormat = dataFormat;
    this.byteLen = byteLen;
    this.snippets = snippets;
    this.segments = segments;
  }

  private DBDecodingType getDataInputStream(ByteArrayInputStream in)
      throws IOException {

    // The type byte at offset 57 and the size byte after it select the
    // decoder; 'f' and 'i' are read little-endian, 's' and 't' big-endian.
    // Any other type throws an UnsupportedEncodingException.
    DataInputStream stream = new DataInputStream(in);
    // mark and reset put the shared ByteArrayInputStream back at the snippet start after peeking,
    // so the returned decoder, either the DataInputStream or a LittleEndianInputStream over the
    // same input, begins reading at the header.
    stream.mark(100);
    stream.skip(57);
    int type = stream.readUnsignedByte();
    int size = stream.readUnsignedByte();
    stream.reset();
    switch (type) {
    case 't':
      return new DBDecodingType(stream, size, true);
    case 's':
      return new DBDecodingType(stream, size, false);
    case 'i':
      return new DBDecodingType(new LittleEndianInputStream(in), size, false);
    case 'f':
      return new DBDecodingType(new LittleEndianInputStream(in), size, true);
    default:
      throw new java.io.UnsupportedEncodingException("Encoding format: ["
          + type + "]");
    }
  }

  /**
   * This function decodes the discrete snippets and creates contiguous
   * segments, which are added to the segments array.
   *  
   */
  public void createSegments() throws DBException, IOException {
    if (snippets != null && snippets.length > 0) {

      // One ByteArrayInputStream serves all snippets; each readSegment moves it forward, so the
      // next getDataInputStream call peeks at the following header.
      ByteArrayInputStream in = new ByteArrayInputStream(snippets);

      DBDecodingType decodingType = getDataInputStream(in);
      DBSegment lastSegment, segment;

      int bytesRead = 0;
      lastSegment = new DBSegment();
      bytesRead += lastSegment.readSegment(decodingType, byteLen);

      if (bytesRead == 0) {
        bytesRead = byteLen;
      } else {
        segments.add(lastSegment);
      }

      while (bytesRead < byteLen) {
        //create a segment Object
        segment = new DBSegment();

        decodingType = getDataInputStream(in);
        bytesRead += segment.readSegment(decodingType, byteLen);

        // Segments join when their rates are exactly equal and the new start lies one sample
        // period after the previous end, within a tenth of a period: at 100 Hz an end of 10.00 and
        // a start of 10.01 give |10.00 - 10.01 + 0.01| = 0 <= 0.001 and merge, while a start of
        // 10.02 gives 0.01 and opens a new segment.
        if ((lastSegment.getSampleRate() == segment.getSampleRate())
            && (Math.abs(lastSegment.getEndTime() - segment.getStartTime()
                + (double) 1 / segment.getSampleRate()) <= ((double) 1
                / segment.getSampleRate() / 10.0))) {
          lastSegment.mergeSegment(segment);
          // After a merge lastSegment keeps taking in later segments, and the contains check stops
          // the same object from being listed twice.
          if (!segments.contains(lastSegment)) {
            segments.add(lastSegment);
          }
        } else {
          this.segments.add(segment);
          // The new segment becomes the merge target for the snippets that follow.
          lastSegment = segment;
        }
      } //end while
    }
  }

  public void createSnippets() {
    System.out.println("createSnippets not yet written");
  }

  /**
   * Return the idWaveform
   * 
   * @return long idWaveform
   */
  public long getIdWaveform() {
    return idWaveform;
  }

  /**
   * Set the idWaveform
   * 
   * @param idWaveform
   *            long
   */
  public void setIdWaveform(long idWaveform) {
    this.idWaveform = idWaveform;
  }

  /**
   * Return the station
   * 
   * @return DBStation
   */
  public DBStation getStation() {
    return station;
  }

  /**
   * Set the station
   * 
   * @param station
   *            DBStation
   */
  public void setStation(DBStation station) {
    this.station = station;
  }

  /**
   * Return the timeStart
   * 
   * @return double
   */
  public double getTimeStart() {
    return timeStart;
  }

  /**
   * Set the timeStart
   * 
   * @param timeStart
   *            double
   */
  public void setTimeStart(double timeStart) {
    this.timeStart = timeStart;
  }

  /**
   * Return the timeEnd
   * 
   * @return double
   */
  public double getTimeEnd() {
    return timeEnd;
  }

  /**
   * Set the timeEnd
   * 
   * @param timeEnd
   *            double
   */
  public void setTimeEnd(double timeEnd) {
    this.timeEnd = timeEnd;
  }

  /**
   * Return the dataFormat
   * 
   * @return int
   */
  public int getDataFormat() {
    return dataFormat;
  }

  /**
   * Set the dataFormat
   * 
   * @param dataFormat
   */
  public void setDataFormat(int dataFormat) {
    this.dataFormat = dataFormat;
  }

  /**
   * Return the byteLen
   * 
   * @return int
   */
  public int getByteLen() {
    return byteLen;
  }

  /**
   * Set the byteLen
   * 
   * @param byteLen
   */
  public void setByteLen(int byteLen) {
    this.byteLen = byteLen;
  }

  /**
   * Get snippets
   * 
   * @return byte array
   */
  public byte[] getSnippets() {
    return snippets;
  }

  /**
   * Set snippets
   * 
   * @param byte []
   */
  public void setSnippets(byte[] snippets) {
    this.snippets = snippets;
  }

  /**
   * Get segements
   * 
   * @return ArrayList
   */
  public ArrayList getSegments() {
    return segments;
  }

  /**
   * Set segments
   * 
   * @param segments
   */
  public void setSegments(ArrayList segments) {
    this.segments = segments;
  }

}
