/*
 * Stand-in for the JClass chart series style: line, fill and symbol style of one series.
 */
package com.klg.jclass.chart;

public class JCChartStyle {
    JCLineStyle line;
    JCFillStyle fill;

    public JCChartStyle(JCLineStyle line, JCFillStyle fill, JCSymbolStyle symbol) {
        this.line = line;
        this.fill = fill;
    }
}
