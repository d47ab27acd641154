/*
 * Maps coordinates through a plain affine step: subtract the unprojected reference point, multiply
 * by dx and dy, then add the world reference point. inverseProject undoes these steps in reverse
 * order. Both directions pass their results through the inherited normalizeCoord. The scale and
 * the two reference points are the only state beyond the base class, and equals and the copy
 * constructor both cover them. getLxGisProjection always hands the library a fresh identity
 * projection, separate from these values.
 */
package ca.syberia.atlas.mapping;

import java.awt.geom.Point2D;

/**
 * The identity projection is used for projecting coordinates from a
 * specified pre-projected coordinate system into a new coordinate system,
 * applying only a scaling about a reference point and an offset.
 * <p/>
 */
public class IdentityMapProjection extends MapProjection {
    /**
     * The x and y multipliers applied after the reference point is subtracted. They default to 1,
     * and inverseProject divides by them.
     */
    private double dx;
    private double dy;
    /**
     * Stored after normalizeCoord and subtracted from every input in project. worldRefPoint is the
     * offset added afterwards.
     */
    private java.awt.geom.Point2D.Double referencePoint;
    private java.awt.geom.Point2D.Double worldRefPoint;

    /**
     Creation method.
     <p/>
     @see MapProjection#MapProjection (String name)
     */
    public IdentityMapProjection() {
        super("Identity/None");
        // With scale 1 and both reference points at the origin, project reduces to normalizeCoord
        // alone.
        dx = dy = 1;
        referencePoint = new java.awt.geom.Point2D.Double(0, 0);
        worldRefPoint = new java.awt.geom.Point2D.Double(0, 0);
    }

    /**
     * Create an identity mapping and register it with the given LxView instance.
     *
     * @see MapProjection#MapProjection (String name)
     */
    public IdentityMapProjection(com.gardaria.gis.jloox.LxGisLxView view) {
        this();
        setView(view);
    }

    /**
     Contructor method.
     <p/>
     Create an identity projection using values copied from the
     copy map projection containing all required projection settings.
     <p/>
     @param copy the value object containing all projection settings to be
     used.
     @see #IdentityMapProjection(com.gardaria.gis.jloox.LxGisLxView)
     */
    public IdentityMapProjection(IdentityMapProjection copy) {
        // The base state comes from super(copy). Scale and reference points are then copied
        // through the setters, so the world reference point becomes a new Point2D object.
        super(copy);
        setCentralLongitude(copy.getCentralLongitude());
        setScale(copy.getXScale(), copy.getYScale());

        setReference(copy.getGlobalReferencePoint(), copy.getWorldReferencePoint());
    }

    /**
     Constructor method.
     <P>
     Create an identity projection that maps the point given by the
     (refPoint.x, refPoint.y) coordinates onto the point given by the
     (worldRefPoint.x, worldRefPoint.y) max/min Xscale/Yscale.
     The entire projection is of course centered at the specified
     centralLongitude.

     @param refPoint        The reference point in the un-projected coordinate system
     (used together with worldRefPoint to describe a mapping between
     the un-projected and projected coordinates).
     @param worldRefPoint   The reference point in the projected coordinate system
     (used together with refPoint to describe a mapping between
     the un-projected and projected coordinates).
     @param dx              The x-component ratio used in the mapping from
     the un-projected coordinates to the projected coordinates.
     @param dy              The y-component ratio used in the mapping from
     the un-projected coordinates to the projected coordinates.
     @param centralLongitude The central longitude where the map projection
     shall be centered around.
     <p/>
     */
    public IdentityMapProjection(java.awt.geom.Point2D.Double refPoint,
                                 java.awt.geom.Point2D.Double worldRefPoint,
                                 double dx, double dy,
                                 double centralLongitude) {
        // The central longitude is set before setReference runs, because setReference normalizes
        // refPoint.
        this();
        setCentralLongitude(centralLongitude);
        setScale(dx, dy);
        setReference(refPoint, worldRefPoint);
    }

    /**
     Set the new scale factors, by which we should modify the unprojected
     coordinates during the projection process.
     A value of 1 indicates unchanged coordinates, values greater than 1
     indicate scaling in the forward direction (un-projected to projected)
     and similarly values less than one indicate scaling (by a factor of
     1/scale) in the opposite direction (projected to un-projected)
     <p/>
     A value of -1 in either of the directions indicates that the sense or
     direction of the coordinate should be inverted (from the pre-projected
     coordinate system to the projected coordinate system or visa-versa).
     <p/>
     @param dx the scale factor by which we should scale the un-projected
     coordinates in the x (longitude) direction.
     <br>
     @param dy the scale factor by which we should scale the un-projected
     coordinates in the y (latitude) direction.
     <p/>
     */
    public void setScale(double dx, double dy) {
        // The values are not validated. A negative factor flips that axis. A zero factor makes
        // inverseProject divide by zero, which in double arithmetic yields infinite or NaN
        // coordinates rather than an exception.
        this.dx = dx;
        this.dy = dy;
    }

    /**
     Return the current x-component scale factor that is being used in the
     mapping from pre-projected (un-projected) coordinates to projected
     world coordinates.
     <p/>

     @return a 2D double value which is the x-component scale factor (in
     longLat degrees/screen pixel's)
     <p/>
     @see #setScale(double, double)
     */
    public double getXScale() {
        return dx;
    }

    /**
     Return the current y-component scale factor that is being used in the
     mapping from pre-projected (un-projected) coordinates to projected
     world coordinates.
     <p/>

     @return a 2D double value which is the y-component scale factor (in
     longLat degrees/screen pixel's)
     <p/>
     @see #setScale(double, double)
     */
    public double getYScale() {
        return dy;
    }

    /**
     Set the initial reference point to be used in the projection.
     <p/>
     The reference point, together with the world reference point are used
     to determine how to map geographic coordinates between the unprojected
     coordinate system and the projected coordinate system.
     <p/>
     @param refPoint the new reference point in the unprojected coordinate
     system.
     @param worldRefPoint the new reference point in the projected coordinate
     system (used together with above point to describde a mapping between
     (lon,lat) coordinates and screen coordinates)
     */
    public void setReference(java.awt.geom.Point2D.Double refPoint, java.awt.geom.Point2D.Double worldRefPoint) {
        // The world point is copied field by field, so later changes to the caller's object do not
        // move the projection. The reference point instead goes through normalizeCoord.
        referencePoint = normalizeCoord(refPoint);
        this.worldRefPoint = new Point2D.Double(worldRefPoint.x, worldRefPoint.y);
    }

    /**
     Get the reference point that we are using in the mappings between
     projected and un-projected coordinates.

     @return the reference point in the unprojected coordinate system.
     */
    public java.awt.geom.Point2D.Double getGlobalReferencePoint() {
        // Returns the stored object itself, so mutating it changes the projection without going
        // through setReference.
        return referencePoint;
    }

    /**
     Return the world reference point that we are using in the mappings
     between projected and un-projected coordinates.

     @return the world reference point in the projected coordinate system
     */
    public Point2D.Double getWorldReferencePoint() {
        return worldRefPoint;
    }

    /**
     Project coordinates - return value is copy of supplied parameter.

     @param coord the coordinates to project.
     @return a new coordinate pair in the projected coordinate system
     corresponding to the unprojected coordinates given by the coord
     parameter.
     <p/>
     @see #inverseProject(java.awt.geom.Point2D.Double)
     */
    public java.awt.geom.Point2D.Double project(java.awt.geom.Point2D.Double coord) {
        // Worked example: with ref (10,20), world ref (100,200), dx=2 and dy=-1, the input (12,25)
        // becomes (2,5), then (4,-5), then (104,195), assuming normalizeCoord leaves it unchanged.
        Point2D.Double result = normalizeCoord(coord);

        //  apply scaling from origin.
        result.x -= referencePoint.x;
        result.y -= referencePoint.y;
        result.x *= dx;
        result.y *= dy;

        // apply offset
        result.x += worldRefPoint.x;
        result.y += worldRefPoint.y;

        return result;
    }

    /**
     Inverse of project method.

     @param coord the projected coordinates of a point in the world
     coordinate system.
     @return the corresponding unprojected coordinates in the current
     geographic system.
     <p/>
     @see #project(java.awt.geom.Point2D.Double)
     */
    public java.awt.geom.Point2D.Double inverseProject(java.awt.geom.Point2D.Double coord) {

        // Works on a fresh point so the caller's coordinate is untouched. Running the earlier
        // example back, (104,195) becomes (4,-5), then (2,5), then (12,25).
        Point2D.Double result = new Point2D.Double(coord.x, coord.y);

        // Inverse of project method
        result.x -= worldRefPoint.x;
        result.y -= worldRefPoint.y;

        result.x /= dx;
        result.y /= dy;

        result.x += referencePoint.x;
        result.y += referencePoint.y;

        // Normalization happens last here, mirroring project, which normalizes first.
        result = normalizeCoord(result);

        return result;
    }

    /**
     Method used for retrieving an instance of the LxGisProjection class
     that is to be used for processing the gis map data during the reading
     (loading) process.
     <p/>
     @return a 'projection module'.
     <p/>
     @see com.gardaria.gis.LxGisProjection
     */
    public com.gardaria.gis.LxGisProjection getLxGisProjection() {
        // A new library identity projection is returned on every call. The scale and reference
        // points are not passed into it.
        return new com.gardaria.gis.LxGisIdentityProjection();
    }

    public boolean equals(Object obj) {
        if ((obj == null) || !(obj instanceof IdentityMapProjection)) {
            return false;
        }
        IdentityMapProjection copy = (IdentityMapProjection) obj;
        // Scales are compared with exact ==, and both reference points are compared by coordinate
        // value through Point2D.equals.
        if (super.equals(obj) &&
                (getXScale() == copy.getXScale() && getYScale() == copy.getYScale()) &&
                getGlobalReferencePoint().equals(copy.getGlobalReferencePoint()) &&
                getWorldReferencePoint().equals(copy.getWorldReferencePoint()))
            return true;
        else
            return false;
    }


    /**
     * Method for cloning a projection value object that is exactly the
     * same as the current projection.
     *
     * @return a new mapProjection instance that is identical to the
     * current projection settings of this module.
     */
    public Object clone() {
        // Built through the copy constructor, so the clone holds its own world reference point
        // rather than sharing the original's.
        return new IdentityMapProjection(this);
    }

}
