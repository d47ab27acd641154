/*
 * Declares package-visible fields for a target DataSource and an events list, with a constructor
 * taking one SeismicEvent.
 */
package ca.syberia.atlas.message;

import ca.syberia.atlas.DataSource;
import ca.syberia.atlas.SeismicEvent;

import java.util.List;

public class SaveEventsAsMessage extends Message {
    DataSource sourceToSaveTo;
    List events;

    public SaveEventsAsMessage(SeismicEvent anEvent) {
    }

}
