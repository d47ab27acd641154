/*
 * Base for messages about one seismic event, where a null event is allowed.
 */
package ca.syberia.atlas.message;

import ca.syberia.atlas.SeismicEvent;

public abstract class AbstractEventMessage extends Message{
	
	private SeismicEvent event;
	
	public AbstractEventMessage( SeismicEvent anEvent ) {
		
		event = anEvent;
	}
	
	/**
	 * Returns true exactly when the constructor was given a null event, and false otherwise.
	 */
	public boolean useActiveEvent() {
		if (getEvent()==null) {
			return true;
		}
		return false;
	}
	public SeismicEvent getEvent() {
		return event;
	}

}
