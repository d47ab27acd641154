/*
 * Tree node holding an optional SeedFilter and saving its settings through that filter. Nothing is
 * written when no filter is set. The base setCurEvent does nothing, so only subclasses that need
 * the current event keep it.
 */
package ca.syberia.atlas;

public abstract class SeedListTreeNode extends AtlasTreeNode {

    private SeedFilter filter;

    public SeedListTreeNode(String name) {

        super(name);
    }

    public SeedListTreeNode(String name, boolean decreasingSortOrder) {
        super(name, decreasingSortOrder);
    }

    public SeedFilter getFilter() {
        return filter;
    }

    public void setFilter(SeedFilter aFilter) {
        filter = aFilter;
    }

    public void saveSettings(Settings properties) {
        if (filter != null) {
            filter.saveSettings(properties);
        }
    }

    public void setCurEvent(SeismicEvent event, SeismicEventID id) {
        // default - no curEvent. Overridden in SeedEventListTreeNode
    }

}
