/*
 * Parses a text frequency-response file made of "key : value" lines: a header block followed by up
 * to usNumStages stage blocks, each block ended by a line starting with "---". The constructor
 * wraps the stream in a single BufferedReader that Header and then each Stage read from in turn,
 * so the blocks must appear in that order. Each block picks out lines by their key prefix,
 * converts the text after the colon with the shared params helpers, and skips unknown keys and
 * values that fail number parsing. Finally the stages are sorted by stage number.
 */
package ca.syberia.atlas;

import ca.syberia.util.NmxDateFormat;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.Arrays;
import java.util.Comparator;
import java.util.StringTokenizer;
import java.util.Vector;

/**
  Read and manage a YFile frequency response.
*/
public class YFileFreqResponse
{
  // header data
  public Header header;

  // stage data
  public Stage[] stages;

  // create response reading header and stages from an input stream
  public YFileFreqResponse(InputStream responseFile) throws IOException
  {
    header = null;
    stages = null;

    // A null stream fails at once with IOException, before any reader is built.
    if (responseFile == null)
      throw new IOException();

    // create a buffered reader for the file
    BufferedReader bufferedFile = new BufferedReader(new InputStreamReader(responseFile));

    // read header data for freq response file, keyed search
    header = new Header(bufferedFile);

    // read the stages listed in the header, up to the end of the file
    Vector stageList = new Vector();
    // Stops at the header's count or at end of input, whichever comes first; for example, a header
    // saying 3 over a file holding two stage blocks yields two stages, and a header without
    // usNumStages yields none.
    for (int curStage = 0; (curStage < header.usNumStages) && !isEndOfFile(bufferedFile); curStage++)
    {
      // read the next Y File stage
      stageList.add(new Stage(bufferedFile));
    }
    // stages always ends up non-null, and it is empty when no stage was read.
    stages = (Stage[])stageList.toArray(new Stage[stageList.size()]);

    // sort the stages according to their stage number
    Arrays.sort(stages, new Comparator()
    {
      public int compare(Object o1, Object o2)
      {
        // Ascending by usStageNumber, so blocks numbered 3, 1, 2 come out as 1, 2, 3; Arrays.sort
        // on objects is stable, so equal numbers keep their file order.
        return ((Stage)o1).usStageNumber - ((Stage)o2).usStageNumber;
      }

      public boolean equals(Object obj)
      {
        if (obj == this) return true;
        return false;
      }
    });
  }

  // Y File header class
  public class Header
  {
    // information in the header
    public long ulRespKey = 0;
    public String szFilename = null;
    public String szDescription = null;
    public double rtmStartDate = 0;
    public double rtmEndDate = 0;
    public double rtmLoadDate = 0;
    public String pszDBComment = null;
    /**
     * Stays 0 when the line is missing or fails to parse, which makes the constructor read no
     * stages.
     */
    public int usNumStages = 0;

    // contructor reads data
    public Header(BufferedReader responseFile) throws IOException
    {
      // read next line of input
      String line;
      // Reads until a "---" line or the end of input; the end line is consumed, so the first stage
      // starts on the line after it. A NumberFormatException from one line only skips that value.
      while ((line = responseFile.readLine()) != null)
      {
        // check for end of segment
        if (isEndSegment(line))
          break;

        // get list of params as a series of tokens
        String params = getParamList(line);

        // badly formatted numbers are ignored
        try
        {
          // check for start key
          if (line.startsWith("ulRespKey "))
            ulRespKey = paramsToNumber(params);
          else if (line.startsWith("szFilename["))
            szFilename = params;
          else if (line.startsWith("szDescription "))
            szDescription = params;
          else if (line.startsWith("rtmStartDate "))
            rtmStartDate = paramsToTime(params);
          else if (line.startsWith("rtmEndDate "))
            rtmEndDate = paramsToTime(params);
          else if (line.startsWith("rtmLoadDate "))
            rtmLoadDate = paramsToTime(params);
          else if (line.startsWith("pszDBComment "))
            pszDBComment = params;
          else if (line.startsWith("usNumStages "))
            usNumStages = (int)paramsToNumber(params);
        }
        catch (NumberFormatException e) {}
      }
    }
  }


  // Y File stage
  public class Stage
  {
    public int usStageNumber = 0;
    public long ulStageKey = 0;
    public int usSeedBlockette = 0;
    public String szName = null;
    public char chSeedType = '\0';
    public String szInputUnits = null;
    public String szOutputUnits = null;
    public double rNormFactor = 0;
    public double rNormFreq = 0;
    public double rInSamSec = 0;
    public int usDecimation = 0;
    public int usDecimationOffset = 0;
    public double rDelayEstimate = 0;
    public double rDelayApplied = 0;
    public double rGainOrSensitivity = 0;
    public double rGainFreq = 0;
    public double rFrequency = 0;
    public int usType = 0;
    public String szDesign = null;
    public int usNumTerms = 0;
    public int usDenTerms = 0;
    public String rtmLoadDate = null;
    public String pszDBComment = null;
    /**
     * Holds Double values in file order, possibly gathered from several lines, and stays null when
     * the block has no Coefficients line.
     */
    public Vector Coefficients = null;

    // constructor parses out data in file, filling in filter class
    public Stage(BufferedReader responseFile) throws IOException
    {
      // read next line of input
      String line;
      // Same loop as Header. Keys match by prefix including the trailing space, so a
      // "usDecimationOffset" line never matches "usDecimation ".
      while ((line = responseFile.readLine()) != null)
      {
        // check for end of segment
        if (isEndSegment(line))
          break;

        // get list of params as a series of tokens
        String params = getParamList(line);

        // badly formatted numbers are ignored
        try
        {
          // check for start key
          if (line.startsWith("usStageNumber "))
            usStageNumber = (int)paramsToNumber(params);
          else if (line.startsWith("ulStageKey "))
            ulStageKey = paramsToNumber(params);
          else if (line.startsWith("usSeedBlockette "))
            usSeedBlockette = (int)paramsToNumber(params);
          else if (line.startsWith("szName "))
            szName = params;
          else if (line.startsWith("chSeedType "))
            chSeedType = paramsToChar(params);
          else if (line.startsWith("szInputUnits "))
            szInputUnits = params;
          else if (line.startsWith("szOutputUnits "))
            szOutputUnits = params;
          else if (line.startsWith("rNormFactor "))
            rNormFactor = paramsToDouble(params);
          else if (line.startsWith("rNormFreq "))
            rNormFreq = paramsToDouble(params);
          else if (line.startsWith("rInSamSec "))
            rInSamSec = paramsToDouble(params);
          else if (line.startsWith("usDecimation "))
            usDecimation = (int)paramsToNumber(params);
          else if (line.startsWith("usDecimationOffset "))
            usDecimationOffset = (int)paramsToNumber(params);
          else if (line.startsWith("rDelayEstimate "))
            rDelayEstimate = paramsToDouble(params);
          else if (line.startsWith("rDelayApplied "))
            rDelayApplied = paramsToDouble(params);
          else if (line.startsWith("rGainOrSensitivity "))
            rGainOrSensitivity = paramsToDouble(params);
          else if (line.startsWith("rGainFreq "))
            rGainFreq = paramsToDouble(params);
          else if (line.startsWith("rFrequency "))
            rFrequency = paramsToDouble(params);
          else if (line.startsWith("usType "))
            usType = (int)paramsToNumber(params);
          else if (line.startsWith("szDesign "))
            szDesign = params;
          else if (line.startsWith("usNumTerms "))
            usNumTerms = (int)paramsToNumber(params);
          else if (line.startsWith("usDenTerms "))
            usDenTerms = (int)paramsToNumber(params);
          else if (line.startsWith("rtmLoadDate "))
            rtmLoadDate = params;
          else if (line.startsWith("pszDBComment "))
            pszDBComment = params;
          else if (line.startsWith("Coefficients "))
            Coefficients = paramsToCoefficients(params, responseFile);
        }
        catch (NumberFormatException e) {}
      }
    }
  }

  // number converter
  private long paramsToNumber(String params) throws NumberFormatException
  {
    // Parses within int range, so a value beyond Integer limits throws NumberFormatException and
    // the caller leaves the field at its default.
    return Integer.parseInt(params);
  }

  // time converter
  private double paramsToTime(String params)
  {
    // time is returned as a double in seconds
    return NmxDateFormat.parseDate(params).getTime() / 1000.0;
  }

  // character converter
  private char paramsToChar(String params)
  {
    // Only the first character of the value is kept; for "abc" the result is 'a'.
    // a missing or empty value is skipped like a badly formatted number
    if (params == null || params.length() == 0)
      throw new NumberFormatException();
    char charAt = params.charAt(0);

    return charAt;
  }

  // double precision parser
  private double paramsToDouble(String params)
  {
    // a missing value is skipped like a badly formatted number
    if (params == null)
      throw new NumberFormatException();
    // just use normal double parsing
    double derivVal = Double.parseDouble(params);
    return derivVal;
  }

  // coefficients parser
  private Vector paramsToCoefficients(String params, BufferedReader responseFile)
    throws IOException
  {
    // coefficients can be spread across multiple lines
    Vector coefs = new Vector();

    // check for tokens, else read next line
    for (; ; )
    {
      // tokenize with commas
      StringTokenizer tokenizer = new StringTokenizer(params, ",");

      // if result, then process
      if (tokenizer.countTokens() > 0)
      {
        // Appends each line's comma-separated numbers and then reads the next line. The loop stops
        // at end of input, at a line with no tokens, or at the first token that is not a number,
        // and keeps any values added before that token. For example, "1.0,2.0" then "3.0" then an
        // empty line gives 1.0, 2.0, 3.0.
        try
        {
          // process doubles
          while (tokenizer.hasMoreTokens())
            coefs.add(new Double(tokenizer.nextToken()));
        }
        catch (NumberFormatException e)
        {
          break;
        }
      }
      else
        break;

      // leave an end-of-block line unread so the calling block sees it
      if (isEndSegmentNext(responseFile))
        break;

      // read next line
      if ((params = responseFile.readLine()) == null)
        break;
    }

    return coefs;
  }

  // is it end of a segment (e.g. response or filter)
  private boolean isEndSegment(String text)
  {
    // Any line beginning with "---" ends a header or stage block, whatever follows it.
    return text.startsWith("---");
  }

  // checks whether the reader has no more input
  private boolean isEndOfFile(BufferedReader reader) throws IOException
  {
    // Peeks at one character: mark(1) lets reset undo the read, so a reader with input left loses
    // nothing, and at end of input nothing needs undoing.
    reader.mark(1);
    if (reader.read() < 0)
      return true;
    reader.reset();
    return false;
  }

  // checks, without consuming input, whether the next line starts with "---"
  private boolean isEndSegmentNext(BufferedReader reader) throws IOException
  {
    reader.mark(3);
    boolean end = reader.read() == '-' && reader.read() == '-' && reader.read() == '-';
    reader.reset();
    return end;
  }

  // returns the list of params for input lines
  private String getParamList(String line)
  {
    // get position of colon
    int fieldPos = line.indexOf(':');

    // return if no colon
    if (fieldPos < 0)
      return null;

    // return substring of fields to rhs of colon
    try
    {
      // Skips the colon and the one character after it, so "usType : 5" gives "5". A line ending
      // in the colon makes substring throw and yields null, as does a line without a colon.
      return line.substring(fieldPos + 2);
    }
    catch (Exception e)
    {
      return null;
    }
  }

}
