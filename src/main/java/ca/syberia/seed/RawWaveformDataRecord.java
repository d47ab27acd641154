/*
 * A DataRecord subclass that differs only by the control type "R" and by a createNew that builds
 * this class, so its clones stay this type.
 */
package ca.syberia.seed;

public class RawWaveformDataRecord extends DataRecord {

    public RawWaveformDataRecord() {
    }

    public RawWaveformDataRecord(SeedInputStream stream, byte[] bytes, double version) {
        super(stream, bytes, version);
    }

    protected String getControlType() {
        return "R";
    }

    public DataRecord createNew(SeedInputStream stream, byte[] bytes, double version) {
        return new RawWaveformDataRecord(stream, bytes, version);
    }

}
