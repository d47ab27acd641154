/*
 * Stores a sequence of complex samples together with a start time, sample rate and units label,
 * and provides element access, in-place arithmetic, searches and spectral estimates over them.
 * Most methods change the Complex objects held in data in place, while the get methods hand out
 * fresh Complex copies. fft and ifft convert the samples to 1-based real and imaginary arrays for
 * Fft.genfft and write the results back. powerSpec and tfe cut the samples into windowed chunks,
 * transform each one, sum the results and divide by the chunk count times the window's sum of
 * squares. The section constructor and resize move startTime by the number of samples shifted
 * divided by sampRate, and leave it unchanged when sampRate is zero.
 */
package ca.syberia.math;

/**
 *	A class of wave data.
 *	Has a start time and a sample rate.
 */

//REQ: Understand/control who constructs/destructs WaveData.
public class WaveData {
	/**
	 * Each slot holds its own Complex object. The set methods write into the existing element
	 * through Complex.set, so every slot must be non-null, which resetData guarantees.
	 */
	private Complex[] data;
	/**
	 * Time of element 0. It is shifted by sample offsets divided by sampRate.
	 */
	private double startTime;
	/**
	 * Samples per unit of startTime. Zero turns off every startTime adjustment.
	 */
	private double sampRate;
	/**
	 * Null until set. set(WaveData) and the section constructor copy it from their source.
	 */
	private String units = null;
	
	/**
	 *	Constructor that copies another WaveData object.
	 *
	 *	@param copy The WaveData to copy.
	 */
	public WaveData(WaveData copy) {
		set(copy);
	}

	/**
	 *	Constructor that copies a section from a waveData object.
	 *	The output buffer will shrink if the request is outside of
	 *	the bounds of the input buffer.
	 *
	 *	@param copy The WaveData to copy.
	 *	@param offset Where to start the copy from.
	 *	@param numPts How many elements to copy.
	 */
	public WaveData(WaveData copy, int offset, int numPts) {
		// The buffer is always numPts long. When the request runs past the end of copy, only the
		// available points are copied and the remaining slots keep their freshly constructed
		// values.
		resetData(numPts);	//Set up vector of correct size.
		
		setSampRate(copy.getSampRate());
		setUnits(copy.getUnits());
		// Uses the unclamped offset, so a negative offset gives an earlier start time. Example: a
		// start of 10 with sampRate 100 and offset 50 gives 10.5.
		if (sampRate != 0)
			setStartTime(copy.getStartTime() + offset / sampRate);
		else
			setStartTime(copy.getStartTime());
		// Clamping moves where reading begins in copy; the copied points land at index -offset of
		// this so that they keep their times.
		int destIndex = 0;
		if (offset < 0) {
			destIndex = -offset;
			numPts += offset;
			offset = 0;
		}
		
		// An offset past the end leaves a buffer of fresh elements that carries only the metadata.
		if (offset >= copy.length())
			return;
		
		if (numPts <= 0)
			return;
	
		//Make sure that we don't go past the end of the input vector.
		if (offset + numPts > copy.length())	//if the new vector would be too long...
			numPts = copy.length() - offset;	//...shorten it.

		// Values go through copy and set, so this never shares Complex objects with the source.
		copy.copy(this, destIndex, offset, numPts);

		return;
	}

	/**
	 *	@param nSamples The length of the WaveData.
	 */
	public WaveData(int nSamples) {
		// startTime and sampRate stay at 0 and units stays null.
		resetData(nSamples);
	}
	
	/**
	 *	@param nSamples The length of the WaveData.
	 */
	private void resetData(int nSamples) {
		// Drops the previous array and fills every slot with a new Complex, so the in-place
		// setters have an object to write into.
		data = new Complex[nSamples];
		
		//Init the array - actual memory.
		for (int i = 0; i < nSamples; i++)
			data[i] = new Complex();
	}

	/**
	 *	@param data Data to init with.
	 */
	public WaveData(Complex[] data) {
		// Keeps the caller's array itself, so later changes through either reference are seen by
		// both. The metadata keeps its default values.
		this.data = data;
	}
	
	/**
 	 *	@param real The real part of data.
	 *	@param imag The imaginary part of data.
	 *	@param offset Where in the arrays to start from - usually base 1.
	 */
	public WaveData(double [] real, double [] imag, int offset) {
		// The first offset entries are skipped. Example: offset 1 with a real array of length 5
		// gives 4 elements taken from real[1..4]. imag must be at least as long as real.
		this(real.length - offset);		//Set up vector of correct size.
		
		for (int index = offset; index < real.length; index++)
			set(index - offset, real[index], imag[index]);
	}

	/**
 	 *	@param real The real part of data.
	 *	@param imag The imaginary part of data.
	 */
	public WaveData(double [] real, double [] imag) {
		this(real, imag, 0);	//Pass off the call.
	}

	/**
 	 *	@param real Vector of real data.
	 */
	public WaveData(double [] real) {
		// Every imaginary part is set to 0.0.
		this(real.length);

		for (int index = 0; index < real.length; index++)
			set(index, real[index], 0.0);
	}
	
	/**
	 *	@return Returns the number of elements in the vector.
	 */
	public int length() {
		return data.length;
	}
	
	/**
	 *	@param clearNum The Complex value to make each element.
	 */
	public void clear(Complex clearNum) {
		// Each element receives clearNum's value through set, so no element shares the clearNum
		// object.
		for (int i = 0; i < length(); i++)
			set(i, clearNum);
	}
	
	/**
	 *	@param real The real part of value to clear with.
	 *	@param imag The imaginary part of value to clear with.
	 */
	public void clear(double real, double imag) {
		clear(new Complex(real, imag));
	}

	/**
	 *	@param clearNum The Complex value to make each element.
	 *	@param offset Where to start clearing at.
	 *	@param numPts Number of pts to clear.
	 */
	public void clear(Complex clearNum, int offset, int numPts) {
		// No clamping is done here; a range that reaches past length() throws
		// ArrayIndexOutOfBoundsException once it reaches the end.
		for (int i = offset; i < offset + numPts; i++)
			set(i, clearNum);
	}

	/**
	 *	@param real The real part of value to clear with.
	 *	@param imag The imaginary part of value to clear with.
	 *	@param offset Where to start clearing at.
	 *	@param numPts Number of pts to clear.
	 */
	public void clear(double real, double imag, int offset, int numPts) {
		clear(new Complex(real, imag), offset, numPts);
	}

	/**
	 *	@param index Which index to change.
	 *	@param val The new value.
	 */
	public void set(int index, Complex val) {
		// Copies val's parts into the existing element instead of storing the val reference.
		data[index].set(val);
	}
	
	/**
	 *	@param index Which index to change.
	 *	@param real The real part of the new value.
	 *	@param imag The imaginary part of the new value.
	 */
	public void set(int index, double real, double imag) {
		data[index].set(real, imag);
	}	
	
	/**
	 *	@param valIn The new values. Cannot be equal to null.
	 */
	public void set(Complex[] valIn) {
		// Replaces the array reference, so length() becomes valIn.length. startTime, sampRate and
		// units are kept.
		data = valIn;
	}	
	
	/**
	 *	Set this value to valIn.
	 *
	 *	@param valIn Data to copy from.
	 */
	public void set(WaveData valIn) {
		// The metadata is copied first, then the array is rebuilt at valIn's length and filled
		// element by element, so this owns separate Complex objects.
		int len = valIn.length();

		setSampRate(valIn.getSampRate());
		setStartTime(valIn.getStartTime());
		setUnits(valIn.getUnits());

		resetData(len);
		
		valIn.copy(this, 0, 0, len);
		
		return;
	}
		
	/**
	 *	@param index Which index to retrieve.
	 *	@return Value at index index.
	 */
	public Complex get(int index) {
		// The caller gets a copy; changing it does not change this.
		return new Complex(data[index]);
	}
	
	/**
	 *	@return All of the data.
	 */
	public Complex[] get() {
		// Each element is copied, so the returned array shares nothing with data.
		Complex[] cpy = new Complex[data.length];
		
		for (int i = 0; i < data.length; i++) {
			cpy[i] = new Complex(data[i]);
		}
		
		return cpy;
	}

	/**
	 *	@param index Index of the element to return.
	 *	@return Real part at index index.
	 */
	public double getReal(int index) {
		return data[index].getReal();
	}

	/**
	 *	@param index The index to change
	 *	@param re The new value of the real part.
	 */
	public void setReal(int index, double re) {
		data[index].setReal(re);
	}
	
	/**
	 *	@param fromArray Vector to copy from.
	 *	@param fromIndex Where in fromArray to start reading from.
	 *	@param toIndex Where in data to start copying to.
	 *	@param num How many to copy.
	 */
	public void setReal(double[] fromArray, int fromIndex, int toIndex, int num) {
		int curToIndex = toIndex;
		// lastIndex is exclusive. Example: fromIndex 2 and num 3 read fromArray[2..4] into
		// data[toIndex..toIndex+2]. Imaginary parts are left untouched.
		int lastIndex = fromIndex + num;
		
		for (int index = fromIndex; index < lastIndex; index++)
			setReal(curToIndex++, fromArray[index]);
	}	
	
	/**
	 *	Copy vector to the real part of this WaveData object.
	 */
	public void setReal(double [] real) {
		// real.length must not exceed length(), because each value is written to the same index.
		setReal(real, 0, 0, real.length);
	}	
	
	/**
	 *	@param index Which index to operate on.
	 *	@return Imaginary part at index index.
	 */
	public double getImag(int index) {
		return data[index].getImag();
	}	
	
	/**
	 *	@param index Which element to change.
	 *	@param val The new imaginary value at index.
	 */
	public void setImag(int index, double val) {
		data[index].setImag(val);
	}

	/**
	 *	@return The real parts of the vector.
	 */
	public double [] getReal() {
	    return getReal(0, data.length);
	}    
	
	/**
	 *	@param start start index (inclusive)
	 *	@param end end index (exclusive)
	 *	@return the real part of the vector.
	 */
	public double[] getReal(int start, int end) {
	    // end is exclusive. Example: start 2 and end 5 return the 3 values at indices 2, 3 and 4.
	    double[] ret = new double[end - start];
	    
	    for (int i = start; i < end; i++) {
		ret[i - start] = getReal(i);
	    }

		return ret;
	}
	
	/**
	 *	@return Returns the imaginary parts of the vector.
	 */
	public double [] getImag() {
	    return getImag(0, data.length);
	}   
	
	/**
	 *	@param start start index (inclusive)
	 *	@param end end index (exclusive)
	 *	@return iemaginary part of the vector.
	 */
	public double[] getImag(int start, int end) {
	    double[] ret = new double[end - start];

	    for (int i = start; i < end; i++) {
		ret[i - start] = getImag(i);
	    }

	    return ret;
	}


	/**
	 *	@return The real parts of the WaveData object in base 1.
	 */
	protected double [] getRealBase1() {
	    // Slot 0 stays at 0.0 and element i goes to slot i+1. fft hands this layout to Fft.genfft.
	    double[] ret = new double[data.length + 1];
	    
	    for (int i = 1; i <= data.length; i++) {
		ret[i] = getReal(i - 1);
	    }

		return ret;
	}	
	
	/**
	 *	@param base1 Replace the real values with basevals.
	 */
	protected void setRealBase1(double [] base1) {
		// base1[0] is ignored. Entry i is written to element i-1.
		for (int i = 1; i < base1.length; i++)
			setReal(i - 1, base1[i]);
	}	
	
	/**
	 *	@return Returns the imaginary parts of the vector in base 1.
	 */
	protected double [] getImagBase1() {
	    double[] ret = new double[data.length + 1];

    	    for (int i = 1; i <= data.length; i++)
		ret[i] = getImag(i - 1);
		
		return ret;
	}	

	/**
	 *	@param base1 Replace the imaginary values with base1.
	 */
	protected void setImagBase1(double[] base1) {
		for (int i = 1; i < base1.length; i++)
			setImag(i - 1, base1[i]);
	}
	
	/**
	 *	Get all data, with re, im adjacent, in base 1.
	 *
	 *	@return Vector of data, non extant element is element [0].
	 */
	protected double[] getDoublesBase1() {
		// Holds 2n+1 values with the parts interleaved. Example: for n = 2 the layout is [unused,
		// re0, im0, re1, im1]. i / 2 maps i = 1 to element 0 and i = 3 to element 1.
		double[] doublesBase1 = new double[data.length * 2 + 1];
		
		for (int i = 1; i <= data.length * 2; i += 2) {
			doublesBase1[i] = getReal(i / 2);
			doublesBase1[i + 1] = getImag(i / 2);
		}
		
		return doublesBase1;
	}
	
	/**
	 *	Set all values in base 1.
	 *
	 *	@param doublesBase1 Vector of doubles to get data from.
	 *		non extant element is element [0].
	 */
	protected void setDoublesBase1(double[] doublesBase1) {
		// The length becomes doublesBase1.length / 2, so an array of 5 values gives 2 elements,
		// each read from positions 2i+1 and 2i+2. The metadata is kept.
		resetData(doublesBase1.length / 2);
		
		for (int i = 0; i < data.length; i++)
			set(i, doublesBase1[i * 2 + 1], doublesBase1[i * 2 + 2]);
	}
	
	/**
	 *	@return Return the conjugate of this object, leaving this value unchanged.
	 */
	public Complex[] getConj() {
		// Builds a separate array of new Complex values by negating each imaginary part; this is
		// not changed.
		Complex[] conj = new Complex[this.length()];
		
		for (int i = 0; i < this.length(); i++)
			conj[i] = new Complex(getReal(i), -1 * getImag(i));
		
		return conj;
	}

	/**
	 *	@param index Which element to operate on.
	 *	@return Magnitude at index index.
	 */
	public double mag(int index) {
		return data[index].abs();
	}
	
	/**
	 *	@return Returns the magnitude of each element.
	 */
	public double[] mag() {
		double[] amps = new double[length()];
		
		for (int i = 0; i < length(); i++)
			amps[i] = mag(i);
			
		return amps;
	}

	/**
	 *	@param index Index of element to evaluate.
	 *	@return The phase at index index
	 */
	public double phase(int index) {
		return data[index].phase();
	}
	
	/**
	 *	@return Phase of each element
	 */
	public double[] phase() {
		double[] phases = new double[length()];
		
		for (int i = 0; i < length(); i++)
			phases[i] = phase(i);
		
		return phases;
	}	

	/**
	 *	Perform an FFT on the WaveData.
	 */
	public void fft() {
		// Copies to 1-based arrays, transforms with sign -1, and writes the results back in place.
		// Length and metadata are unchanged.
		double[] real = getRealBase1();
		double[] imag = getImagBase1();
		
		Fft.genfft(real, imag, length(), -1);	//Forward transform.

		setRealBase1(real);
		setImagBase1(imag);
	}
	
	/**
	 *	Perform an IFFT on the WaveData.
	 */
	public void ifft() {
		double[] real = getRealBase1();
		double[] imag = getImagBase1();
		
		// Sign +1 selects the inverse direction in Fft.genfft.
		Fft.genfft(real, imag, length(), 1);	//Inverse transform.

		setRealBase1(real);
		setImagBase1(imag);

		// The inverse pass then divides every element by length(); fft itself applies no scaling
		// here.
		div(length());	//REQ: I really don't know what unit
						//     should be used.
	}


	/** 
	 *	Determines the Power Spectral Density of the data.
	 *
	 *	@param winIn The data window to use.
	 *	@return The power spectra of the data
	 */
	public double [] powerSpec(DataWindow winIn) {
		// The chunk length comes from the window.
		int fftLen = winIn.getNumPoints();
		// Depends on whether the whole record is real. Example: 8 real points per chunk keep 5
		// bins.
		int numResultPoints = getNumFFTPoints(fftLen, this.isAllReal());
		double[] resultBuf = new double[numResultPoints];
		int length = length();
		int winNum = 0;

		// Chunks advance by half a window. Example: length 10 and fftLen 4 give chunks starting at
		// 0, 2, 4 and 6. At 8 the chunk would need 12 points, so the loop stops with winNum = 4.
		for (int i = 0; i < length; i += (fftLen / 2)) {
			WaveData tempRecord = new WaveData(fftLen);
			
			//If we would go past the end of the vector, stop.
			if (i + fftLen > length)
				break;
			
			//Take the next chunk of data.
			copy(tempRecord, 0, i, fftLen);
				
			// The window length equals fftLen, so mul uses getValue(i) directly.
			tempRecord.mul(winIn);				//Window.
			tempRecord.fft();					//Execute the Fast Fourier Transform
			// Keeps the first numResultPoints bins and drops the rest.
			tempRecord.resize(numResultPoints, 0);	//keep only the result points
			
			
			// Squaring each bin's magnitude gives the power of that bin.
			double[] pwrSpec = tempRecord.mag();
			ArrayHelper.mul(pwrSpec, pwrSpec);	//pwrSpec .* pwrSpec
			
			/*
			 * Here is the where the combination of the selected windows chunks of data is performed
			 */
			ArrayHelper.add(resultBuf, pwrSpec);

			winNum++;
		}
		
		/* 
		 * Normalize for the window.
		 */
		double windowSumSquared = getWindowSumSquared(winIn);
		// Averages over the chunks and removes the window's energy by dividing by winNum times the
		// sum of squared window values.
		ArrayHelper.mul(resultBuf, 1.0 / (winNum * windowSumSquared));

		return resultBuf;
	}
	
	/**
	 *	Shortcut for powerSpec.
	 *
	 *	@param winLenIn the length of the window to use (int)
	 */
	public double[] powerSpec(int winLenIn) {
		// Uses a StepWindow of winLenIn points.
		return powerSpec(new StepWindow(winLenIn));		//Get Power Spectral Density.
	}

	/**
	 *	Shortcut for tfe when winIn is not included.
	 *
	 *	@param valIn Data to take the Coherence Transfer Function estimate
	 *		against.
	 *	@param winLenIn Length of the window
	 *	@param overlapIn Number of units to overlap between chunks.
	 */
	public void tfe(WaveData valIn, int winLenIn, int overlapIn) {
		tfe(valIn, new StepWindow(winLenIn), overlapIn);
	}

	/**
	 *	Coherence Transfer Function estimate.
	 *	The estimate replaces the data of this object.
	 *
	 *	@param valIn Data to take the Coherence Transfer Function estimate against.
	 *	@param winIn Control realizing the Coherence Transfer Function estimate.
	 *	@param overlapIn Number of units to overlap between chunks.
	 */	  
	public void tfe(WaveData valIn, DataWindow winIn, int overlapIn) {
		// Both signals are read with the same chunk positions, so their lengths must match.
		if (valIn.length() != length()) {
			throw new IndexOutOfBoundsException("tfe: WaveData length mismatch");
		}
		
		int winLenIn = winIn.getNumPoints();

		int totLen = length();
		// Integer division. Example: totLen 1000, winLenIn 256 and overlapIn 128 give 872 / 128 =
		// 6 chunks.
		int totalNumChunks = (totLen - overlapIn) / (winLenIn - overlapIn);
		
		/* 
		 * Determine the number of result points as a function of the original number of points.
		 */
		boolean allReal = isAllReal() && valIn.isAllReal();

		// Bins are trimmed only when both signals are entirely real.
		int numResultPoints = getNumFFTPoints(winLenIn, allReal);

		WaveData powerSpec = new WaveData(numResultPoints);
		WaveData crossSpec = new WaveData(numResultPoints);

		/*
		 * Here is where the data is split up.
		 */
		for (int currentChunk = 0; currentChunk < totalNumChunks; currentChunk++) {
			// Chunk starts step by winLenIn - overlapIn (0, 128, 256 for winLenIn 256 and
			// overlapIn 128). The section constructor pads any chunk that reaches past the end.
			WaveData x = new WaveData(this, currentChunk * (winLenIn - overlapIn), winLenIn);
			x.mul(winIn);					//Window.

			WaveData y = new WaveData(valIn, currentChunk * (winLenIn - overlapIn), winLenIn);
			y.mul(winIn);					//Window.

			x.fft();						//FFT.
			y.fft();

			x.resize(numResultPoints, 0);	//Eliminate extra (negative?) frequencies.
			y.resize(numResultPoints, 0);	//Eliminate extra (negative?) frequencies.

			// Taking the magnitude and then multiplying by the magnitude again gives |X|^2, which
			// is real and non-negative.
			WaveData currentPowerSpec = new WaveData(x.mag());	//x .* conj(x)
			currentPowerSpec.mul(currentPowerSpec.mag());
			
			// Copies X and multiplies it by conj(Y) to get the cross spectrum for this chunk.
			WaveData currentCrossSpec = new WaveData(x);	//x .* conj(y)
			currentCrossSpec.mul(y.getConj());
			
			/*
			 * Here is the where the combination of the selected windows chunks of data is performed
			 */
			powerSpec.add(currentPowerSpec);
			crossSpec.add(currentCrossSpec);
		}

		/* 
		 * Here we average the data out for the window. 
		 */
		double windowSumSquared = getWindowSumSquared(winIn);
		// Both sums get the same divisor, so it cancels in the crossSpec / powerSpec ratio.
		powerSpec.div(totalNumChunks * windowSumSquared);
		crossSpec.div(totalNumChunks * windowSumSquared);

		/*
		 * Normalize down to Power Spectral units.
		 */
		WaveData tfEst = new WaveData(crossSpec);		//this = crossSpec / powerSpec.
		tfEst.setSampRate(sampRate);	//Uses the real input data's sample rate.
		// Each powerSpec entry is real and non-negative, so its magnitude equals its value. The
		// division therefore divides by the power spectrum.
		tfEst.div(powerSpec.mag());	//powerSpec is real - just get mag to make div work. 
		
		set(tfEst.get());
	}	
	
	/**
	 *	@param startIndex Where to start taking the average.
	 *	@param numElements Number of elements to average over.
	 *	@return The average in the range between startIndex and startIndex + numElements.
	 */
	public Complex getAverage(int startIndex, int numElements) {
		// A count of zero or less returns a fresh Complex instead of dividing by zero.
		if (numElements <= 0)
			return new Complex();
			
		// Sums into a new Complex, so the elements themselves are not modified.
		Complex average = new Complex();
		
		//sum
		for (int i = startIndex; i < startIndex + numElements; i++)
			average.add(data[i]);
		
		//avg = sum / numElements
		average.div(numElements);
		
		return average;
	}
	
	/**
	 *	@return The average of the whole thing.
	 */
	public Complex getAverage() {
		return getAverage(0, length());
	}
	
	/**
	 *	Swap i1 and i2.
	 *
	 *	@param i1 Index to move.
	 *	@param i2 Index to move.
	 */
	public void swap(int i1, int i2) {
		// get returns a copy, so temp keeps element i1's value after set overwrites that element.
		Complex temp = get(i1);
		set(i1, data[i2]);
		set(i2, temp);
	}

	/**
	 *	this += val
	 *
	 *	@param val WaveData to add.
	 */
	public void add(WaveData val) throws IndexOutOfBoundsException {
		// The lengths must be equal. val.data is read directly, element by element.
		if (val.length() == length()) {
			for (int i = 0; i < length(); i++)
				data[i].add(val.data[i]);
		} else {
			throw new IndexOutOfBoundsException("add: WaveData length mismatch");
	    }
	}

	/**
	 *	this += val
	 *
	 *	@param val Value to add to each element.
	 */
	public void add(Complex val) {
		int len = length();
		
	    for (int i = 0; i < len; i++)
			data[i].add(val);
	}

	/**
	 *	this += valArray
	 *
	 *	@param valArray Vector of values to operate with.
	 */
	public void add(double[] valArray) {
		// valArray must have at least length() entries; any extra entries are ignored.
		int len = length();
		
	    for (int i = 0; i < len; i++)
	      data[i].add(new Complex(valArray[i], 0));
	}
	
	/**
	 *	this /= div
	 *
	 *	@param div Divisor.
	 */
	public void div(double div) {
		int len = length();

		for (int i = 0; i < len; i++)
			data[i].div(div);
	}
	
	/**
	 *	this /= div
	 *
	 *	@param div Divisor.
	 */
	public void div(Complex div) {
		int len = length();

		for (int i = 0; i < len; i++)
			data[i].div(div);
	}

	/**
	 *	this /= divArray
	 *
	 *	@param divArray Vector of divisors.
	 */
	public void div(double[] divArray) {
		int len = length();

		// A longer divArray is allowed and its extra entries are ignored. A shorter one throws
		// before any element is changed.
		if (divArray.length >= len) {
			for (int i = 0; i < len; i++)
				data[i].div(divArray[i]);
		} else {
			throw new IndexOutOfBoundsException("div: WaveData length mismatch");
		}	
	}

	/**
	 *	this *= factor
	 *
	 *	@param factor the factor to multiply with (double)
	 */
	public void mul(double factor) {
		int len = length();

		for (int i = 0; i < len; i++)
			data[i].mul(factor);
	}
	
	/**
	 *	this *= factor;
	 *
	 *	@param factorArray A vector of values to multiply with.
	 */
	public void mul(double[] factorArray) {
		int len = length();

		// There is no length check, so a shorter array throws ArrayIndexOutOfBoundsException after
		// the earlier elements have already been scaled.
		for (int i = 0; i < len; i++)
			data[i].mul(factorArray[i]);
	}
	
	/**
	 *	this *= factorArray
	 *
	 *	@param factorArray Vector of values to multiply with.
	 */
	public void mul(Complex[] factorArray) {
		int len = length();

		for (int i = 0; i < len; i++)
			data[i].mul(factorArray[i]);
	}
	
	/**
	 *	this *= factor
	 *
	 *	@param factor Value to multiply with.
	 */
	public void mul(Complex factor) {
		int len = length();

		for (int i = 0; i < len; i++)
			data[i].mul(factor);
	}
	
	/**
	 *	this *= factorArray
	 *	Multiply two time domain signals together.
	 *	If the window length differs from the data length, the window is
	 *	evaluated over the data length.
	 *	data[n] .* factor[n]
	 *
	 *	@param winIn Control to multiply elements with.
	 */
	public void mul(DataWindow winIn) {
		// When the lengths differ, getValue(i, length()) stretches the window over the data.
		// Example: a 256-point window on 300 samples is evaluated over 300.
		if (winIn.getNumPoints() == length()) {
			for (int i = 0; i < length(); i++)
				data[i].mul(winIn.getValue(i));
		} else {
			
			for (int i = 0; i < length(); i++)
				data[i].mul(winIn.getValue(i, length()));
		}
	}

	/**
	 *	Resize the output to outLen and move the original data.
	 *	startTime changes appropriately.
	 *
	 *	@param outLen Final length of output (int)
	 *	@param start Where in the output to start copying to (signed).
	 */
	public void resize(int outLen, int start) {
		// Example: length 6 with resize(4, -2) copies data[2..5] to positions 0..3 and adds
		// 2/sampRate to startTime. resize(8, 3) on length 6 trims inLen to 5, fills positions 3..7
		// and subtracts 3/sampRate.
		Complex[] outData = new Complex[outLen];
		
		//Init the array.
		for (int i = 0; i < outLen; i++)
			outData[i] = new Complex();

		int inStart = 0;
		int inLen = data.length;	//length of the input to be copied
			
		//Determine what to keep if we are trying to copy data Before 0 th element.
		if (start < 0) {
			inStart = -start;		//Position the input to take from near the beginning.
									//It is different from base 1 (No +1 here).
				
			inLen -= inStart;
				
			start = 0;	//Position the output to write to near the beginning.
		}
		
		//Determine what to keep if we are trying to copy data past the end of the buffer.
		if (start + inLen > outLen)	//if the new vector would be too long...
			inLen = outLen - start;	//...shorten it.

		// inLen is zero or less when start is at least outLen, or when -start is at least the old
		// length. The result is then all fresh elements.
		if (inLen > 0)
			System.arraycopy(data, inStart, outData, start, inLen);	//void System.arraycopy(src, srcI, dst, dstI, length)	
			
		// arraycopy moved references, so the kept elements are the same Complex objects as before.
		data = outData;
		
		//Adjust startTime by the number of skipped samples.
		//Remember that inStart and start might both be zero.
						
		if (sampRate != 0) 
			startTime += ((inStart - start) / sampRate);

		return;
	}

	/**
	 *	Copy to dest
	 *
	 *	@param dest Where to copy to.
	 *	@param destIndex Where to start copying to.
	 *	@param from Where to start copying from from in this.
	 *	@param num How many to take.
	 */
  	public void copy(WaveData dest, int destIndex, int from, int num) {
		// Writes through dest.set, so dest keeps its own elements. dest must already have room up
		// to destIndex + num.
		for (int i = 0; i < num; i++)
			dest.set(destIndex++, data[from++]);
	}
	
	/**
	 *	Reverse the order of the data elements.
	 */
	public void reverse() {
		int len = length();
		
		// With an odd length the middle element stays in place.
		for (int i = 0; i < len / 2; i++)
			swap(i, len - i - 1);
	}

	/**
	 *	@return true iff all of the imaginary parts of the
	 *		elements are zero.
	 */
	public boolean isAllReal() {
		int len = length();
		
		// The test is exact, so even a tiny nonzero imaginary part makes the data count as
		// complex.
		for (int i = 0; i < len; i++)
			if (data[i].getImag() != 0)
				return false;
		
		return true;
	}
  	
	/**
	 *	@return This object's start time.
	 */
	public double getStartTime() {
		return startTime;
	}
	
	/**
	 *	@param startTime Number to set the start time to.
	 */
    public void setStartTime(double startTime) {
		this.startTime = startTime;
    }
	
	/**
	 *	@return This object's sample rate.
	 */
	public double getSampRate() {
		return sampRate;
	}
	
	/**
	 *	@param sampRate The new sample rate.
	 */
	public void setSampRate(double sampRate) {
		this.sampRate = sampRate;
	}
	
	/**
	 *	@return Index of the largest magnitude element.
	 */
	public int getMaxMag() {
		return getMaxMag(0, length());
	}
	
	/**
	 *	@param startIndex Start index.
	 *	@param endIndex End index (one past end).
	 *	@return Index of the largest magnitude element.
	 */
	public int getMaxMag(int startIndex, int endIndex) {
		// Starting from negative infinity means the first element in the range is always taken.
		// Ties keep the earliest index, and an empty range returns 0.
		double maxVal = Double.NEGATIVE_INFINITY;
		int maxValIndex = 0;
		double curVal;
		
		for (int i = startIndex; i < endIndex; i++) {
			curVal = mag(i);

			if (curVal > maxVal) {
				maxVal = curVal;
				maxValIndex = i;
			}
		}
		
		return maxValIndex;
	}
	
	/**
	 *	@return Index of the smallest magnitude element.
	 */
	public int getMinMag() {
		return getMinMag(0, length());
	}
	
	/**
	 *	@param startIndex Start index.
	 *	@param endIndex End index (one past end).
	 *	@return Index of the smallest magnitude element.
	 */
	public int getMinMag(int startIndex, int endIndex) {
		// Mirrors getMaxMag: ties keep the earliest index, and an empty range returns 0.
		double minVal = Double.POSITIVE_INFINITY;
		int minValIndex = 0;
		double curVal;
		
		for (int i = startIndex; i < endIndex; i++) {
			curVal = mag(i);

			if (curVal < minVal) {
				minVal = curVal;
				minValIndex = i;
			}
		}
		
		return minValIndex;
	}
	
	/**
	 *	@return Index of the largest real element.
	 */
	public int getMaxReal() {
		return getMaxReal(0, length());
	}
	
	/**
	 *	@param startIndex Start index.
	 *	@param endIndex End index (one past end).
	 *	@return Index of the largest real element.
	 */
	public int getMaxReal(int startIndex, int endIndex) {
		// The search compares real parts only. Ties and empty ranges behave as in getMaxMag.
		double maxVal = Double.NEGATIVE_INFINITY;
		int maxValIndex = 0;
		double curVal;
		
		for (int i = startIndex; i < endIndex; i++) {
			curVal = getReal(i);

			if (curVal > maxVal) {
				maxVal = curVal;
				maxValIndex = i;
			}
		}
		
		return maxValIndex;
	}
	
	/**
	 *	@return Index of the smallest real element.
	 */
	public int getMinReal() {
		return getMinReal(0, length());
	}
	
	/**
	 *	@param startIndex Start index.
	 *	@param endIndex End index (one past end).
	 *	@return Index of the smallest real element.
	 */
	public int getMinReal(int startIndex, int endIndex) {
		// The search compares real parts only. Ties keep the earliest index, and an empty range
		// returns 0.
		double minVal = Double.POSITIVE_INFINITY;
		int minValIndex = 0;
		double curVal;
		
		for (int i = startIndex; i < endIndex; i++) {
			curVal = getReal(i);

			if (curVal < minVal) {
				minVal = curVal;
				minValIndex = i;
			}
		}
		
		return minValIndex;
	}
	
	/**
	 *	@return Index of the largest imaginary element.
	 */
	public int getMaxImag() {
		return getMaxImag(0, length());
	}
	
	/**
	 *	@param startIndex Start index.
	 *	@param endIndex End index (one past end).
	 *	@return Index of the largest imaginary element.
	 */
	public int getMaxImag(int startIndex, int endIndex) {
		// The search compares imaginary parts only. Ties keep the earliest index, and an empty
		// range returns 0.
		double maxVal = Double.NEGATIVE_INFINITY;
		int maxValIndex = 0;
		double curVal;
		
		for (int i = startIndex; i < endIndex; i++) {
			curVal = getImag(i);

			if (curVal > maxVal) {
				maxVal = curVal;
				maxValIndex = i;
			}
		}
		
		return maxValIndex;
	}
	
	/**
	 *	@return Index of the smallest imaginary element.
	 */
	public int getMinImag() {
		return getMinImag(0, length());
	}
	
	/**
	 *	@param startIndex Start index.
	 *	@param endIndex End index (one past end).
	 *	@return Index of the smallest imaginary element.
	 */
	public int getMinImag(int startIndex, int endIndex) {
		// The search compares imaginary parts only. Ties keep the earliest index, and an empty
		// range returns 0.
		double minVal = Double.POSITIVE_INFINITY;
		int minValIndex = 0;
		double curVal;
		
		for (int i = startIndex; i < endIndex; i++) {
			curVal = getImag(i);

			if (curVal < minVal) {
				minVal = curVal;
				minValIndex = i;
			}
		}
		
		return minValIndex;
	}
	
	/**
	 *	Rotate this signal so that the element at <i>numSpots</i> moves to index 0.
	 *
	 *	@param numSpots Number of positions to rotate by; elements dropped off the front
	 *		wrap around to the end. Negative values rotate the other way.
	 */
	public void shift(int numSpots) {
		// Example: with length 5, numSpots 7 becomes 2 and numSpots -1 becomes 4, which moves the
		// last element to index 0. A zero length makes the modulo throw ArithmeticException.
		int len = length();
		
		Complex [] tempA = new Complex[len];
		
		//Adjust in terms of range.
		numSpots %= len;
		
		//Map other half to begining in the buffer.
		if (numSpots < 0)
			numSpots += len;
		
		//Copy so that the numSpots value is at index 0.
		System.arraycopy(data, numSpots, tempA, 0, len - numSpots);

		//Go around to the start.
		System.arraycopy(data, 0, tempA, len - numSpots, numSpots);
		
		// Only references were moved; the Complex objects themselves are unchanged.
		data = tempA;
	}

	/**
	 *	@return units for the wave
	 *	@return null if units are not set
	 */
	public String getUnits() {
		return units;
	}

	/**
	 *	Store units for the wave
	 *
	 *	@param units units
	 */
	public void setUnits(String units) {
		this.units = units;
	}

	/**
	 *	@param fftLen Length of the data array.
	 *	@param allReal Make an assumption about symmetry - not possible for all data.
	 */
	private int getNumFFTPoints(int fftLen, boolean allReal) {
		int numResultPoints;
		
		// Real input keeps the non-redundant half of the bins. Example: 8 points give 5 and 7
		// points give 4. Complex input keeps all of them.
		if (allReal) {
			if (fftLen % 2 == 0)
				numResultPoints = fftLen / 2 + 1;
			else
				numResultPoints = (fftLen + 1) / 2;
		} else {
			numResultPoints = fftLen;
		}
		
		return numResultPoints;
	}
	
	/**
	 *	@param winIn Window that we're interested in the sum squared of
	 */
	private double getWindowSumSquared(DataWindow winIn) {
		double windowSumSquared = 0.0;			
		
		// Sums getValue(i) squared over the window's own length.
		for (int i = 0; i < winIn.getNumPoints(); i++)
			windowSumSquared += winIn.getValue(i) * winIn.getValue(i);
			
		return windowSumSquared;
	}
}
