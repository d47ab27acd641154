/*
 * A geographic location with an elevation added to the inherited latitude and longitude, carried
 * through construction, copying, equality, emptiness and text output. Every setter marks the
 * object changed. The constructor and copy clear that mark afterwards, so a freshly built or
 * copied location starts unchanged. Elevation text comes from a default-locale NumberFormat, with
 * or without a trailing metre suffix.
 */
package ca.syberia.atlas;

import java.text.NumberFormat;

public class SurfaceLocation extends GeographicLocation
{
    private double elevation;

    public SurfaceLocation()
    {
    }

    public SurfaceLocation(double aLatitude, double aLongitude, double anElevation)
    {
        super(aLatitude, aLongitude);
        // setElevation calls setChanged, so the clearChanged that follows is needed for a new
        // location to report no change.
        this.setElevation(anElevation);
        clearChanged();
    }

    public void setElevation(double anElevation)
    {
        this.elevation = anElevation;
        setChanged();
    }

    public double getElevation()
    {
        return this.elevation;
    }

    /**
     * Formats with the default locale, so grouping and decimal marks vary; for example 1234.56789
     * with 2 digits gives "1,234.57 m" in an English locale.
     */
    public String getElevationAsString(int maxFractionalDigits)
    {
        NumberFormat nf = NumberFormat.getInstance();
        nf.setMaximumFractionDigits(maxFractionalDigits);
        return new StringBuffer(String.valueOf(nf.format(getElevation()))).append(" m").toString();
    }

    public String getElevationAsString()
    {
        NumberFormat nf = NumberFormat.getInstance();
        nf.setMaximumFractionDigits(4);
        return new StringBuffer(String.valueOf(nf.format(getElevation()))).append(" m").toString();
    }

    public String getElevationValueAsString(int maxFractionalDigits)
    {
        NumberFormat nf = NumberFormat.getInstance();
        nf.setMaximumFractionDigits(maxFractionalDigits);
        return nf.format(getElevation());
    }

    public String getElevationValueAsString()
    {
        NumberFormat nf = NumberFormat.getInstance();
        nf.setMaximumFractionDigits(4);
        return nf.format(getElevation());
    }

    public boolean isEmpty()
    {
        // Empty only when the inherited part is empty and the elevation is exactly 0.0; any
        // nonzero elevation makes it non-empty.
        if (super.isEmpty() && this.getElevation() == 0.0)
            return true;
        return false;
    }

    public Object clone()
    {
        SurfaceLocation aSurfaceLocation = new SurfaceLocation();
        this.copy(aSurfaceLocation);
        return aSurfaceLocation;
    }

    public void copy(SurfaceLocation aSurfaceLocation)
    {
        super.copy(aSurfaceLocation);
        aSurfaceLocation.setElevation(getElevation());
        aSurfaceLocation.clearChanged();
    }

    public boolean equals(Object anObject)
    {
        if (this == anObject)
            return true;
        if (!(anObject instanceof SurfaceLocation))
            return false;
        SurfaceLocation aSurfaceLocation = (SurfaceLocation)anObject;
        // Elevations compare with exact double equality, so 100.0 and 100.0000001 are different
        // locations.
        if (super.equals(anObject) && aSurfaceLocation.getElevation() == getElevation())
            return true;
        return false;
    }

    public String toString()
    {
        return new StringBuffer(String.valueOf(super.toString())).append(" ").append(getElevationAsString()).toString();
    }
}
