/*
 * Lays out the shared machinery for readers that load GIS map files into LxGisData for the Atlas
 * map view, while subclasses supply the actual loading, file-name matching and extension list.
 * Every input that shapes a load (projection, region-of-interest bounds, settings object, and any
 * change notified by the settings) raises a private changed flag. Callers poll that flag with
 * hasChanged and reset it with clearChanged. applySettings gives settings objects to the first
 * layer's groups and, when a view is set, applies them using the view's background colour.
 * cloneGisData rebuilds a loaded data set layer by layer and group by group.
 */
package ca.syberia.atlas.mapping;

import com.gardaria.gis.LxGisComponent;
import com.gardaria.gis.LxGisData;
import com.gardaria.gis.LxGisGroup;
import com.gardaria.gis.LxGisLayer;
import com.gardaria.gis.LxGisTilableWorldBounds;
import com.gardaria.gis.jloox.LxGisLxView;

import java.io.IOException;
import java.util.Enumeration;
import java.util.Observable;
import java.util.Observer;

/**
 Description:
 Abstract base-class for all gis file reader modules for loading gis files
 into Atlas.
 */

public abstract class GisReader implements Observer {
    // llmin/max coordinates (in degrees) - default to all earth
    protected double _longMin = -180;
    /**
     * Latitude defaults stop at -80 and 80 rather than at the poles. All four bounds act as
     * inclusive limits in xCheck and yCheck until setRegionOfInterest replaces them.
     */
    protected double _latMin = -80;
    protected double _longMax = 180;
    protected double _latMax = 80;
    /**
     * Stays null until setProjection is called or a subclass assigns it. The base class only
     * stores it and flags changes to it.
     */
    protected MapProjection projection;
    /**
     * This default object is created without registering the reader as its observer. Only a
     * settings object handed to setSettings has addObserver called on it.
     */
    protected MapFileSettings settings = new MapFileSettings();
    /**
     * The reader keeps its own dirty flag; it is an Observer, not an Observable. The flag is
     * raised by setProjection, setRegionOfInterest, setSettings and update, and only clearChanged
     * lowers it.
     */
    private boolean changedFlag = false;
    private LxGisLxView view;

    public abstract LxGisData getGisData()
            throws IOException;

    public abstract GisReader createNewReader(LxGisLxView aView,
                                              MapFileSettings settings,
                                              MapProjection projection)
            throws IOException;

    public MapFileSettings createNewSettings() {
        return new MapFileSettings();
    }

    public void setProjection(MapProjection aProjection) {
        // The comparison is by reference. Passing an equal but distinct projection object still
        // marks the reader changed, while passing the same instance again is a no-op.
        if (aProjection != projection) {
            this.projection = aProjection;
            setChanged();
        }
    }

    public MapProjection getProjection() {
        return projection;
    }

    /**
     Clone an existing LxGisData object and return the clone.
     */
    protected LxGisData cloneGisData(LxGisData gisData)
            throws IOException, IllegalAccessException,
            InstantiationException, ClassNotFoundException {
        // The clone is sized from the source's depth, bounds, layer count and initial group and
        // object counts. The bounds are cast to LxGisTilableWorldBounds, so a source with any
        // other bounds type throws ClassCastException here.
        LxGisData clone = new LxGisData(gisData.getMaximumDepth(),
                (LxGisTilableWorldBounds) gisData.getBounds(),
                gisData.getLayerCount(),
                gisData.getGroupInitialCount(),
                gisData.getObjectInitialCount());
        // copy layers, groups & associated objects
        for (int i = 0; i < gisData.getLayerCount(); i++) {
            LxGisLayer oldLayer = gisData.getLayer(i);
            // Only the "name" property and the group count go to the new layer, so any other layer
            // properties are not carried over.
            LxGisLayer newLayer = new LxGisLayer(oldLayer.getProperty("name"),
                    oldLayer.getGroupCount());
            clone.addLayer(newLayer);

            // for each group we have to create it and all the objects too.
            for (int j = 0; j < oldLayer.getGroupCount(); j++) {
                // get objects
                Enumeration objects = gisData.getObjects(i, j);
                while (objects.hasMoreElements()) {
                    // Each enumerated component is added under the same layer index i and group
                    // index j that it had in the source.
                    clone.addObject((LxGisComponent) objects.nextElement(), i, j);
                }
                // transfer group properties
                LxGisGroup newGroup = newLayer.getGroup(j);
                LxGisGroup oldGroup = oldLayer.getGroup(j);
                // Group j is fetched from the new layer rather than created, which relies on the
                // layer having been built with the source's group count. Only colour, line style,
                // thickness, outline colour and the thick-lines flag are transferred.
                newGroup.setColor(oldGroup.getColor());
                newGroup.setLineStyle(oldGroup.getLineStyle());
                newGroup.setLineThickness(oldGroup.getLineThickness());
                newGroup.setOutlineColor(oldGroup.getOutlineColor());
                newGroup.setThickLines(oldGroup.getThickLines());
            }
        }
        return clone;
    }

    /**
     Close and cleanup any resources used by the gis reader.
     Dispose should be called whenever the we no longer require the reader,
     so as to free up any system resources that are otherwise tied up by the
     gis reader.
     */
    public void dispose() {
    }

    /**
     Checks whether the specifed x coordinate (longitude value in degrees)
     is within the current bounds that we wish to screen/index.

     @param degx x coordinate (longitude in degrees)
     @return true if the xcoord is within the current 'region of interest'
     bounds.
     See also: setRegionOfInterest method.
     */
    public boolean xCheck(double degx) {
        // Both ends are inclusive: with the default bounds, 180 passes and 180.5 fails. A NaN
        // argument fails every comparison and returns false.
        if ((degx <= _longMax) && (degx >= _longMin)) {
            return true;
        }
        return false;
    }

    /**
     Checks whether the specifed y coordinate (latitude value in degrees)
     is within the current bounds that we wish to screen/index.

     @param degy y coordinate (latitude in degrees)
     @return true if the ycoord is within the current 'region of interest'
     bounds.
     See also: setRegionOfInterest method.
     */
    public boolean yCheck(double degy) {
        // With the default bounds, yCheck(80) is true and yCheck(85) is false, so polar data is
        // excluded unless the region is widened.
        if ((degy <= _latMax) && (degy >= _latMin)) {
            return true;
        }
        return false;
    }

    /**
     Set the new minimum and maximum LongLat coordinates (in degrees) that we
     wish the gisReader to include in the file.
     If any of the bounds differ from the current ones, the reader is marked
     as changed.

     @param longMin The minimum longitude that we wish to include in the
     gis file (longitude measured in degrees).
     @param latMin The minimum latitude that we wish to include in the gis
     file (latitude measured in degrees).
     @param longMax The maximum longitude that we wish to include in the gis
     file (longitude measured in degrees).
     @param latMax The maximum latitude that we wish to include in the gis
     file (latitude measured in degrees).
     */
    public void setRegionOfInterest(double longMin, double latMin, double longMax, double latMax) {
        // The values are compared with exact double equality, so setting the same four values
        // again leaves the changed flag untouched. No min <= max check is made; if a minimum
        // exceeds its maximum, the matching check rejects every value.
        if ((longMin != _longMin) || (latMin != _latMin)
                || (longMax != _longMax) || (latMax != _latMax)) {
            _longMin = longMin;
            _latMin = latMin;
            _longMax = longMax;
            _latMax = latMax;
            setChanged();
        }
    }

    /**
     Method used to test whether a particular file name is a legal/valid
     file name for the current atlas gis reader module.
     */
    public abstract boolean isFileNameCompatible(String fileName);

    /**
     * Method returns a string containing a list of file extensions that are
     * supported by the gis reader.
     *
     * @return a string containing a list of the supported file extensions.
     */
    public abstract String getSupportedFileExtensions();

    /**
     * Returns the full settings.
     *
     * @return the current settings.
     */
    public MapFileSettings getSettings() {
        return settings;
    }

    /**
     * Set the current map file settings.  All settings objects are observed
     * by this gisReader.
     * If the settings change then this gisReader will also change (this
     * enables settings groups to be used in collections and shared between
     * multiple gis readers).
     *
     * @param newSettings the settings to use.
     */
    public void setSettings(MapFileSettings newSettings) {
        // The old settings object is unsubscribed first, so its later changes stop reaching
        // update. A null argument is accepted and simply leaves nothing observed.
        if (settings != newSettings) {
            if (settings != null) {
                settings.deleteObserver(this);
            }
            this.settings = newSettings;
            if (settings != null) {
                settings.addObserver(this);
            }
            setChanged();
        }
    }

    protected void setChanged() {
        // No notification is sent. The flag stays true until clearChanged, and callers learn of it
        // only by polling hasChanged.
        changedFlag = true;
    }


    public boolean hasChanged() {
        return changedFlag;
    }

    public void clearChanged() {
        changedFlag = false;
    }

    public void update(Observable obj, Object changed) {
        // Notifications are honoured only when they come from the current settings object; any
        // other Observable is ignored.
        if (obj == getSettings())
            setChanged();
    }

    /**
     * Store a reference to the GIS world instance that we will be displaying our data
     * into.
     *
     * @param view a reference to the GIS world instance
     */
    public void setView(LxGisLxView view) {
        this.view = view;
    }

    /**
     * Return a reference to the GIS world instance that we will be displaying our data
     * into.
     *
     * @return a reference to the Lx GIS world viewer
     */
    public LxGisLxView getView() {
        return view;
    }

    /**
     * Method for applying settings to a new gisdata object.
     *
     * @param data the gis data whose first layer receives the settings.
     */
    protected void applySettings(LxGisData data) {
        MapFileSettings set = getSettings();
        // Settings are only ever appended for groups the settings object has not yet recorded. For
        // example, with 2 recorded settings and 5 groups in layer 0, new settings are created for
        // groups 2, 3 and 4. If the settings already hold 5 or more, nothing is added. Layer 0
        // must exist.
        for (int i = set.getGroupCount(); i < data.getLayer(0).getGroupCount(); i++) {
            set.addGroupSettings(createNewGroupSettings(data.getLayer(0).getGroup(i)));
        }
        // Without a view, the group settings are still registered but are not written into the
        // layer.
        if (getView() != null)
            set.apply(data.getLayer(0), getView().getBackground());
    }

    // factory method for creating new map group settings
    protected MapGroupSettings createNewGroupSettings(LxGisGroup group) {
        // Subclasses can override this to supply their own group-settings type. applySettings
        // calls it once for each unrecorded group.
        return new MapGroupSettings(group);
    }

}
