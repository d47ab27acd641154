/*
 * Stand-in for the JClass chart data view: binds a data source to the chart and keeps one style
 * per series index, whether or not the series exists yet.
 */
package com.klg.jclass.chart;

import com.klg.jclass.chart.data.JCDefaultDataSource;

import java.util.Vector;

public class ChartDataView {
    private JCChart chart;
    JCDefaultDataSource source;
    Vector styles = new Vector();

    ChartDataView(JCChart chart) {
        this.chart = chart;
    }

    public void setDataSource(JCDefaultDataSource source) {
        this.source = source;
        chart.changed();
    }

    public int getNumSeries() {
        return (source == null) ? 0 : source.getYData().length;
    }

    public void setChartStyle(int series, JCChartStyle style) {
        if (styles.size() <= series)
            styles.setSize(series + 1);
        styles.set(series, style);
        chart.changed();
    }

    JCChartStyle getChartStyle(int series) {
        return (series < styles.size()) ? (JCChartStyle) styles.get(series) : null;
    }
}
