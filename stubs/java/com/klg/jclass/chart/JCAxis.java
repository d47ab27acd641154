/*
 * Stand-in for the JClass chart axis: linear or logarithmic scale, title, visibility, and a range
 * that is either taken from the data (the default) or set by the caller and read back. Annotation
 * method 1 shows only the value labels the caller gives, so an axis without them has no text.
 */
package com.klg.jclass.chart;

public class JCAxis {
    private JCChart chart;
    boolean logarithmic;
    JCAxisTitle title;
    double min;
    double max;
    boolean minIsDefault = true;
    boolean maxIsDefault = true;
    int annotationMethod;
    JCValueLabel[] valueLabels = new JCValueLabel[0];
    boolean visible = true;
    double origin;

    JCAxis(JCChart chart) {
        this.chart = chart;
    }

    public void setLogarithmic(boolean logarithmic) {
        this.logarithmic = logarithmic;
        chart.changed();
    }

    public void setDecimalPadded(boolean padded) {
    }

    public void setTitle(JCAxisTitle title) {
        this.title = title;
        chart.changed();
    }

    public void setMin(double min) {
        this.min = min;
        minIsDefault = false;
        chart.changed();
    }

    public void setMax(double max) {
        this.max = max;
        maxIsDefault = false;
        chart.changed();
    }

    public double getMin() {
        return min;
    }

    public double getMax() {
        return max;
    }

    public void setMinIsDefault(boolean isDefault) {
        minIsDefault = isDefault;
        chart.changed();
    }

    public void setMaxIsDefault(boolean isDefault) {
        maxIsDefault = isDefault;
        chart.changed();
    }

    public void setAnnotationMethod(int method) {
        annotationMethod = method;
        chart.changed();
    }

    public void setValueLabels(JCValueLabel[] labels) {
        valueLabels = labels;
        chart.changed();
    }

    public void setNumSpacingIsDefault(boolean isDefault) {
    }

    public void setTickSpacingIsDefault(boolean isDefault) {
    }

    public void setVisible(boolean visible) {
        this.visible = visible;
        chart.changed();
    }

    public void setOrigin(double origin) {
        this.origin = origin;
        chart.changed();
    }

    public void setPrecision(int precision) {
    }
}
