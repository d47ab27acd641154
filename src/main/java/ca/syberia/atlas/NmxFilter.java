/*
 * Base for the filters of ring data source catalogs: renaming marks a filter as changed. loadFilter
 * tries the channel, event and trigger filters in turn and returns null when none can be loaded.
 */
package ca.syberia.atlas;

public abstract class NmxFilter extends HierarchalObservable {

    private String filterName;

    public NmxFilter(String name) {
        setName(name);
        // setName marks the filter changed; a new filter starts unchanged.
        clearChanged();
    }

    public String getName() {
        return filterName;
    }

    public void setName(String aName) {
        filterName = aName;
        setChanged();
    }

    public String toString() {
        return getName();
    }

    public static NmxFilter loadFilter(Settings properties) {

        NmxFilter filter = null;

        filter = NmxChannelFilter.loadFilter(properties);
        if (filter != null) return filter;

        filter = NmxEventFilter.loadFilter(properties);
        if (filter != null) return filter;

        filter = NmxTriggerFilter.loadFilter(properties);
        if (filter != null) return filter;

        return null; // no known filter type could be loaded
    }

    public abstract void saveSettings(Settings properties);

}
