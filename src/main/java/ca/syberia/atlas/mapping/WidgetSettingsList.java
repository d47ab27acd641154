/*
 * Keeps one named group of display settings in its own Settings store, with one page per
 * WidgetList named after that list. add writes a list into its page, replacing any older one, and
 * apply loads it back into the list. saveSettings and loadSettings nest the whole store under a
 * page named after the group, inside an outer Settings. Each constructor calls clearChanged at the
 * end, so a newly built group is not marked as changed.
 */
package ca.syberia.atlas.mapping;

import ca.syberia.atlas.HierarchalObservable;
import ca.syberia.atlas.Settings;

/**
 * @see WidgetSettingsListSet
 */
public class WidgetSettingsList extends HierarchalObservable {
    private String name = "Empty Settings";
    /**
     * One page per widget list, keyed by the list's name.
     */
    private Settings settings = new Settings();

    /**
     * Creates an empty version of this WidgetSettingsList with a given name
     */
    public WidgetSettingsList(String name) {
        setName(name);
        clearChanged();
    }

    public WidgetSettingsList(String name, Settings properties) {
        this(name);
        // Loads the page named after this group, if the given settings have one; if not, the group
        // stays empty.
        loadSettings(properties);
        clearChanged();
    }

    public WidgetSettingsList(String name, WidgetSettingsList copy) {
        this(name);
        // Adds the other group's pages to this new store, so later edits to one group do not reach
        // the other's store.
        settings.add(copy.settings);
        clearChanged();
    }

    /**
     * Loads saved settings from a Settings object. If the object contains no settings for the name
     * of this WidgetSettingsList, then nothing is loaded and the function returns false. Otherwise,
     * true is returned and the new settings replace the current ones.
     *
     * @param newSettings contains the settings to be loaded
     *
     * @return true iff <code>newSettings</code> contains settings for this list
     */
    public boolean loadSettings(Settings newSettings) {
        // The page is opened without being created; a missing page leaves the current store
        // untouched.
        if (!newSettings.openPage(getName(), false))
            return false; //page with the same name not found

        // A fresh store, so pages from earlier settings do not survive the load.
        settings = new Settings();
        settings.add(newSettings);
        newSettings.closePage();
        setChanged();
        return true;
    }

    public void saveSettings(Settings properties) {
        // Opened with create set to true, so the group's page is made if it is missing.
        properties.openPage(getName(), true);
        properties.add(settings);
        properties.closePage();
    }

    public void clear() {
        settings = new Settings();
    }

    public void add(WidgetList list) {
        // Drops the old page first, so nothing from an earlier save of this list is left in the
        // new page.
        remove(list); //remove any settings associated with this list prior to adding
        settings.openPage(list.getName(), true);
        list.saveSettings(settings);
        settings.closePage();
        setChanged();
    }

    public void remove(WidgetList list) {
        remove(list.getName());
    }

    public void remove(String listName) {
        settings.deletePage(listName);
        setChanged();
    }

    public boolean apply(WidgetList list) {
        // With no page for this list, the list's visual attributes are cleared and false is
        // returned, so the list shows nothing rather than the previous group's choices.
        if (!settings.openPage(list.getName(), false)) {
            list.clearVisualAttributes();
            return false; //page with the same name not found
        }

        list.loadSettings(settings);
        settings.closePage();
        return true;
    }

    /**
     * Changes the name of this list and marks it as changed
     */
    public void setName(String name) {
        this.name = name;
        setChanged();
    }

    public String getName() {
        return name;
    }

    public String toString() {
        return getName();
    }

    public Object clone() {
        // Copies the name and the stored pages through the copy constructor.
        return new WidgetSettingsList(getName(), this);
    }
}
