/*
 * Keeps an ordered list of map files, each entry pairing a file's settings with a reader and a
 * projection. Entries are built from file names, chooser selections or saved settings. Adding by
 * name looks up a reader in the shared reader list, makes settings for the file and copies the
 * default projection. When a default view is set, it also asks that reader for a new reader bound
 * to the view. Removing an entry disposes its reader unless told not to. Saving writes every entry
 * serialized under its index, so loading rebuilds the list in order.
 */
package ca.syberia.atlas.mapping;

import ca.syberia.atlas.ErrorDisplay;
import ca.syberia.atlas.Helper;
import ca.syberia.atlas.Settings;

import com.gardaria.gis.jloox.LxGisLxView;

import java.io.File;
import java.io.IOException;
import java.util.Iterator;
import java.util.List;
import java.util.Vector;

import javax.swing.JFileChooser;
import javax.swing.filechooser.FileFilter;

/**
 * List of map files and their readers.
 */
public class MapFileList
{
  /**
   * Entries in display order. File names are kept unique by the addFile overloads that take a name
   * or settings, but not by those that take an entry.
   */
  private Vector files = new Vector();
  private MapFileReaderList mapReaders = null;
  /**
   * getDefaultProjection hands out only copies, so entries never hold this object itself.
   */
  private MapProjection defaultProjection = new IdentityMapProjection();
  /**
   * While this is null, added files get no view-bound reader.
   */
  private LxGisLxView defaultView = null;

  public MapFileList(MapFileReaderList mapReaders)
  {
    setMapReaders(mapReaders);
  }

  public void setDefaultProjection(MapProjection projection)
  {
    defaultProjection = projection;
  }

  public MapProjection getDefaultProjection()
  {
    return (MapProjection) defaultProjection.clone();
  }

  public void setDefaultView(LxGisLxView view)
  {
    defaultView = view;
  }

  public LxGisLxView getDefaultView()
  {
    return defaultView;
  }

  /**
   * Adds a file to the map file list.
   */
  public void addFile(String fileName) throws IOException
  {
    // A name already listed is ignored, and a name that no reader accepts adds nothing and raises
    // no error.
    if (contains(fileName))
      return;

    GisReader reader = getMapReaders().findReaderForFile(fileName);
    if (reader != null)
    {
      MapFileSettings settings = reader.createNewSettings();
      settings.setFileName(fileName);
      addFile(settings);
    }
  }

  public void addFile(File file) throws IOException
  {
    addFile(file.getAbsolutePath());
  }

  /**
   * Adds a file to the map file list.
   */
  public void addFile(MapFileSettings settings) throws IOException
  {
    addFile(settings, getDefaultProjection(), getDefaultView());
  }

  /**
   * Adds a file to the map file list with the given settings.
   */
  public void addFile(MapFileSettings settings, MapProjection projection,
                      LxGisLxView view) throws IOException
  {
    if (contains(settings))
      return;

    GisReader reader = getMapReaders().findReaderForFile(
        settings.getFileName());

    // The lookup returns the list's shared reader for the file type. It is replaced by a new
    // reader tied to the view only when reader, view and projection are all present; otherwise the
    // entry keeps what the lookup returned, possibly null.
    if ((reader != null) && (view != null) && (projection != null))
      reader = reader.createNewReader(view, settings, projection);

    addFile(new MapFileListEntry(reader, projection, settings));
  }

  /**
   * Adds a file to the map file list.
   */
  public void addFile(MapFileListEntry entry)
  {
    addFile(size(), entry);
  }

  /**
   * Adds a file to the map file list.
   */
  public void addFile(int index, MapFileListEntry entry)
  {
    files.add(index, entry);
  }

  /**
   * Removes the given file.
   */
  public void removeFile(MapFileListEntry entry)
  {
    removeFile(entry, true);
  }

  /**
   * Removes the given file.
   */
  public void removeFile(MapFileListEntry entry, boolean dispose)
  {
    if (entry == null)
      return;
    // Dispose runs only if the entry was really in the list, so removing an unknown entry leaves
    // its reader alone.
    if (files.remove(entry) && dispose)
      entry.dispose();
  }

  /**
   * Removes a file with the given name.
   */
  public void removeFile(String fileName)
  {
    removeFile(getFile(fileName));
  }

  /**
   * Removes the file with the given settings.
   */
  public void removeFile(MapFileSettings settings)
  {
    removeFile(getFile(settings));
  }

  /**
   * Returns the file list entry with the given settings.
   */
  public MapFileListEntry getFile(MapFileSettings settings)
  {
    return getFile(settings.getFileName());
  }

  /**
   * Returns the matching file list entry.
   */
  public MapFileListEntry getFile(String fileName)
  {
    // A linear scan matching the stored absolute name by exact string equality, so a relative path
    // or a name in different case does not match.
    Iterator iter = files.iterator();
    while (iter.hasNext())
    {
      MapFileListEntry entry = (MapFileListEntry) iter.next();
      if (entry.getFileName().equals(fileName))
        return entry;
    }
    return null;
  }

  /**
   * Returns the matching file list entry.
   */
  public MapFileListEntry getFile(File file)
  {
    return getFile(file.getAbsolutePath());
  }

  /**
   * Returns a list of the map settings.
   */
  public List getMapSettings()
  {
    Vector settings = new Vector();
    Iterator iter = files.iterator();
    while (iter.hasNext())
      settings.add( ( (MapFileListEntry) iter.next()).getSettings());
    return settings;
  }

  /**
   * Checks whether the File is in the list.
   */
  public boolean contains(MapFileSettings settings)
  {
    if (getFile(settings) != null)
      return true;
    return false;
  }

  /**
   * Checks whether the File is in the list.
   */
  public boolean contains(MapFileListEntry entry)
  {
    // Vector.contains uses equals, which MapFileListEntry does not override, so only the same
    // object matches.
    return files.contains(entry);
  }

  /**
   * Checks whether the File is in the list.
   */
  public boolean contains(String fileName)
  {
    if (getFile(fileName) != null)
      return true;
    return false;
  }

  /**
   * Checks whether the file is in the list
   */
  public boolean contains(File file)
  {
    return contains(file.getAbsolutePath());
  }

  /**
   * Returns an iterator of map file list entries.
   */
  public Iterator iterator()
  {
    return files.iterator();
  }

  /**
   * Sets the class used to read map files.
   */
  public void setMapReaders(MapFileReaderList mapReaders)
  {
    this.mapReaders = mapReaders;
  }

  /**
   * Returns the MapFileReaders to be used for this map view.
   */
  public MapFileReaderList getMapReaders()
  {
    return this.mapReaders;
  }

  /**
   * Notifys the settings to update their hierarchies.
   */
  public void notifySettings()
  {
    Iterator iter = getMapSettings().iterator();
    while (iter.hasNext())
      ( (MapFileSettings) iter.next()).notifyHierarchy();
  }

  /**
   * Asks the user for a new map file to add.
   */
  public String askUserNewMapFile()
  {
    // The chooser starts in the maps directory relative to the working directory.
    JFileChooser fileChooser = new JFileChooser("maps");
    fileChooser.setDialogTitle("Select Map File");
    fileChooser.setDialogType(JFileChooser.OPEN_DIALOG);
    fileChooser.setFileFilter(new MapFilefilter());
    int retVal = fileChooser.showOpenDialog(null);
    // Cancel or close returns null without touching the list.
    if (retVal != JFileChooser.APPROVE_OPTION)
      return null;

    File file = fileChooser.getSelectedFile();

    try
    {
      addFile(file.getAbsolutePath());
    } catch (IOException e)
    {
      ErrorDisplay.display(e.toString(), "Could not load map " + file);
      return null;
    } catch (OutOfMemoryError err)
    {
      // An OutOfMemoryError during loading is reported to the user and null is returned, instead
      // of letting the error propagate.
      ErrorDisplay.display("Ran out of memory loading \n'" +
          file.getAbsolutePath() + "'.\n" +
          "Try closing other map windows and events to free up memory.",
                           "Out Of Memory Error");
      return null;
    }

    if (!contains(file.getAbsolutePath()))
      return null;

    return file.getAbsolutePath();
  }

  // filter to enable only supported types
  private class MapFilefilter
      extends FileFilter
  {

    public boolean accept(File f)
    {
      // Directories are accepted so the user can move through folders.
      if (f.isDirectory())
        return true;
      if (!f.isFile())
        return false;

      // The readers see the name in lower case.
      String name = f.getName().toLowerCase();
      if (getMapReaders().findReaderForFile(name) != null)
        return true;

      return false;
    }

    public String getDescription()
    {
      return "Map Files (" +
          getMapReaders().getSupportedFileExtensions() + ")";
    }

  }

  public int size()
  {
    return files.size();
  }

  public MapFileListEntry getFile(int index)
  {
    return (MapFileListEntry) files.get(index);
  }

  public void removeFile(int index)
  {
    removeFile(getFile(index));
  }

  public void clear()
  {
    // Removing index 0 until the list is empty disposes every entry's reader.
    while (size() > 0)
    {
      removeFile(0);
    }
  }

  public int indexOf(MapFileListEntry entry)
  {
    return files.indexOf(entry);
  }

  public void saveSettings(Settings set)
  {
    // The page is deleted first so entries beyond the current size from an earlier save do not
    // linger.
    set.deletePage("MapFileList"); // clear all old data stored

    set.openPage("MapFileList", true);

    for (int i = 0; i < size(); i++)
    {
      MapFileListEntry entry = getFile(i);
      // Keys are consecutive indices from 0, the order loadSettings relies on.
      set.setProperty(String.valueOf(i), Helper.serializeToString(entry));
    }

    set.closePage();
  }

  public void loadSettings(Settings set)
  {
    // The list is emptied even when no saved page exists.
    clear(); // first clear any existing data

    if (!set.openPage("MapFileList", false))
      return;

    int i = 0;
    for (;;)
    {
      String value = set.getProperty(String.valueOf(i));
      // Loading stops at the first missing index, so entries after a gap are never read.
      if (value == null)
        break; // done

      MapFileListEntry entry = (MapFileListEntry) Helper.
          deserializeFromString(value);
      // Entries that fail to deserialize are skipped, but the index still advances. Loaded entries
      // have no reader or projection, since both fields are transient in MapFileListEntry.
      if (entry != null) // skip invalid data
        addFile(entry); // add to map
      i++;
    }

    set.closePage();
  }

  public void dispose()
  {
    clear();
  }

}
