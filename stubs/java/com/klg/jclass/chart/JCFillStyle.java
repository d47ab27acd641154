/*
 * Stand-in for the JClass chart fill style: the solid colour of a bar.
 */
package com.klg.jclass.chart;

import java.awt.Color;

public class JCFillStyle {
    Color color;

    public JCFillStyle(Color color, int pattern) {
        this.color = color;
    }
}
