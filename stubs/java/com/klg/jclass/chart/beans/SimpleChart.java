/*
 * Stand-in for the JClass SimpleChart bean: a JCChart made with no arguments.
 */
package com.klg.jclass.chart.beans;

import com.klg.jclass.chart.JCChart;

public class SimpleChart extends JCChart {
}
