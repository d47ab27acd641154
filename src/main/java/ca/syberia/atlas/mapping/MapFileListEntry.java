/*
 * Pairs a map file's settings with the reader and projection used to draw it. Only the settings
 * survive serialization, so a deserialized entry has no reader or projection until they are set
 * again. The entry owns its reader: replacing it, or calling dispose, disposes the old one.
 */
package ca.syberia.atlas.mapping;

import java.io.File;
import java.io.Serializable;

/**
 * Stores settings of a map file.
 */
public class MapFileListEntry
    implements Serializable
{
  private transient GisReader reader;
  private transient MapProjection projection;

  private MapFileSettings settings; // holds settings of how map is drawn

  public MapFileListEntry()
  {
    this("");
  }

  public MapFileListEntry(File file)
  {
    this(file.getAbsolutePath());
  }

  public MapFileListEntry(String fileName)
  {
    // Entries built from a name start without a reader or projection.
    this(null, null, new MapFileSettings(fileName));
  }

  public MapFileListEntry(MapFileSettings settings)
  {
    this(null, null, settings);
  }

  public MapFileListEntry(GisReader reader, MapProjection projection,
                          MapFileSettings settings)
  {
    setReader(reader);
    setProjection(projection);
    setSettings(settings);
  }

  public ImageMapLocation getLocation()
  {
    // Only image-file settings carry a location; other settings give null here, and setLocation
    // ignores them.
    if (settings.isImageFile())
      return ( (ImageMapFileSettings) settings).getLocation();
    return null;
  }

  public void setLocation(ImageMapLocation loc)
  {
    if (settings.isImageFile())
      ( (ImageMapFileSettings) settings).setLocation(loc);
  }

  public GisReader getReader()
  {
    return reader;
  }

  /**
   * Sets the reader, disposing the previous one.
   */
  public void setReader(GisReader reader)
  {
    if (this.reader != null)
      this.reader.dispose();

    this.reader = reader;
  }

  public MapProjection getProjection()
  {
    return projection;
  }

  public void setProjection(MapProjection projection)
  {
    if (projection == null)
      this.projection = null;
    else
      this.projection = (MapProjection) projection.clone();
  }

  public MapFileSettings getSettings()
  {
    return settings;
  }

  public void setSettings(MapFileSettings settings)
  {
    this.settings = settings;
  }

  /**
   * Returns the absolute file name.
   */
  public String getFileName()
  {
    return this.settings.getFileName();
  }

  /**
   * Sets the absolute file name.
   */
  public void setFileName(String fileName)
  {
    this.settings.setFileName(fileName);
  }

  public void dispose()
  {
    setReader(null);
  }

}
