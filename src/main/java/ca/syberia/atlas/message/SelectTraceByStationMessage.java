/*
 * Pairs a Solution with a StationInfo for whoever selects the matching trace, read back through
 * getSolution and getStationInfo.
 */
package ca.syberia.atlas.message;

import ca.syberia.atlas.Solution;
import ca.syberia.atlas.StationInfo;

/**
 * Select trace by station class.  To select a trace, we need the station and solution.
 */
public class SelectTraceByStationMessage extends Message {
    private Solution sol;
    private StationInfo station;

	/**
	 * Neither argument is checked, so either may be null.
	 */
	public SelectTraceByStationMessage(Solution sol, StationInfo station) {
        super();
        this.sol = sol;
        this.station = station;
	}

    public Solution getSolution() {
        return sol;
    }

    public StationInfo getStationInfo() {
        return station;
    }
}
