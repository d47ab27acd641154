/*
 * Represents a filter stage by lists of complex poles and zeroes, built from a database stage,
 * from explicit settings or by copying another filter. Filtering, impulse plots and impulse extent
 * first expand the roots into polynomial coefficients. They then hand the work to a cached
 * CoefFilter, which is rebuilt when setChanged clears it or when the sample rate or plane differs.
 * Frequency response instead evaluates the factored form directly at a point on the imaginary axis
 * or the unit circle. Every mutator calls setChanged, so the cache never outlives the roots it was
 * built from.
 */
package ca.syberia.atlas;

import ca.syberia.dbaccess.DBPoleZeroe;
import ca.syberia.dbaccess.DBPolesZeroesStage;
import ca.syberia.math.Complex;
import ca.syberia.math.WaveData;

import java.awt.Color;
import java.awt.Component;
import java.awt.event.ActionEvent;
import java.util.Iterator;
import java.util.List;
import java.util.Vector;

import javax.swing.AbstractAction;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;

/**
 * PolesZeroesFilter contains a list of poles and zeroes and has functionality
 * to apply this filter to a given sample string.
 */

public class PolesZeroesFilter extends GenericFilter {

	/**
	 * Holds Complex elements; addZero, getZero and setZero copy values in and out, so callers
	 * never hold a reference to a stored root through those methods.
	 */
	private Vector zeroes = new Vector();
	private Vector poles = new Vector();
	/**
	 * Coefficient filter built by generateFilter and discarded by setChanged; being transient, it
	 * is rebuilt on demand after deserialization.
	 */
	private transient CoefFilter firFilter = null;
	/**
	 * Sample rate the cached coefficient filter was last configured for; generateFilter compares
	 * against it to decide on reuse.
	 */
	private transient double firFilterSampRate=0;

	/** If this is true, the conjugates of the zeroes and poles with a non-zero
	 * imaginary part are taken into account as well. ie, adding 3-2i to the
	 * zero list also accounts for 3+2i.
	 */
	private boolean assumeConjugates = true;



	public PolesZeroesFilter() {

	}

	/**
	 * Database roots typed 'Z' become zeroes and every other type becomes a pole; a symmetry of
	 * 'C' turns on conjugate handling.
	 */
	public PolesZeroesFilter(DBPolesZeroesStage pzStage) {
		super(pzStage);


		setGain(pzStage.getGain());
		setGainFreq(pzStage.getGainFreq());
		setAssumeConjugate((pzStage.getSymmetry() == 'C'));

		DBPoleZeroe pz;

		for(int curPZ=0;curPZ < pzStage.getNumPolesZeroes(); curPZ ++) {
			pz = pzStage.getPoleZeroe(curPZ);
			if(pz.getType() == 'Z') {
				addZero( new Complex(pz.getReal(), pz.getImag()) );
			} else {
				addPole( new Complex(pz.getReal(), pz.getImag()) );
			}
		}

		// A gain frequency of -1 means none was stored. A quarter of the input rate is used
		// instead (100 Hz gives 25 Hz), or 1 when the rate is 0. If recomputing the gain fails,
		// the frequency stays changed but the database gain set earlier remains.
		if(getGainFreq() == -1) {


			//guess the gain frequency and gain if the value in the database is '-1'

			double gainFreq = getInputSampleRate() / 4.0;

			if(gainFreq == 0) gainFreq = 1;

			setGainFreq(gainFreq);
			try {
			setGain(getGainForNormFactor(
					pzStage.getGain(),
					gainFreq,
					getInputSampleRate()) );
			} catch(Exception e) {
			}
		}

	}

	public PolesZeroesFilter(	Trace aTrace,
						String name_,
						String inputUnits_,
						String outputUnits_,
						int stage_,
						int decimation_,
						double delay_,
						int firstXOffset_,
						double inputSampleRate_,
						double gain_,
						double gainFrequence_,
					    int paddingAlgorithm_,
					    boolean sPlane_,
						boolean assumeConjugate_,
						List poles_,
						List zeroes_) {

		super(aTrace, name_, inputUnits_, outputUnits_, stage_, decimation_,
		      delay_, firstXOffset_, inputSampleRate_, gain_, gainFrequence_,
		      paddingAlgorithm_, sPlane_);

		// The Vector constructor copies the list itself but not its Complex elements, so those are
		// shared with the caller's list.
		poles = new Vector(poles_);
		zeroes = new Vector(zeroes_);
		setAssumeConjugate(assumeConjugate_);
	}

	public PolesZeroesFilter(PolesZeroesFilter oldFilter) {
		super(oldFilter);
		set(oldFilter);
	}

	/**
	 * Lists are copied by reference to their elements as in the constructor, and
	 * setAssumeConjugate clears the cached coefficient filter before the base settings are copied.
	 */
	public void set(PolesZeroesFilter original) {
		poles = new Vector(original.poles);
		zeroes = new Vector(original.zeroes);
		setAssumeConjugate(original.getAssumeConjugate());
		super.set(original);
	}

	public boolean isPolesZeroesFilter() {
		return true;
	}

	public void addZero(Complex zero) {
		zeroes.add(new Complex(zero));
		setChanged();
	}

	public void addPole(Complex pole) {
		poles.add(new Complex(pole));
		setChanged();
	}

	/**
	 * Out-of-range indexes throw from Vector.get, unlike removeZero, which ignores them.
	 */
	public Complex getZero(int index)
	                       throws ArrayIndexOutOfBoundsException {
		return new Complex((Complex)zeroes.get(index));
	}

	public Complex getPole(int index)
	                       throws ArrayIndexOutOfBoundsException {
		return new Complex((Complex)poles.get(index));
	}

	public List getPoles() {
		return new Vector(poles);
	}

	public void setPoles(List poles) {
		this.poles = new Vector(poles);
		setChanged();
	}

	public List getZeroes() {
		return new Vector(zeroes);
	}

	public void setZeroes(List zeroes) {
		this.zeroes = new Vector(zeroes);
		setChanged();
	}

	/**
	 * A bad index is swallowed and setChanged is skipped, so the cache survives a failed removal.
	 */
	public void removeZero(int index) {
		try {
			zeroes.remove(index);
			setChanged();
		} catch(ArrayIndexOutOfBoundsException e) {}
	}

	public void removePole(int index) {
		try {
			poles.remove(index);
			setChanged();
		} catch(ArrayIndexOutOfBoundsException e) {}
	}

	public void setZero(int index, Complex value)
	                       throws ArrayIndexOutOfBoundsException {
		zeroes.set(index,new Complex(value));
		setChanged();
	}

	public void setPole(int index, Complex value)
	                       throws ArrayIndexOutOfBoundsException {
		poles.set(index,new Complex(value));
		setChanged();
	}

	public int getNumZeroes() {
		return zeroes.size();
	}

	public int getNumPoles() {
		return poles.size();
	}

	public void setAssumeConjugate(boolean assume) {
		assumeConjugates = assume;
		setChanged();
	}

	public boolean getAssumeConjugate() {
		return assumeConjugates;
	}

	/**
	 * Dropping the cache here is what forces generateFilter to rebuild coefficients after any root
	 * or setting change.
	 */
	public void setChanged() {
		super.setChanged();

		firFilter = null;
	}

	/**
	 * Builds the coefficient filter from the poles and zeroes, reusing the
	 * cached one when the sample rate and plane are unchanged.
	 */
	private void generateFilter(double sampRate) {
		// Reuse only needs the scalar settings refreshed, because roots cannot change without
		// setChanged nulling firFilter.
		if(firFilter != null && sampRate == firFilterSampRate &&
		   firFilter.isSPlane() == isSPlane()) {
			resetFirFilterSettings(sampRate);
			return;
		}

		// Only the real part of each coefficient is passed on; any imaginary part is dropped.
		WaveData numCoefs = getCoefs(zeroes, assumeConjugates);
		WaveData denomCoefs = getCoefs(poles, assumeConjugates);

		firFilter = new CoefFilter();
		for(int index=0; index < numCoefs.length(); index++) {
			firFilter.addNumerCoef(numCoefs.getReal(index));
		}

		for(int index=0; index < denomCoefs.length(); index++) {
			firFilter.addDenomCoef(denomCoefs.getReal(index));
		}

		firFilter.setSPlane(isSPlane());

		resetFirFilterSettings(sampRate);
	}

	/**
	 * Expands the product of (x - root) over all roots into polynomial coefficients.
	 */
	private WaveData getCoefs(Vector cList, boolean addConjugates) {
		// Without conjugates, n roots give a polynomial of degree n, so n+1 slots. With
		// conjugates, room is doubled to fit each root's partner and the result is trimmed later.
		int length = cList.size() + 1;
		if(addConjugates) length *= 2;
		Complex[] coefs = new Complex[length];

		for(int index=0; index < coefs.length; index ++) {
			coefs[index] = new Complex(0,0);
		}

		// coefs[k] holds the coefficient of x^k, starting from the constant polynomial 1.
		coefs[0].set(1, 0);

		Iterator iter = cList.iterator();
		int curStart = 0;
		Complex num, cnum, newNum;

		while(iter.hasNext()) {
			num = (Complex) iter.next();
			newNum = new Complex(-num.getReal(), -num.getImag());

			// Multiplying by (x - root) makes new[i] = old[i]*(-root) + old[i-1]. Walking downward
			// reads old[i-1] before it is overwritten. Roots 2 then 3 take [1,0,0] to [-2,1,0] and
			// then to [6,-5,1], which is x^2 - 5x + 6.
			for(int index=curStart+1; index > 0; index--) {
				coefs[index].mul(newNum).add(coefs[index-1]);
			}

			// The constant term has no lower neighbour, so it is only scaled; curStart then tracks
			// the current degree.
			coefs[0].mul(newNum);
			curStart ++;

			// Conjugating the negated root gives the negated conjugate, so the same update adds
			// the factor (x - conj(root)). Real roots are skipped so they are not counted twice.
			if(addConjugates && num.getImag() != 0) {
				//now, add the conjugate if necessary
				cnum = new Complex(newNum);
				cnum.conj();

				for(int index=curStart+1; index > 0; index--) {
					coefs[index].mul(cnum).add(coefs[index-1]);
				}

				coefs[0].mul(cnum);
				curStart ++;
			}
		}


		WaveData result = new WaveData(coefs);

		// Trims to degree + 1. One complex root with conjugates allocates 4 slots but keeps 3.
		if(addConjugates) result.resize(curStart + 1, 0);

		return result;
	}

	/**
	 * Copies this filter's settings into the cached filter only where they differ. First-x offset
	 * and padding apply only in the z-plane. Recording sampRate is what lets generateFilter
	 * recognise a reusable cache.
	 */
	private void resetFirFilterSettings(double sampRate) {
		if(firFilter == null) return;

		if(firFilter.getDecimation() !=  getDecimation()) {
			firFilter.setDecimation(getDecimation());
		}
		if(firFilter.getDelay() != getDelay()) {
			firFilter.setDelay(getDelay());
		}
		if(firFilter.getFirstXOffset() != getFirstXOffset()  &&
		   !isSPlane()) {
			firFilter.setFirstXOffset(getFirstXOffset());
		}
		if(!isSPlane()  &&
		   firFilter.getPaddingAlg() != getPaddingAlg()) {
			firFilter.setPaddingAlg(getPaddingAlg());
		}

		if(firFilter.getGain() != getGain()) {
			firFilter.setGain(getGain());
		}
		if(firFilter.getGainFreq() != getGainFreq()) {
			firFilter.setGainFreq(getGainFreq());
		}



		if(firFilter.getInputSampleRate() != sampRate) {
			firFilter.setInputSampleRate(sampRate);
		}

		firFilterSampRate = sampRate;
	}

	public void filter(WaveData in)
	              throws DifferentSamplingRatesException, InvalidFilterSettingsException {
		// An input rate of 0 means the filter is not tied to a rate and accepts any data;
		// otherwise the data must match exactly.
		if(getInputSampleRate() != 0 && in.getSampRate() != getInputSampleRate()) {
			throw new DifferentSamplingRatesException();
		}

		// Builds or reuses the coefficient filter at the data's own rate before filtering in
		// place.
		generateFilter(in.getSampRate());

		if(firFilter.getInputSampleRate() != in.getSampRate()) {
			firFilter.setInputSampleRate(in.getSampRate());
		}
		firFilter.filter(in);
	}


	public Filter copy() {
		return new PolesZeroesFilter(this);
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

	public Component getFilterInfo() {
		JPanel panel = new JPanel(new MultiBorderLayout());

		// Rate fallback order: the filter's own rate, then the target trace's rate over its full
		// time span, then ten times the graph centre frequency for the s-plane or 2 for the
		// z-plane.
		double sampleRate = getInputSampleRate();
		Trace target = getTargetTrace();

		if(target != null && sampleRate == 0.0) {
			sampleRate = getTargetTrace().getSampleRateForPeriod(target.getTimeStart(), target.getTimeEnd() );
		}
		// The status push is always paired with the pop in the finally block, even when chart
		// creation throws and an error label is returned instead.
		Status.push(new StringBuffer("Calculating filter ")
						.append(toString()).toString());
		try {

			if(sampleRate == 0.0) {
				if(isSPlane()) {
					sampleRate = getCenterFreqForGraph() * 10.0;
				} else {
					sampleRate = 2.0;
				}
			}

			panel.add( createResponseChart(createFrequencyPlot(200, sampleRate),
			                              createImpulsePlot(sampleRate) ),
			           "West");

			JPanel settingsPanel = new JPanel( new VerFlowLayout(0) );

			settingsPanel.add(new JLabel(""));
			settingsPanel.add(new JLabel(new StringBuffer(
				"Gain: ").append(getGainAsString("#0.0###")).append(" @ ").append(getGainFreqAsString("#0.0###")).append("Hz").toString() ));
			settingsPanel.add(new JLabel(new StringBuffer("Units: In: ")
				         .append(getInputUnits()).append("  Out: ")
				   .append(getOutputUnits()).toString() ));
			settingsPanel.add(new JLabel(new StringBuffer("Decim: ").append(getDecimation()).toString() ));
			if(!isSPlane()) settingsPanel.add(new JLabel(new StringBuffer("In Samp Rate: ").append(getInputSampleRateAsString("#0.0###")).toString()));

			settingsPanel.add(new JLabel(isSPlane() ? "Continuous" : "Discrete"));

			panel.add(settingsPanel, "East");
			panel.setBackground(Color.white);

			settingsPanel.setBackground(Color.white);
		} catch(Exception e) {
			return new JLabel(e.getMessage());
		} finally {
			Status.pop();
		}

		return panel;
	}

	public boolean displayPropertyWindow() {
		// A null result means the window produced no new filter, so nothing is copied and false is
		// returned; otherwise the edited copy is applied and the filter hierarchy is notified.
		Filter newFilt = FilterPropertiesWindow.showWindow(this);
		if(newFilt != null) {
			set( (PolesZeroesFilter) newFilt);
			notifyHierarchy();
			return true;
		}
		return false;
	}

	/**
	 * Returns the response of the filter at the given frequency and sample rate.
	 * The filter's own input sample rate takes precedence when it is set.
	 */
	public Complex getFreqResponse(double frequency, double sampleRate)
	                  throws InvalidFilterSettingsException {
		if(getInputSampleRate() != 0) sampleRate = getInputSampleRate();

		if(isSPlane()) {
			return getSFreqResponse(frequency, sampleRate);
		} else {
			return getZFreqResponse(frequency, sampleRate);
		}
	}

	private Complex getSFreqResponse(double frequency, double sampleRate)
	                 throws InvalidFilterSettingsException {

		Complex result;

		// The s-plane is evaluated at s = j·2πf; 1 Hz gives the point 0 + 6.283j.
		result = getNumberFreqResponse(
		                 new Complex(0, frequency * 2.0 * Math.PI),sampleRate);

		return result;
	}

	private Complex getZFreqResponse(double frequency, double sampleRate)
	                  throws InvalidFilterSettingsException {
		// A zero rate returns a default Complex rather than dividing by zero below.
		if(sampleRate == 0) return new Complex();

		Complex number = new Complex();

		// The unit-circle point sits at angle -2πf/fs; f = 25 and fs = 100 give angle -π/2, which
		// is -j.
		number.setAngleLength(-frequency / sampleRate * Math.PI * 2.0,
		                      1);

		Complex result = getNumberFreqResponse(number, sampleRate);

		// number is raised to the first-x offset only after the response was computed from it. The
		// extra factor applies the sample shift, and reordering these steps would change the
		// evaluated point.
		number.pow(getFirstXOffset());

		result.mul(number);

		return result;
	}

	/**
	 * Evaluates the normalized transfer function of the poles and zeroes
	 * at the given complex point.
	 */
	private Complex getNumberFreqResponse(Complex number, double sampRate)
	         throws InvalidFilterSettingsException {
		Complex numer = new Complex(1.0, 0.0);
		Complex denom = new Complex(1.0, 0.0);
		Complex temp = new Complex();

		int numZeroes=0,numPoles=0;



		// Each pole contributes a factor (point - pole) to the denominator, and each zero does the
		// same to the numerator; the counters are not used afterward.
		Iterator iter = poles.iterator();
		while(iter.hasNext()) {
			temp.set(number);
			temp.sub((Complex) iter.next());
			denom.mul(temp);
			numPoles ++;
		}

		iter = zeroes.iterator();
		while(iter.hasNext()) {
			temp.set(number);
			temp.sub((Complex) iter.next());
			numer.mul(temp);
			numZeroes ++;
		}


		// Conjugate factors are added only for roots with a nonzero imaginary part, matching how
		// getCoefs expands the same lists.
		if(assumeConjugates) {
			iter = poles.iterator();
			while(iter.hasNext()) {
				Complex temp2 = new Complex((Complex)iter.next());
				temp2.conj();

				if(temp2.getImag() != 0) {
					temp.set(number);
					temp.sub(temp2);
					denom.mul(temp);
					numPoles++;
				}

			}

			iter = zeroes.iterator();
			while(iter.hasNext()) {
				Complex temp2 = new Complex((Complex)iter.next());
				temp2.conj();

				if(temp2.getImag() != 0) {
					temp.set(number);
					temp.sub(temp2);
					numer.mul(temp);
					numZeroes++;
				}

			}
		}

		numer.div(denom);

		// The raw ratio is scaled by the normalization factor for this rate so the stated gain
		// holds at the gain frequency.
		numer.mul(getNormFactor(sampRate));

		return numer;
	}



	 public boolean equals(Object anObject) {
		if(this == anObject) {
			return true;
		}
		if( !(anObject instanceof PolesZeroesFilter)) {
			return false;
		}

		PolesZeroesFilter aFilter = (PolesZeroesFilter) anObject;

		// Roots are compared position by position, so the same roots in a different order make two
		// filters unequal.
		if(super.equals(aFilter) &&
		   aFilter.getAssumeConjugate() == getAssumeConjugate() &&
		   equalComplexes(aFilter.getPoles(), getPoles()) &&
		   equalComplexes(aFilter.getZeroes(), getZeroes()) ) {
			return true;
		}

		return false;
	}

	public boolean equalComplexes(final List list1, final List list2) {
		if(list1.size() != list2.size()) return false;

		for(int i = 0; i<list1.size(); i++) {
			Complex complex1 = (Complex) list1.get(i);
			Complex complex2 = (Complex) list2.get(i);

			// Each pair must agree within 9.9999e-05 rather than exactly, so values that drift
			// slightly in a round trip still compare equal.
			if(!complex1.equalsWithinDelta(complex2, 9.9999e-05)) return false;
		}

		return true;
	}

	public Component createImpulsePlot(int numPoints, double sampleRate)
										   throws DifferentSamplingRatesException, InvalidFilterSettingsException {
		// The plot comes from the cached coefficient filter, built or reconfigured for this rate
		// first.
		generateFilter(sampleRate);

		return firFilter.createImpulsePlot(numPoints, sampleRate);

	}

	public int getImpulseExtent(double sampRate)
	                     throws InvalidFilterSettingsException, DifferentSamplingRatesException {
		generateFilter(sampRate);

		return firFilter.getImpulseExtent(sampRate);
	}

	/**
	 * Applies only to the z-plane. The coefficient filter centres itself, and its new first-x
	 * offset and delay are copied back so this filter's settings match.
	 */
	public void centerZFilter() {
		if(isSPlane()) return;

		generateFilter(getInputSampleRate());

		if(firFilter != null) {
			firFilter.centerZFilter();

			int offset = firFilter.getFirstXOffset();
			double delay = firFilter.getDelay();

			setFirstXOffset(offset);
			setDelay(delay);
		}
	}

}
