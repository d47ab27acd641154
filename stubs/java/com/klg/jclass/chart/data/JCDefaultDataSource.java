/*
 * Stand-in for the JClass chart data source: x and y values with one row per series, the series
 * labels shown in the legend, and a name.
 */
package com.klg.jclass.chart.data;

public class JCDefaultDataSource {
    private double[][] xData = new double[0][];
    private double[][] yData = new double[0][];
    private String[] seriesLabels;
    private String name;

    public void setData(double[][] xData, double[][] yData) {
        this.xData = xData;
        this.yData = yData;
    }

    public double[][] getXData() {
        return xData;
    }

    public double[][] getYData() {
        return yData;
    }

    public void setSeriesLabels(String[] labels) {
        seriesLabels = labels;
    }

    /** The label of a series, or null when none was given. */
    public String getSeriesLabel(int series) {
        return (seriesLabels != null && series < seriesLabels.length) ? seriesLabels[series] : null;
    }

    public void setName(String name) {
        this.name = name;
    }
}
