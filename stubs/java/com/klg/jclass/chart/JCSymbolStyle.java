/*
 * Stand-in for the JClass chart symbol style. The callers only ask for shape 0 (no symbol), so
 * points are never marked.
 */
package com.klg.jclass.chart;

import java.awt.Color;

public class JCSymbolStyle {
    public JCSymbolStyle(int shape, Color color, int size) {
    }
}
