/* Stand-in for the commercial JLoox toolkit: a text drawn stretched over its bounds in the line colour. */
package com.gardaria.jloox;

import java.awt.Font;
import java.awt.Graphics2D;
import java.awt.Shape;
import java.awt.font.FontRenderContext;
import java.awt.geom.Rectangle2D;

public abstract class LxAbstractText extends LxElement {
	private static final Font FONT = new Font("SansSerif", Font.PLAIN, 12);
	private Shape glyphs;
	private Rectangle2D logical;

	public LxAbstractText() {
		this("");
	}

	public LxAbstractText(LxContainer parent) {
		this("");
	}

	public LxAbstractText(LxContainer parent, Rectangle2D r) {
		this("");
		setBounds(r);
	}

	public LxAbstractText(String text) {
		FontRenderContext frc = new FontRenderContext(null, true, true);
		glyphs = FONT.createGlyphVector(frc, text).getOutline();
		logical = FONT.getStringBounds(text.length() == 0 ? " " : text, frc);
		setBounds(0, 0, logical.getWidth(), logical.getHeight());
	}

	public LxAbstractText(LxContainer parent, String text) {
		this(text);
	}

	public LxAbstractText(LxContainer parent, Rectangle2D r, String text) {
		this(text);
		setBounds(r);
	}

	Shape outline() {
		return getBounds2D();
	}

	protected void paintElement(Graphics2D g) {
		if (getStyle().lineColor == null || logical.getWidth() == 0)
			return;
		Graphics2D g2 = (Graphics2D) g.create();
		g2.translate(getX(), getY());
		g2.scale(getWidth() / logical.getWidth(), getHeight() / logical.getHeight());
		g2.translate(-logical.getX(), -logical.getY());
		g2.setColor(getStyle().lineColor);
		g2.fill(glyphs);
		g2.dispose();
	}
}
