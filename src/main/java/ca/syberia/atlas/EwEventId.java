package ca.syberia.atlas;

/**
 * Wraps an EventInfo as a seismic event id and delegates its text, numeric id and settings
 * persistence to it. Two ids are equal when their numeric event ids match.
 */
public class EwEventId extends SeismicEventID {

	private EventInfo id;

	public EwEventId(EventInfo id) {
		this.id = id;
		observeHierarchalObservable(id);
		// Clearing the changed flag after registering with the EventInfo lets a freshly built id
		// start unchanged.
		clearChanged();
	}

	public String toString() {
		return id.toString();
	}

	public static EwEventId load(Settings properties) {
		EventInfo newInfo = EventInfo.loadSettings(properties);
		if(newInfo == null) return null;
		return new EwEventId(newInfo);
	}

	public void save(Settings properties) {
		id.saveSettings(properties);
	}

	public long getId() {
		return id.getEventId();
	}

	/**
	 * Return the eventinfo associated with this EwEventId..
	 */
	public EventInfo getEventInfo() {
		return id;
	}

	public boolean equals(Object id) {
		if( !(id instanceof EwEventId)) return false;
		if( ((EwEventId)id).getId() == getId())
			return true;
		return false;
	}
}
