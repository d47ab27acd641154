/*
 * Stand-in for the commercial JLoox GIS toolkit: warps an image that covers a longitude/latitude
 * rectangle in one projection into another projection, pixel by pixel through the inverse.
 */
package com.gardaria.gis;

import java.awt.Image;
import java.awt.geom.Point2D;
import java.awt.image.BufferedImage;

import javax.swing.ImageIcon;

public class LxGisImageProjector {
	private Image source;
	private LxGisProjection original, target;
	private double lon1, lat1, lon2, lat2;
	private LxGisWorldBounds bounds;

	public LxGisImageProjector(Image source) {
		this.source = source;
	}

	public void setOriginalProjection(LxGisProjection p) { original = p; }
	public void setProjection(LxGisProjection p) { target = p; }

	/** South-west and north-east corners, in radians. */
	public void setCoordinates(double lon1, double lat1, double lon2, double lat2) {
		this.lon1 = lon1;
		this.lat1 = lat1;
		this.lon2 = lon2 <= lon1 ? lon2 + 2 * Math.PI : lon2;
		this.lat2 = lat2;
	}

	public LxGisWorldBounds getWorldBounds() {
		return bounds;
	}

	public Image projectImage() {
		Image img = new ImageIcon(source).getImage();
		int w = Math.min(img.getWidth(null), 2048), h = Math.min(img.getHeight(null), 2048);
		BufferedImage src = new BufferedImage(w, h, BufferedImage.TYPE_INT_ARGB);
		src.createGraphics().drawImage(img, 0, 0, w, h, null);
		double minX = Double.MAX_VALUE, minY = Double.MAX_VALUE, maxX = -Double.MAX_VALUE, maxY = -Double.MAX_VALUE;
		Point2D p = new Point2D.Double();
		for (int i = 0; i <= 32; i++) {
			for (int j = 0; j <= 32; j++) {
				target.project(lon1 + (lon2 - lon1) * i / 32, lat1 + (lat2 - lat1) * j / 32, p);
				minX = Math.min(minX, p.getX());
				maxX = Math.max(maxX, p.getX());
				minY = Math.min(minY, p.getY());
				maxY = Math.max(maxY, p.getY());
			}
		}
		bounds = new LxGisWorldBounds.Double(minX, minY, maxX - minX, maxY - minY);
		Point2D o1 = original.project(lon1, lat1, null), o2 = original.project(lon2, lat2, null);
		if (o2.getX() <= o1.getX())
			o2.setLocation(o2.getX() + 2 * Math.PI, o2.getY());
		BufferedImage out = new BufferedImage(w, h, BufferedImage.TYPE_INT_ARGB);
		for (int r = 0; r < h; r++) {
			for (int c = 0; c < w; c++) {
				target.inverseProject(minX + (c + 0.5) * (maxX - minX) / w, maxY - (r + 0.5) * (maxY - minY) / h, p);
				double lon = p.getX();
				if (lon < lon1)
					lon += 2 * Math.PI;
				original.project(lon, p.getY(), p);
				double px = p.getX();
				if (px < o1.getX())
					px += 2 * Math.PI;
				int sc = (int) Math.floor((px - o1.getX()) / (o2.getX() - o1.getX()) * w);
				int sr = (int) Math.floor((o2.getY() - p.getY()) / (o2.getY() - o1.getY()) * h);
				if (sc >= 0 && sc < w && sr >= 0 && sr < h)
					out.setRGB(c, r, src.getRGB(sc, sr));
			}
		}
		return out;
	}
}
