/*
 * Keeps an ordered, Vector-backed collection of Catalog objects under a display name, rejecting
 * null entries and duplicates as judged by List.contains. Adding a catalog also registers it
 * through observeHierarchalObservable, and every removal path unregisters it, so catalogs are
 * observed exactly while they are held. Each mutation calls setChanged, while the constructors
 * call clearChanged so a new list starts unflagged.
 */
package ca.syberia.atlas;

import java.io.Serializable;
import java.util.Iterator;
import java.util.List;
import java.util.Vector;

/**
 *  A class with methods to house a number of catalogs.
 */
public class CatalogList extends HierarchalObservable implements Serializable {

    private String catalogListName = "";
    private List catalogs = new Vector();

    public CatalogList() {
        clearChanged();
    }

    public CatalogList(String catalogListName) {
        this.catalogListName = catalogListName;
        clearChanged();
    }

    public String getCatalogListName() {return catalogListName;}
    public void setCatalogListName(String catalogName) {
        this.catalogListName = catalogName;
        setChanged();
    }

    public String toString() {return getCatalogListName();}

    public boolean containsCatalog(Catalog catalog) {
        return (catalogs.contains(catalog));
    }

    /**
     * Valid indexes run from 0 to catalogSize() - 1; an empty list has none, so getCatalog returns
     * null for any index.
     */
    public boolean contains (int index) {
        if (index < 0 || index >= catalogSize()) return false;
        return true;
    }

    public Catalog getCatalog(int index) {
        if (contains(index)) return (Catalog)catalogs.get(index);
        else return null;
    }

    public boolean addCatalog(Catalog catalog) {
        if (catalog == null || catalogs.contains(catalog)) return false;
        else {
            observeHierarchalObservable(catalog);
            setChanged();
            return catalogs.add(catalog);
        }
    }

    public void addCatalog(int index, Catalog catalog) {
        if ((catalog != null) && !catalogs.contains(catalog)){
            // An index equal to the size or outside the range falls back to appending, so this
            // overload never throws on a bad index.
            if (contains(index)) catalogs.add(index,catalog);
            else catalogs.add(catalog);
            observeHierarchalObservable(catalog);
            setChanged();
        }
    }

    public void removeCatalog(Catalog catalog) {
        // The catalog is unobserved and setChanged is called even when it was not in the list.
        catalogs.remove(catalog);
        unobserveHierarchalObservable(catalog);
        setChanged();
    }

    public void removeCatalog(int index) {
        Catalog cat = getCatalog(index);
        if(cat != null) unobserveHierarchalObservable(cat);
        // remove runs even when getCatalog returned null, so an out-of-range index throws from the
        // Vector after nothing was unobserved.
        catalogs.remove(index);
        setChanged();
    }

    public int catalogSize() {
        return catalogs.size();
    }


    public void clear() {
        // Every held catalog is unobserved before the list is emptied, undoing the observation
        // added in addCatalog.
        Iterator iter = catalogs.iterator();
        while(iter.hasNext()) {
            Catalog cat = (Catalog)iter.next();
            if (cat != null) unobserveHierarchalObservable(cat);
        }
        catalogs.clear();
        setChanged();
    }
}
