/*
 * Abstract base for response blockettes that splits reading and writing into a common header
 * followed by a part specific to the subclass. isDictionary chooses the header form. A dictionary
 * entry carries a 4-wide lookup key and a name; any other entry carries a 2-wide stage sequence
 * number. Subclasses supply isDictionary, the specific read and write steps, and the createFilter
 * and updateFilter conversions. Unit names come from an abbreviation dictionary looked up by key.
 */
package ca.syberia.seed.blockettes;

import ca.syberia.atlas.GenericFilter;
import ca.syberia.seed.AbbreviationDictionaryControl;
import ca.syberia.seed.SeedInputStream;
import ca.syberia.seed.SeedOutputStream;

public abstract class ResponseBlockette extends Blockette {
  /**
   * Starts at 0 and keeps that value for dictionary entries, since they never read or write it.
   */
  private int stageSequenceNumber = 0;
  /**
   * The unit keys are neither read nor written here; subclasses must set them. equals still
   * compares them.
   */
  private int inputUnitsKey;
  private int outputUnitsKey;
  private int lookupKey;
  private String name;

  public ResponseBlockette( int type_) {
    super(type_);
  }
  
  /**
   * readStream runs inside this constructor, so the subclass overrides execute before the
   * subclass's own field initializers. Those overrides must not rely on such fields.
   */
  public ResponseBlockette( int type_, int length_, double version_, SeedInputStream stream) {
    super(type_, length_, version_);
    readStream( stream);
  }

  /**
   * The common header must come first, because the specific part begins where the header ends;
   * writeBlockette uses the same order.
   */
  public void readStream(SeedInputStream stream) {
    readStreamCommonInfo( stream);
    readStreamSpecificInfo( stream);
  }
  
  protected abstract boolean isDictionary(); // Abstract so subclasses are forced to make concrete

  protected abstract void readStreamSpecificInfo( SeedInputStream stream);
  
  protected void readStreamCommonInfo( SeedInputStream stream) {
    // Called during construction, so the subclass's answer must not depend on its instance fields.
    if( isDictionary() ) {
      setLookupKey( stream.readInteger( 4 ));
      setName( stream.readString() );
    } else {
      setStageSequenceNumber( stream.readInteger(2) );
    }
  }

  public void writeBlockette( SeedOutputStream stream) {
    writeBlocketteCommonInfo( stream);
    writeBlocketteSpecificInfo( stream);
  }
  
  protected abstract void writeBlocketteSpecificInfo( SeedOutputStream stream);
  
  protected void writeBlocketteCommonInfo( SeedOutputStream stream) {
    // The name goes through makeUpperCaseAndReplaceNonLettersWithUnderScore and is written with a
    // maximum length of 25.
    if( isDictionary() ) {
      stream.writeInteger( getLookupKey(), 4);
      stream.writeVariableStringLengthAtleastOneCharacterLongWithMaxLength( 
    	stream.makeUpperCaseAndReplaceNonLettersWithUnderScore(getName()), 25);
    } else {
      stream.writeInteger( getStageSequenceNumber(), 2);
    }
  }
  
  /** Create a filter from this blockette.
   *  @param abbreviations Abbreviation dictionary used to lookup input and output units as well as name of units
   */
  public abstract GenericFilter createFilter( AbbreviationDictionaryControl abbreviations);

  /** Update an existing filter with information from this blockette
   * 
   * @param filter Filter to be populated. Filter should already exist.
   * @param abbreviations Abbreviation dictionary used to lookup input and output units as well as name of units
   */
  public abstract void updateFilter( GenericFilter filter, AbbreviationDictionaryControl abbreviations);

  /**
   *  Gets the name of the units for the given key
   *
   */    
  public String getUnits( AbbreviationDictionaryControl abbreviations, int key) {
    // Looks up the UnitsAbbreviation_34 for the key. If the dictionary returns null, the next line
    // throws NullPointerException.
    UnitsAbbreviation_34 units = abbreviations.getUnitAbbreviation(key);
    return units.getUnitName();
  }

    
  public int getStageSequenceNumber() {
    return stageSequenceNumber;
  }

  public void setStageSequenceNumber(int number) {
    stageSequenceNumber = number;
  }

  public int getInputUnitsKey() {
    return inputUnitsKey;
  }

  public void setInputUnitsKey(int inputUnitsKey) {
    this.inputUnitsKey = inputUnitsKey;
  }

  public int getOutputUnitsKey() {
    return outputUnitsKey;
  }

  public void setOutputUnitsKey(int outputUnitsKey) {
    this.outputUnitsKey = outputUnitsKey;
  }
  
  public int getLookupKey() {
    return lookupKey;
  }

  public void setLookupKey( int lookupKey_) {
    lookupKey = lookupKey_;
  }

  public String getName() {
    return name;
  }

  public void setName( String name_) {
    name = name_;
  }
    
  public boolean equals( Object anObject ) {
    if( this == anObject ) return true;
    // The lookup key and the stage number are both compared on every call. For whichever kind an
    // entry is not, the unused field holds its default or set value.
    if( !(anObject instanceof ResponseBlockette) ) return false;
    
    ResponseBlockette aResponse = (ResponseBlockette) anObject;
    if( !super.equals( aResponse ) ) return false;
    if( aResponse.getStageSequenceNumber() != getStageSequenceNumber() ) return false;
    if( aResponse.getLookupKey() != getLookupKey() ) return false;
    if( aResponse.getInputUnitsKey() != getInputUnitsKey() ) return false;
    if( aResponse.getOutputUnitsKey() != getOutputUnitsKey() ) return false;
    if( !equalsCheckingNull( aResponse.getName(), getName() ) ) return false;
    return true;
  }
}
