/*
 * Models a SEED volume index control header, typed "V". Its shared prototype map lets blockettes
 * 5, 8, 10, 11 and 12 be read from a stream. When written, it emits the 10, 11 and 12 blockettes
 * in that order.
 */
package ca.syberia.seed;

import ca.syberia.seed.blockettes.FieldIdentifier_5;
import ca.syberia.seed.blockettes.StationHeaderIndex_11;
import ca.syberia.seed.blockettes.TelemetryIdentifier_8;
import ca.syberia.seed.blockettes.TimeSpanIndex_12;
import ca.syberia.seed.blockettes.VolumeIdentifier_10;

import java.util.HashMap;
import java.util.Map;

/**
* A Volume Index Control Record
*/
public class VolumeIndexControl extends ControlHeader {

    /**
     * Static and lazily built, so all VolumeIndexControl instances share one map.
     */
    private static Map blocketteMap = null;
/**
 * Constructor for VolumeIndexControl.
 */
public VolumeIndexControl() {
    super();
}

public VolumeIndexControl(SeedInputStream stream, double version){
    super(stream);
    buildControlHeader(stream, version);
}    

public Map getMap() {
    // The field is assigned before buildHashMap because that method calls getMap itself.
    if (blocketteMap == null) {
        blocketteMap = new HashMap();
        buildHashMap();
    }
    return blocketteMap;
}

public VolumeIdentifier_10 getVolumeIdentifier() {
	return (VolumeIdentifier_10)getFirstInstanceOfBlockette(10);
}


public StationHeaderIndex_11 getStationHeaderIndex() {
	return (StationHeaderIndex_11)getFirstInstanceOfBlockette(11);
}

public TimeSpanIndex_12 getTimeSpanIndex() {
	return (TimeSpanIndex_12)getFirstInstanceOfBlockette(12);
}


protected String getControlType(){
	return "V";
}
/**
 * Method writeBlockettes.
 * @param stream
 */
protected void writeBlockettes(SeedOutputStream stream) {
	// Writes only the first 10, 11 and 12, in this order; types 5 and 8 are readable but are never
	// written here.
	getVolumeIdentifier().write(stream);
	getStationHeaderIndex().write(stream);
	getTimeSpanIndex().write(stream);
}

/**
 * @see ControlHeader#buildHashMap()
 */
protected void buildHashMap() {
  	// Type number maps to a prototype that reads new instances of its kind.
  	getMap().put(new Integer(5), new FieldIdentifier_5());
  	getMap().put(new Integer(8), new TelemetryIdentifier_8());
  	getMap().put(new Integer(10), new VolumeIdentifier_10());
  	getMap().put(new Integer(11), new StationHeaderIndex_11());
  	getMap().put(new Integer(12), new TimeSpanIndex_12());
}
}
