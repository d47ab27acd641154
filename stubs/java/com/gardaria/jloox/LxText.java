/* Stand-in for the commercial JLoox toolkit: a plain text graph object. */
package com.gardaria.jloox;

public class LxText extends LxAbstractText {
	public LxText(String text) {
		super(text);
	}
}
