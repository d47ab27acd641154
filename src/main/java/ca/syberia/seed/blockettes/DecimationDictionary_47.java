/*
 * Decimation blockette of type 47, the dictionary form, reporting isDictionary as true; all field
 * reading, writing and filter conversion is inherited from Decimation.
 */
package ca.syberia.seed.blockettes;

import ca.syberia.atlas.GenericFilter;
import ca.syberia.seed.SeedInputStream;

public class DecimationDictionary_47 extends Decimation
{
  //************** Constructors   *****************
  
  public DecimationDictionary_47()
  {
    super(47);
  }
  
  public DecimationDictionary_47(SeedInputStream stream, int length, double version)
  {
    super(47, length, version, stream);
  }

  public DecimationDictionary_47(GenericFilter aFilter)
  {
    super(47, aFilter);
  }

  /**
   * Returns a new type 47 blockette read from the stream rather than a copy of this one.
   */
  public Blockette clone(SeedInputStream stream, int length, double version)
  {
    return new DecimationDictionary_47(stream, length, version);
  }
  
  protected boolean isDictionary()
  {
    return true;
  }
  
}
