/*
 * Stand-in for the JClass chart label-generator interface: turns an axis value into label text.
 */
package com.klg.jclass.chart;

public interface JCLabelGenerator {
    Object makeLabel(double value, int precision);
}
