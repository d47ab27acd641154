/*
 * Extends map-file settings with an optional manual placement for image maps, held as an
 * ImageMapLocation. The settings object observes that location through the inherited
 * hierarchical-observer methods. The copy constructor and set share the same location object
 * between settings. dispose drops the link by clearing the location.
 */
package ca.syberia.atlas.mapping;

import com.gardaria.gis.LxGisLayer;

import java.awt.Color;

/**
 Settings class used for storing settings information for an image gis
 file (e.g. jpeg, gif, png etc).
 */
public class ImageMapFileSettings extends MapFileSettings {
    /**
     * The reference is shared with whichever settings object it was copied from, not duplicated.
     */
    private ImageMapLocation location = null;

    /**
     default constructor
     */
    public ImageMapFileSettings() {
    }

    public ImageMapFileSettings(String fileName) {
        super(fileName);
    }

    public ImageMapFileSettings(String fileName, int maxGroups) {
        super(fileName, maxGroups);
    }

    /**
     Copy constructor.
     <P>
     Copies all settings from the provided settings object into this image
     settings object.
     <P>
     @param someSettings settings object to clone.
     */
    public ImageMapFileSettings(MapFileSettings someSettings) {
        super(someSettings);
        // Only settings that report isImageFile carry a location to copy. Any other source leaves
        // it null.
        if (someSettings.isImageFile()) {
            ImageMapFileSettings aSet = (ImageMapFileSettings) someSettings;
            set(aSet);
        }
        // set and setLocation both mark the object changed, so the flag is cleared afterwards.
        // This way a freshly copied object does not start out dirty.
        clearChanged();
    }

    /**
     Set settings parameters from the provided lxGis layer.

     @param layer layer object containing properties and other
     settings that we wish to adopt into the settings object.
     */
    public ImageMapFileSettings(LxGisLayer layer) {
        super(layer);
    }

    /**
     Set this settings object to have the same values as the settings
     provided.
     Internally, the setLocation method is called.

     @param othersettings the settings object that we want to take a copy of.
     */
    public void set(ImageMapFileSettings othersettings) {
        super.set(othersettings);
        // After this call, both settings objects hold and observe the same ImageMapLocation
        // instance.
        setLocation(othersettings.getLocation());
        setChanged();
    }

    /**
     Set the current settings into the lx gis layer provided.

     @param layer the target layer to apply the settings to.
     See also: applySettings(GisData) method of super class.
     */
    public void apply(LxGisLayer layer) {
        super.apply(layer);
    }

    /**
     Apply the current settings into the LXLayer.
     <P>
     This apply method should be used when one wishes to override gis layer
     or group settings (eg. colour values) with defaults stored in the
     settings object.

     @param layer     the g is layer we are to apply the settings into.
     @param otherColor altern otherColor to use whenever the settings call for
     the default background colour to be used.
     See also: applySettings(GisData) method of super class.
     */
    public void apply(LxGisLayer layer, Color otherColor) {
        super.apply(layer, otherColor);
    }


    /**
     Method used for determining whether the settings object represents
     a settings file for a map file that is, in fact, an image map file.

     @return whether the map file is an image map file.
     */
    public boolean isImageFile() {
        return true;
    }

    /**
     Set the new manual location of the image map.  If this object was pre-existing then
     it is unobserved (from this observable object).
     @param loc the new location, or null to clear it.
     */
    public void setLocation(ImageMapLocation loc) {
        // The old location is unobserved first so it stops reporting into these settings. The
        // changed mark is raised every time, even when the same location or null is set again.
        if (location != null) {
            unobserveHierarchalObservable(location);
        }
        location = loc;
        if (location != null) {
            observeHierarchalObservable(location);
        }
        setChanged();
    }

    /**
     Return the location of this map objects Location.
     @return  The specified location of this component, or null
     if this objects position is to be automatically computed
     from some other means (e.g. file metadata).
     */
    public ImageMapLocation getLocation() {
        return location;
    }

    /**
     Dispose: to be called when the settings object is no longer used.  This will
     destroy any local information held by the settings, and internal linkages in
     particular.
     */
    public void dispose() {
        super.dispose();
        // Clearing the location after the superclass dispose drops the observation link to the
        // location object.
        setLocation(null);
    }


}
