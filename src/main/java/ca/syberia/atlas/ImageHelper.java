/*
 * Converts AWT images to and from packed ARGB int arrays and edits those arrays pixel by pixel.
 * getPixelsFromImage grabs the pixels with a PixelGrabber, and the editing methods rewrite that
 * array in place. getMemoryImage then wraps the result into a new Image through a
 * MemoryImageSource. When the pixels cannot be obtained, the editing methods hand back the input
 * image unchanged. The small helpers pack, strip and scale color channels.
 */
package ca.syberia.atlas;

import java.awt.Color;
import java.awt.Image;
import java.awt.Toolkit;
import java.awt.image.MemoryImageSource;
import java.awt.image.PixelGrabber;
import java.util.Arrays;

/**
 * This class contains some static methods for manipulating graphics.
 */

public class ImageHelper {

  /**
   * Retrieves an array of pixels from an Image.  This is 
   * an easier way to use a PixelGrabber.
   */

  public static int[] getPixelsFromImage(Image img) {
    // AWT reports -1 while an image's size is not yet known, so an image that is not loaded yields
    // null rather than a zero-length grab.
    int width = img.getWidth(null);
    int height = img.getHeight(null);
    if (width <= 0 || height <= 0)
      return null;
    int pixels[] = new int[width*height];
    PixelGrabber pg = new PixelGrabber(img, 0, 0,
        width, height, pixels, 0, width);
    try {
      // grabPixels blocks until every pixel is delivered; an abort or an interrupt both end in
      // null.
      if (pg.grabPixels())
        return pixels;
    }
    catch (InterruptedException e) {
    }
    return null;
  }

  /**
   * Generates a Image object with the given pixels.
   */

  public static Image getMemoryImage(int[] pixels, int width, int height) {
    MemoryImageSource mis = new MemoryImageSource(width, height, pixels, 0, width);
    return Toolkit.getDefaultToolkit().createImage(mis);
  }

  /**
   * Returns a translucent version of the given image, blended with the given color.
   */

  public static Image getTranslucentBlendedVersionOf(Image img, double alphaLevel,
                                                       Color blendColor, double blendLevel) {
    int pixels[] = getPixelsFromImage(img);
    if (pixels == null)
      return img;

    // The alpha byte is the inverse of alphaLevel: 0.25 gives (int)(0.75*255) = 191, so the top
    // byte is 0xBF, and 0 gives fully opaque 255. Each pixel's own alpha is discarded.
    int alpha = ((int)((1.0 - alphaLevel) * 255.0) & 0xff) << 24;
    // Blend channels are kept at their shifted positions, so they add straight onto the masked
    // pixel channels; red 200 at level 0.5 becomes (200<<16)*0.5, which equals 100<<16.
    double blendRed   = (blendColor.getRed()   << 16) * blendLevel;
    double blendGreen = (blendColor.getGreen() << 8) * blendLevel;
    double blendBlue  = (blendColor.getBlue()) * blendLevel;
    double imgLevel   = 1.0 - blendLevel;
    for (int index = pixels.length-1; index >= 0; index--) {
      int pixel = pixels[index];
      // Each channel becomes pixel*(1-blendLevel) + blend*blendLevel, masked back into its byte.
      // For example, red 100 blended 0.5 with red 200 gives 150.
      pixels[index] = alpha +
          ((int)((pixel & 0xff0000) * imgLevel + blendRed)   & 0xff0000) +
          ((int)((pixel & 0xff00)   * imgLevel + blendGreen) & 0xff00) +
          ((int)((pixel & 0xff)     * imgLevel + blendBlue)  & 0xff);
    }
    return getMemoryImage(pixels, img.getWidth(null), img.getHeight(null));
  }

  /**
   * Changes pixels of the given color to be translucent.
   */

  public static Image setAlphaChannels(Image img, Color colors[]) {
    int colorsInt[] = new int[colors.length];
    for (int index = 0; index < colors.length; index++)
      colorsInt[index] = colors[index].getRGB();
    return setAlphaChannels(img, colorsInt);
  }

  /**
   * Changes pixels of the given color to be translucent.
   */
  public static Image setAlphaChannels(Image img, int colors[]) {
    int pixels[] = getPixelsFromImage(img);
    if (pixels == null)
      return img;

    // extract color values (without alpha) into an array
    // so that they can be binary searched.
    int colorsNoAlpha[] = new int[colors.length];
    // Alpha is stripped so that a match depends on RGB alone.
    for (int index = 0; index < colors.length; index++)
      colorsNoAlpha[index] = stripAlpha(colors[index]);

    Arrays.sort(colorsNoAlpha);
    // Colors reordered to line up with the sorted RGB values.
    int sortedColors[] = new int[colors.length];
    for (int index = 0; index < colors.length; index++)
      for (int color = 0; color < colors.length; color++)
        if (stripAlpha(colors[color]) == colorsNoAlpha[index])
          sortedColors[index] = colors[color];
    for (int index = pixels.length-1; index >= 0; index--) {
      // A non-negative result means the pixel's RGB occurs in the sorted list.
      int colorIndex = Arrays.binarySearch(colorsNoAlpha, stripAlpha(pixels[index]));
      if (colorIndex >= 0)
        pixels[index] = sortedColors[colorIndex];
    }
    return getMemoryImage(pixels, img.getWidth(null), img.getHeight(null));
  }

  /**
   * only retain the RGB part of a color
   */

  public static int stripAlpha(int color) {
    // For example, 0x80FF0000 becomes 0x00FF0000.
    return color & 0xffffff;
  }

  public static int rgbToInt(int red, int green, int blue, int alpha) {
    // Each component is masked to 8 bits, so out-of-range values wrap instead of spilling into a
    // neighbour. rgbToInt(255,0,0,255) gives 0xFFFF0000.
    return (alpha & 0xff) << 24 |
              (red & 0xff) << 16 | (green & 0xff) << 8 | blue & 0xff;
  }
  
  public static Color getBrighterColor(Color initial, double factor){
	  // Red, green and blue are scaled by factor and capped at 255, while alpha is kept; red 200
	  // with factor 1.5 becomes 255. A factor below 1 darkens, and a negative one makes Color
	  // throw.
	  return new Color((int)Math.min(255.0,initial.getRed()*factor), 
			  (int)Math.min(255.0,initial.getGreen()*factor), 
			  (int)Math.min(255.0,initial.getBlue()*factor),
			  initial.getAlpha());
  }
}
