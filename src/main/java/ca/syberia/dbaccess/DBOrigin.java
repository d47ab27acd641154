/*
 * Holds one location solution: origin time, latitude, longitude and depth with their errors, links
 * to an event, binding and preference flags, an external id, source and comment, quality figures
 * such as azmGap, minimum distance and RMS residual, associated and used counts, and three
 * e0/e1/e2 groups, each with Azm and Dip ints and a double value, plus MCI, fixedDepth and
 * numFirstMotions. Nothing is validated or derived, and every value is stored as given and read
 * back unchanged. Callers either use the all-argument constructor or start from the no-argument
 * one and fill in fields through the setters.
 */
package ca.syberia.dbaccess;

public class DBOrigin extends DBObject
{
    private long idOrigin;
    private long idEvent;
    private boolean bindToEvent;
    private boolean setPreferred;
    private double timeOrigin;
    private double latitude;
    private double longitude;
    private double depth;
    private double errLat;
    private double errLon;
    private double errDepth;
    private String idExternal = null;
    private String source = null;
    private String comment = null;
    private int azmGap;
    private double minDistance;
    private double rmsResidual;
    /**
     * The four counts are explicitly set to 0; under the no-argument constructor every other
     * number also starts at 0 and every String at null.
     */
    private int assocRd = 0;
    private int assocPh = 0;
    private int usedRd = 0;
    private int usedPh = 0;
    private int e0Azm;
    private int e0Dip;
    private double e0;
    private int e1Azm;
    private int e1Dip;
    private double e1;
    private int e2Azm;
    private int e2Dip;
    private double e2;
    private double dMCI;
    private int fixedDepth;
    private int numFirstMotions;

    /**
     * All 33 values are positional and follow the field order; long runs of the same type, such as
     * errLat, errLon, errDepth or assocRd, assocPh, usedRd, usedPh, mean a swapped pair still
     * compiles, so check the order when adding a field.
     */
    public DBOrigin(long idOrigin, long idEvent, boolean bindToEvent,
                    boolean setPreferred, double timeOrigin, double latitude,
                    double longitude, double depth, double errLat,
                    double errLon, double errDepth, String idExternal,
                    String source, String comment, int azmGap,
                    double minDistance, double rmsResidual, int assocRd,
                    int assocPh, int usedRd, int usedPh, int e0Azm, int e0Dip,
                    double e0, int e1Azm, int e1Dip, double e1, int e2Azm,
                    int e2Dip, double e2, double dMCI, int fixedDepth,
                    int numFirstMotions)
    {
        this.idOrigin = idOrigin;
        this.idEvent = idEvent;
        this.bindToEvent = bindToEvent;
        this.setPreferred = setPreferred;
        this.timeOrigin = timeOrigin;
        this.latitude = latitude;
        this.longitude = longitude;
        this.depth = depth;
        this.errLat = errLat;
        this.errLon = errLon;
        this.errDepth = errDepth;
        this.idExternal = idExternal;
        this.source = source;
        this.comment = comment;
        this.azmGap = azmGap;
        this.minDistance = minDistance;
        this.rmsResidual = rmsResidual;
        this.assocRd = assocRd;
        this.assocPh = assocPh;
        this.usedRd = usedRd;
        this.usedPh = usedPh;
        this.e0Azm = e0Azm;
        this.e0Dip = e0Dip;
        this.e0 = e0;
        this.e1Azm = e1Azm;
        this.e1Dip = e1Dip;
        this.e1 = e1;
        this.e2Azm = e2Azm;
        this.e2Dip = e2Dip;
        this.e2 = e2;
        this.dMCI = dMCI;
        this.fixedDepth = fixedDepth;
        this.numFirstMotions = numFirstMotions;
    }

    public DBOrigin()
    {
    }

    public long getIdOrigin()
    {
        return this.idOrigin;
    }

    public void setIdOrigin(long idOrigin)
    {
        this.idOrigin = idOrigin;
    }

    public long getIdEvent()
    {
        return this.idEvent;
    }

    /**
     * Stored independently of bindToEvent; nothing here keeps the two consistent.
     */
    public void setIdEvent(long idEvent)
    {
        this.idEvent = idEvent;
    }

    public boolean getBindToEvent()
    {
        return this.bindToEvent;
    }

    public void setBindToEvent(boolean bindToEvent)
    {
        this.bindToEvent = bindToEvent;
    }

    public boolean getSetPreferred()
    {
        return this.setPreferred;
    }

    /**
     * Pairs with getSetPreferred; the setter and getter names differ but share one flag.
     */
    public void setPreferred(boolean setPreferred)
    {
        this.setPreferred = setPreferred;
    }

    public double getTimeOrigin()
    {
        return this.timeOrigin;
    }

    public void setTimeOrigin(double timeOrigin)
    {
        this.timeOrigin = timeOrigin;
    }

    public double getLatitude()
    {
        return this.latitude;
    }

    /**
     * No range check: any double, including NaN, is accepted for latitude, and the same holds for
     * longitude and depth.
     */
    public void setLatitude(double latitude)
    {
        this.latitude = latitude;
    }

    public double getLongitude()
    {
        return this.longitude;
    }

    public void setLongitude(double longitude)
    {
        this.longitude = longitude;
    }

    public double getDepth()
    {
        return this.depth;
    }

    public void setDepth(double depth)
    {
        this.depth = depth;
    }

    public double getErrLat()
    {
        return this.errLat;
    }

    public void setErrLat(double errLat)
    {
        this.errLat = errLat;
    }

    public double getErrLon()
    {
        return this.errLon;
    }

    public void setErrLon(double errLon)
    {
        this.errLon = errLon;
    }

    public double getErrDepth()
    {
        return this.errDepth;
    }

    public void setErrDepth(double errDepth)
    {
        this.errDepth = errDepth;
    }

    /**
     * May return null, since idExternal starts null and the setter accepts null.
     */
    public String getIdExternal()
    {
        return this.idExternal;
    }

    public void setIdExternal(String idExternal)
    {
        this.idExternal = idExternal;
    }

    /**
     * Null reads back as an empty string, so callers never see null here, though the field itself
     * stays null.
     */
    public String getSource()
    {
        if (source == null) {
            return "";
        }
        return this.source;
    }

    public void setSource(String source)
    {
        this.source = source;
    }

    /**
     * Unlike getSource, this returns null when no comment was set.
     */
    public String getComment()
    {
        return this.comment;
    }

    public void setComment(String comment)
    {
        this.comment = comment;
    }

    public int getAzmGap()
    {
        return this.azmGap;
    }

    /**
     * azmGap is an int while minDistance and rmsResidual are doubles; no bounds are enforced on
     * any of them.
     */
    public void setAzmGap(int azmGap)
    {
        this.azmGap = azmGap;
    }

    public double getMinDistance()
    {
        return this.minDistance;
    }

    public void setMinDistance(double minDistance)
    {
        this.minDistance = minDistance;
    }

    public double getRmsResidual()
    {
        return this.rmsResidual;
    }

    public void setRmsResidual(double rmsResidual)
    {
        this.rmsResidual = rmsResidual;
    }

    public int getAssocRd()
    {
        return this.assocRd;
    }

    /**
     * The associated and used counts have independent setters, and negative values are accepted;
     * nothing enforces used not exceeding associated, so callers must keep them consistent.
     */
    public void setAssocRd(int assocRd)
    {
        this.assocRd = assocRd;
    }

    public int getAssocPh()
    {
        return this.assocPh;
    }

    public void setAssocPh(int assocPh)
    {
        this.assocPh = assocPh;
    }

    public int getUsedRd()
    {
        return this.usedRd;
    }

    public void setUsedRd(int usedRd)
    {
        this.usedRd = usedRd;
    }

    public int getUsedPh()
    {
        return this.usedPh;
    }

    public void setUsedPh(int usedPh)
    {
        this.usedPh = usedPh;
    }

    public int getE0Azm()
    {
        return this.e0Azm;
    }

    /**
     * Each e-group has three separate setters (Azm, Dip and value), so updating one group takes
     * three calls and nothing ties them together.
     */
    public void setE0Azm(int e0Azm)
    {
        this.e0Azm = e0Azm;
    }

    public int getE0Dip()
    {
        return this.e0Dip;
    }

    public void setE0Dip(int e0Dip)
    {
        this.e0Dip = e0Dip;
    }

    public double getE0()
    {
        return this.e0;
    }

    /**
     * The parameter is named dE0 but writes e0; the same pattern holds for setE1 and setE2.
     */
    public void setE0(double dE0)
    {
        this.e0 = dE0;
    }

    public int getE1Azm()
    {
        return this.e1Azm;
    }

    public void setE1Azm(int e1Azm)
    {
        this.e1Azm = e1Azm;
    }

    public int getE1Dip()
    {
        return this.e1Dip;
    }

    public void setE1Dip(int e1Dip)
    {
        this.e1Dip = e1Dip;
    }

    public double getE1()
    {
        return this.e1;
    }

    public void setE1(double dE1)
    {
        this.e1 = dE1;
    }

    public int getE2Azm()
    {
        return this.e2Azm;
    }

    public void setE2Azm(int e2Azm)
    {
        this.e2Azm = e2Azm;
    }

    public int getE2Dip()
    {
        return this.e2Dip;
    }

    public void setE2Dip(int e2Dip)
    {
        this.e2Dip = e2Dip;
    }

    public double getE2()
    {
        return this.e2;
    }

    public void setE2(double dE2)
    {
        this.e2 = dE2;
    }

    /**
     * Backed by the dMCI field; the accessor drops the d prefix.
     */
    public double getMCI()
    {
        return this.dMCI;
    }

    public void setMCI(double dMCI)
    {
        this.dMCI = dMCI;
    }

    public int getFixedDepth()
    {
        return this.fixedDepth;
    }

    /**
     * fixedDepth is an int, not a boolean, and any value is stored as given.
     */
    public void setFixedDepth(int fixedDepth)
    {
        this.fixedDepth = fixedDepth;
    }

    public int getNumFirstMotions()
    {
        return this.numFirstMotions;
    }

    /**
     * Like the other counts, this is accepted as given, negative values included.
     */
    public void setNumFirstMotions(int numFirstMotions)
    {
        this.numFirstMotions = numFirstMotions;
    }
}
