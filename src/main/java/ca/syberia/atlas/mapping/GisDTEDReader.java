/*
 * Loads DTED elevation tiles (.dt0) and turns them into map data. Each tile's header and elevation
 * grid are parsed and its corners projected, then an outline polyline and a lazily rendered image
 * tile are appended to vectors shared by the reader. getGisData ties this together: on a cache
 * miss it reads the settings' file, and buildData then unions the image bounds, installs the data
 * in the view and fills an image layer and a polyline layer. Elevations map to indices of a
 * 256-entry palette from buildColorModel, scaled by a minimum and maximum that every tile read by
 * the same reader updates. The view must be set and a projection available before reading.
 */
package ca.syberia.atlas.mapping;

import com.gardaria.gis.LxGisComponent;
import com.gardaria.gis.LxGisData;
import com.gardaria.gis.LxGisImage;
import com.gardaria.gis.LxGisLayer;
import com.gardaria.gis.LxGisPolyline;
import com.gardaria.gis.LxGisTilableWorldBounds;
import com.gardaria.gis.LxGisTileLoader;
import com.gardaria.gis.LxGisTileMap;
import com.gardaria.gis.LxGisTileMapManager;
import com.gardaria.gis.LxGisUtils;
import com.gardaria.gis.LxGisView;
import com.gardaria.gis.LxGisViewChangedEvent;
import com.gardaria.gis.LxGisWorldBounds;
import com.gardaria.gis.jloox.LxGisLxView;

import java.awt.Color;
import java.awt.Image;
import java.awt.Toolkit;
import java.awt.geom.Point2D;
import java.awt.image.IndexColorModel;
import java.awt.image.MemoryImageSource;
import java.io.BufferedInputStream;
import java.io.DataInputStream;
import java.io.EOFException;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.text.NumberFormat;
import java.util.Vector;

/**
 * Reads and manipulates Elevation Data
 */
public class GisDTEDReader
    extends GisReader
{

  /**
   * Elevation value treated as no data; it also marks _minZ and _maxZ as unset until the first
   * real sample.
   */
  public static short EMPTY = -1;
  /**
   * Palette index for cells with no data; buildColorModel makes this entry red and passes it as
   * the transparent index, so empty cells are not drawn.
   */
  public static int EMPTY_COLOR = 254;
  /**
   * Palette index, cyan, for cells at or below sea level.
   */
  public static int SEA_COLOR = 255;
  /**
   * Byte value readFile scans for before the first elevation row and after each row's checksum.
   */
  public static int MARKER = 170;

  private LxGisView _v; // Data View

  /**
   * Scratch buffer for the fixed-width header fields; no read here uses more than 8 bytes.
   */
  private byte[] buffer;
  /**
   * Only _seaLevel gets 0 here; the constructor sets _minZ and _maxZ to EMPTY. The range is shared
   * by every tile this reader loads.
   */
  private short _minZ, _maxZ, _seaLevel = 0;

  /**
   * Both vectors get one entry per successfully read tile from DTEDInfo.readFile and are read by
   * buildData; nothing here ever removes entries.
   */
  private java.util.Vector _tIcons; // LxGisImage
  private java.util.Vector _tPolys; // LxGisPolyline
  IndexColorModel _colorMap; // color map

  private LxGisData data = null;

  public LxGisData getGisData()
      throws IOException
  {
    // The cache is tried first under the current settings and projection; only on a miss is the
    // file parsed, after which this reader registers itself in the cache.
    if (data == null) {
      data = MapGisDataCache.instance().getData(getSettings(), getProjection());
      if (data == null) {
        // readFile fills _tIcons and _tPolys, which buildData consumes, so it must run first.
        if (!readFile(getSettings().getFileName())) {
          throw new IOException("Could not read file " + getSettings().getFileName() + ".");
        }
        data = buildData();
        MapGisDataCache.instance().addEntry(this);
      }
    }
    // Callers get the result of cloneGisData with settings applied, not the cached data itself;
    // any failure there returns null instead of throwing.
    try {
      LxGisData newData = cloneGisData(data);
      applySettings(newData);
      return newData;
    }
    catch (Exception e) {
      return null;
    }
  }

  /**
   *  Sets the view.
   */
  public void setView(LxGisView v)
  {
    _v = v;
  }

  /**
   * Constructor
   */
  public GisDTEDReader()
  {
    _minZ = _maxZ = EMPTY;
    buffer = new byte[1024];
    _tIcons = new Vector(5); // LxGisImage
    _tPolys = new Vector(5); // LxGisPolyline
    // One palette per reader, used by every tile image it renders.
    _colorMap = buildColorModel();
  }

  /**
   * Constructor
   * @param v the view which will display the world map
   */
  public GisDTEDReader(LxGisView v)
  {
    this();
    setView(v);
  }

  /**
   *  Build Gis Data
   */
  public LxGisData buildData()
  {
    LxGisData data = null;

    double x1 = 0.0, y1 = 0.0, x2 = 0.0, y2 = 0.0;
    // The first image seeds the box and each later one widens it; with no images the box stays
    // 0,0,0,0.
    for (int i = 0; i < _tIcons.size(); i++) {
      LxGisComponent ic = (LxGisComponent) _tIcons.get(i);
      LxGisWorldBounds b = ic.getBounds();
      if (i == 0) {
        x1 = b.getX();
        y1 = b.getY();
        x2 = x1 + b.getWidth();
        y2 = y1 + b.getHeight();
      }
      else {
        x1 = Math.min(x1, b.getX());
        y1 = Math.min(y1, b.getY());
        x2 = Math.max(x2, b.getX() + b.getWidth());
        y2 = Math.max(y2, b.getY() + b.getHeight());
      }
    }
    // The box uses the largest y as origin and y1 - y2 as height, which is zero or negative; y
    // from 10 to 50 gives origin y 50 and height -40.
    LxGisTilableWorldBounds bounds = new LxGisWorldBounds.Double(x1, y2, (x2 - x1), (y1 - y2));

    data = new LxGisData(3, bounds, 1,
                         1, 64);
    // _v must already be set, since the no-argument constructor leaves it null; the view receives
    // the data before any layer is filled.
    _v.setData(data);
    _v.fireLxGisViewChanged(new LxGisViewChangedEvent(_v,
        0));

    // Layers are indexed in the order added, so images go to layer 0 and polylines to layer 1,
    // matching the addObject calls.
    data.addLayer(new LxGisLayer("images", 1));
    for (int i = 0; i < _tIcons.size(); i++) {
      LxGisComponent ic = (LxGisComponent) _tIcons.get(i);
      data.addObject(ic, 0, 0);
    }

    data.addLayer(new LxGisLayer("polylines", 1));
    for (int i = 0; i < _tPolys.size(); i++) {
      LxGisComponent ic = (LxGisComponent) _tPolys.get(i);
      data.addObject(ic, 1, 0);
    }

    _v.fireLxGisViewChanged(new LxGisViewChangedEvent(_v,
        3));
    _v.fireLxGisViewChanged(new LxGisViewChangedEvent(_v,
        4));
    return data;
  }

  /**
   * Interpolates two colors.
   */
  void Interpolate(byte[] red, byte[] green, byte[] blue,
                   int imin, int imax, Color cmin, Color cmax)
  {
    double rmin = cmin.getRed();
    double gmin = cmin.getGreen();
    double bmin = cmin.getBlue();
    double rmax = cmax.getRed();
    double gmax = cmax.getGreen();
    double bmax = cmax.getBlue();

    // Fills imin to imax-1; delta never reaches 1, so cmax itself is not written and a one-entry
    // range gets cmin. With imin 0 and imax 10, i 5 gives delta 0.5, halfway between the colors.
    for (int i = imin; i < imax; i++) {
      double delta = ((double) (i - imin)) / (imax - imin);
      // Values above 127 wrap to negative bytes, but the bit pattern is kept, and IndexColorModel
      // reads it as unsigned.
      red[i] = (byte) (delta * (rmax - rmin) + rmin);
      green[i] = (byte) (delta * (gmax - gmin) + gmin);
      blue[i] = (byte) (delta * (bmax - bmin) + bmin);
    }
  }

  /**
   * Builds the color map.
   */
  IndexColorModel buildColorModel()
  {
    byte[] red = new byte[256];
    byte[] green = new byte[256];
    byte[] blue = new byte[256];

    Color col1 = new Color(0.5f, 0.9f, 0.2f);
    Color col2 = new Color(0.0f, 0.7f, 0.7f);
    Color col3 = new Color(0.9f, 0.7f, 0.0f);
    Color col4 = new Color(0.9f, 0.7f, 0.7f);
    // Indices 0-9, 10-31, 32-127 and 128-253 form elevation gradients rising toward white; 254 is
    // red for EMPTY_COLOR and 255 cyan for SEA_COLOR. Each band starts on the previous band's end
    // color, so the ramp is continuous.
    Interpolate(red, green, blue, 0, 10, col1, col2);
    Interpolate(red, green, blue, 10, 32, col2, col3);
    Interpolate(red, green, blue, 32, 128, col3, col4);
    Interpolate(red, green, blue, 128, 254, col4, Color.white);
    Interpolate(red, green, blue, 254, 255, Color.red, Color.red);
    Interpolate(red, green, blue, 255, 256, Color.cyan, Color.cyan);
    return new IndexColorModel(8, 256, red, green, blue, EMPTY_COLOR);
  }

  /**
   * Loads an entire map.
   * @param dirName directory containing the DTED
   * @param lonMin minimum longitude
   * @param latMin minimum latitude
   * @param nLon number of files along longitude
   * @param nLat number of files along latitude
   */
  public void loadMap(String dirName, int lonMin, int latMin, int nLon, int nLat)
  {
    double x1 = 0, y1 = 0, x2 = 0, y2 = 0;
    NumberFormat nf = NumberFormat.getNumberInstance();

    char SEP = File.separatorChar;
    // One file per integer longitude and latitude in the block starting at lonMin, latMin.
    for (int ilon = 0; ilon < nLon; ilon++) {
      for (int ilat = 0; ilat < nLat; ilat++) {
        int lat = latMin + ilat;
        int lon = lonMin + ilon;

        String slon = null;
        String slat = null;
        DTEDInfo info = new DTEDInfo();

        // Longitude is padded to three digits and latitude to two, prefixed w/e and s/n by sign;
        // lon -73, lat 45 gives dirName, separator, "w073_n45.dt0".
        nf.setMinimumIntegerDigits(3);
        if (lon < 0) {
          slon = new StringBuffer("w").append(nf.format( -lon)).toString();
        }
        else {
          slon = new StringBuffer("e").append(nf.format(lon)).toString();
        }

        nf.setMinimumIntegerDigits(2);
        if (lat < 0) {
          slat = new StringBuffer("s").append(nf.format( -lat)).toString();
        }
        else {
          slat = new StringBuffer("n").append(nf.format(lat)).toString();
        }

        // Each successful read appends to _tIcons and _tPolys; the result is ignored and buildData
        // is not called here, so missing files are skipped silently.
        info.readFile(new StringBuffer(String.valueOf(dirName)).append(SEP).append(slon).append("_").
                      append(slat).append(".dt0").toString());
      }
    }
  }

  /**
   * Read the file
   *
   * @param fileName filename ot read.
   */
  public boolean readFile(String fileName)
  {
    // Returns false on any failure; on success the tile's image and outline have already been
    // appended to this reader's vectors.
    DTEDInfo info = new DTEDInfo();
    return info.readFile(fileName);
  }

  /**
   * Get string containing supported file extensions.
   *
   * @return supported file extensions
   */
  public String getSupportedFileExtensions()
  {
    return ".dt0";
  }

  /**
   * Checks if file type is compatible with this file reader.
   *
   * @param fileName filename to test
   * @return true if file name is compatible with this reader, false if not
   */
  public boolean isFileNameCompatible(String fileName)
  {
    return fileName.toLowerCase().endsWith(".dt0");
  }

  /**
   * Create a new MapFileReader object of same type to read new map file.
   *
   * @param view jloox view to contain map data
   * @param settings settings that will be applied to data after it's loaded.
   * @param projection projection to use to place data in view
   * @exception IOException on i/o error
   */
  public GisReader createNewReader(LxGisLxView view, MapFileSettings settings,
                                   MapProjection projection)
      throws IOException
  {
    GisDTEDReader reader = new GisDTEDReader(view);
    reader.setProjection(projection);
    reader.setSettings(settings);
    // Loads eagerly so an unreadable file fails here with IOException; the returned copy is
    // discarded while the loaded data stays cached in the new reader.
    reader.getGisData();
    return reader;
  }

  /**
   * This class represents an image from an elevation file
   */
  class DTEDInfo
      implements LxGisWorldBounds, LxGisTileLoader
  {
    private int _nbLat = 0, _nbLong = 0; // # of rows, # of columns
    private double _long = 0.0, _dLong = 0.0; // min Long,long increment
    private double _lat = 0.0, _dLat = 0.0; // min lat,lat increment
    private short[] _tZ; // elevation
    private Image _img = null, _img2 = null;
    /**
     * Projected corners in the order (_long,_lat), east, north-east, north; all 0 until readFile
     * projects them.
     */
    private double[] _x = new double[4], _y = new double[4]; // screen coords

    public int getNbRows()
    {
      return _nbLat;
    }

    public int getNbCols()
    {
      return _nbLong;
    }

    public double getX()
    {
      return getMinX();
    }

    public double getY()
    {
      return getMinY();
    }

    public double getWidth()
    {
      return getMaxX() - getMinX();
    }

    public double getHeight()
    {
      return getMaxY() - getMinY();
    }

    /**
     * Min and max over the four corners give the axis-aligned box around the possibly skewed
     * projected tile.
     */
    public double getMinX()
    {
      double mx = _x[0];
      for (int i = 1; i < 4; i++) {
        mx = Math.min(mx, _x[i]);
      }
      return mx;
    }

    public double getMaxX()
    {
      double mx = _x[0];
      for (int i = 1; i < 4; i++) {
        mx = Math.max(mx, _x[i]);
      }
      return mx;
    }

    public double getMinY()
    {
      double my = _y[0];
      for (int i = 1; i < 4; i++) {
        my = Math.min(my, _y[i]);
      }
      return my;
    }

    public double getMaxY()
    {
      double my = _y[0];
      for (int i = 1; i < 4; i++) {
        my = Math.max(my, _y[i]);
      }
      return my;
    }

    /**
     * Read the file
     *
     * @param fileName filename ot read.
     */
    public boolean readFile(String fileName)
    {
      DataInputStream in = null;
      try {
        in = new DataInputStream(new BufferedInputStream(new
            FileInputStream(fileName)));

        // Scans for the bytes 'U','H','L' in sequence; if they never appear, readByte throws
        // EOFException, which reaches the generic catch and returns false.
        while (true) {
          if (in.readByte() != 'U')
          {
            continue;
          }
          int c = in.readByte();
          if (c != 'H') {
            continue;
          }
          c = in.readByte();
          if (c != 'L') {
            continue;
          }
          break; // found UHL
        }
        // One byte after the tag is skipped, then readBounds consumes the next 24 bytes.
        in.skipBytes(1);
        readBounds(in);
        // After 19 more bytes come two 4-byte counts: the number of longitude lines goes into
        // _nbLong, then the number of latitude points on each line into _nbLat.
        in.skipBytes(19);

        in.read(buffer, 0, 4);
        _nbLong = LxGisUtils.decodeInt(buffer, 0, 4);
        in.read(buffer, 0, 4);
        _nbLat = LxGisUtils.decodeInt(buffer, 0, 4);

        // each row holds a 7 byte header, 2 bytes per point and a 4 byte crc
        long rowSize = 7L + 2L * _nbLat + 4L;
        // Rejects negative counts, grids too large for one array and counts the file can't hold.
        // With _nbLat 121, rowSize is 253, so 121 rows need at least 30613 bytes. The IOException
        // is caught below and yields false.
        if (_nbLat < 0 || _nbLong < 0 ||
            (long) _nbLat * _nbLong > Integer.MAX_VALUE ||
            (long) _nbLong * rowSize > new File(fileName).length()) {
          in.close();
          throw new IOException("Invalid DTED dimensions in " + fileName + ".");
        }

        int c1;
        // Skips up to and including the first MARKER byte, so each row starts with a 7-byte skip.
        for (c1 = 0;
             c1 != MARKER; c1 = in.readUnsignedByte()) {
          ;
        }

        _tZ = new short[_nbLat * _nbLong];
        for (int i = 0; i < _nbLong; i++) {
          in.skipBytes(7);
          for (int j = 0; j < _nbLat; j++) {
            short height = in.readShort();
            // File row i is longitude line i, point j latitude point j from the south; it goes to
            // index i + (_nbLat-1-j)*_nbLong, with j reversed; for 121 by 121, i 0 and j 0 land
            // at 14520.
            _tZ[i + (_nbLat - 1 -
                     j) * _nbLong] = height;
            // EMPTY samples leave the range alone. The first real sample sets both limits
            // unclamped, and later minima are clamped to _seaLevel; samples 50, -20, 300 give min
            // 0 and max 300.
            if (height != EMPTY) {
              if (_maxZ == EMPTY) {
                _maxZ = height;
                _minZ = height;
              }
              else {

                _maxZ = (short) Math.max(_maxZ, height);
                _minZ = (short) Math.min(_minZ, height);
                if (_minZ < _seaLevel) {
                  _minZ = _seaLevel;
                }
              }
            }
          }
          in.skipBytes(4); // skip crc
          // Consumes bytes through the next MARKER; the EOFException after the last row is
          // expected and ignored.
          try {
            do {
              c1 = in.readUnsignedByte();
            }
            while (c1 != MARKER); // until marker

          }
          catch (EOFException e) { // ignore
          }
        }
        in.close();

        // Lock quadrant and enforce bounds are on only while the four corners are projected and
        // are released afterwards, so stations placed later with this projection are not clamped.
        projection.setLockQuadrant(true);
        projection.setEnforceBounds(true);

        // Build bounds
        Point2D.Double p =
            projection.project(_long, _lat);
        _x[0] = p.getX();
        _y[0] = p.getY();
        // The tile spans _nbLong steps of _dLong east and _nbLat steps of _dLat north of its
        // corner; 121 steps of 1/120 degree span about 1.0083 degrees.
        p = projection.project(_long +
                               _dLong * _nbLong, _lat);
        _x[1] = p.getX();
        _y[1] = p.getY();
        p = projection.project(_long +
                               _dLong * _nbLong, _lat + _dLat * _nbLat);
        _x[2] = p.getX();
        _y[2] = p.getY();
        p = projection.project(_long, _lat + _dLat * _nbLat);
        _x[3] = p.getX();
        _y[3] = p.getY();

        int[] xi = new int[4], yi = new int[4];
        for (int ip = 0; ip < 4; ip++) {
          // The cast truncates toward zero for the outline only; the image uses the unrounded
          // corners.
          xi[ip] = (int) _x[ip];
          yi[ip] = (int) _y[ip];
        }
        projection.setLockQuadrant(false);
        projection.setEnforceBounds(false);

        _tPolys.add(new LxGisPolyline.Int(xi, yi,
                                          1));

        // Build an image tile map
        LxGisTileMapManager tmm = LxGisTileMapManager.createManager(this, false);
        // A single 1x1 tile map at scale 1.0 whose loader is this tile, so loadTile supplies its
        // image.
        tmm.addTileMap(new java.lang.Double(1.0),
                       new LxGisTileMap("", 1, 1, this));

        // Build an image
        _tIcons.add(new LxGisImage(getMinX(),
                                   getMinY(),
                                   getMaxX() - getMinX(),
                                   getMaxY() - getMinY(),
                                   tmm));

        return true;
      }
      catch (FileNotFoundException e) { // ignore
      }
      catch (Exception e) {
        // Any other failure, such as EOF before the header or rejected dimensions, is printed and
        // returns false.
        e.printStackTrace();
      }
      finally {
        if (in != null) {
          try {
            in.close();
          }
          catch (IOException e) { // ignore
          }
        }
      }
      return false;
    }

    private void readBounds(DataInputStream in)
        throws IOException
    {
      int l, m, s;
      // Each position field is 8 bytes: three, two and two bytes decoded as degrees, minutes and
      // seconds for DMSToDeg, then a hemisphere byte. Any byte other than 'E' (or 'N' below)
      // counts as west (or south).
      in.read(buffer, 0, 8);
      l = LxGisUtils.decodeInt(buffer, 0, 3);
      m = LxGisUtils.decodeInt(buffer, 3, 2);
      s = LxGisUtils.decodeInt(buffer, 5, 2);
      boolean east = (buffer[7] == (byte)'E');
      _long = LxGisUtils.DMSToDeg(l, m, s, east);

      in.read(buffer, 0, 8);
      l = LxGisUtils.decodeInt(buffer, 0, 3);
      m = LxGisUtils.decodeInt(buffer, 3, 2);
      s = LxGisUtils.decodeInt(buffer, 5, 2);
      boolean north = (buffer[7] == (byte)'N');
      _lat = LxGisUtils.DMSToDeg(l, m, s, north);

      in.read(buffer, 0, 4);
      double delta = LxGisUtils.decodeInt(buffer, 0, 4);
      // The interval is in tenths of an arc-second, 36000 per degree; 300 gives 1/120 degree.
      _dLong = delta / 36000.0;
      in.read(buffer, 0, 4);
      delta = LxGisUtils.decodeInt(buffer, 0, 4);
      _dLat = delta / 36000.0;
    }

    /**
     * Converts elevation to rgb
     *
     * @param idx index of the data point
     * @return index in the color map
     */
    public byte zToRGB(int idx)
    {
      if (_tZ[idx] == EMPTY) {
        return (byte) EMPTY_COLOR;
      }
      // Tested after EMPTY, so empty cells keep the transparent index.
      if (_tZ[idx] <= _seaLevel) {
        return (byte) SEA_COLOR;
      }
      // Maps the shared range linearly onto 0..253 with integer division; min 0, max 300 and
      // height 150 give 37950/300 = 126.
      return (byte) ( ((EMPTY_COLOR - 1) *
                       (_tZ[idx] - _minZ)) /
                     (_maxZ - _minZ));
    }

    public byte getRGB(double lon, double lat)
    {
      // Offsets from the corner are truncated toward zero, so lon -73.5 with _long -74 and _dLong
      // 1/120 gives column 60. A point less than one step west or south also yields 0 and counts
      // as inside.
      int nlong = (int) ( (lon - _long) / _dLong);
      int nlat = (int) ( (lat - _lat) / _dLat);
      if (nlong >= 0 && nlong < _nbLong &&
          nlat >= 0 && nlat < _nbLat) {
        // The read index is nlong + (_nbLat-1-nlat)*_nbLong.
        return zToRGB(nlong + (_nbLat - 1 - nlat) * _nbLong);
      }
      else {
        // Outside the grid the cell is treated as empty, so it renders transparent.
        return (byte) EMPTY_COLOR;
      }
    }

    /**
     * Builds an image from the DTED info.
     *
     * @return an image
     */
    public Image buildImage()
    {
      // Rendered once and then reused; before readFile has set the counts, nothing is built and
      // null is returned.
      if (_img2 == null && _nbLat != 0) {
        // We will create an image and stretch it
        double dx, dy;
        double x1 = getMinX(), y1 = getMinY();
        double x2 = getMaxX(), y2 = getMaxY();
        // Samples the projected box on an _nbLong by _nbLat lattice whose last sample lands on the
        // max edge; a box 0 to 120 wide with 121 columns gives dx 1.
        dx = (x2 - x1) / (_nbLong - 1);
        dy = (y2 - y1) / (_nbLat - 1);
        int nlong = 0, nlat = 0;
        double x, y;

        Point2D.Double p = new Point2D.Double();
        byte[] data = new byte[_nbLat * _nbLong];
        for (int l = 0; l < data.length; l++) {
          data[l] = (byte) EMPTY_COLOR;
        }
        for (nlong = 0; nlong < _nbLong; nlong++) {

          for (nlat = 0; nlat < _nbLat; nlat++) {
            x = x1 + nlong * dx;
            y = y1 + nlat * dy;
            // Each sample is inverse-projected to lon/lat and colored from the grid, resampling
            // the elevations into the map projection; samples outside the tile get EMPTY_COLOR.
            p = projection.inverseProject(x, y);
            // nlat is flipped so the largest y lands in pixel row 0.
            data[ (_nbLat - 1 - nlat) * _nbLong +
                nlong] = getRGB(p.x, p.y);
          }
        }
        // rows are _nbLong pixels wide
        _img2 = Toolkit.getDefaultToolkit().
            createImage(new MemoryImageSource(_nbLong, _nbLat,
                                              _colorMap, data, 0, _nbLong));
      }

      return _img2;
    }

    // Image tiles methods

    public void unloadTile(int row, int column, LxGisTileMap map, Image i)
    {
    }

    /**
     * Every tile request gets the same cached image, and unloadTile does nothing, so the image
     * stays cached.
     */
    public Image loadTile(int row, int column, LxGisTileMap map)
    {
      return buildImage();
    }

  } // class DTEDInfo

} // class GisDTEDReader
