/*
 * Carries the three values of blockette 1000: the encoding format code, the word order and the
 * data record length. The reader constructor takes them as three single bytes from shortReader and
 * turns the length byte into a byte count as a power of two. writeBlockette emits four bytes in
 * the same order.
 */
package ca.syberia.seed.blockettes;

import ca.syberia.seed.SeedConstants;
import ca.syberia.util.EndianReader;

import java.io.DataOutputStream;
import java.io.IOException;

public class DataOnlySEED_1000 extends DataBlockette implements SeedConstants
{
  //************ class constants ********************
    
  public static final int ASCII_TEXT = 0;
  /**
   * Codes stored in the encoding-format byte; the gaps between the groups are codes with no
   * constant here.
   */
  public static final int BIT16_INTEGERS = 1;
  public static final int BIT24_INTEGERS = 2;
  public static final int BIT32_INTEGERS = 3;
  public static final int IEEE_FLOATS = 4;
  public static final int IEEE_DOUBLES = 5;
  public static final int STEIM1 = 10;
  public static final int STEIM2 = 11;
  public static final int GEOSCOPE_MULTIPLEX_24BIT = 12;
  public static final int GEOSCOPE_MULTIPLEX_16BIT_GAIN_RANGED_3BIT_EXPOENENT = 13;
  public static final int GEOSCOPE_MULTIPLEX_16BIT_GAIN_RANGED_4BIT_EXPONENT = 14;
  public static final int US_NATIONAL_NETWORK = 15;
  public static final int CDSN_16BIT_RANGED = 16;
  public static final int GRAEFENBERG_16BIT_RANGED = 17;
  public static final int IPG_STRASBOURG_16BIT_RANGED = 18;
  public static final int STEIM3 = 19;
  public static final int SRO = 30;
  public static final int HGLP = 31;
  public static final int DWWSSN_GAIN_RANGED = 32;
  public static final int RSTN_16BIT_GAIN_RANGED = 33;
  //************ Instance variables ***********************
  
  private int m_encodingFormat;
  private boolean m_bigEndian;
  private int m_dataRecordLength;
  
  //************** Constructors     ********************

  public DataOnlySEED_1000()
  {
    super(1000, 2.3);
  }

  /**
   * Builds a blockette for the given encoding with big-endian word order and a record length value
   * of 12.
   */
  public DataOnlySEED_1000(int theEncodingFormat)
  {
    super(1000, 2.3);
    setEncodingFormat(theEncodingFormat);
    setBigEndian(true);
    setDataRecordLength(12);
  }

  public DataOnlySEED_1000(EndianReader shortReader, EndianReader intReader, double version)
  {
    // Reads three bytes in this order. A word-order byte of 1 gives big-endian and any other value
    // gives false. A length byte of 9 gives 2^9 = 512, so the stored length is a byte count, not
    // the exponent.
    super(1000, version);
    // Encoding format
    setEncodingFormat(shortReader.readByte());
    // Word order
    setBigEndian(shortReader.readByte()==1);
    // Data Record Length;
    setDataRecordLength((int)Math.pow(2, shortReader.readByte()));
  }
  
  /**
   * Writes four bytes: the encoding format, the word order as 1 for big-endian or 0 otherwise, the
   * length exponent 12 (2^12 = 4096 bytes), and a trailing 0.
   */
  protected void writeBlockette(DataOutputStream stream) throws IOException
  {
    // Encoding format
    stream.writeByte(getEncodingFormat());
    // Word order
    stream.writeByte(isBigEndian() ? 1 : 0);
    // Data Record Length;
    stream.writeByte(12);
    stream.writeByte(0);
  }

  /**
   * Returns a new blockette read from the given readers rather than a copy of this one.
   */
  public Blockette clone(EndianReader shortReader, EndianReader intReader, double version)
  {
    return new DataOnlySEED_1000(shortReader, intReader, version);
  }

  //************      Instance Methods **********************
  
  public int getEncodingFormat()
  {
    return m_encodingFormat;
  }
  public void setEncodingFormat(int format)
  {
    m_encodingFormat = format;
  }
  public boolean isBigEndian()
  {
    return m_bigEndian;
  }
  public void setBigEndian(boolean aBoolean)
  {
    m_bigEndian = aBoolean;
  }
  public int getDataRecordLength()
  {
    return m_dataRecordLength;
  }
  public void setDataRecordLength(int length)
  {
    m_dataRecordLength = length;
  }
}
