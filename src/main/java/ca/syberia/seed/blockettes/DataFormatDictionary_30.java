/*
 * Holds one entry of a dictionary that describes a data encoding format: a short name, a numeric
 * format id, a family code and a list of decoder-key strings. The stream constructor reads the
 * fields in order. It then reads exactly as many key strings as the count it just read, and
 * writeBlockette writes them back in the same order, so the two must change together. The family
 * tests compare the stored family code against fixed codes, and nothing checks that the format id
 * or family fits its fixed-width field.
 */
package ca.syberia.seed.blockettes;

import ca.syberia.seed.SeedInputStream;
import ca.syberia.seed.SeedOutputStream;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/*
* This blockette describes the entire format used to encode the data.
*/

public class DataFormatDictionary_30 extends Blockette
{
  //************* class variables   ***********************
  
  // Family Type Values
  private final static int FAMILY_INTEGER_FORMAT_FIXED_INTERVAL = 0;
  /**
   * Family codes that the is* tests below compare against; a family outside these codes makes
   * every one of those tests return false.
   */
  private final static int FAMILY_GAIN_RANGED_FIXED_INTERVAL = 1;
  private final static int FAMILY_INTEGER_DIFFERENCES_COMPRESSION = 50;
  private final static int FAMILY_ASCII_TEXT_WITH_LINE_CONTROL = 80;
  private final static int FAMILY_NON_ASCII_TEXT = 81;

  //************* Instance variable     ******************

  // Field 3 variable length string; short name identifier; a short string used as the index for the lookup table.
  private String shortName=""; 
  // Field 4 integer, length 4; format identifier; a number used by other blockettes to identify the encoding format
  // table is organized by families of algorithms.
  private int formatId=0; 
  // Field 5 trinteger, length 3; family; this number identifies the family which the format belongsto
  private int familyType=0; 
  // Field 6 integer, length 2; number of decoder keys
  private int numberKeys=0; 
  // Field 7 list of DecoderKeys;
  private List decoderKeys=new ArrayList(); 

  //************* Constructors    *************************

  public  DataFormatDictionary_30()
  {
  }
  
  /**
   * Runs the four-argument constructor first and only then sets the short name, which that
   * constructor never sets.
   */
  public  DataFormatDictionary_30(int aFamilyType, int aFormatId, int theNumOfKeys, List theDecodeKeys, String aShortName)
  {
    this(aFamilyType, aFormatId, theNumOfKeys, theDecodeKeys);
    setShortName(aShortName);
  }

  /**
   * Stores theDecodeKeys by reference, so later changes through the caller's list show up here and
   * in what writeBlockette writes; a null list makes addDecoderKey and writeBlockette throw a
   * NullPointerException.
   */
  public  DataFormatDictionary_30(int aFamilyType, int aFormatId, int theNumOfKeys, List theDecodeKeys)
  {
    super(30);
    setFormatId(aFormatId);
    setNumberKeys(theNumOfKeys);
    setFamilyType(aFamilyType);
    setDecoderKeys(theDecodeKeys);
  }

  public  DataFormatDictionary_30(SeedInputStream stream, int length, double version)
  {
    super(30, length, version);
    // Reads, in field order, a variable-length short name, a 4-digit format id, a 3-digit family
    // code, a 2-digit key count, and then that many key strings appended to the freshly
    // initialised list; a count of 0 reads no keys.
    setShortName(stream.readString());
    setFormatId(stream.readInteger(4));
    setFamilyType(stream.readInteger(3));
    setNumberKeys(stream.readInteger(2));
    for (int i=0; i< getNumberKeys(); i++) {
      addDecoderKey(stream.readString());
    }
  }
  
  public Blockette clone(SeedInputStream stream, int length, double version) 
  {
    return new DataFormatDictionary_30(stream, length, version);
  }

  public void writeBlockette(SeedOutputStream stream)
  {
    stream.writeVariableStringLengthAtleastOneCharacterLongWithMaxLength(getShortName(), 50);
    stream.writeInteger(getFormatId(), 4);
    stream.writeInteger(familyType, 3);
    // The count written comes from the list itself rather than numberKeys, so it always matches
    // the number of strings written next, even after setNumberKeys or addDecoderKey; a count above
    // 99 needs more than the two digits given.
    stream.writeInteger(getDecoderKeys().size(), 2);
    Iterator i = getDecoderKeys().iterator();
    while (i.hasNext()) {
      String decoderKey = (String)i.next();
      stream.writeString(decoderKey);
    }
  }

  //************   Instance methods    ****************

  /**
   * Returns the shortName.
   * @return String
   */
  public String getShortName()
  {
    return shortName;
  }

  /**
   * Sets the shortName.
   * @param shortName The shortName to set
   */
  public void setShortName(String shortName)
  {
    this.shortName = shortName;
  }

  /**
 * Returns the formatId.
 * @return int
 */
  public int getFormatId()
  {
    return formatId;
  }

  /**
 * Sets the formatId.
 * @param formatId The formatId to set
 */
  public void setFormatId(int formatId)
  {
    this.formatId = formatId;
  }

  /**
 * Returns the numberKeys.
 * @return int
 */
  public int getNumberKeys()
  {
    return numberKeys;
  }

  /**
 * Sets the numberKeys.
 * @param number The numberKeys to set
 */
  public void setNumberKeys(int number)
  {
    this.numberKeys = number;
  }

  /**
 * Returns the decoderKeys.
 * @return List 
 */
  public List getDecoderKeys()
  {
    return decoderKeys;
  }
  
  /** 
   * Sets the decoderKeys.
   * @param decoderKeys The decoderKeys to set
   */
  public void setDecoderKeys(List decoderKeys)
  {
    this.decoderKeys = decoderKeys;
  }

  /**
 * Method addDecoderKey.
 * @param aDecoderKey
 */
  public void addDecoderKey(String aDecoderKey)
  {
    getDecoderKeys().add(aDecoderKey);
  }

  /**
   * Sets the family.
   * @param aFamilyType The familyType to set
   */
  public void setFamilyType(int aFamilyType)
  {
    familyType = aFamilyType;
  }

  public boolean isFamilyIntegerFormat()
  {
    if (familyType == FAMILY_INTEGER_FORMAT_FIXED_INTERVAL) {
      return true;
    }
    return false;
  }

  public boolean isFamilyGainRangedFormat()
  {
    if (familyType == FAMILY_GAIN_RANGED_FIXED_INTERVAL) {
      return true;
    }
    return false;
  }

  public boolean isFamilyIntegerDifferencesCompression()
  {
    if (familyType == FAMILY_INTEGER_DIFFERENCES_COMPRESSION) {
      return true;
    }
    return false;
  }

  public boolean isFamilyASCIIText()
  {
    if (familyType == FAMILY_ASCII_TEXT_WITH_LINE_CONTROL) {
      return true;
    }
    return false;
  }

  public boolean isFamilyNonASCIIText()
  {
    if (familyType == FAMILY_NON_ASCII_TEXT) {
      return true;
    }
    return false;
  }

  public boolean isFamilyASCIITextOrNonASCIIText()
  {
    // True for family 80 or 81, the two text families.
    if (isFamilyASCIIText() || isFamilyNonASCIIText()) {
      return true;
    }
    return false;
  }
}
