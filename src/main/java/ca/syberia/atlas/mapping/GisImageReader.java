/*
 * Turns a GIF or JPEG into LxGisData. The image is loaded, made translucent and blended against a
 * background color by ImageHelper, reprojected from the bounds of an ImageMapLocation, and wrapped
 * in a one-tile LxGisTileMapManager inside an LxGisImage. The placement is kept in a .loc file
 * beside the image, and when none can be read the user picks it in MapImageLocationWindow. Setters
 * mark the reader changed only when a value differs, and rebuildData redoes the load only when
 * there is no image or something changed. Settings objects notify the reader through update.
 */
package ca.syberia.atlas.mapping;

import ca.syberia.atlas.Helper;
import ca.syberia.atlas.ImageHelper;

import com.gardaria.gis.LxGisData;
import com.gardaria.gis.LxGisGroup;
import com.gardaria.gis.LxGisImage;
import com.gardaria.gis.LxGisLayer;
import com.gardaria.gis.LxGisSingleImageTileLoader;
import com.gardaria.gis.LxGisTileMap;
import com.gardaria.gis.LxGisTileMapManager;
import com.gardaria.gis.LxGisWorldBounds;
import com.gardaria.gis.ThreadTable;
import com.gardaria.gis.jloox.LxGisLxView;

import java.awt.Color;
import java.awt.Dialog;
import java.awt.Frame;
import java.awt.Image;
import java.awt.Window;
import java.awt.geom.Point2D;
import java.awt.geom.Rectangle2D;
import java.io.IOException;
import java.util.Observable;

import javax.swing.ImageIcon;

public class GisImageReader extends GisReader 
{
    // data
    private LxGisImage image = null;
    
    // image bounds
    private Rectangle2D bounds = new Rectangle2D.Double(0, 0, 1, 1);
    
    // the start of the image and its size
    private Point2D.Double start = new Point2D.Double();
    /**
     * start and size hold the projected origin and extent of the current image; recreateLxGisImage
     * sets them and getGisData builds the data bounds from them.
     */
    private Point2D.Double size = new Point2D.Double();
    
    // the transparency level
    private double transparency = 0.0;
    
    // the background color to blend out
    private Color blendColor = Color.white;
    
    // how much to blend out the background
    private double blendLevel = 0.0;
    
    // loox
    private LxGisTileMapManager tileMapManager = null;

    // image location info
    private ImageMapLocation location = null;
    
    /**
     * Marks the reader changed only when the value differs, so setting the same value again causes
     * no rebuild.
     */
    public void setTransparency(double transparency) 
    {
        if (this.transparency != transparency) 
        {
	        this.transparency = transparency;
	        setChanged();
        }
    }

    public double getTransparency() 
    {
        return transparency;
    }

    /**
     * Color and level are compared separately, and either one differing marks the reader changed;
     * target must not be null.
     */
    public void setBlend(Color target, double level) 
    {
        if ( ! target.equals(blendColor)) 
        {
	        blendColor = target;
	        setChanged();
        }
        
        if (level != blendLevel) 
        {
	        blendLevel = level;
	        setChanged();
        }
    }


    public GisImageReader() {
        setSettings(new ImageMapFileSettings());
    }

    public void setFileName(String fileName) 
    {
        getSettings().setFileName(fileName);
    }

    public String getFileName() {
        return getSettings().getFileName();
    }

    public GisImageReader(String fileName, LxGisLxView view) {
        this();
        setFileName(fileName);
        setView(view);
    }

	/**
	 * Without a projection, or if the file yields no image, no image is built and this returns
	 * null.
	 */
	public LxGisData getGisData() throws IOException 
	{
	    rebuildData();
        
	    if (image == null) 
	    {
	        return null;
	    }
	       
        LxGisData data = new LxGisData(3, new LxGisWorldBounds.Double(start.x, start.y, 
                        size.x, size.y), 1, 1, 64);

        data.addLayer(new LxGisLayer("images", 1));
        data.addObject(image, 0, 0);
        
        return data;
	}

    public static ImageMapLocation loadLocationInfo(String fileName) 
    {
	    try 
	    {
	        // Any read failure, or an object of another type, yields null, which makes
	        // initLocationInfo show the location window.
	        Object obj = Helper.loadObject(fileNameToLocName(fileName));
	        if ( ! (obj instanceof ImageMapLocation)) 
	        {
                return null;
            }
	        return (ImageMapLocation)obj;
	    }
	    catch (Exception e) 
	    {
            return null;
        }
    }


    private static String fileNameToLocName(String fileName) 
    {
        // 'maps/city.jpg' becomes 'maps/city.loc'; a name without a dot, such as 'city', becomes
        // 'city.loc'.
        int lastIndex = fileName.lastIndexOf('.');
        if (lastIndex < 0) 
        {
            lastIndex = fileName.length();
        }
        
        return fileName.substring(0, lastIndex) + ".loc";
    }

    public static void saveLocationInfo(ImageMapLocation loc, String fileName) 
    {
	    // Save failures are ignored; the location still goes into the settings, but with no .loc
	    // file the next createNewReader asks again.
	    try {
	        Helper.saveObject(loc, fileNameToLocName(fileName));
	    }
	    catch (Exception e) 
	    {
        }
    }

    public void setBounds(ImageMapLocation loc) 
    {
        // A null location throws inside the try and is printed; bounds then stay as they were and
        // no change is marked.
        try 
        {
            Rectangle2D newBounds = loc.getBounds();

	        if (newBounds.equals(bounds)) 
	        {
                return;
            }
	        
            bounds = newBounds;
	    }
	    catch (Exception e) 
	    {
                System.out.println(e.toString());
                return;
        }
        
        
	    setChanged();
    }

    public void buildData() throws IOException 
    {
	    setChanged();
	    rebuildData();
    }

    public void rebuildData() throws IOException 
    {
	    // Rebuilds when there is no image yet or a setter marked a change; clearChanged afterwards
	    // makes later calls cost nothing until the next change.
	    if (image == null || hasChanged()) 
	    {
	        // Settings are copied in first, so blending and projection use their current values.
	        updateFromSettings();
	        recreateLxGisImage(reblendImage());
	        clearChanged();
	    }
    }

    public Image reblendImage() 
    {
	    // ImageIcon loads the file before returning; the original is flushed once the blended copy
	    // exists.
	    ImageIcon icon = new ImageIcon(getFileName());
	    Image newImage = icon.getImage();
	    
	    if (newImage == null) {
            return null;
        }
	    
        Image blendedImage = ImageHelper.getTranslucentBlendedVersionOf(newImage, transparency, blendColor, blendLevel);

	    newImage.flush();
	    
        return blendedImage;
    }

    /*
     *	finish initialization of the LxGisImage using the current projection
     */
    private void recreateLxGisImage(Image blendedImage) 
    {
	    if (blendedImage != null && getProjection() != null) 
	    {
                Rectangle2D newBounds = new Rectangle2D.Double();

                // projectImage fills newBounds with where the projected image lies, and that
                // rectangle, not bounds, places the LxGisImage.
                blendedImage = getProjection().projectImage(blendedImage, bounds, newBounds);
            
	        // The old manager is released before a new one is made for this reader.
	        cleanupTileMapManager();
	        LxGisSingleImageTileLoader tl = new LxGisSingleImageTileLoader(blendedImage);
	        LxGisTileMap tileMap = new LxGisTileMap(null, 1, 1, tl);

	        tileMapManager = LxGisTileMapManager.createManager(this, true);
	        // A single tile map holds the whole image, under the key 1.0.
	        tileMapManager.addTileMap(new Double(1), tileMap);

	        setImage(new LxGisImage(newBounds.getX(), newBounds.getY(), newBounds.getWidth(), newBounds.getHeight(), tileMapManager));
	        start.setLocation(newBounds.getX(), newBounds.getY());
	        size.setLocation(newBounds.getWidth(), newBounds.getHeight());
        }
    }

    /**
     * Dispose of the internal TileMapManager object.
     */
    private void cleanupTileMapManager() {
        // Passes the view and this reader to ThreadTable.clean, then drops the reference so the
        // next rebuild starts fresh.
        if (tileMapManager != null) 
        {
            ThreadTable.clean(getView(), this);
            tileMapManager = null;
        }
    }

    /**
     * Flushes the current image and releases the tile manager; a later rebuildData sees a null
     * image and rebuilds.
     */
    public void dispose() {
        setImage(null);
        cleanupTileMapManager();
    }

    private void setImage(LxGisImage newImage) {
        if (image != null) {
            try {
	            // Frees the pixel data of the image being replaced; getImage declares
	            // NoSuchFieldException, which is ignored here.
	            image.getImage().flush();
            }
            catch (NoSuchFieldException e) {
            }
        }
        image = newImage;
    }

    public String getSupportedFileExtensions() {
        return ".gif, .jpg, .jpeg";
    }

    public boolean isFileNameCompatible(String fileName) {
        String name = fileName.toLowerCase();
        // Case-insensitive: 'Photo.JPG' passes and 'photo.png' does not.
        if ( ! name.endsWith(".gif") && ! name.endsWith(".jpg") && ! name.endsWith(".jpeg")) {
            return false;
        }
        return true;
    }

    /**
     * Creates a new blank file settings. Subclasses should override this method to create the specific type of 
     * file settings that they use.
     */
    public MapFileSettings createNewSettings() 
    {
        ImageMapFileSettings newSet = new ImageMapFileSettings();

        newSet.addGroupSettings(createNewGroupSettings(null));
        return newSet;
    }

    /**
     * Creates a new group settings. The most obvious time this 
     * would be needed is when the reader is called to create a new 
     * file settings and it needs to initialize an implementing 
     * class of a MapGroupSettings.
     */
    protected MapGroupSettings createNewGroupSettings(LxGisGroup group) 
    {
        MapGroupSettings groupSet = new MapGroupSettings(group);
        // Image maps turn off the fill and line colors.
        groupSet.setUseColor(false);
        groupSet.setUseLineColor(false);
        return groupSet;
    }

    /**
     * Does everything that needs to be done to finish up a reader loading up a map that has 
     * been selected but not yet added.
     */
    public GisReader createNewReader(LxGisLxView view, MapFileSettings settings, MapProjection projection) 
            throws IOException 
    {
        // Unlike the shape reader, this loads no data here; the image is built on the first
        // getGisData.
        GisImageReader reader = new GisImageReader(settings.getFileName(), view);
        reader.setSettings((ImageMapFileSettings)settings);
        reader.setProjection(projection);
        
        if ( ! initLocationInfo((ImageMapFileSettings)settings)) 
        {
            // if couldn't give the user enough information to place the map, then throw 
            // the exception
            throw new IOException("Must have location information to load image map");
        }
        
        return reader;
    }

    private boolean initLocationInfo(ImageMapFileSettings settings) 
    {
        String path = settings.getFileName();

        // A saved .loc file wins; the window is shown only when none can be read.
        ImageMapLocation location = loadLocationInfo(path);
        if (location == null) 
        {
            location = showImageLocationWindow(path, null, null);
            if (location == null) {
                return false;
            }
        }
        
        settings.setLocation(location);
        return true;
    }

    /**
     * Shows the map location window and saves the chosen location next to the image file. 
     * Returns null if no location was chosen.
     */
    public static ImageMapLocation showImageLocationWindow(String path, 
                                                           ImageMapLocation initialLoc, Window owner) 
    {
        MapImageLocationWindow win;
        // The owner's type picks the window constructor; a null owner or any other Window uses the
        // constructor without an owner.
        if (owner instanceof Dialog) 
        {
            win = new MapImageLocationWindow(path, initialLoc, (Dialog)owner);
        }
        else if (owner instanceof Frame) 
        {
            win = new MapImageLocationWindow(path, initialLoc, (Frame)owner);
        }
        else 
        {
            win = new MapImageLocationWindow(path, initialLoc);
        }

        ImageMapLocation newLoc = win.getImageMapLocation();
        if (newLoc == null) 
        {
            return null;
        }
        
        saveLocationInfo(newLoc, path);
        return newLoc;
    }

    private void updateFromSettings() {
        // Group settings 0 supplies transparency and background blend, and the blend color is
        // always white. The setters only mark changes, which the next rebuildData acts on.
        ImageMapFileSettings imageSet = (ImageMapFileSettings)getSettings();
        setBounds(imageSet.getLocation());
        MapGroupSettings groupSet = imageSet.getGroupSettings(0);
        setTransparency(groupSet.getTransparency());
        setBlend(Color.white, groupSet.getBackgroundBlend());
    }

    /**
     * Changes from this reader's own settings update the fields without rebuilding; other
     * observables go to GisReader.
     */
    public void update(Observable obj, Object arg) {
        if (obj == getSettings()) {
            updateFromSettings();
        }
        else {
            super.update(obj, arg);
        }
    }

}
