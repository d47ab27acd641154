/*
 * Records a manual registration of an image to the map: two pixel points and the
 * longitude/latitude of each. The image-to-geographic mapping is derived from these. getLongLat
 * first requires sanityCheck to pass, then turns the two pairs into degrees-per-pixel densities
 * and maps any pixel linearly. getBounds uses that mapping on the image corners and needs the
 * pixel size to be set. Every setter marks the object changed for its observers. Custom
 * serialization writes the five values as pairs of Double objects in a fixed order that readObject
 * must match.
 */
package ca.syberia.atlas.mapping;

import ca.syberia.atlas.HierarchalObservable;
import ca.syberia.atlas.InvalidArgumentsException;

import java.awt.Dimension;
import java.awt.geom.Dimension2D;
import java.awt.geom.Point2D;
import java.awt.geom.Rectangle2D;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;

/**
 * A class used during the loading of image map files into atlas, for storing
 * information regarding the users manual registry of the image to a known
 * location.
 * <p/>
 * The users needs to define two geographic points (latitude and longitude)
 * together with two points in image coordinates (in pixels).  Internally,
 * this class then assumes a linear scaling pixel density that is used to
 * rescale the image to fit the known longitude/latitude values for each
 * of the two points.
 */
public class ImageMapLocation extends HierarchalObservable
        implements Serializable {
    /**
     * Points are kept by reference, and all fields stay null until set. Mutating a stored Point2D
     * afterwards changes the mapping without any changed notification.
     */
    private java.awt.geom.Point2D imagePoint1;
    private java.awt.geom.Point2D imagePoint2;
    private java.awt.geom.Point2D geoPoint1;
    private java.awt.geom.Point2D geoPoint2;
    /**
     * The image's pixel size. Only getBounds needs it; getLongLat does not.
     */
    private java.awt.geom.Dimension2D size;

    /**
     * Creation method.  Creates an empty ImageMapLocation.
     */
    public ImageMapLocation() {
        imagePoint1 = null;
        imagePoint2 = null;
        geoPoint1 = null;
        geoPoint2 = null;
        size = null;
    }

    /**
     * Create a clone of an existing ImageMapLocation.
     * <p/>
     *
     * @param loc the ImageMapLocation to clone.
     */
    public ImageMapLocation(ImageMapLocation loc) {
        this();
        // A null source leaves every field null. Calling set directly with null would throw
        // NullPointerException on the first getter.
        if (loc != null) {
            set(loc);
        }
    }

    /**
     * Set the contents of this ImageMapLocation to those of the provided
     * ImageMapLocation object.
     *
     * @param loc  the source that we want to take a copy of.
     */
    public void set(ImageMapLocation loc) {
        // Only references are copied, so both locations share the same Point2D objects. Each
        // setter marks the object changed, five times in all.
        setPoint1(loc.getPoint1());
        setPoint2(loc.getPoint2());
        setLongLatPoint1(loc.getLongLatPoint1());
        setLongLatPoint2(loc.getLongLatPoint2());
        setSize(loc.getSize());
    }

    /**
     * Set the new location of the first point (in image coordinates)
     *
     * @param loc the image map coordinate for the first point.
     */
    public void setPoint1(Point2D loc) {
        // No validation is done here. Consistency is checked only when sanityCheck runs.
        imagePoint1 = loc;
        setChanged();
    }

    /**
     * Return the current location of the first point (in image map coordinates)
     *
     * @return the first point location in image map coordinates (pixels).
     */
    public Point2D getPoint1() {
        return imagePoint1;
    }

    /**
     * Set the new location of the second point
     * (in image coordinate system)
     *
     * @param loc the image map coordinate for the second point.
     */
    public void setPoint2(Point2D loc) {
        imagePoint2 = loc;
        setChanged();
    }

    /**
     * Return the current location of the second point
     * (in image map coordinates)
     *
     * @return the current image map coordinates that correspond to the second
     * point.
     */
    public Point2D getPoint2() {
        return imagePoint2;
    }

    /**
     * Set the (longitude,latitude) geographic coordinates of the first image point.
     *
     * @param geoLoc (longitude,latitude)
     */
    public void setLongLatPoint1(Point2D geoLoc) {
        geoPoint1 = geoLoc;
        setChanged();
    }

    /**
     * Return the (longitude,latitude) geographic coordinates of the first image point
     *
     * @return The (longitude,latitude) coordiantes for point 1.
     */
    public Point2D getLongLatPoint1() {
        return geoPoint1;
    }

    /**
     * Set the (longitude,latitude) geographic coordinates of the second image point.
     *
     * @param geoLoc (longitude,latitude)
     */
    public void setLongLatPoint2(Point2D geoLoc) {
        geoPoint2 = geoLoc;
        setChanged();
    }

    /**
     * Return the (longitude,latitude) geographic coordinates of the second image point
     *
     * @return The (longitude,latitude) coordiantes for point 2.
     */
    public Point2D getLongLatPoint2() {
        return geoPoint2;
    }

    /**
     * Return the (longitude,latitude) geographic coordinates that this object
     * believes corresponds to the specified image coordinates.
     *
     * @param imageLoc image coordinates for which we are seeking the
     *                 corresponding geo coords.
     * @return the geographic coordinates (longitude,latitude).
     * @throws InvalidArgumentsException if the user has not provided enough
     *                                   information to compute the longitude/latitude coords.  (ie. the
     *                                   points have not been set, or the longitude and latitude values for
     *                                   either of the points is missing).
     */
    public Point2D getLongLat(Point2D imageLoc)
            throws InvalidArgumentsException {
        return getLongLat(imageLoc.getX(), imageLoc.getY());
    }

    /**
     * Return the (longitude,latitude) geographic coordinates that this object
     * believes corresponds to the specified pixel image coordinates.
     *
     * @param x the x location in image pixel coordinates.
     * @param y the y location in image pixel coordinates.
     * @return the (lon,lat) coords that are believed to correspond to the
     * above image coordinates.
     * @throws InvalidArgumentsException if the user has not provided enough
     *                                   information to compute the longitude/latitude coords.  (ie. the
     *                                   points have not been set, or the longitude and latitude values for
     *                                   either of the points is missing).
     */
    public Point2D getLongLat(double x, double y)
            throws InvalidArgumentsException {
        // Running sanityCheck first guarantees non-null points and non-zero pixel differences on
        // both axes before the divisions below.
        sanityCheck();

        // compute density of the long/lat coordinates w.r.t. pixels...
        double longDensity = Math.abs((geoPoint2.getX() - geoPoint1.getX())
                / (imagePoint2.getX() - imagePoint1.getX()));
        // abs fixes the orientation: longitude grows to the right, and latitude grows as y
        // decreases, whatever order the points were given in. Example: pixel (0,0) at (-80,50) and
        // pixel (200,100) at (-70,45) give both densities 0.05. Pixel (100,50) then maps to
        // longitude -80 + 100*0.05 = -75 and latitude 50 + (0-50)*0.05 = 47.5.
        double latDensity = Math.abs((geoPoint2.getY() - geoPoint1.getY())
                / (imagePoint2.getY() - imagePoint1.getY()));

        // now compute the long/lat coords
        return new Point2D.Double(
                geoPoint1.getX() + (x - imagePoint1.getX()) * longDensity,
                geoPoint1.getY() + (imagePoint1.getY() - y) * latDensity);
    }

    /**
     * Perform some basic sanity checks to ensure that we have all the components
     * required and that they are relatively consistent.
     *
     * @throws InvalidArgumentsException if anything appears out of order.
     */
    public void sanityCheck()
            throws InvalidArgumentsException {
        // The checks run in a fixed order and only the first failure is reported, so missing image
        // points are reported before missing geographic ones.
        if (imagePoint1 == null) {
            throw new InvalidArgumentsException("No first point specified.");
        }
        if (imagePoint2 == null) {
            throw new InvalidArgumentsException("No second point specified.");
        }
        // Equal x values would make the longitude density's denominator zero, and equal y values
        // would do the same for latitude.
        if (imagePoint1.getX() == imagePoint2.getX()) {
            throw new InvalidArgumentsException(
                    "Point 1 and Point 2 may not lie on the same horizontal line");
        }
        if (imagePoint1.getY() == imagePoint2.getY()) {
            throw new InvalidArgumentsException(
                    "Point 1 and Point 2 may not lie on the same vertical line");
        }

        if (geoPoint1 == null) {
            throw new InvalidArgumentsException(
                    "No longitude/latitude specified for first point.");
        }
        if (geoPoint2 == null) {
            throw new InvalidArgumentsException(
                    "No longitude/latitude specified for second point.");
        }
        // The tolerance is 0.01/3600 of a degree, that is 0.01 arc-second or about 2.8e-6 degrees.
        // Geographic points closer than this on either axis are rejected.
        if (Math.abs(geoPoint1.getX() - geoPoint2.getX()) < 0.01 / 3600) {
            throw new InvalidArgumentsException(
                    "Point 1 and point 2 may not lie on the longitude");
        }
        if (Math.abs(geoPoint1.getY() - geoPoint2.getY()) < 0.01 / 3600) {
            throw new InvalidArgumentsException(
                    "Point 1 and point 2 may not lie on the latitude");
        }
    }

    /**
     * Set the current size of the image (in pixel dimensions).
     *
     * @param dim the size of the image in pixel units.
     */
    public void setSize(Dimension2D dim) {
        size = dim;
        setChanged();
    }

    /**
     * Get the current size of the image (in pixel dimensions).
     *
     * @return the size of the image in pixel units
     */
    public Dimension2D getSize() {
        return size;
    }

    /**
     * Return the current bounds for the image as represented by the
     * current mapping.
     * The bounds are undefined if the size has not been provided.
     *
     * @return the current bounds of the image in terms of its longitude/latitude
     * points.
     * @throws InvalidArgumentsException If the size has not yet been specified
     *                                   for this image.
     */
    public Rectangle2D getBounds()
            throws InvalidArgumentsException {
        // The size check comes before getLongLat, so a missing size is reported first. Missing
        // points surface afterwards through sanityCheck.
        if (size == null)
            throw new InvalidArgumentsException("Must specify bounds for image");
        // The corners used are pixel (0,0) and pixel (width,height). With the example above and a
        // size of 200x100, start is (-80,50) and end is (-70,45), giving x=-80, y=50, width 10 and
        // height -5.
        Point2D start = getLongLat(0, 0);
        Point2D end = getLongLat(size.getWidth(), size.getHeight());
        return new Rectangle2D.Double(start.getX(), start.getY()
                , end.getX() - start.getX(), end.getY() - start.getY());
    }

    /**
     * Method used during serialisation to store the properties of
     * this serialisable object to an object output stream.
     *
     * @param out the object output stream that we are to store the attributes
     *            of this serialisable object to.
     * @throws IOException if something goes wrong at the data stream level.
     */
    private void writeObject(ObjectOutputStream out)
            throws IOException {
        // No default field serialization is written, only these five pairs. readObject must read
        // them back in exactly this order.
        writePoint2D(out, imagePoint1);
        writePoint2D(out, imagePoint2);
        writePoint2D(out, geoPoint1);
        writePoint2D(out, geoPoint2);
        writeDimension2D(out, size);
    }

    /**
     * Method used to write a point2d object to the provided object
     * output stream.
     *
     * @param out   the object output stream that we are to write the point
     *              as two double values to.
     * @param point the point that we wish to store
     * @throws IOException if something goes wrong at the data stream level.
     */
    private void writePoint2D(ObjectOutputStream out, Point2D point)
            throws IOException {
        // A null point is still written as two objects, so every pair occupies the same number of
        // stream slots.
        if (point == null) {
            out.writeObject(null);
            out.writeObject(null);
        } else {
            out.writeObject(new Double(point.getX()));
            out.writeObject(new Double(point.getY()));
        }
    }

    /**
     * Method used to write a dimension2d object to the provided object
     * output stream.
     *
     * @param out the object output stream that we are to write the point
     *            as two double values to.
     * @param dim the dimension that we wish to store
     * @throws IOException if something goes wrong at the data stream level.
     */
    private void writeDimension2D(ObjectOutputStream out, Dimension2D dim)
            throws IOException {
        if (dim == null) {
            out.writeObject(null);
            out.writeObject(null);
        } else {
            // Width and height are written as Double objects, matching the type check in
            // readDimension2D.
            out.writeObject(new Double(dim.getWidth()));
            out.writeObject(new Double(dim.getHeight()));
        }
    }

    /**
     * Method used during de-serialisation to load the properties of
     * this serialisable object from the provided object input stream.
     *
     * @param in the object input stream that we are to read the attributes
     *           of this serialisable object from.
     * @throws IOException            if something goes wrong at the data stream level.
     * @throws ClassNotFoundException if the class cannot be located during
     *                                the process of de-serialisation.
     */
    private void readObject(ObjectInputStream in)
            throws IOException, ClassNotFoundException {
        // The read order mirrors writeObject, because each value is identified only by its
        // position in the stream.
        imagePoint1 = readPoint2D(in);
        imagePoint2 = readPoint2D(in);
        geoPoint1 = readPoint2D(in);
        geoPoint2 = readPoint2D(in);
        size = readDimension2D(in);
    }

    /**
     * Method returns a point2d object read from the provided object input
     * stream.  It is assumed that the values were stored as double values
     * with the first being the x-coordinate of the point and the second being
     * the y coordinate of the point.
     *
     * @param in the object input stream that we are to read the two double
     *           values from.
     * @return the point2d instance read from the stream.
     * @throws IOException            if something goes wrong at the data stream level.
     * @throws ClassNotFoundException if the class cannot be located during
     *                                the process of de-serialisation.
     */
    private Point2D readPoint2D(ObjectInputStream in)
            throws IOException, ClassNotFoundException {
        Object x = in.readObject();
        Object y = in.readObject();
        // If either half of a pair is null, the whole value is treated as absent.
        if (x == null || y == null)
            return null;

        // Anything other than two Double objects is rejected with IOException instead of being
        // cast.
        if (x instanceof Double && y instanceof Double)
            return new Point2D.Double(((Double) x).doubleValue()
                    , ((Double) y).doubleValue());
        else
            throw new IOException("Invalid or corrupt data error");
    }

    /**
     * Method returns a dimension2Dinstance read from the provided object input
     * stream.  It is assumed that the values were stored as double values
     * with the first being the width and the second being the height.
     *
     * @param in the object input stream that we are to read the two double
     *           values from.
     * @return the dimension2D instance read from the stream.
     * @throws IOException            if something goes wrong at the data stream level.
     * @throws ClassNotFoundException if the class cannot be located during
     *                                the process of de-serialisation.
     */
    private Dimension2D readDimension2D(ObjectInputStream in)
            throws IOException, ClassNotFoundException {
        Object width = in.readObject();
        Object height = in.readObject();
        if (width == null || height == null)
            return null;

        // The result is a java.awt.Dimension, so intValue truncates each value. For example, a
        // stored width of 640.9 comes back as 640.
        if (width instanceof Double && height instanceof Double)
            return new Dimension(((Double) width).intValue()
                    , ((Double) height).intValue());
        else
            throw new IOException("Invalid or corrupt data error");
    }


    public boolean equals(Object obj) {
        if (this == obj)
            return true;

        if (!(obj instanceof ImageMapLocation))
            return false;

        // All four points and the size are compared pairwise through equalsCheckingNull. Observer
        // registrations play no part in equality.
        ImageMapLocation loc = (ImageMapLocation) obj;

        // can add equality checks for all relavent values here...
        if (equalsCheckingNull(getPoint1(), loc.getPoint1())
                && equalsCheckingNull(getPoint2(), loc.getPoint2())
                && equalsCheckingNull(getLongLatPoint1(), loc.getLongLatPoint1())
                && equalsCheckingNull(getLongLatPoint2(), loc.getLongLatPoint2()) &&
                equalsCheckingNull(getSize(), loc.getSize()))
            return true;
        else
            return false;
    }


}
