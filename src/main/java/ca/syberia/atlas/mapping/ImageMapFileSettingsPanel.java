/*
 * Builds the settings editor for image map files by adding a Locate button to the generic map-file
 * panel. The button opens the image location window and keeps its result locally. updateSettings
 * later writes that result into image settings.
 */
package ca.syberia.atlas.mapping;

import ca.syberia.atlas.GUIHelper;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JLabel;
import javax.swing.SwingUtilities;

/**
 Settings panel for image map files.  Includes the generic properties from
 the MapFileSettingsPanel class, plus an option to manually locate the image.
 */
public class ImageMapFileSettingsPanel extends MapFileSettingsPanel {
    /**
     * Holds the panel's working location until updateSettings pushes it into a settings object. It
     * stays null when the panel is built with the no-argument constructor.
     */
    private ImageMapLocation loc = null;
    private String name; // name of file

    /**
     * Create a new settings panel which reflects the current values stored
     * within the settings object.
     *
     * @param someSettings the settings object to present.
     */
    public ImageMapFileSettingsPanel(ImageMapFileSettings someSettings) {
        super(someSettings);
        loc = someSettings.getLocation();
        name = someSettings.getFileName();
    }

    /**
     * Creation method.
     * Convenience method for creating an empty settings panel.
     *
     * @see #ImageMapFileSettingsPanel
     */
    public ImageMapFileSettingsPanel() {
        super();
    }

    /**
     * Set up the GUI.
     */
    protected void initGui() {
        super.initGui();

        // add button to allow location to be manually set.
        add(new JLabel("Locate Image:"));
        add(GUIHelper.createButton("Locate", "Manually locate image file"
                , true, new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                // The listener reads name and loc when the button is clicked, not when it is
                // built, so the values assigned after super() returns are the ones used. A null
                // result leaves the previous location in place.
                ImageMapLocation newLoc = GisImageReader.showImageLocationWindow(name
                        , loc, SwingUtilities.windowForComponent(ImageMapFileSettingsPanel.this));
                if (newLoc != null)
                    loc = newLoc;

            }
        }));
    }

    /**
     * Update the supplied settings object with information from the settings
     * panel.
     *
     * @param settings the settings object that we wish to update.
     */
    public void updateSettings(MapFileSettings settings) {
        super.updateSettings(settings);
        // Non-image settings get only the generic values from the superclass, and the panel's
        // location is dropped for them.
        if (settings.isImageFile()) {
            ((ImageMapFileSettings) settings).setLocation(loc);
        }
    }

}
