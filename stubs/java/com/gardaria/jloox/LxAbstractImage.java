/* Stand-in for the commercial JLoox toolkit: an image drawn over its bounds; its natural size is the pixel size. */
package com.gardaria.jloox;

import java.awt.Graphics2D;
import java.awt.Image;
import java.awt.Shape;
import java.awt.geom.Rectangle2D;
import java.net.URL;

import javax.swing.ImageIcon;

public abstract class LxAbstractImage extends LxElement {
	private Image image;

	public LxAbstractImage() {
	}

	public LxAbstractImage(Image i) {
		setImage(new ImageIcon(i).getImage());
	}

	public LxAbstractImage(LxContainer parent, Image i) {
		this(i);
	}

	public LxAbstractImage(LxContainer parent, Rectangle2D r, Image i) {
		this(i);
		setBounds(r);
	}

	public LxAbstractImage(LxContainer parent, Rectangle2D r, String file) {
		this(file);
		setBounds(r);
	}

	public LxAbstractImage(LxContainer parent, Rectangle2D r, URL url) {
		this(url);
		setBounds(r);
	}

	public LxAbstractImage(LxContainer parent, String file) {
		this(file);
	}

	public LxAbstractImage(LxContainer parent, URL url) {
		this(url);
	}

	public LxAbstractImage(String file) {
		setImage(new ImageIcon(file).getImage());
	}

	public LxAbstractImage(URL url) {
		setImage(new ImageIcon(url).getImage());
	}

	private void setImage(Image i) {
		image = i;
		setBounds(0, 0, Math.max(i.getWidth(null), 0), Math.max(i.getHeight(null), 0));
	}

	public Image getImage() {
		return image;
	}

	Shape outline() {
		return getBounds2D();
	}

	protected void paintElement(Graphics2D g) {
		if (image != null)
			g.drawImage(image, (int) Math.round(getX()), (int) Math.round(getY()),
					(int) Math.round(getWidth()), (int) Math.round(getHeight()), null);
	}
}
