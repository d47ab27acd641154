/*
 * Reduces the sample rate of a waveform by keeping every Nth sample, where N is the decimation
 * factor. It offers a menu and a dialog for changing N. Rate conversion in both directions, copy,
 * equals and the info label all depend on that single factor.
 */
package ca.syberia.atlas;

import ca.syberia.math.Complex;
import ca.syberia.math.WaveData;

import java.awt.Component;
import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.JLabel;
import javax.swing.JPopupMenu;

/**
 * <P>
 * The DecimateFilter class decimates a time series.<br>
 */

public class DecimateFilter extends Filter {
	private int decimationFactor = 1;

	public DecimateFilter (int factor) {
		setDecimationFactor(factor);
	}

	public void setDecimationFactor (int factor) {
		// Factors below one are ignored and the current factor is kept.
		if (factor < 1) {
			return;
		}
		decimationFactor = factor;
		setChanged();
	}

	public int getDecimationFactor () { return decimationFactor; }

	public double getOutputSampleRate (double inSampleRate) {
		// For example, 100 samples per second with factor 4 gives 25, and getInputSampleRate maps
		// 25 back to 100.
		return inSampleRate / decimationFactor;
	}

	public double getInputSampleRate (double outputSampleRate) {
		return outputSampleRate * decimationFactor;
	}

	public void filter (WaveData in)
			throws DifferentSamplingRatesException {
		// Integer division drops the tail. With 10 samples and factor 3, the length is 3, indices
		// 0, 3 and 6 are kept, and sample 9 is dropped.
		int length = in.length() / decimationFactor;
		WaveData decimData = new WaveData(length);
		// The start time is unchanged because the first output sample is input sample 0.
		decimData.setStartTime(in.getStartTime());
		decimData.setSampRate(in.getSampRate() / decimationFactor);
		for (int index = 0; index < length; index++) {
			decimData.set(index, in.get(index * decimationFactor));
		}
		// The result is passed back through the argument, not returned.
		in.set(decimData);
	}

	/**
	 * Create a copy of this decimation filter.
	 *
	 * @return the copied filter.
	 */
	public Filter copy () {
		return new DecimateFilter(decimationFactor);
	}

	public String toString () {
		return "Decimate";
	}

	public JPopupMenu getMenu () {
		JPopupMenu menu = new JPopupMenu();
		menu.add(new PropertiesAction());
		return menu;
	}

	private class PropertiesAction extends AbstractAction {
		public PropertiesAction () {
			super("Filter Properties");
		}

		public void actionPerformed (ActionEvent ev) {
			displayPropertyWindow();
		}
	}

	public Component getFilterInfo () {
		return new JLabel(new StringBuffer("Decimation factor: ").
		                  append(decimationFactor).
		                  toString());
	}

	public boolean displayPropertyWindow () {
		DecimationFilterWindow win = new DecimationFilterWindow(this);
		return win.getResult();
	}

	// -----------------------------------------------------------------
	// Dummy Functions
	public Complex getFreqResponse (double frequency,
	                                double sampleRate) {
		// Returns gain one and zero phase at every frequency and sample rate.
		return new Complex(1.0, 0.0);
	}

	public GenericFilter toGenericFilter () {
		return null;
	}

	public boolean equals (Object anObject) {
		if (this == anObject) {
			return true;
		}

		if (!(anObject instanceof DecimateFilter)) {
			return false;
		}

		DecimateFilter aFilter = (DecimateFilter) anObject;

		// Equal only when the base Filter comparison holds and both factors match.
		if (super.equals(aFilter) && (getDecimationFactor() == aFilter.
		                              getDecimationFactor())) {
			return true;
		} else {
			return false;
		}
	}
}
