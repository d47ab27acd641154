/*
 * Holds three print flags, for the map, the depth slider and the legend, each true until set
 * otherwise. Nothing here acts on them.
 */
package ca.syberia.atlas.mapping;

public class MapPrintOptions {
	private boolean printMap = true;
	private boolean printDepthSlider = true;
	private boolean printLegend = true;
	
	public boolean getPrintMap() { return printMap; }
	public void setPrintMap(boolean print) { printMap = print; }
	
	public boolean getPrintLegend() { return printLegend; }
	public void setPrintLegend(boolean print) { printLegend = print; }

	public boolean getPrintDepthSlider() { return printDepthSlider; }
	public void setPrintDepthSlider(boolean print) { printDepthSlider = print; }
}
