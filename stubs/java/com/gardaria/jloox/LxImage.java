/* Stand-in for the commercial JLoox toolkit: a plain image graph object. */
package com.gardaria.jloox;

public class LxImage extends LxAbstractImage {
	public LxImage(java.awt.Image image) {
		super(image);
	}
}
