/*
 * Location part of a Y5 header: latitude, longitude, elevation, depth, azimuth and dip.
 */
package ca.syberia.yfile;

public class StnLocation {

    /**
     * All six values start at 0.0 and setters store any double as given, with no range check,
     * rounding or unit conversion.
     */
    private double latitude;
    private double longitude;
    private double elevation;
    private double depth;
    private double azimuth;
    private double dip;

    public double getLatitude() {
        return latitude;
    }

    public void setLatitude(double latitude) {
        this.latitude = latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    public void setLongitude(double longitude) {
        this.longitude = longitude;
    }

    public double getElevation() {
        return elevation;
    }

    public void setElevation(double elevation) {
        this.elevation = elevation;
    }

    public double getDepth() {
        return depth;
    }

    /**
     * Depth and elevation are separate fields; nothing here combines them or checks their signs.
     */
    public void setDepth(double depth) {
        this.depth = depth;
    }

    public double getAzimuth() {
        return azimuth;
    }

    /**
     * Azimuth is stored as given, so values such as 370 or -10 are not brought into 0 to 360.
     */
    public void setAzimuth(double azimuth) {
        this.azimuth = azimuth;
    }

    public double getDip() {
        return dip;
    }

    public void setDip(double dip) {
        this.dip = dip;
    }
}
