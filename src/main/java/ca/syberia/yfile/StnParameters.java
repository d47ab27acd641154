/*
 * Sensitivity part of a Y5 header: the sensitivity, the frequency it holds at and its units.
 */
package ca.syberia.yfile;

public class StnParameters {

    private double sensitivity;
    private double sensitivityFreq;
    private String sensitivityUnits = "";

    public double getSensitivity() {
        return sensitivity;
    }

    public void setSensitivity(double sensitivity) {
        this.sensitivity = sensitivity;
    }

    public double getSensitivityFreq() {
        return sensitivityFreq;
    }

    public void setSensitivityFreq(double sensitivityFreq) {
        this.sensitivityFreq = sensitivityFreq;
    }

    public String getSensitivityUnits() {
        return sensitivityUnits;
    }

    public void setSensitivityUnits(String sensitivityUnits) {
        this.sensitivityUnits = sensitivityUnits;
    }
}
