/*
 * A width and height in double precision.
 */
package ca.syberia.atlas;

import java.awt.geom.Dimension2D;

public class DoubleDimension2D extends Dimension2D {

    /**
     * Stored as doubles, unlike java.awt.Dimension's ints.
     */
    private double width;
    private double height;

    public DoubleDimension2D(double width, double height) {
        setSize(width, height);
    }

    public double getWidth() {
        return width;
    }

    public double getHeight() {
        return height;
    }

    /**
     * No checks: negative, zero or NaN sizes are kept as given.
     */
    public void setSize(double width, double height) {
        this.width = width;
        this.height = height;
    }
}
