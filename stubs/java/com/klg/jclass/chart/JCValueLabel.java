/*
 * Stand-in for the JClass chart value label: a text shown at one value on an axis.
 */
package com.klg.jclass.chart;

public class JCValueLabel {
    double value;
    String text;

    public JCValueLabel(double value, String text) {
        this.value = value;
        this.text = text;
    }
}
