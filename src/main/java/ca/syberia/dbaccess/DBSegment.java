/*
 * Decodes one waveform segment from a binary stream into a double array, and tracks its start and
 * end times, sample rate and smallest and largest sample. readSegment reads a fixed header and
 * then sampleCount values in the format the DBDecodingType names. It returns a byte count that the
 * caller adds up to find where the next segment begins. mergeSegment lets a caller append a
 * following segment's samples and extend the end time.
 */
package ca.syberia.dbaccess;

import java.io.DataInput;
import java.io.IOException;

/**
 * A contiguous segment of waveform samples.
 */
public class DBSegment extends DBObject {
  private double startTime; // seconds
  private double endTime; // seconds
  private double minSample;
  private double maxSample;
  private double sampleRate; // Hz
  private int sampleCount;
  /**
   * Stays null until readSegment, the full constructor or setSamples supplies an array;
   * mergeSegment reads its first sampleCount entries.
   */
  private double samples[] = null;

  /**
   * A basic constructor for our DBSegment object
   */
  public DBSegment() {
  }

  /**
   * A basic constructor for our DBSegment object
   * 
   * @param double
   *            startTime
   * @param double
   *            endTime
   * @param double
   *            maxSample
   * @param double
   *            minSample
   * @param double
   *            sampleRate
   * @param int
   *            sampleCount
   * @param double []
   *            samples
   */
  public DBSegment(double startTime, double endTime, double maxSample,
      double minSample, double sampleRate, int sampleCount, double[] samples) {
    this.startTime = startTime;
    this.endTime = endTime;
    this.maxSample = maxSample;
    this.minSample = minSample;
    this.sampleRate = sampleRate;
    this.sampleCount = sampleCount;
    this.samples = samples;
  }

  /**
   * This function parses the DataInputStream and loads the segment in this
   * object. unused; 4 sampleCount; 4 startTime; 8 endTime; 8 sampleRate; 8
   * stationCode; 7 channelCode; 9 networkCode; 9 locationCode; 3 typeCode; 2
   * qualityCode; 2 samples data;
   * 
   * @param DBDecodingType decodingType
   * @param int byteLen length of all the trace's snippets; not used
   * @return int bytes read
   * @throws IOException
   * @throws DBException if the segment has no samples or a negative sample count
   */
  public int readSegment(DBDecodingType decodingType, int byteLen)
      throws IOException, DBException {
    int bytesRead = 0;
    // Starting from the infinities lets the first decoded sample replace both bounds.
    minSample = Double.POSITIVE_INFINITY;
    maxSample = Double.NEGATIVE_INFINITY;

    DataInput stream = decodingType.getDataInput();
    stream.readInt();
    this.sampleCount = stream.readInt();
    this.startTime = stream.readDouble();
    this.endTime = stream.readDouble();
    this.sampleRate = stream.readDouble();
    // The six strings take 7+9+9+3+2+2 = 32 bytes after 32 bytes of numbers, which makes the
    // 64-byte header; they are read only to move the stream past them and their text is dropped.
    if (getHeaderString(7, stream) == null || getHeaderString(9, stream) == null
        || getHeaderString(9, stream) == null || getHeaderString(3, stream) == null
        || getHeaderString(2, stream) == null || getHeaderString(2, stream) == null) {
      throw new IOException("Segment header could not be read.");
    }

    // Rejected before the buffer is allocated, since Math.min with a negative count would give a
    // negative array size.
    if (sampleCount < 0) {
      throw new DBException("Segment construction failed with a negative sample count.");
    }

    // the array grows as samples are actually read from the stream
    double[] buffer = new double[Math.min(sampleCount, 1024)];
    // If the decoding type reports none of the four formats, the value stays 0.0 and no bytes are
    // read for it.
    for (int s = 0; s < sampleCount; s++) {
      double val = 0.0;
      if (decodingType.isInteger()) {
        val = stream.readInt();
      } else if (decodingType.isShort()) {
        val = stream.readShort();
      } else if (decodingType.isFloat()) {
        val = stream.readFloat();
      } else if (decodingType.isDouble()) {
        val = stream.readDouble();
      }
      recalcMinMaxSamples(val);
      // The buffer doubles when full, capped at sampleCount, and the long product keeps the
      // doubling from overflowing int; for 3000 samples it grows from 1024 to 2048 at index 1024
      // and to 3000 at index 2048.
      if (s == buffer.length) {
        double[] grown = new double[(int) Math.min((long) sampleCount,
            2L * buffer.length)];
        System.arraycopy(buffer, 0, grown, 0, buffer.length);
        buffer = grown;
      }
      buffer[s] = val;
    }
    samples = buffer;

    // The check comes after the fields are filled, so a zero-sample segment already holds its
    // header values and an empty array when the exception is thrown.
    if (sampleCount == 0) {
      throw new DBException("Segment construction failed with zero samples.");
    }

    // 64-byte header followed by the samples, 2 bytes each for short, 8 for double, else 4
    int sampleLen = decodingType.isShort() ? 2 : (decodingType.isDouble() ? 8 : 4);
    bytesRead = 64 + sampleLen * sampleCount;
    // With 100 four-byte samples the returned count is 64 + 4 * 100 = 464.
    return bytesRead;
  }

  /**
   * Set the min sample(s) and max sample(s).
   * 
   * @param double val
   */
  public void recalcMinMaxSamples(double val) {
    // The two tests are independent, so a single value can set both bounds.
    if (val < minSample) {
      minSample = val;
    }
    if (val > maxSample) {
      maxSample = val;
    }
  }

  /**
   * Reads buffSize bytes from the stream and returns them as a string.
   * 
   * @param buffSize
   * @param stream
   * @return the header string, or null if reading failed
   */
  private String getHeaderString(int buffSize, DataInput stream) {
    String headerString = "";
    try {
      byte[] buff = new byte[buffSize];
      // readFully either fills all buffSize bytes or throws, and the catch turns any failure into
      // a printed message and a null result.
      stream.readFully(buff);
      // Decodes the bytes with the platform default charset.
      headerString = new String(buff);
    } catch (Exception e) {
      System.out.println(e.getMessage());
      headerString = null;
    }
    return headerString;
  }

  /**
   * Merge this segment with another segment.
   * 
   * @param segment
   */
  public void mergeSegment(DBSegment segment) {
    segment.getSamples();
    // Needs this.samples to hold at least this.sampleCount values and the other segment's array to
    // hold at least its own count, or arraycopy throws.
    int totalSamples = segment.sampleCount + this.sampleCount;

    double[] newSamples = new double[totalSamples];
    System.arraycopy(this.samples, 0, newSamples, 0, this.sampleCount);
    System.arraycopy(segment.getSamples(), 0, newSamples, this.sampleCount,
        segment.sampleCount);
    this.samples = newSamples;

    // The start time is kept, the end time comes from the appended segment, and the bounds become
    // the combined minimum and maximum.
    this.endTime = segment.getEndTime();
    this.minSample = Math.min(this.minSample, segment.minSample);
    this.maxSample = Math.max(this.maxSample, segment.maxSample);
    this.sampleCount = totalSamples;
  }

  /**
   * Returns the startTime.
   * 
   * @return double seconds
   */
  public double getStartTime() {
    return startTime;
  }

  public void setStartTime(double newStartTime) {
    startTime = newStartTime;
  }

  /**
   * Returns the endTime.
   * 
   * @return double seconds
   */
  public double getEndTime() {
    return endTime;
  }

  /**
   * Sets the endTime.
   * 
   * @param endTime
   *            seconds
   */
  public void setEndTime(double endTime) {
    this.endTime = endTime;
  }

  /**
   * Returns the maxSample.
   * 
   * @return double
   */
  public double getMaxSample() {
    return maxSample;
  }

  /**
   * Sets the maxSample.
   * 
   * @param maxSample
   */
  public void setMaxSample(double maxSample) {
    this.maxSample = maxSample;
  }

  /**
   * Returns the minSample.
   * 
   * @return double
   */
  public double getMinSample() {
    return minSample;
  }

  /**
   * Sets the minSample.
   * 
   * @param minSample
   */
  public void setMinSample(double minSample) {
    this.minSample = minSample;
  }

  /**
   * Returns the sampleRate.
   * 
   * @return double Hz
   */
  public double getSampleRate() {
    return sampleRate;
  }

  /**
   * Sets the sampleRate.
   * 
   * @param sampleRate
   */
  public void setSampleRate(int sampleRate) {
    this.sampleRate = sampleRate;
  }

  /**
   * Returns the sampleCount.
   * 
   * @return int
   */
  public int getSampleCount() {
    return sampleCount;
  }

  /**
   * Sets the sampleCount.
   * 
   * @param sampleCount
   */
  public void setSampleCount(int sampleCount) {
    this.sampleCount = sampleCount;
  }

  /**
   * Returns the samples.
   * 
   * @return double[]
   */
  public double[] getSamples() {
    return samples;
  }

  /**
   * Sets the samples.
   * 
   * @param samples
   */
  public void setSamples(double[] samples) {
    this.samples = samples;
  }

}
// End of DBSegment
