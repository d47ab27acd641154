/* Stand-in for the commercial JLoox toolkit: a plain line graph object. */
package com.gardaria.jloox;

public class LxLine extends LxAbstractLine {
	public LxLine(double x0, double y0, double x1, double y1) {
		super(x0, y0, x1, y1);
	}
}
