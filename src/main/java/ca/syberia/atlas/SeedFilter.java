/*
 * Base for named filters: renaming marks a filter as changed. loadFilter tries each known filter
 * kind, here only SeedEventFilter, and returns null when none can be loaded.
 */
package ca.syberia.atlas;

public abstract class SeedFilter extends HierarchalObservable {

    private String filterName;

    public SeedFilter(String name) {
        setName(name);
        // setName marks the filter changed, so the constructor clears that flag and a new filter
        // starts unchanged.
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

    public static SeedFilter loadFilter(Settings properties) {

        SeedFilter filter = null;

        filter = SeedEventFilter.loadFilter(properties);
        if (filter != null) return filter;

        return null; // no known filter type could be loaded
    }

    public abstract void saveSettings(Settings properties);

}
