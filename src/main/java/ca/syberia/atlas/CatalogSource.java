/*
 * Connects an in-memory CatalogList to its stored file, and hands event loading for a Catalog to
 * an EventInfoSource. Saving and loading both go through Helper with the one file name given at
 * construction. Save failures are shown to the user, and load failures fall back to a new list.
 */
package ca.syberia.atlas;

/**
 * This class acts as the link between the Catalog in memory and
 * where it is stored.
 * 
 */
public class CatalogSource
{
    /**
     * Path passed unchanged to Helper for both save and load, so the two always work on the same
     * file.
     */
    private String fileName;
    private EventInfoSource eventInfoSource;
    
    /**
     * Creates a CatalogSource for the given file name and EventInfoSource
     * @param aFileName
     * @param eventInfoSource
     */
    public CatalogSource(String aFileName, EventInfoSource eventInfoSource)
    {
        fileName = aFileName;
        
        this.eventInfoSource = eventInfoSource;
    }
    
    /**
     * Saves the CatalogList to the held path for where the 
     * saved catalog lists are being stored.  Errors are displayed
     * to the user.
     * @param catalogs CatalogList to save
     */
    public void saveCatalogs(CatalogList catalogs)
    {
        try
        {
            Helper.saveObject(catalogs, fileName);
        } catch (Exception e)
        {
            ErrorDisplay.display(e);
        }
    }
    
    /**
     * Loads the list of Catalog(s) from the held path name.
     * @return CatalogList
     */
    public CatalogList loadCatalogs()
    {       
        CatalogList catalogs = null;

        try 
        {
            // Any exception here, including a ClassCastException when the stored object is not a
            // CatalogList, falls through to the fallback below.
            catalogs = (CatalogList) Helper.loadObject(fileName);
        } catch (Exception e)
        {
            // couldn't load the file, create a new catalog list
            catalogs = new CatalogList("New Catalog List");
        }
        
        return catalogs;
    }
    
    /**
     * Loads the events in the given catalog, based on the given 
     * EventInfoSource
     * @param catalog
     */
    public void loadEvents(Catalog catalog)
    {
        eventInfoSource.loadEventInfos(catalog);
    }

}
