/*
 * Stand-in for the JClass chart plot area: holds the one x and the one y axis.
 */
package com.klg.jclass.chart;

public class JCChartArea {
    JCAxis xAxis;
    JCAxis yAxis;

    JCChartArea(JCChart chart) {
        xAxis = new JCAxis(chart);
        yAxis = new JCAxis(chart);
    }

    public JCAxis getXAxis(int index) {
        return xAxis;
    }

    public JCAxis getYAxis(int index) {
        return yAxis;
    }
}
