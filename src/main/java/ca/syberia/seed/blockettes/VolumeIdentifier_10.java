/*
 * Describes a SEED volume as a type 10 blockette holding the record length, begin and end times,
 * and, from version 2.3 on, the volume time, organization and label. Parsing skips the leading
 * version field and turns the stored exponent into a record length. Writing emits the blockette
 * version, a fixed exponent of 12, the two times, the current clock time as the volume time, and
 * then the two strings.
 */
package ca.syberia.seed.blockettes;

import ca.syberia.seed.SeedInputStream;
import ca.syberia.seed.SeedOutputStream;

/**
 *
 * <p>Title: VolumeIdentifier_10</p>
 *
 * <p>Description: Information about the volume contained in the file.</p>
 *
 */

public class VolumeIdentifier_10 extends Blockette {
    /**
     * Holds the record length in bytes, already expanded from the stored power-of-two exponent. It
     * stays 0 unless the instance was parsed.
     */
    private int recordLength=0;
    private double beginTime=0.0;
    private double endTime=0.0;
    private double volumeTime=0.0;
    private String organization=null;
    private String label=null;


  public VolumeIdentifier_10() {
    // A default instance spans time 0.0 to 0.0 with an empty label.
    this(0.0,0.0,"");
  }

    public VolumeIdentifier_10(double aBeginTime,double aEndTime,String aLabel) {
        super(10);
        setBeginTime(aBeginTime);
        setEndTime(aEndTime);
        setLabel(aLabel);
    }

  public VolumeIdentifier_10(SeedInputStream stream,
                          int length,
                          double version) {
    super(10, length, version);

    // Skips the four characters that writeBlockette fills with the version number.
    stream.skip(4);
    // The two-digit field is an exponent of two. For example, 12 becomes 2^12 = 4096 bytes.
    setRecordLength((int)Math.pow(2,stream.readInteger(2)));
    setBeginTime(stream.readTime());
    setEndTime(stream.readTime());
    // For versions before 2.3, the volume time, organization and label keep their initial values
    // of 0.0, null and null.
    if (isAtLeastVersion23()) {
      setVolumeTime(stream.readTime());
      setOrganization(stream.readString());
      setLabel(stream.readString());
    }
  }
    /**
   * Make a copy of a Blockette 10 by parsing the same bytes again.
   * @return Blockette
   */
  public Blockette clone(SeedInputStream stream, int length,double version) {
    return new VolumeIdentifier_10(stream,length,version);
  }

  public void writeBlockette(SeedOutputStream stream) {
    
    stream.writeDouble(getVersion(),4,1);
    // The exponent is always written as 12, whatever recordLength holds.
    stream.writeInteger(12,2); //record length exponent: 2^12 bytes
    stream.writeTime(getBeginTime());
    stream.writeTime(getEndTime());
    // Milliseconds divided by 1000 with integer division gives whole seconds, so the volume time
    // written is the moment of writing rather than the stored volumeTime.
    stream.writeTime(System.currentTimeMillis()/1000); //write current time as vol creation time
    stream.writeVariableStringLengthAtleastOneCharacterLongWithMaxLength(organizationWriting,80);
    // A label must hold at least one character and at most 80 characters.
    stream.writeVariableStringLengthAtleastOneCharacterLongWithMaxLength(getLabel(),80);
  }

  public int getRecordLength() {
    return recordLength;
  }

  public void setRecordLength(int length) {
    recordLength = length;
  }

  public double getBeginTime() {
    return beginTime;
  }

  public void setBeginTime(double time) {
    this.beginTime = time;
  }

  public double getEndTime() {
    return endTime;
  }

  public void setEndTime(double time) {
    this.endTime = time;
  }

  public double getVolumeTime() {
    return volumeTime;
  }

  public void setVolumeTime(double time) {
    this.volumeTime = time;
  }

  public String getOrganization() {
    return organization;
  }

  public void setOrganization(String theOrganization) {
    this.organization = theOrganization;
  }

  public String getLabel() {
    return label;
  }

  public void setLabel(String theLabel) {
    this.label = theLabel;
  }
}
