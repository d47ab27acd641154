/*
 * Stand-in for the JClass chart component (com.klg.jclass.chart.JCChart), drawn by JFreeChart.
 * Chart type 0 is a line plot, 9 a bar chart with the series side by side. A logarithmic axis
 * leaves out the points at or below 0. Mouse triggers: action 2 zooms to a dragged box, action 1
 * pans; reset() goes back to the ranges the axes were given.
 */
package com.klg.jclass.chart;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.geom.Rectangle2D;
import java.util.List;
import java.util.Vector;

import javax.swing.JComponent;
import javax.swing.JLabel;

import org.jfree.chart.ChartRenderingInfo;
import org.jfree.chart.JFreeChart;
import org.jfree.chart.axis.AxisState;
import org.jfree.chart.axis.LogAxis;
import org.jfree.chart.axis.NumberAxis;
import org.jfree.chart.axis.NumberTick;
import org.jfree.chart.axis.ValueAxis;
import org.jfree.chart.labels.XYSeriesLabelGenerator;
import org.jfree.chart.plot.XYPlot;
import org.jfree.chart.renderer.xy.ClusteredXYBarRenderer;
import org.jfree.chart.renderer.xy.StandardXYBarPainter;
import org.jfree.chart.renderer.xy.XYItemRenderer;
import org.jfree.chart.renderer.xy.XYLineAndShapeRenderer;
import org.jfree.chart.ui.RectangleEdge;
import org.jfree.chart.ui.RectangleInsets;
import org.jfree.chart.ui.TextAnchor;
import org.jfree.data.xy.XYDataset;
import org.jfree.data.xy.XYSeries;
import org.jfree.data.xy.XYSeriesCollection;

public class JCChart extends JComponent {
    private int chartType;
    private ChartDataView dataView = new ChartDataView(this);
    private JCChartArea chartArea = new JCChartArea(this);
    private JComponent header;
    private JCLegend legend = new JCLegend();
    private Vector triggers = new Vector();
    private boolean allowUserChanges;
    private JFreeChart drawn;
    private ChartRenderingInfo info = new ChartRenderingInfo();
    private Point dragStart;
    private Point dragEnd;
    private int dragAction;

    public JCChart() {
        MouseAdapter mouse = new MouseAdapter() {
            public void mousePressed(MouseEvent e) {
                dragAction = findAction(e.getModifiers());
                dragStart = e.getPoint();
                dragEnd = null;
            }

            // Only action 1 (pan) and action 2 (zoom) do anything here; a trigger bound to any
            // other action has no effect. JClass's EventTrigger defines further actions, such as
            // rotate and pick.
            public void mouseDragged(MouseEvent e) {
                if (dragAction == 1 && dragStart != null) {
                    pan(e.getX() - dragStart.x, e.getY() - dragStart.y);
                    dragStart = e.getPoint();
                } else if (dragAction == 2) {
                    dragEnd = e.getPoint();
                }
                repaint();
            }

            public void mouseReleased(MouseEvent e) {
                if (dragAction == 2 && dragEnd != null)
                    zoom(new Rectangle(dragStart).union(new Rectangle(dragEnd)));
                dragAction = 0;
                dragEnd = null;
                repaint();
            }
        };
        addMouseListener(mouse);
        addMouseMotionListener(mouse);
    }

    /**
     * The index is ignored, so every index gives the one data view of this chart. JClass's JCChart
     * keeps a separate data view for each index instead.
     */
    public ChartDataView getDataView(int index) {
        return dataView;
    }

    public JCChartArea getChartArea() {
        return chartArea;
    }

    public void setChartType(int type) {
        chartType = type;
        changed();
    }

    public void setTrigger(int index, EventTrigger trigger) {
        if (triggers.size() <= index)
            triggers.setSize(index + 1);
        triggers.set(index, trigger);
    }

    public void setAllowUserChanges(boolean allow) {
        allowUserChanges = allow;
    }

    /**
     * Only the text of a visible JLabel header is drawn here, as the JFreeChart title. Any other
     * header component is stored but never shown, whereas JClass lays out and paints the header
     * component itself.
     */
    public void setHeader(JComponent header) {
        this.header = header;
        repaint();
    }

    public JCLegend getLegend() {
        return legend;
    }

    /** Drops the user's zoom and pan. */
    public void reset() {
        changed();
    }

    void changed() {
        drawn = null;
        repaint();
    }

    private int findAction(int modifiers) {
        if (!allowUserChanges)
            return 0;
        for (int i = 0; i < triggers.size(); i++) {
            EventTrigger t = (EventTrigger) triggers.get(i);
            if (t != null && (modifiers & t.modifiers) == t.modifiers)
                return t.action;
        }
        return 0;
    }

    protected void paintComponent(Graphics g) {
        if (drawn == null)
            drawn = build();
        String text = (header instanceof JLabel && header.isVisible()) ? ((JLabel) header).getText() : null;
        drawn.setTitle(text);
        if (drawn.getLegend() != null)
            drawn.getLegend().setVisible(legend.isVisible());
        drawn.setBackgroundPaint(getBackground());
        Graphics2D g2 = (Graphics2D) g;
        drawn.draw(g2, new Rectangle(0, 0, getWidth(), getHeight()), info);
        if (dragEnd != null) {
            g2.setColor(Color.gray);
            g2.setStroke(new BasicStroke());
            g2.draw(new Rectangle(dragStart).union(new Rectangle(dragEnd)));
        }
    }

    private JFreeChart build() {
        XYSeriesCollection data = new XYSeriesCollection();
        JCAxis x = chartArea.xAxis;
        JCAxis y = chartArea.yAxis;
        for (int s = 0; s < dataView.getNumSeries(); s++) {
            XYSeries series = new XYSeries(Integer.valueOf(s), false, true);
            double[] xs = dataView.source.getXData()[s];
            double[] ys = dataView.source.getYData()[s];
            for (int i = 0; i < ys.length; i++) {
                if ((x.logarithmic && xs[i] <= 0) || (y.logarithmic && ys[i] <= 0))
                    continue;
                series.add(xs[i], ys[i]);
            }
            data.addSeries(series);
        }
        XYItemRenderer renderer;
        // Every chart type other than 9 falls through to the line renderer here. JClass draws its
        // other types, such as area and pie, in their own way.
        if (chartType == 9) {
            ClusteredXYBarRenderer bars = new ClusteredXYBarRenderer();
            bars.setBarPainter(new StandardXYBarPainter());
            bars.setShadowVisible(false);
            bars.setDrawBarOutline(true);
            bars.setBase(x.origin);
            renderer = bars;
        } else {
            renderer = new XYLineAndShapeRenderer(true, false);
        }
        for (int s = 0; s < dataView.getNumSeries(); s++) {
            JCChartStyle style = dataView.getChartStyle(s);
            if (style == null)
                continue;
            renderer.setSeriesPaint(s, (chartType == 9) ? style.fill.color : style.line.color);
            renderer.setSeriesOutlinePaint(s, style.line.color);
            renderer.setSeriesStroke(s, new BasicStroke(style.line.width));
        }
        renderer.setLegendItemLabelGenerator(new XYSeriesLabelGenerator() {
            public String generateLabel(XYDataset dataset, int series) {
                String label = dataView.source.getSeriesLabel(series);
                return (label == null) ? "" : label;
            }
        });
        XYPlot plot = new XYPlot(data, makeAxis(x, RectangleEdge.BOTTOM), makeAxis(y, RectangleEdge.LEFT), renderer);
        plot.setBackgroundPaint(null);
        plot.setAxisOffset(RectangleInsets.ZERO_INSETS);
        if (chartType == 9) {
            plot.setInsets(RectangleInsets.ZERO_INSETS);
            plot.setOutlineVisible(false);
            plot.setDomainGridlinesVisible(false);
            plot.setRangeGridlinesVisible(false);
        }
        JFreeChart chart = new JFreeChart(null, JFreeChart.DEFAULT_TITLE_FONT, plot, true);
        chart.setPadding(RectangleInsets.ZERO_INSETS);
        return chart;
    }

    private ValueAxis makeAxis(final JCAxis axis, final RectangleEdge edge) {
        String label = (axis.title == null) ? null : axis.title.text;
        ValueAxis va;
        if (axis.logarithmic) {
            va = new LogAxis(label);
        } else if (axis.annotationMethod == 1) {
            va = new NumberAxis(label) {
                public List refreshTicks(Graphics2D g2, AxisState state, Rectangle2D area, RectangleEdge e) {
                    List ticks = new Vector();
                    for (int i = 0; i < axis.valueLabels.length; i++) {
                        JCValueLabel v = axis.valueLabels[i];
                        ticks.add(new NumberTick(Double.valueOf(v.value), v.text,
                                (edge == RectangleEdge.LEFT) ? TextAnchor.CENTER_RIGHT : TextAnchor.TOP_CENTER,
                                TextAnchor.CENTER, 0.0));
                    }
                    return ticks;
                }
            };
        } else {
            va = new NumberAxis(label);
        }
        if (va instanceof NumberAxis)
            ((NumberAxis) va).setAutoRangeIncludesZero(false);
        if (!axis.minIsDefault && !axis.maxIsDefault && axis.min < axis.max)
            va.setRange(axis.min, axis.max);
        if (edge == RectangleEdge.LEFT && axis.title != null && axis.title.rotation != 3)
            va.setLabelAngle(Math.PI / 2);
        va.setVisible(axis.visible);
        return va;
    }

    private void zoom(Rectangle box) {
        if (box.width < 3 || box.height < 3 || drawn == null)
            return;
        XYPlot plot = drawn.getXYPlot();
        Rectangle2D area = info.getPlotInfo().getDataArea();
        ValueAxis x = plot.getDomainAxis();
        ValueAxis y = plot.getRangeAxis();
        double x0 = x.java2DToValue(box.getMinX(), area, RectangleEdge.BOTTOM);
        double x1 = x.java2DToValue(box.getMaxX(), area, RectangleEdge.BOTTOM);
        double y0 = y.java2DToValue(box.getMaxY(), area, RectangleEdge.LEFT);
        double y1 = y.java2DToValue(box.getMinY(), area, RectangleEdge.LEFT);
        if (x0 < x1 && y0 < y1) {
            x.setRange(x0, x1);
            y.setRange(y0, y1);
        }
    }

    private void pan(int dx, int dy) {
        if (drawn == null)
            return;
        XYPlot plot = drawn.getXYPlot();
        Rectangle2D area = info.getPlotInfo().getDataArea();
        ValueAxis x = plot.getDomainAxis();
        ValueAxis y = plot.getRangeAxis();
        x.setRange(x.java2DToValue(area.getMinX() - dx, area, RectangleEdge.BOTTOM),
                x.java2DToValue(area.getMaxX() - dx, area, RectangleEdge.BOTTOM));
        y.setRange(y.java2DToValue(area.getMaxY() - dy, area, RectangleEdge.LEFT),
                y.java2DToValue(area.getMinY() - dy, area, RectangleEdge.LEFT));
    }
}
