/*
 * Bar chart visual for map components: for each chosen ranged attribute it reads the percent value
 * and draws one bar in that attribute's colour in a small transparent chart added to the
 * component's group. The base class keeps attributes and their colour settings in matching order,
 * so the n-th colour styles the n-th bar. getShapePanel builds the legend entry shown beside each
 * attribute.
 */
package ca.syberia.atlas.mapping;

import ca.syberia.atlas.PrefGridLayout;

import com.klg.jclass.chart.ChartDataView;
import com.klg.jclass.chart.JCAxis;
import com.klg.jclass.chart.JCChart;
import com.klg.jclass.chart.JCChartArea;
import com.klg.jclass.chart.JCChartStyle;
import com.klg.jclass.chart.JCFillStyle;
import com.klg.jclass.chart.JCLineStyle;
import com.klg.jclass.chart.JCSymbolStyle;
import com.klg.jclass.chart.beans.SimpleChart;
import com.klg.jclass.chart.data.JCDefaultDataSource;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Rectangle;
import java.awt.geom.Point2D;
import java.util.List;

import javax.swing.JLabel;
import javax.swing.JPanel;

public class ChartVisual extends AttributeVisual {

  public ChartVisual() {
    super("Bar Chart");
  }

  public ChartVisual(String name) {
    super(name);
  }

  /** We accept all ranged attributes that are not already added */
  public boolean acceptAttribute(AbstractAttribute attrib) {
    if (attrib.isRanged() && (!containsAttribute(attrib)))
      return true;
    else
      return false;
  }

  /**
   * apply bar chart visual to a map component
   * 
   * @param comp
   *          MapComponent to take the values from
   * @param group
   *          AtlasLxGroup to add components to (if necessary)
   * @param tools
   *          MapDrawToolbox
   * @return true if successful, false otherwise
   */
  public boolean apply(MapComponent comp, AtlasLxGroup group, MapDrawToolbox tools) {
    if (getNumAttributes() < 1)
      return false; // must have one attribute selected
    List attributes = getAttributeList();
    double data[] = getDataValues(comp, attributes);
    JCChart chart = createChart(data, getAttributeSettingsList());
    // The chart is wrapped in a Swing proxy for the map view, ten units wide per bar and 30 high,
    // then offset by -40 in y from the group origin. For example, three attributes give a 30 by 30
    // area.
    LxSwingProxy lxSwingComp = new LxSwingProxy(tools.getGraph().getView(0), chart, new Rectangle(0, 0, 10 * data.length, 30));
    Point2D loc = new Point2D.Double(0., -40.);
    group.add(lxSwingComp, loc);
    return true;
  }

  private double[] getDataValues(MapComponent comp, List attributes) {
    double data[] = new double[attributes.size()]; // get data values
    for (int index = 0; index < attributes.size(); index++) {
      RangedAttributeIF attrib = (RangedAttributeIF) attributes.get(index);
      // The cast relies on acceptAttribute admitting only ranged attributes.
      data[index] = attrib.getPercentValue(comp);
    }
    return data;
  }

  private JCChart createChart(double data[], List options) {
    SimpleChart chart = new SimpleChart();
    chart.setChartType(9);
    chart.setPreferredSize(new Dimension(200, 150));

    JCDefaultDataSource source = new JCDefaultDataSource();

    // Every attribute becomes its own series with a single point at x = 0 whose y is the percent
    // value. All bars therefore share one x position and are told apart by series style.
    double chartYData[][] = new double[data.length][1];
    for (int index = 0; index < data.length; index++)
      chartYData[index][0] = data[index];

    double chartXData[][] = new double[data.length][1];
    for (int index = 0; index < data.length; index++)
      chartXData[index][0] = 0;

    source.setData(chartXData, chartYData);

    ChartDataView view = chart.getDataView(0);
    // Series index n takes the n-th colour from the settings list, with a black line style around
    // the fill.
    for (int index = 0; index < options.size(); index++) {
      JCChartStyle style = new JCChartStyle(new JCLineStyle(1, Color.black, 1, 1, 1),
          new JCFillStyle((Color) options.get(index), 1), new JCSymbolStyle(0, Color.white, 0));
      view.setChartStyle(index, style);
    }

    view.setDataSource(source);

    JCChartArea chartArea = chart.getChartArea();
    JCAxis xAxis = chartArea.getXAxis(0);
    JCAxis yAxis = chartArea.getYAxis(0);
    xAxis.setVisible(true);
    xAxis.setOrigin(0.);
    xAxis.setAnnotationMethod(1);
    xAxis.setMaxIsDefault(true);
    yAxis.setMaxIsDefault(true);
    yAxis.setVisible(false);
    // The y range is fixed at -1 to 1 to match percent values, so negative values draw below the x
    // origin at 0.
    yAxis.setMax(1.);
    yAxis.setMin(-1.);
    // A fully transparent background and a non-opaque chart let the map show through.
    chart.setBackground(new Color(0, 0, 0, 0));
    chart.setOpaque(false);
    return chart;
  }

  /**
   * Create the visual's settings panel
   * 
   * @param attrib
   *          attribute to create a panel for
   */
  public SettingsPanel createSettingsPanel(AbstractAttribute attrib) {
    Object settings = getAttributeSettings(attrib);
    // An attribute with no stored setting starts with the primary colour.
    if (settings == null)
      settings = PRIMARY_COLOR;
    return new ColorSettingsPanel((Color) settings);
  }

  public JPanel getShapePanel(AbstractAttribute attribute) {
    // The legend is a 2 by 2 grid: the range's minimum and maximum labels on top, and beneath each
    // a swatch.
    JPanel panel = new JPanel(new PrefGridLayout(2, 2, 5, 0, 0));
    JPanel labelPanel;

    Color color = (Color) getAttributeSettings(attribute);
    if (color == null)
      color = PRIMARY_COLOR;
    RangedAttributeIF rAttr = ((RangedAttributeIF) attribute);

    labelPanel = new JPanel();
    labelPanel.setPreferredSize(new Dimension(25, 20));
    String str = rAttr.getMinLabel();
    JLabel label = new JLabel("<html><font size=2>" + str + "</font><html>");
    label.setToolTipText("Minimum value of the bar.");
    labelPanel.add(label);
    panel.add(labelPanel);

    labelPanel = new JPanel();
    labelPanel.setPreferredSize(new Dimension(25, 20));
    str = rAttr.getMaxLabel();
    label = new JLabel("<html><font size=2>" + str + "</font><html>");
    label.setToolTipText("Maximum value of the bar.");
    labelPanel.add(label);
    panel.add(labelPanel);

    ChartJPanel graphic;
    // A range reaching below zero gets a tall 10-pixel minimum swatch using the below-line rule;
    // otherwise it gets a 2-pixel stub on a bottom line. The maximum swatch mirrors this for
    // ranges above zero.
    if (rAttr.getMin().doubleValue() < 0)
      graphic = new ChartJPanel(color, color.darker(), new Dimension(10, 10), true);
    else
      graphic = new ChartJPanel(color, color.darker(), new Dimension(10, 2), false);
    graphic.setToolTipText("Legend not to scale.");
    panel.add(graphic);
    if (rAttr.getMax().doubleValue() > 0)
      graphic = new ChartJPanel(color, color.darker(), new Dimension(10, 10), false);
    else
      graphic = new ChartJPanel(color, color.darker(), new Dimension(10, 2), true);
    graphic.setToolTipText("Legend not to scale.");
    panel.add(graphic);
    return panel;
  }
}
