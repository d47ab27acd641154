/*
 * Represents a type 34 blockette that maps a numeric lookup code to a unit name and description.
 * The stream holds a three-digit code followed by two variable-length strings. writeBlockette
 * writes the same three fields, limiting the name to 20 characters with at least one character,
 * and the description to 50.
 */
package ca.syberia.seed.blockettes;

import ca.syberia.seed.SeedInputStream;
import ca.syberia.seed.SeedOutputStream;

/**
 *
 * <p>Title: UnitsAbbreviation_34</p>
 *
 * <p>Description: Unit types used in the channel gain stage.</p>
 *
 */

public class UnitsAbbreviation_34 extends Blockette {
    private int lookupCode;
    private String unitName = null;
    private String unitDescription = null;
  
  public UnitsAbbreviation_34() {
    super(34);
    
    // Placeholder values so a default instance always has a non-empty name to write. The
    // three-argument constructor overwrites them.
    setUnitName("Empty");
    setUnitDescription("An invalid unit");
  }
  
  public UnitsAbbreviation_34(int code, String name, String description) {
    this();
    setLookupCode(code);
    setUnitName(name);
    setUnitDescription(description);
  }
  
    public UnitsAbbreviation_34(SeedInputStream stream,
                        int length,
                        double version) {
      super(34,length,version);
      // The lookup code is three digits wide, so it ranges from 0 to 999 both here and in
      // writeBlockette.
      setLookupCode(stream.readInteger(3));
      setUnitName(stream.readString());
      setUnitDescription(stream.readString());
    }
    
    /**
   * Make a copy of a Blockette 34 by parsing the same bytes again.
   * @return Blockette
   */
  public Blockette clone(SeedInputStream stream, int length, double version) {
    return new UnitsAbbreviation_34(stream,length,version);
  }

  public void writeBlockette(SeedOutputStream stream) {
    stream.writeInteger(getLookupCode(),3);
    // The name must hold at least one character and at most 20, while the description below may be
    // empty and has a 50-character limit.
    stream.writeVariableStringLengthAtleastOneCharacterLongWithMaxLength(getUnitName(),20);
    stream.writeVariableStringMaxLength(getUnitDescription(),50);
  }


  public int getLookupCode() {
    return lookupCode;
  }

  public void setLookupCode(int code) {
    lookupCode = code;
  }

  public String getUnitName() {
    return unitName;
  }

  public void setUnitName(String name) {
    unitName = name;
  }

  public String getUnitDescription() {
    return unitDescription;
  }

  public void setUnitDescription(String description) {
    unitDescription = description;
  }
}
