/*
 * Stand-in for the JClass chart line style: width and colour of a series line (always solid).
 */
package com.klg.jclass.chart;

import java.awt.Color;

public class JCLineStyle {
    int width;
    Color color;

    public JCLineStyle(int width, Color color, int pattern, int cap, int join) {
        this.width = width;
        this.color = color;
    }
}
