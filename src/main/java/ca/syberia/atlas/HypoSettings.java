/*
 * Holds the Hypoinverse location settings: the command, station and crustal model file names, the
 * weights for pick quality codes 0 to 3, the RMS and distance weighting schemes, and the starting
 * depth. The constructor seeds every field from its constant default, overlays values read from
 * the hypinst file and then from the Atlas.hyp command file, and finally clears the changed flag
 * so loaded values don't count as edits. Setters store their argument as given and mark the object
 * changed. Getters apply the fallbacks, returning the default when a file name is blank or a
 * number is out of range. equals compares those effective values, while copy moves the raw fields.
 */
package ca.syberia.atlas;

import java.io.BufferedReader;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.Serializable;
import java.io.StringReader;

/** Settings for Hypoinverse

	Constructors:
		HypoSettings constructor initializes settings from the hypinst and Atlas.hyp files

	Other Methods:
		boolean equals checks if properties are the same, i.e. doesn't verify
		underlying objects are same instance

*/
public class HypoSettings extends HierarchalObservable
	implements Cloneable, Serializable {

	
//********* set up station file name
	private static final String defaultStationFile="AtlasStations.hinv";

	private String stationFile = defaultStationFile;
    /**
     * Cleared by the Atlas.hyp scan when its STA line names a station file other than the default
     * one.
     */
    private boolean useDefaultStationFile = true;

//********* set up crustal model file name
	private static final String defaultCrustalModelFile="AtlasCrustalModel.hyp";

	private String crustalModelFile = defaultCrustalModelFile;
    private boolean useDefaultCrustalModelFile = true;

//********* set up command file name
	private static final String defaultCommandFile="Atlas.hyp";

	private String commandFile = defaultCommandFile;
	/**
	 * Set by the hypinst scan: true when the '@' command reference names Atlas.hyp, false when it
	 * names any other file.
	 */
	private boolean useAtlasSetup = true;


//********* set up quality code weighting 
	private static final double defaultZeroWtValue = 1.0;

	/**
	 * Weights for pick quality codes 0 to 3, in that order; a WET line in Atlas.hyp overwrites all
	 * four.
	 */
	private double zeroWtValue = defaultZeroWtValue;

	private static final double defaultOneWtValue =  0.75;

	private double oneWtValue = defaultOneWtValue;

	private static final double defaultTwoWtValue = 0.5;

	private double twoWtValue = defaultTwoWtValue;

	private static final double defaultThreeWtValue = 0.25;

	private double threeWtValue = defaultThreeWtValue;
	
//*********	RMS weighting scheme 
	private static final int defaultRMSStart = 4;

	/**
	 * The RMS and distance schemes each hold a start count, a cutoff and two weights, filled from
	 * RMS and DIS lines in the same four-value layout.
	 */
	private int rmsStart = defaultRMSStart;

	private static final double defaultRMSCut = 0.16;

	private double rmsCut = defaultRMSCut;

	private static final double defaultRMSW1 = 1.5;

	private double rmsW1 = defaultRMSW1;

	private static final double defaultRMSW2 = 3.0;

	private double rmsW2 = defaultRMSW2;

	
//*********	distance weighting scheme 
	private static final int defaultDisWtStart = 4;
	
	private int disWtStart = defaultDisWtStart;

	private static final double defaultDisWtCut = 15.0;

	private double disWtCut = defaultDisWtCut;

	private static final double defaultDisWtW1 = 3.5;

	private double disWtW1 = defaultDisWtW1;

	private static final double defaultDisWtW2 = 7.0;

	private double disWtW2 = defaultDisWtW2;

//************ Initial conditions
	private boolean useDefaultInitialConditions = false;

	private static final double defaultDepth = 7.0;

	private double startDepth = defaultDepth;

	/**
	 * Set true when the ZTR depth in Atlas.hyp is negative.
	 */
	private boolean fixDepth = false;


//************** Constructor
	public HypoSettings() {
		// Repeats the field initializers so that every field holds its default before either file
		// is read.
		stationFile = defaultStationFile;

		crustalModelFile = defaultCrustalModelFile;
	
		commandFile = defaultCommandFile;

		zeroWtValue = defaultZeroWtValue;
		oneWtValue = defaultOneWtValue;
		twoWtValue = defaultTwoWtValue;
		threeWtValue = defaultThreeWtValue;

		rmsStart = defaultRMSStart;
		rmsCut = defaultRMSCut;
		rmsW1 = defaultRMSW1;
		rmsW2 = defaultRMSW2;

		disWtStart = defaultDisWtStart;
		disWtCut = defaultDisWtCut;
		disWtW1 = defaultDisWtW1;
		disWtW2 = defaultDisWtW2;
		
		startDepth = defaultDepth;
		fixDepth = false;
		
		// default hypo settings
		useDefaultInitialConditions = false;

		// load existing hypoinverse settings, if any
		try {
			// hypinst is read before Atlas.hyp. If either read throws, the rest of the try is
			// skipped and, unless the file is missing, a warning is shown, so fields keep
			// whatever was assigned before the failure.
			boolean hypinstReadOK = getHypInstFileInfo();
			if (! hypinstReadOK)
				ErrorDisplay.display("Failed to read hypinst file; will use default values.",
					"Warning");
			boolean atlashypReadOK = getAtlasHypFileInfo();
			if (! atlashypReadOK)
				ErrorDisplay.display("Failed to read Atlas.hyp file; will use default values.",
					"Warning");
		} catch (FileNotFoundException ex) {
			// No file: the defaults stand, as "if any" above says.
		} catch (Exception ex) {
			ErrorDisplay.display("Failed to read Hypoinverse settings (" + ex.getMessage()
				+ "); some values may be defaults.", "Warning");
		} finally {
			// Runs even after an exception, so a new object never reports the loaded values as
			// changes.
			clearChanged();
		}
			
	}

	
	public Object clone() {
		// The constructor reads both files again, and copy then overwrites the fields it assigns
		// with this object's values.
		HypoSettings clon = new HypoSettings();
		copy(clon);
		return clon;
	}

    public void copy(HypoSettings clon) {
		clon.stationFile = stationFile;
        clon.useDefaultStationFile = useDefaultStationFile;

		clon.crustalModelFile = crustalModelFile;
        clon.useDefaultCrustalModelFile = useDefaultCrustalModelFile;
	
		clon.commandFile = commandFile;
		clon.useAtlasSetup = useAtlasSetup;

		clon.zeroWtValue = zeroWtValue ;
		clon.oneWtValue = oneWtValue;
		clon.twoWtValue = twoWtValue;
		clon.threeWtValue = threeWtValue;

		clon.rmsCut = rmsCut;
		clon.rmsStart = rmsStart;
		clon.rmsW1 = rmsW1;
		clon.rmsW2 = rmsW2;

		clon.disWtCut = disWtCut;
		clon.disWtStart= disWtStart;
		clon.disWtW1 = disWtW1;
		clon.disWtW2= disWtW2;

		clon.startDepth = startDepth;
			
		clon.useDefaultInitialConditions = useDefaultInitialConditions;

		// Leaves the target unchanged, so a fresh copy does not report pending edits.
		clon.clearChanged();
    }

	/** 
	 *	Returns the name of the Hypoinverse command file to use.
	 */
	public String getCommandFileName () {
		// A null or whitespace-only name falls back to the default; for example "  " yields
		// "Atlas.hyp". The station and crustal model getters behave the same way.
		if (commandFile==null || commandFile.trim().length()==0)
			return getDefaultCommandFileName();
		else
			return commandFile;
		}
		
	public String getDefaultCommandFileName() {
		return defaultCommandFile;
		}

	/** 
	 *	Returns the name of the Hypoinverse crustal model file to use.
	 */
	public String getCrustalModelFileName () {
		if ( crustalModelFile==null || crustalModelFile.trim().length()==0)
			return getDefaultCrustalModelFileName();
		else
			return crustalModelFile;
		}
		
	public String getDefaultCrustalModelFileName() {
		return defaultCrustalModelFile;
		}

	/** 
	 *	Returns the name of the Hypoinverse station file to use.
	 */
	public String getStationFileName () {
		if ( stationFile==null || stationFile.trim().length()==0)
			return getDefaultStationFileName();
		else
			return stationFile;
		}
		
	public String getDefaultStationFileName() {
		return defaultStationFile;
		}

	public double getZeroWtCodeValue() {
		// Zero and negative values fall back, so zero can never take effect as a weight: after
		// setZeroWtCodeValue(0.0) this returns 1.0. The other quality weights behave the same way.
		if (zeroWtValue <= 0)
			return getDefaultZeroWtCodeValue();
		else
			return zeroWtValue; 
		}
	public double getDefaultZeroWtCodeValue() {
		return defaultZeroWtValue;
		}

	public double getOneWtCodeValue() {
		if (oneWtValue <= 0)
			return getDefaultOneWtCodeValue();
		else
			return oneWtValue; 
		}
	public double getDefaultOneWtCodeValue() {
		return defaultOneWtValue;
		}

	public double getTwoWtCodeValue() {
		if (twoWtValue <= 0)
			return getDefaultTwoWtCodeValue();
		else
			return twoWtValue; 
		}
	public double getDefaultTwoWtCodeValue() {
		return defaultTwoWtValue;
		}

	public double getThreeWtCodeValue() {
		if (threeWtValue <= 0)
			return getDefaultThreeWtCodeValue();
		else
			return threeWtValue; 
		}
	public double getDefaultThreeWtCodeValue() {
		return defaultThreeWtValue;
		}

	public int getRMSStart() {
		// Only negative values fall back here, so 0 is accepted, unlike the quality weights. The
		// other RMS and distance getters use the same rule.
		if (rmsStart < 0)
			return getDefaultRMSStart();
		else
			return rmsStart; 
		}
	public int getDefaultRMSStart() {
		return defaultRMSStart;
		}

	public double getRMSCut() {
		if (rmsCut < 0)
			return getDefaultRMSCut();
		else
			return rmsCut; 
		}
	public double getDefaultRMSCut() {
		return defaultRMSCut;
		}

	public double getRMSW1() {
		if (rmsW1 < 0)
			return getDefaultRMSW1();
		else
			return rmsW1; 
		}
	public double getDefaultRMSW1() {
		return defaultRMSW1;
		}

	public double getRMSW2() {
		if (rmsW2 < 0)
			return getDefaultRMSW2();
		else
			return rmsW2;
		}
	public double getDefaultRMSW2() {
		return defaultRMSW2;
		}

	public int getDisWtStart() {
		if (disWtStart < 0)
			return getDefaultDisWtStart();
		else
			return disWtStart;
	}
	public int getDefaultDisWtStart() {
		return defaultDisWtStart;
		}
	

	public double getDisWtCut() {
		if (disWtCut < 0)
			return getDefaultDisWtCut();
		else
			return disWtCut;
	}
	public double getDefaultDisWtCut() {
		return defaultDisWtCut;
		}

	public double getDisWtW1() {
		if (disWtW1 < 0)
			return getDefaultDisWtW1();
		else
			return disWtW1;
	}
	public double getDefaultDisWtW1() {
		return defaultDisWtW1;
		}

	public double getDisWtW2() {
		if (disWtW2 < 0)
			return getDefaultDisWtW2();
		else
			return disWtW2;
	}
	public double getDefaultDisWtW2() {
		return defaultDisWtW2;
		}

	public double getStartDepth() {
		// No fallback is applied; the stored depth is always returned as is.
		return startDepth;
	}
	public double getDefaultStartDepth() {
		return defaultDepth;
	}

//*********************************************
	
	public void setCommandFileName (String  fnName) {
		// Stores the value unchecked; null, blank and out-of-range values are handled only by the
		// matching getter.
		commandFile = fnName;
		setChanged();
		}

	public void setCrustalModelFileName (String  fnName) {
		crustalModelFile = fnName;
		setChanged();
		}

	public void setStationFileName (String  fnName) {
		stationFile = fnName;
		setChanged();
		}

	public void setZeroWtCodeValue(double val) {
		zeroWtValue = val;
		setChanged();
		}
	public void setOneWtCodeValue(double val) {
		oneWtValue = val;
		setChanged();
		}
	public void setTwoWtCodeValue(double val) {
		twoWtValue = val;
		setChanged();
		}
	public void setThreeWtCodeValue(double val) {
		threeWtValue = val;
		setChanged();
		}

	public void setRMSWtStart(int val) {
		rmsStart = val;
		setChanged();
		}


	public void setRMSCut(double val) {
		rmsCut = val;
		setChanged();
		}


	public void setRMSW1(double val) {
		rmsW1 = val;
		setChanged();
		}


	public void setRMSW2(double val) {
		rmsW2 = val;
		setChanged();
		}


	public void setDisWtStart(int val) {
		disWtStart = val;
		setChanged();
		}


	public void setDisWtCut(double val) {
		disWtCut = val;
		setChanged();
		}


	public void setDisWtW1(double val) {
		disWtW1 = val;
		setChanged();
		}


	public void setDisWtW2(double val) {
		disWtW2 = val;
		setChanged();
		}


	public void setStartDepth (double val) {
		startDepth = val;
		setChanged();
	}

	public boolean useAtlasSetup() {
		return useAtlasSetup;
		}
		

	public void setUseAtlasSetup (boolean trueFalse) {
		useAtlasSetup = trueFalse;
		setChanged();
		}
		

	public boolean useDefaultInitialConditions() {
		return useDefaultInitialConditions;
		}
	public void setUseDefaultInitialConditions (boolean trueFalse) {
		useDefaultInitialConditions = trueFalse;
		setChanged();
		}
		
	public boolean useDefaultStationFile() {
		return useDefaultStationFile;
		}

	public void setUseDefaultStationFile (boolean trueFalse) {
		useDefaultStationFile = trueFalse;
		setChanged();
		}
		
	public boolean useDefaultCrustalModelFile() {
		return useDefaultCrustalModelFile;
		}
	public void setUseDefaultCrustalModelFile (boolean trueFalse) {
		useDefaultCrustalModelFile = trueFalse;
		setChanged();
		}


	public boolean equals(Object anObject) {
		if (this == anObject) 
			return true;
		if (!(anObject instanceof HypoSettings)) 
			return false;

		HypoSettings a = (HypoSettings) anObject;
		// Compares getter results rather than fields. A weight stored as 0 and one stored as the
		// default 1.0 therefore compare equal. Doubles are compared with ==.
		if (
			equalsCheckingNull( a.getCommandFileName(), getCommandFileName() ) &&
			equalsCheckingNull( a.getCrustalModelFileName(), getCrustalModelFileName() ) &&
			equalsCheckingNull( a.getStationFileName(), getStationFileName() ) &&
			a.getZeroWtCodeValue() == getZeroWtCodeValue() &&
			a.getOneWtCodeValue() == getOneWtCodeValue() &&
			a.getTwoWtCodeValue() == getTwoWtCodeValue() && 
			a.getThreeWtCodeValue() == getThreeWtCodeValue() && 
			a.getRMSStart() == getRMSStart() && 
			a.getRMSCut() == getRMSCut() && 
			a.getRMSW1() == getRMSW1() && 
			a.getRMSW2() == getRMSW2() && 
			a.getDisWtStart() == getDisWtStart() && 
			a.getDisWtCut() == getDisWtCut() && 
			a.getDisWtW1() == getDisWtW1() && 
			a.getDisWtW2() == getDisWtW2() && 
			a.getStartDepth() == getStartDepth() && 
			a.useAtlasSetup() == useAtlasSetup() && 
			a.useDefaultCrustalModelFile() == useDefaultCrustalModelFile() && 
			a.useDefaultInitialConditions() == useDefaultInitialConditions() && 
			a.useDefaultStationFile() == useDefaultStationFile()
			) 
			return true;
		else
			return false;
	}

/***********************************************/
	private boolean getHypInstFileInfo() throws IOException {
		// get the contents of the hypinst file
		String dontCare = Helper.getFileString("hypinst");
		// get the command file name 
		StringReader sr = new StringReader(dontCare);
		// The whole hypinst text comes from Helper.getFileString and is scanned line by line; only
		// the first line that begins with '@' is used.
		BufferedReader br = new BufferedReader(sr);
		String temp = "";
		while ( (temp = br.readLine()) != null) {
			int i;
			if (temp.indexOf("@") == 0) {
				i = temp.indexOf("Atlas.hyp");		
				// i > 0 requires Atlas.hyp to appear after the '@'. For example,
				// "@hypoinverse/Atlas.hyp" sets commandFile to "Atlas.hyp", while "@my.hyp" stores
				// "my.hyp" and turns the Atlas setup off.
				if (i > 0) {
					commandFile = "Atlas.hyp";
					useAtlasSetup = true;
				} else {
					commandFile = temp.substring(1);
					useAtlasSetup = false;
				}	
				break;
			}			
		} // while
		// temp is null only when the loop reached the end of the text without finding an '@' line.
		if (temp == null){
			ErrorDisplay.display("Unable to parse hypinst; Hypoinverse settings are default", 
				"Warning");
			br.close();
			sr.close();
			return false;
		} else {
			br.close();
			sr.close();
			return true;
		}
	} // getHypInstFileInfo

/***********************************************/
	private boolean getAtlasHypFileInfo() throws IOException {
		// get the contents of the Atlas.hyp file 
		String dontCare = Helper.getFileString("hypoinverse/Atlas.hyp");
		// now get the station file name, the weighting and the depth specs
		StringReader sr = new StringReader(dontCare);
		// The scan stops at the first line containing "Atlas Content Ended" anywhere, or at the
		// end of the text. Each line is dispatched by a prefix that must start at column 0.
		BufferedReader br = new BufferedReader(sr);
		String temp = br.readLine();
		while ((temp != null) && temp.indexOf("Atlas Content Ended") < 0) {

			if (temp.indexOf("H71") == 0) {
				// Any other H71 line leaves the flag unchanged.
				if (temp.indexOf("H71 1 1 3") == 0) {
					useDefaultInitialConditions = true;
				}

			} else if (temp.indexOf("STA") == 0) {
				// The default reference leaves stationFile at its default. For any other STA line,
				// the name is the text between the first and last quote; for example, "STA
				// 'x/my.sta'" gives "x/my.sta".
				if (temp.indexOf("STA 'hypoinverse/AtlasStations.hinv'") != 0) {
					useDefaultStationFile = false;
					// file name lies between the quotes
					stationFile = temp.substring(temp.indexOf("'") + 1,
						temp.lastIndexOf("'"));
				}
				
			} else if (temp.indexOf("@") == 0) {
				// Anything other than the default reference is stored without its leading '@'; for
				// example, "@my.crh" gives "my.crh".
				if (temp.indexOf("@hypoinverse/AtlasCrustalModel.hyp") != 0) {
					useDefaultCrustalModelFile = false;
					crustalModelFile = temp.substring(1);
				}

			} else if (temp.indexOf("ZTR") == 0) {
				try {
					// substring(4) skips "ZTR ". For example, "ZTR -5.0" gives startDepth -5.0, the
					// fixed depth that getStartDepth callers read, and fixDepth true; an unparsable
					// value leaves the depth unchanged.
					Double depthValue = new Double(temp.substring(4));
					startDepth = depthValue.doubleValue();
					if (depthValue.doubleValue() < 0) 
						fixDepth = true;
				} catch (Exception ex) {}

			} else if (temp.indexOf("DIS") == 0) {
				// The four values must be separated by single spaces; for example, "DIS 4 15.0 3.5
				// 7.0" gives start 4, cut 15.0, W1 3.5 and W2 7.0. The last value takes the rest
				// of the line. A missing separator makes indexOf return -1, substring then throws,
				// and the scan ends with the exception.
				temp = temp.substring(4);
				int space = temp.indexOf(" ");
				String val = temp.substring(0, space);
				Integer start = new Integer(val);
				disWtStart = start.intValue();
				temp = temp.substring(space + 1);
				space = temp.indexOf(" ");
				val = temp.substring(0, space);
				Double dbl= new Double(val);
				disWtCut = dbl.doubleValue();
				temp = temp.substring(space + 1);
				space = temp.indexOf(" ");
				val = temp.substring(0, space);
				dbl = new Double(val);
				disWtW1 = dbl.doubleValue();
				val = temp.substring(space + 1);
				dbl = new Double(val);
				disWtW2 = dbl.doubleValue();
			
			} else if (temp.indexOf("RMS") == 0) {
				// Same layout as DIS; for example, "RMS 4 0.16 1.5 3.0" reproduces the defaults.
				temp = temp.substring(4);
				int space = temp.indexOf(" ");
				String val = temp.substring(0, space);
				Integer start = new Integer(val);
				rmsStart = start.intValue();
				temp = temp.substring(space + 1);
				space = temp.indexOf(" ");
				val = temp.substring(0, space);
				Double dbl= new Double(val);
				rmsCut = dbl.doubleValue();
				temp = temp.substring(space + 1);
				space = temp.indexOf(" ");
				val = temp.substring(0, space);
				dbl = new Double(val);
				rmsW1 = dbl.doubleValue();
				val = temp.substring(space + 1);
				dbl = new Double(val);
				rmsW2 = dbl.doubleValue();

			} else if (temp.indexOf("WET") == 0) {
				// The four values are the weights for quality codes 0, 1, 2 and 3; for example,
				// "WET 1.0 0.75 0.5 0.25".
				temp = temp.substring(4);
				int space = temp.indexOf(" ");
				String val = temp.substring(0, space);
				Double dbl= new Double(val);
				zeroWtValue = dbl.doubleValue();
				temp = temp.substring(space + 1);
				space = temp.indexOf(" ");
				val = temp.substring(0, space);
				dbl = new Double(val);
				oneWtValue = dbl.doubleValue();
				temp = temp.substring(space + 1);
				space = temp.indexOf(" ");
				val = temp.substring(0, space);
				dbl = new Double(val);
				twoWtValue = dbl.doubleValue();
				val = temp.substring(space + 1);
				dbl = new Double(val);
				threeWtValue = dbl.doubleValue();
			}
			temp = br.readLine();
		} // while
		// Returns true whenever the scan finishes; failures surface only as exceptions to the
		// caller.
		return true;
	} // getAtlasHypFileInfo




} //class
