/*
 * Holds an ordered collection of WidgetSettingsList groups, one of which is active, and observes
 * each group it holds. It persists them under a "WidgetSettingsListSet" page with an "activeList"
 * property and one child page per group. The Settings constructor falls back to a bundled default
 * resource when the given settings hold no groups, and the copy constructor saves the source into
 * a temporary Settings and loads from it. get(int) and getSettingsList create an "Empty Settings"
 * group when the collection is empty, so getActiveSettings always returns a group.
 */
package ca.syberia.atlas.mapping;

import ca.syberia.atlas.HierarchalObservable;
import ca.syberia.atlas.Settings;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Vector;

/**
 * A class for grouping multiple WidgetSetting sets (WidgetSettingsList).<BR><BR>
 *
 * A <code>WidgetSettingsListSet</code> is a class that manages a collection of
 * <code>WidgetSettingsList</code> objects, each giving a particular set of settings for
 * the <code>WidgetList</code>s, one of which is active.
 */
public class WidgetSettingsListSet extends HierarchalObservable {
	
	/**
	 * Classpath resource read by resetToDefault.
	 */
	private static final String DEFAULT_SETTINGS = "/defaultFiles/defaultWidgets.set";
	
	private List settings = new ArrayList();
	private WidgetSettingsList activeSettings = null;
	
	public WidgetSettingsListSet() {}
	
	public WidgetSettingsListSet(Settings properties) {
		initializeFromSettings(properties);
		clearChanged();
	}
	
	public WidgetSettingsListSet(WidgetSettingsListSet copy) {
		Settings tempSettings = new Settings();
		copy.saveSettings(tempSettings);
		initializeFromSettings(tempSettings);
		clearChanged();
	}
	
	private void initializeFromSettings(Settings properties) {
		// Errors while reading the defaults are ignored, so the set can end up empty.
		if (!loadSettings(properties)) {
            try {
				resetToDefault();
			} catch (FileNotFoundException e) {} //drop it
            catch (IOException e) {} //drop it
		}
	}
	
	public void set(WidgetSettingsListSet copy) {
		clear();
		for (int index = 0; index < copy.size(); index++)
			add((WidgetSettingsList) copy.get(index).clone());
		// Selected by name because the clones are new objects that differ from the source's active
		// group.
		setActiveSettings(copy.getActiveSettings().getName());
	}
	
	public void resetToDefault() throws FileNotFoundException, IOException {
		URL url = getClass().getResource(DEFAULT_SETTINGS);
		if (url == null)
			throw new FileNotFoundException("Unable to load defaults!");
		
		// This stream is handed to Settings.loadSettings and is never closed here.
		InputStream inputStream = url.openStream();
		Settings newSettings = Settings.loadSettings(inputStream);
		if (newSettings == null)
			throw new FileNotFoundException("Unable to load defaults!");
		
		// The boolean result is not checked; a defaults file without a set page leaves the set
		// empty.
		loadSettings(newSettings);
	}
	
	public boolean loadSettings(Settings newSettings) {
	    // Clears the set first, so a false result leaves it empty.
	    clear();
		if (!newSettings.openPage("WidgetSettingsListSet", false))
	        return false;
	    
	    //add each subchild
	    Iterator iter = newSettings.getPages().iterator();
	    while( iter.hasNext() ) {
	        String name = (String) iter.next();
	        // Each child page name becomes a group, and the constructor loads that group's page
	        // from the set page opened above.
	        WidgetSettingsList newList = new WidgetSettingsList(name, newSettings);
	        add(newList);
	    }
	    // A missing activeList property gives a null name; get(null) finds no match, so the active
	    // group stays null and getActiveSettings later takes the first group.
	    setActiveSettings( newSettings.getProperty("activeList") );
	    newSettings.closePage();
	    if (size() > 0)
	        return true;
	   
	    return false;
	}
	
	public void saveSettings(Settings properties) {
		properties.openPage("WidgetSettingsListSet", true);
		// getActiveSettings creates an "Empty Settings" group here if there is none, so the saved
		// data always names an active group.
		properties.setProperty("activeList", getActiveSettings().getName());
		
		//save all the child pages
		for (Iterator iter = settings.iterator(); iter.hasNext();)
		    ((WidgetSettingsList) iter.next()).saveSettings(properties);
		
		properties.closePage();
	}
	
	public WidgetSettingsList getActiveSettings() {
		if (activeSettings == null)
			activeSettings = get(0); //default to the first in the list
		
		return activeSettings;
	}
	
	public void setActiveSettings(WidgetSettingsList active) {
		// setChanged fires only when the active group really changes.
		if (active != activeSettings) {
		    this.activeSettings = active;
		    setChanged();
		}
	}
	
	public void setActiveSettings(String name) {
		setActiveSettings( get(name) );
	}
	
	public WidgetSettingsList get(String name) {
		//find the settings page which matches the name
		for (Iterator iter = settings.iterator(); iter.hasNext();) {
		    WidgetSettingsList list = (WidgetSettingsList) iter.next();
		    // Exact, case-sensitive match; with duplicate names the earliest group wins.
		    if (list.getName().equals(name))
		        return list;
		}
		
		return null;
	}

	public void clear() {
		//remove each list, starting from the last one
		for (int index = size() - 1; index >= 0; index--)
			remove(index);
	}
	
	public void add(WidgetSettingsList list) {
	    settings.add(list);
	    observeHierarchalObservable(list);
	    setChanged();
	}
	
	public void remove(WidgetSettingsList list) {
		//keep the same active list count or move it down one
	    int index = getIndexOf(list);
		if (index < 0)
		    return;
		
		settings.remove(list);
		unobserveHierarchalObservable(list);
		setChanged();
		
		//deal with active list changes
		if (activeSettings != null && !contains(activeSettings)) {
		    if (index > 0)
		        index--;
		    
		    if (size() <= 0) //nothing left to set as active
		        setActiveSettings( (WidgetSettingsList) null );
		    else
		        setActiveSettings( get(index) );
		}
	}
	
    public void remove(int index) {
        remove( get(index) );
    }
    
	public void remove(String name) {
	    WidgetSettingsList list = get(name);
	    if (list != null)
	        remove(list);
	}
	
	public int getIndexOf(WidgetSettingsList list) {
		return settings.indexOf(list);
	}
	
	public WidgetSettingsList get(int index) {
	    // On an empty set this adds "Empty Settings" first, so get(0) returns that group; any
	    // other index out of range still throws from ArrayList.get.
	    verifyAtLeastOneEntry();
	    
		return (WidgetSettingsList) settings.get(index);
	}
	
    private void verifyAtLeastOneEntry() {
        if (size() <= 0)
	    	add(new WidgetSettingsList("Empty Settings"));
    }
	
	public int size() {
		return settings.size();
	}
	
	public void applyActive(WidgetList list) {
		getActiveSettings().apply(list);
	}
	
	public Vector getSettingsList() {
		verifyAtLeastOneEntry();
	    
	    Vector list = new Vector();
	    // Names in list order; the window's settings combo shows them as given.
	    for (int index = 0; index < size(); index++)
	        list.add( get(index).getName() );
	    
	    return list;
	}

    public boolean contains(WidgetSettingsList list) {
        return settings.contains(list);
    }
    
    public Object clone() {
        return new WidgetSettingsListSet(this);
    }
    
    public void dispose() {
        // Removes each group through remove, which also stops observing it.
        clear();
    }
}
