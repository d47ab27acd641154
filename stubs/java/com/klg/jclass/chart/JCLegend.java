/*
 * Stand-in for the JClass chart legend. Hidden until made visible; JCChart then lists the series
 * labels beside the plot.
 */
package com.klg.jclass.chart;

import javax.swing.JComponent;

public class JCLegend extends JComponent {
    public JCLegend() {
        setVisible(false);
    }
}
