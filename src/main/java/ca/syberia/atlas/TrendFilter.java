/*
 * Removes an offset and a straight-line drift from a wave in place, by adding a ramp to the real
 * part of each sample. Two flags choose which of the two is removed. The flags can be set
 * directly, copied from another TrendFilter or edited in the modal TrendFilterWindow, and each
 * change calls setChanged.
 */
package ca.syberia.atlas;

import ca.syberia.math.Complex;
import ca.syberia.math.WaveData;

import java.awt.Color;
import java.awt.Component;
import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;

public class TrendFilter extends Filter {

	private boolean removeAverage = true;
	private boolean removeLinearTrend = true;

	public TrendFilter() {
	}

	public TrendFilter(boolean removeAver, boolean removeTrend) {
		setRemoveAverage(removeAver);
		setRemoveLinearTrend(removeTrend);
	}
	
	public TrendFilter(TrendFilter original) {
		set(original);
	}
	
	/**
	 * Sets whether the filter removes the average of the data.
	 * @see #setRemoveLinearTrend
	 */
	public void setRemoveAverage(boolean remove_) {
		removeAverage = remove_;
		setChanged();
	}
	
	/**
	 * Sets whether the filter removes a linear trend through the data.
	 */
	public void setRemoveLinearTrend(boolean remove_) {
		removeLinearTrend = remove_;
		setChanged();
	}
	
	/**
	 * Returns true if the filter removes the average of the data.
	 */
	public boolean getRemoveAverage() { return removeAverage; }
	
	/**
	 * Returns true if the filter removes a linear trend through the data.
	 */
	public boolean getRemoveLinearTrend() { return removeLinearTrend; }
	
	/**
	 * Filters the data.
	 */
	public void filter(WaveData in) 
			throws DifferentSamplingRatesException, InvalidFilterSettingsException {
		// Empty data is left as it is, and nothing is computed.
		if(in.length() <= 0) return;
		double diff = 0.0, deltaDiff = 0.0;
		
		if(removeAverage) diff -= in.getAverage().getReal();
		// The slope is the rise from first to last sample divided by the steps between them (one
		// at least, so a single sample gets none), using real parts only. Only the real part of
		// each sample is shifted; imaginary parts stay unchanged.
		if(removeLinearTrend) deltaDiff -= in.get(in.length()-1).sub(in.get(0)).getReal()/Math.max(in.length()-1, 1);
		// With both flags on the ramp is centred on the middle sample, so it takes nothing from
		// the average that was already removed.
		if(removeAverage) diff -= deltaDiff*(in.length()-1)/2.0;
		int i=0;
		// Sample i receives diff + i*deltaDiff. Example with both flags on and data 1, 2, 3, 4:
		// the average is 2.5 and the slope 1, giving 0, 0, 0, 0.
		while(i < in.length()) {
			in.set(i, in.get(i).add(new Complex(diff, 0.0)));
			i++;
			diff += deltaDiff;
		}
	}
	
	/**
	 * Returns a copy of this filter.
	 */
	public Filter copy() {
		return new TrendFilter(this);
	}
	
	/**
	 * Sets this filter to be like filt_;
	 */
	public void set(TrendFilter filt_) {
		setRemoveAverage(filt_.getRemoveAverage());
		setRemoveLinearTrend(filt_.getRemoveLinearTrend());
	}
	
	public String toString() {
		String name = getName();
		if(name == null || name.length() <= 0) name = "Trend Filter";
		return name;
	}
	
	public JPopupMenu getMenu() {
		JPopupMenu menu = new JPopupMenu();
		menu.add(new PropertiesAction());
		return menu;
	}
	
	private class PropertiesAction extends AbstractAction {
		public PropertiesAction() {
			super("Filter Properties");
		}
		
		public void actionPerformed(ActionEvent ev) {
			displayPropertyWindow();
		}
	}

	/**
	 * Returns a component showing what this filter does.
	 */
	public Component getFilterInfo() {
		JPanel panel = new JPanel(new MultiBorderLayout());
		// Both labels go to North of the MultiBorderLayout, and the "does nothing" label appears
		// only when both flags are off.
		if(getRemoveAverage()) panel.add(new JLabel("  removes trace average"), "North");
		if(getRemoveLinearTrend()) panel.add(new JLabel("  removes linear trend"), "North");
		if(!getRemoveAverage() && !getRemoveLinearTrend()) panel.add(new JLabel("  does nothing."), "North");
		panel.setBackground(Color.white);
		return panel;
	}

	/**
	 * Allows the user to change the properties of the filter.  Returns true 
	 * if the user changed the properties.
	 */
	public boolean displayPropertyWindow() {
		// The window is modal and shows itself in its constructor, so this line returns only after
		// the user closes it.
		TrendFilterWindow win = new TrendFilterWindow(this);
		return win.getResult();
	}
	
	/**
	 * Returns the frequency response.
	 */
	public Complex getFreqResponse(double freq_, double srate_)
		throws InvalidFilterSettingsException {
			// Reports a flat response of 1 at every frequency, whichever flags are set.
			return new Complex(1.0, 0.0);
	}

	public GenericFilter toGenericFilter()
	{
		return null;
	}
}
