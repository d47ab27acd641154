/*
 * Catalog node of a ring data source holding an optional NmxFilter and saving its settings through
 * that filter. Nothing is written when no filter is set. The base setCurEvent does nothing.
 */
package ca.syberia.atlas;

public abstract class NmxListTreeNode extends AtlasTreeNode {

    private NmxFilter filter;

    public NmxListTreeNode(String name) {

        super(name);
    }

    public NmxListTreeNode(String name, boolean decreasingSortOrder) {
        super(name, decreasingSortOrder);
    }

    public NmxFilter getFilter() {
        return filter;
    }

    public void setFilter(NmxFilter aFilter) {
        filter = aFilter;
    }

    public void saveSettings(Settings properties) {
        if (filter != null) {
            filter.saveSettings(properties);
        }
    }

    public void setCurEvent(SeismicEvent event, SeismicEventID id) {
        // default - no curEvent. Overridden in the channel list
    }

}
