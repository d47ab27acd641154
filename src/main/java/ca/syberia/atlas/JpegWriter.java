/*
 * Writes a BufferedImage as a JPEG stream through javax.imageio at a given quality (0.0 to 1.0).
 * Used by EventBulletin and TracePlotAsJpeg for the bulletin images.
 */
package ca.syberia.atlas;

import java.awt.image.BufferedImage;
import java.io.IOException;
import java.io.OutputStream;

import javax.imageio.IIOImage;
import javax.imageio.ImageIO;
import javax.imageio.ImageWriteParam;
import javax.imageio.ImageWriter;
import javax.imageio.stream.ImageOutputStream;

public class JpegWriter {

	public static void write(BufferedImage image, OutputStream out, float quality) throws IOException {
		ImageWriter writer = ImageIO.getImageWritersByFormatName("jpeg").next();
		ImageWriteParam param = writer.getDefaultWriteParam();
		param.setCompressionMode(ImageWriteParam.MODE_EXPLICIT);
		param.setCompressionQuality(quality);
		ImageOutputStream stream = ImageIO.createImageOutputStream(out);
		try {
			writer.setOutput(stream);
			writer.write(null, new IIOImage(image, null, null), param);
		} finally {
			stream.close();
			writer.dispose();
		}
	}
}
