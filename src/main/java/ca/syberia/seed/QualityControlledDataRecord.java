/*
 * A DataRecord subclass whose only changes are the control type "Q" and a createNew that builds
 * this class, so clones made from it keep their type.
 */
package ca.syberia.seed;

public class QualityControlledDataRecord extends DataRecord {

    public QualityControlledDataRecord() {
    }

    public QualityControlledDataRecord(SeedInputStream stream, byte[] theBytes, double aVersion) {
        super(stream, theBytes, aVersion);
    }

    protected String getControlType() {
        return "Q";
    }

    public DataRecord createNew(SeedInputStream stream, byte[] bytes, double version) {
        return new QualityControlledDataRecord(stream, bytes, version);
    }

}
