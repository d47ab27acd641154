/*
 * Blends two stored colours channel by channel, alpha included, at a fraction from 0 to 1. A
 * static form takes any two colours for one-off use.
 */
package ca.syberia.atlas.mapping;

import java.awt.Color;
import java.io.Serializable;

/**
 Class used for defining an interpolated color object.
 An interpolated color requires two colors to defined it.  The final color
 is then calculated according to a percentage (from 0.0 -> 1.0).
 The interpolated color is determined by using each of the RGBA values of
 the first color and the second color and then combining these values in
 the specified proportions.  e.g for the color blue (0,0,255) and the
 color white (255,255,255) we can produce an interpolated color at 0.5, by

 color(0.5) = (1-percent) * color1 + percent * color2
 = (1-0.5) * color1 + 0.5 *  color2
 = 0.5 * color1 + 0.5 * color2
 */
public class InterpolatedColor implements Serializable {
    private Color color1;
    private Color color2;

    //	 constructor for defining interpolated color
    // with default colors of blue and green.
    public InterpolatedColor() {
        // The default pair is blue at 0 and green at 1.
        color1 = Color.blue;
        color2 = Color.green;
    }

    public InterpolatedColor(Color color1, Color color2) {
        setColor1(color1);
        setColor2(color2);
    }

    // methods used for setting and
    // returning the initialisation colours.
    public Color getColor1() {
        return color1;
    }

    public Color getColor2() {
        return color2;
    }

    public void setColor1(Color c) {
        this.color1 = c;
    }

    public void setColor2(Color c) {
        this.color2 = c;
    }


    // method used for returning an interpolated color between
    // two colors.
    public static Color getInterpolatedColor(Color col1, Color col2, double percent) {
        // use this formula to calculate interpolated color
        // rgba value at percent(0.0 -> 1.0) =
        // col1(rgba) * (1-percent) + col2(rgba) * percent
        return new Color((int) (col1.getRed() * (1 - percent) + col2.getRed() * percent),
                (int) (col1.getGreen() * (1 - percent) + col2.getGreen() * percent),
                (int) (col1.getBlue() * (1 - percent) + col2.getBlue() * percent),
                (int) (col1.getAlpha() * (1 - percent) + col2.getAlpha() * percent));
    }

    public Color getInterpolatedColor(double percent) {
        // Passes the current pair to the static form. Example: blue (0,0,255,255) and white
        // (255,255,255,255) at 0.5 give (127,127,255,255), since the int cast truncates 127.5. A
        // fraction outside 0..1 can push channels past 0–255; for instance, 2.0 gives red 510,
        // which the Color constructor rejects with IllegalArgumentException. A null colour causes
        // a NullPointerException.
        return getInterpolatedColor(getColor1(), getColor2(), percent);
    }


}
