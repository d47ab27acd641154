package ca.syberia.atlas;

/**
 * Selects events by minimum amplitude and by time, and stores its criteria on a Settings page
 * named NmxEventFilter. A criterion equal to NOT_USED (positive infinity) is skipped. When
 * eventAge is in use it replaces the start and end window: an event passes if it happened no more
 * than eventAge before now. In that case getStartTime and getEndTime report this sliding window
 * instead of the stored values. Event times are multiplied by 1000 so they can be compared with
 * System.currentTimeMillis. Setters mark the filter changed, and the constructor clears that flag
 * afterwards.
 */
public class NmxEventFilter extends NmxFilter {

	/**
	 * Value marking a filter criterion that is not used
	 */
	public static final double NOT_USED = Double.POSITIVE_INFINITY;

	private double startTime;

	private double endTime;

	private double eventAge;

	private double minAmplitude;

	public double getStartTime() {
		if (eventAge != NOT_USED) {
			// The start slides with the clock, for example an age of 3600000 gives a start one
			// hour before the current millisecond time.
			return System.currentTimeMillis() - eventAge;
		}

		return startTime;
	}

	public void setStartTime(double startTime) {
		this.startTime = startTime;
		setChanged();
	}

	public double getEndTime() {
		if (eventAge != NOT_USED) {
			// A sliding window has no fixed end, so NOT_USED is reported.
			return NOT_USED;
		}

		return endTime;
	}

	public void setEndTime(double endTime) {
		this.endTime = endTime;
		setChanged();
	}

	public double getMinAmplitude() {
		return minAmplitude;
	}

	public void setMinAmplitude(double minAmplitude) {
		this.minAmplitude = minAmplitude;
		setChanged();
	}

	public double getEventAge() {
		return eventAge;
	}

	public void setEventAge(double age) {
		eventAge = age;
		setChanged();
	}

	public NmxEventFilter(String name,
		double startTime, double endTime, double eventAge, double minAmplitude) {
		super(name);

		setStartTime(startTime);
		setEndTime(endTime);
		setMinAmplitude(minAmplitude);
		setEventAge(eventAge);

		clearChanged();
	}

	public boolean doesConform(NmxEventId event) {

		/* Check the amplitude */
		if (minAmplitude != NOT_USED) {
			if (event.getAmplitude() < minAmplitude) {
				return false;
			}
		}

		/* Check the time */
		if (eventAge != NOT_USED) {
			// For example, an event at 1000 s becomes 1000000; at a current time of 4600000 it is
			// 3600000 old and passes an age of 3600000, because only a strictly greater age fails.
			if ((System.currentTimeMillis() - (event.getEventTime() * 1000.0))
				> eventAge) {

				return false;
			}
		}
		else {
			if (startTime != NOT_USED) {
				// Both bounds are inclusive, since only times strictly outside them are rejected.
				if ((event.getEventTime() * 1000.0) < startTime) {
					return false;
				}
			}

			if (endTime != NOT_USED) {
				if ((event.getEventTime() * 1000.0) > endTime) {
					return false;
				}
			}
		}

		return true;
	}

	public static NmxFilter loadFilter(Settings properties) {

		if (properties.openPage("NmxEventFilter", false) == false) {
			return null;
		}

		String name;
		double startTime;
		double endTime;
		double eventAge;
		double minAmp;

		// Protect against NumberFormatExceptions
		try {
			name = properties.getProperty("name");
			startTime = Helper.stringToDouble(properties.getProperty("startTime"));
			endTime = Helper.stringToDouble(properties.getProperty("endTime"));
			eventAge = Helper.stringToDouble(properties.getProperty("eventAge"));
			minAmp = Helper.stringToDouble(properties.getProperty("minAmp"));
		}
		catch (NumberFormatException e) {
			properties.closePage();
			return null;
		}

		properties.closePage();
		return new NmxEventFilter(name, startTime, endTime, eventAge, minAmp);
	}

	public void saveSettings(Settings properties) {

		if (properties.openPage("NmxEventFilter", true) == false) {
			return;
		}

		properties.setProperty("name", getName());
		// The stored start and end are saved, not the window derived from eventAge, so loading the
		// page restores the filter exactly.
		properties.setProperty("startTime", String.valueOf(startTime));
		properties.setProperty("endTime", String.valueOf(endTime));
		properties.setProperty("eventAge", String.valueOf(eventAge));
		properties.setProperty("minAmp", String.valueOf(minAmplitude));
		properties.closePage();

	}
}
