/*
 * Decimation blockette of type 57, reporting isDictionary as false, with all field reading,
 * writing and filter conversion inherited from Decimation.
 */
package ca.syberia.seed.blockettes;

import ca.syberia.atlas.GenericFilter;
import ca.syberia.seed.SeedInputStream;

public class Decimation_57 extends Decimation
{
  //************** Constructors   *****************
  
  public Decimation_57()
  {
    super(57);
  }
  
  public Decimation_57(SeedInputStream stream, int length, double version)
  {
    super(57, length, version, stream);
  }

  public Decimation_57(GenericFilter aFilter)
  {
    super(57, aFilter);
  }

  public Blockette clone(SeedInputStream stream, int length, double version)
  {
    return new Decimation_57(stream, length, version);
  }
  
  protected boolean isDictionary()
  {
    return false;
  }
  
}
