/*
 * FIR response blockette of type 41, the dictionary form, built empty, read from a stream, or made
 * from a CoefFilter with an abbreviation dictionary; all field work is done in FIRResponse.
 */
package ca.syberia.seed.blockettes;

import ca.syberia.atlas.CoefFilter;
import ca.syberia.seed.AbbreviationDictionaryControl;
import ca.syberia.seed.SeedInputStream;

public class FIRDictionary_41 extends FIRResponse
{
  //*********** Constructors   ****************
  
  public FIRDictionary_41()
  {
    super(41);
  }
  
  public FIRDictionary_41(SeedInputStream stream, int length, double version)
  {
    super(41, length, version, stream);
  }

  public FIRDictionary_41(CoefFilter filter, AbbreviationDictionaryControl abbreviations)
  {
    super(41, filter, abbreviations);
  }

  /**
   * Returns a new type 41 blockette read from the stream, not a copy of this one.
   */
  public Blockette clone(SeedInputStream stream, int length, double version)
  {
    return new FIRDictionary_41(stream, length, version);
  }

  //**************** Instance methods   *************

  protected boolean isDictionary()
  {
    return true;
  }
}
