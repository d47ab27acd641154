/*
 * Gathers DataSource objects into a sorted, duplicate-free set as handlers add them, then gives
 * callers fresh lists filtered by capability. The set is a TreeSet with natural ordering, so
 * sources must be mutually comparable, and duplicates are dropped by compareTo rather than equals.
 */
package ca.syberia.atlas.message;

import ca.syberia.atlas.DataSource;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Set;
import java.util.TreeSet;

/**
 * Request list of loaded data sources. This message assumes
 * you only want to work with unique data sources.
 */

public class RequestDataSourceListMessage extends Message {
    private Set uniqueDataSources = new TreeSet();

    /**
     * Adding a source that compares equal to one already held leaves the set unchanged.
     */
    public void addDataSource(DataSource source) {
        getUniqueDataSources().add(source);
    }

    private Set getUniqueDataSources() {
        return uniqueDataSources;
    }

    public List getDataSources() {
        return new ArrayList(getUniqueDataSources());
    }

    public List getSaveableDataSources() {
        return getSaveableDataSourcesExceptSource(null);
    }

    /**
     * A null exceptSource excludes nothing; otherwise a saveable source is skipped when isSame
     * returns true for it. The list is presized to the full set and keeps the set's order.
     */
    public List getSaveableDataSourcesExceptSource(DataSource exceptSource) {
        List sources = new ArrayList(getUniqueDataSources().size());
        Iterator i = getUniqueDataSources().iterator();
        while (i.hasNext()) {
            DataSource dataSource = (DataSource)i.next();
            if (dataSource.canSave()
                    && (exceptSource == null
                        || ! dataSource.isSame(exceptSource))) {
                sources.add(dataSource);
            }
        }
        return sources;
    }

    public List getLockableDataSources() {
        List sources = new ArrayList(getUniqueDataSources().size());
        Iterator i = getUniqueDataSources().iterator();
        while (i.hasNext()) {
            DataSource dataSource = (DataSource) i.next();
            if (dataSource.canLockEvents()) {
                sources.add(dataSource);
            }
        }
        return sources;
    }

}
