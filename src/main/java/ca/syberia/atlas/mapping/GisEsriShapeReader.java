/*
 * Reads a shapefile into a new LxGisData with one layer and one group, then attaches rows from the
 * matching .dbf file to the shapes. read opens the stream, readHeader checks the header and sets
 * the bounds, and readBody walks the records, sending each by shape type to readPoint,
 * readPolyline or readSimplePolyline. Each of those adds components to _data and to _shapes, with
 * the record index as ID. readDBF then swaps each ID for its ShapeRecord and labels large named
 * points. getGisData loads once, through MapGisDataCache, and hands out copies.
 */
package ca.syberia.atlas.mapping;

import com.gardaria.gis.LxGisComponent;
import com.gardaria.gis.LxGisData;
import com.gardaria.gis.LxGisGroup;
import com.gardaria.gis.LxGisLayer;
import com.gardaria.gis.LxGisPoint;
import com.gardaria.gis.LxGisPolyline;
import com.gardaria.gis.LxGisText;
import com.gardaria.gis.LxGisWorldBounds;
import com.gardaria.gis.jloox.LxGisLxView;

import java.awt.Color;
import java.awt.geom.Point2D;
import java.io.BufferedInputStream;
import java.io.DataInputStream;
import java.io.FileInputStream;
import java.io.IOException;
import java.util.Vector;

/**
 * Class to read in shape files
 */
public class GisEsriShapeReader extends GisReader 
{
    
    // colors
    private Color lineColor = Color.black;
    private Color fillColor = Color.white;

    // shape bounds
    private double _xMin;
    /**
     * Together with _xMin, these hold the header bounding box, clamped to the reader's limits and,
     * with a projection, replaced by the box of the projected corners; read builds the data bounds
     * from them.
     */
    private double _yMin;
    private double _xMax;
    private double _yMax;
    
    /**
     * Data being built; it stays null until read runs or getGisData finds it in the cache, and
     * getGisData uses null to decide whether to load.
     */
    LxGisData _data = null;

    /**
     * Stream shared by all read helpers; read points it at the .shp file and readDBF later at the
     * .dbf file, so only one file is read at a time.
     */
    DataInputStream _currentStream = null;
    /**
     * Every component is added at this layer index, which stays 0 in this class and so names the
     * single layer that read creates.
     */
    int _currentLayerIndex = 0;
    
    // data
    Vector _shapes = new Vector();
    /**
     * Field descriptors from the .dbf header in column order; each ShapeRecord is built against
     * this list.
     */
    Vector _shapeDescriptor = new Vector();
    /**
     * Parsed .dbf rows; row i belongs to the shapes whose ID is Integer i.
     */
    Vector _shapeRecords = new Vector();
    
    /**
     * Index of the current record; readRecordContents advances it for every record, null shapes
     * and rejected shapes included, so it matches the record's .dbf row number.
     */
    int _currentShape = 0;
    
    // content length of the current record, in 16-bit words
    private int _currentRecordLength = 0;
    
    // temporary projectedPoint (for speed)
    Point2D.Double _projected = new Point2D.Double();
    
    public GisEsriShapeReader() 
    {
    }

    public GisEsriShapeReader(LxGisLxView view) 
    {
        this();
        setView(view);
    }

	/**
	 * Throws IOException for an unreadable file or a bad header; a bad record only ends the body
	 * early. The colors go on the single group as fill and outline.
	 */
	public void read(String file, Color lineColor,  Color fillColor) throws IOException 
	{
	    _currentStream = new DataInputStream(new BufferedInputStream(new FileInputStream(file)));
	    try {

	    // Hands the projection's longitude and latitude extent to setRegionOfInterest before any
	    // coordinate is read.
	    if (projection != null) {
	    	setRegionOfInterest(projection.getMinLong(), projection.getMinLat(), projection.getMaxLong(), projection.getMaxLat());
	    }
	    
	    // read in global shape file info
	    readHeader();
	    
	    LxGisWorldBounds.Double bounds = null;

		// Takes the smaller y as the origin so the height is never negative: _yMin 50 and _yMax 40
		// give origin y 40 and height 10.
		if (_yMin > _yMax) {
			bounds = new LxGisWorldBounds.Double(_xMin, _yMax, _xMax - _xMin, _yMin - _yMax);
	    }
		else {
		    bounds = new LxGisWorldBounds.Double(_xMin, _yMin, _xMax - _xMin, _yMax - _yMin);
	    }

	    // create the data to put the file into
	    _data = new LxGisData(6, bounds, 1, 1, 6);

	    // create the layer 
	    LxGisLayer layer = new LxGisLayer(file, 1);
	    
	    // create attributes for the group
	    LxGisGroup group = new LxGisGroup(fillColor);
	    group.setLineThickness(0);
	    group.setOutlineColor(lineColor);
	    
	    layer.addGroup(group);
	    
	    _data.addLayer(layer);
	       
	    // Kept in the fields that getGisData passes back to read when it has to reload.
	    this.fillColor = fillColor;
		this.lineColor = lineColor;
		
	    
		// read in all of the points, lines, and polygons
	    readBody();
	    }
	    finally {
	    	// The .shp stream is closed even if the header or body throws; the .dbf step below
	    	// runs only after a successful read.
	    	_currentStream.close();
	    }
	    
        // Any failure here, such as a missing .dbf, a path without a dot, a wrongly typed
        // attribute or a shape index past the last row, is caught. Shapes not yet processed keep
        // their Integer IDs and get no labels.
        try 
        {
     	   // 'roads.shp' becomes 'roads.dbf'.
     	   readDBF(file.substring(0, file.lastIndexOf("."))+".dbf");    	    
        }
  	    catch (Exception e) 
        {
        	
        }
	}
	

	/**
	 * Parses a dBase table. The header gives the row count and sizes, the field descriptors fill
	 * _shapeDescriptor, and the rows become ShapeRecords in file order.
	 */
	public void readDBF(String file) throws IOException
	{
		FileInputStream fileStream = new FileInputStream(file);
		try {
		long fileSize = fileStream.getChannel().size();
		_currentStream = new DataInputStream(new BufferedInputStream(fileStream));
		    		
		LxGisData.freeMemoryNow("");
		// version
		_currentStream.skipBytes(4);
		
		int numRecs = readInt();
		short headerSize = readShort();
		short recordSize = readShort();

		// The file size caps the header counts, so the row buffer can't exceed the file: 1000 rows
		// of 100 bytes need a file of at least 100000 bytes.
		if (numRecs < 0 || recordSize < 0 || numRecs > fileSize
				|| (long)recordSize * numRecs > fileSize)
		{
			throw new IOException("Bad record size");
		}

		_currentStream.skipBytes(20);
		ShapeFieldDescriptor field = null;
		
		// Descriptors of 32 bytes follow a 32-byte header and one terminator byte, so headerSize
		// 97 gives (97 - 33) / 32 = 2 fields.
		int numFields = (headerSize - 33) / 32;
		String fieldName;
		byte fieldType,fieldLength;
		int last = 0;
		for (int i=0;i<numFields;i++)
		{
			// An 11-byte name, the type, 4 skipped bytes, the length and 15 skipped bytes make up
			// the 32 bytes of each descriptor.
			fieldName = readString(11);
			fieldType = _currentStream.readByte();
			_currentStream.skipBytes(4);
			fieldLength = _currentStream.readByte();
			_currentStream.skipBytes(15);

			field = new ShapeFieldDescriptor(fieldName,fieldType,fieldLength);
			_shapeDescriptor.addElement(field);
		}

		// skip carriage return
		_currentStream.skipBytes(2);

		// All rows are read into one buffer; row i starts at offset i * recordSize.
		byte[] records = new byte[recordSize*numRecs];
		_currentStream.read(records);

		ShapeRecord record; 
		for (int i=0;i<numRecs;i++)
		{
			record = new ShapeRecord(_shapeDescriptor,records,i*recordSize);
			_shapeRecords.add(record);
		}
		
		
		LxGisComponent comp; // component
		LxGisPoint point; // point
		Integer index;
		ShapeRecord prop;
		// The shape readers set each ID to a record index; here it is replaced by that row's
		// ShapeRecord, so later code sees attributes instead of numbers.
		for (int shape=0;shape<_shapes.size();shape++)
		{
			comp = (LxGisComponent) _shapes.get(shape);
			index = (Integer)comp.getID();
			prop = (ShapeRecord)_shapeRecords.get(index.intValue());
			
			comp.setID(prop);
			
			// Only points get labels. A text is added at the point when NAME and POP are both
			// present and POP exceeds 500000, so 750000 gets a label and 500000 does not. NAME
			// must be a String and POP a Double, or the cast throws.
			if (comp instanceof LxGisPoint)
			{
				point = (LxGisPoint) comp;
				
				String textString = (String)prop.get("NAME");
				Double population = (Double)prop.get("POP");
				
				if (textString!=null && population!=null)
				{
					if (population.longValue()>500000)
					{
						LxGisText text = new LxGisText(point.getX(),point.getY(),textString);
						_data.addObject(text, _currentLayerIndex, 0);
						text.setID(prop);
					}
				}
			}
		}
		// The lists are dropped once the labels are done, so readDBF can run only once per reader;
		// a second call would find them null.
		_shapes.clear();
		_shapeRecords.clear();
		_shapes = null;
		_shapeDescriptor = null;
		_shapeRecords = null;
		LxGisData.freeMemoryNow("");
		}
		finally {
			fileStream.close();
		}
	}


	/**
	 * Loads only when _data is null: first from MapGisDataCache for these settings and projection,
	 * otherwise by reading the file and registering this reader in the cache.
	 */
	public LxGisData getGisData() throws IOException 
	{
		if (_data==null) 
        {
            _data = MapGisDataCache.instance().getData(getSettings(), getProjection());
            if (_data == null) 
            {
                read(getSettings().getFileName(), lineColor,  fillColor);
                MapGisDataCache.instance().addEntry(this);
            }
        }

        try 
        {
            // Callers get the result of cloneGisData with applySettings applied to it, not _data
            // itself; any failure there returns null.
            LxGisData newData = cloneGisData(_data);
            applySettings(newData);
            return newData;
        }
        catch (Exception e) 
        {
            return null;
        }

	}
	
    /**
     * Reads the 100-byte main header and leaves the stream at the first record. The magic 9994 is
     * read big-endian with DataInputStream.readInt, as the shapefile layout stores it.
     */
    private void readHeader() throws IOException {

        // bytes 0 ... 3
        int magic = _currentStream.readInt();
        
        // check if this is the right file
        if (magic == 9994) {
        }
        else {
            throw new IOException("Unknown file");
        }

        // bytes 4 ... 23
        _currentStream.skipBytes(20);
        
        // byte 24
        _currentStream.readInt();
        
        // bytes 28
        int version = readInt();

        // The version is little-endian, unlike the magic, so it goes through the private readInt.
        if (version == 1000) {
        }
        else {
            throw new IOException("Bad version");
        }

        // byte 32
        readInt();
        
        // bytes 36
		_xMin = readDouble();
        _yMin = readDouble();
        _xMax = readDouble();
        _yMax = readDouble();
        
        // Clamps the box to the _longMin, _latMin, _longMax and _latMax limits before projecting.
        if (_xMin < _longMin) { _xMin = _longMin; }
        if (_yMin < _latMin) { _yMin = _latMin; }
        if (_xMax > _longMax) { _xMax = _longMax; }
        if (_yMax > _latMax) { _yMax = _latMax; }
        
        // Projects all four corners with quadrant locking and bound enforcement off, then takes
        // the bounding box of the result, since a projected rectangle need not stay a rectangle.
        if (projection != null) {
            double[] xi = new double[4];
            double[] yi = new double[4];

            projection.setLockQuadrant(false);
            projection.setEnforceBounds(false);

            _projected = projection.project(_xMin, _yMin);
            xi[0] = _projected.x;
            yi[0] = _projected.y;

            _projected = projection.project(_xMax, _yMin);
            xi[1] = _projected.x;
            yi[1] = _projected.y;

            _projected = projection.project(_xMax, _yMax);
            xi[2] = _projected.x;
            yi[2] = _projected.y;

            _projected = projection.project(_xMin, _yMax);
            xi[3] = _projected.x;
            yi[3] = _projected.y;
           
            LxGisPolyline poly = new LxGisPolyline.Double(xi, yi, 2);
            LxGisWorldBounds bounds = poly.getBounds();
            
            _xMin = bounds.getX();
            _yMin = bounds.getY();
            _xMax = bounds.getX() + bounds.getWidth();
            _yMax = bounds.getY() + bounds.getHeight();
        }

        // bytes 68 ... 99
        _currentStream.skipBytes(32);
	}

    /**
     * Reads records until readRecordHeader reports none; an exception inside a record ends the
     * loop and keeps the shapes already added.
     */
    private final void readBody() {
        while (readRecordHeader() == true) {
            try {
                readRecordContents();
            }
            catch (Exception e) 
            {
                return;
            }
        }
    }

    /**
     * Returns true if a record with content follows.
     */
    private final boolean readRecordHeader() {
        try {
            // The record number is read big-endian and not used. The content length after it
            // counts 16-bit words. End of file or a zero length ends the body.
            _currentStream.readInt();
            int length = _currentStream.readInt();
            if (length == 0) {
                return false;
            }
            _currentRecordLength = length;
            return true;
        }
        catch (Exception e) {
            return false;
        }
    }

    private final void readRecordContents() throws IOException {
        // read the type
        int stype = readInt();
        // Handles type 0 (a null shape, only counted), 1 (point), 3 (line), 5 (polygon) and 8,
        // whose points are read as one open polyline. Any other type throws, which stops readBody.
        switch (stype) {
            case 0 :
                _currentShape++;
                break;

            case 1 :
                readPoint();
                _currentShape++;
                break;

            case 3 :
                readPolyline(false);
                _currentShape++;
                break;

            case 5 :
                readPolyline(true);
                _currentShape++;
                break;

            case 8 :
                readSimplePolyline();
                _currentShape++;
                break;

            default :
                throw new IOException("Unknown record type");
        }
    }

    /**
     * Skips the record's bounding box, then reads nPoints x/y pairs.
     */
    private final void readSimplePolyline() throws IOException {

        readDouble();
        readDouble();
        readDouble();
        readDouble();
        
        int nPoints = readInt();

        // The content is 40 bytes (type, box and count) plus 16 per point and must fit in the
        // record: a length of 28 words, which is 56 bytes, allows one point.
        if (nPoints < 0 || 40L + 16L * nPoints > 2L * _currentRecordLength) {
            throw new IOException("Bad record length");
        }

		double[] xi = new double[nPoints];
		double[] yi = new double[nPoints];
		
		LxGisPolyline poly;
		
		
		if (projection != null) {
			projection.setLockQuadrant(true);
			projection.setEnforceBounds(true);
		}
		for (int i=0; i<nPoints; i++) {
			// project if needed
			if (projection != null) {
				// Java evaluates arguments left to right, so the first double read is x and the
				// second is y.
				_projected = projection.project(readDouble(),readDouble());

				xi[i] = _projected.x;
				yi[i] = _projected.y;
				
			}
			else {
				xi[i] = readDouble();
				yi[i] = readDouble();
			}
			
		}
		
		
		if (projection != null) {
			projection.setLockQuadrant(false);
		}

        // With a projection, the line is kept only if hasFoundPointsInside says so. Its ID is the
        // record index, which readDBF later swaps.
        if (projection == null || projection.hasFoundPointsInside())
        {
            poly = new LxGisPolyline.Double(xi, yi, 2);
            _data.addObject((LxGisComponent)poly, _currentLayerIndex, 0);
            poly.setID(new Integer(_currentShape));
            _shapes.addElement(poly);
        }
        
    }

    /**
     * Each part of a line or polygon record becomes its own LxGisPolyline with the record's ID, so
     * one .dbf row can belong to several components.
     */
    private void readPolyline(boolean filled) throws IOException {
        
        double xMin = readDouble();
        double yMin = readDouble();
        double xMax = readDouble();
        double yMax = readDouble();

        int nParts = readInt();
        int nPoints = readInt();

        // The content is 44 bytes plus 4 per part index and 16 per point, so 2 parts and 10 points
        // need 212 bytes, a length of at least 106 words.
        if (nParts < 0 || nPoints < 0
                || 44L + 4L * nParts + 16L * nPoints > 2L * _currentRecordLength) {
            throw new IOException("Bad record length");
        }

        int[] parts = new int[nParts];
        for (int i = 0; i < nParts; i++) {
	        parts[i] = readInt();
        }
        
        // Point count per part comes from consecutive start indexes, with the last part running to
        // nPoints: parts {0, 4} with 10 points give {4, 6}.
        int[] nums = new int[nParts];
        for (int i = 0; i < nParts; i++) {
            if (i != (nParts - 1)) {
                nums[i] = parts[i + 1] - parts[i];
            }
            else {
                nums[i] = nPoints - parts[i];
            }
        }

        double x;
        double y;

        LxGisPolyline poly;
        
        double[] xi = (double[])null;
        double[] yi = (double[])null;
        
        int currentPart = 0;
        int np;

        int p = 0;
        Color col = fillColor;
 
        // i is advanced while the points of each part are read
        int i = 0;
        // A part begins when i reaches its start index. With parts {0, 4}, the first pass reads 4
        // points, i becomes 4, and the next pass reads the other 6.
        while (i < nPoints) {
	        // check if we need to start a new part
	        if (i == parts[currentPart]) 
	        {
	        	np = nums[currentPart];
	        	// A part with no points is skipped without reading anything.
	        	if (np<=0) {
	        		currentPart++;
	        		continue;
	        	}
	        	
	            xi = new double[np];
	            yi = new double[np];
	            
	            if (projection != null) {
	                projection.setLockQuadrant(true);
	                projection.setEnforceBounds(true);
	            }
	            
	            for (int j = 0; j < np; j++) {
	                
	                x = readDouble();
	                y = readDouble();
	                
	                if (j == 0) {
		                xMin = x;
		                yMin = y;
		                xMax = x;
		                yMax = y;
	                }
	                else {
		                xMin = Math.min(x, xMin);
		                yMin = Math.min(y, yMin);
		                xMax = Math.max(x, xMax);
		                yMax = Math.max(y, yMax);
	                }
	                
	                if (projection != null) {
	                    _projected = projection.project(x, y);
	                    xi[j] = _projected.x;
	                    yi[j] = _projected.y;
	                }
	                else {
	                    xi[j] = x;
	                    yi[j] = y;
	                }
                    i++;
	            }
	            
	            if (projection != null) {
	                projection.setLockQuadrant(false);
	                projection.setEnforceBounds(false);
	            }
	            
                if (projection == null || projection.hasFoundPointsInside())
                {
	            // The constructor gets 0 for polygons and 2 for lines; otherwise both branches add
	            // the part the same way.
	            if (filled) 
	            {
	                poly = new LxGisPolyline.Double(xi, yi, 0);
	                _data.addObject((LxGisComponent)poly, _currentLayerIndex,0);
	                poly.setID(new Integer(_currentShape));
	                _shapes.addElement(poly);
	            }
	            else 
	            {
	                poly = new LxGisPolyline.Double(xi, yi, 2);
	                _data.addObject((LxGisComponent)poly, _currentLayerIndex, 0);
	                _shapes.addElement(poly);
	                poly.setID(new Integer(_currentShape));
	            }
	            }
 	            
     		     currentPart++;
	            	     
	        }

        }
        
          
    }

    /*
     * read point specifications
     */
    private final void readPoint() throws IOException {
        
		double x = readDouble();
        double y = readDouble();

		// A point failing xCheck or yCheck is read but not added, and _currentShape still advances
		// in readRecordContents.
		if (xCheck(x) && yCheck(y)) 
		{
		    if (projection != null) 
		    {
			    // Bound enforcement is on only for this one projection call.
			    projection.setEnforceBounds(true);
			    _projected = projection.project(x, y);
			    projection.setEnforceBounds(false);
			    x = _projected.x;
			    y = _projected.y;
		    }

		    LxGisPoint point = new LxGisPoint.Double(x, y);
		    _data.addObject((LxGisComponent)point, _currentLayerIndex, 0);
		    point.setID(new Integer(_currentShape));
		    _shapes.addElement(point);
		}
	}

    // reads 8 bytes and converts them to a double
    private final double readDouble() throws IOException {
        // Builds the IEEE 754 bit pattern from eight little-endian bytes, with the first byte
        // lowest.
        long l = 0;
        for (int i = 0, shift = 0; i < 8; i++, shift += 8) {
	        long current = _currentStream.readUnsignedByte();
	        l += (current << shift);
        }
        return Double.longBitsToDouble(l);
    }

    private final int readInt() throws IOException {
        // Little-endian: bytes 0xE8 0x03 0x00 0x00 give 1000. A last byte of 0x80 or more shifts
        // into the sign bit and gives a negative int.
        int in = 0;
        for (int i = 0, shift = 0; i < 4; i++, shift += 8) {
	        int current = _currentStream.readUnsignedByte();
	        in += (current << shift);
        }
        return in;
    }

    private final short readShort() throws IOException {
        // Little-endian. The compound += narrows each sum to a short, so bytes 0x61 0x00 give 97,
        // and a high byte of 0x80 or more gives a negative value.
        short in = 0;
	    int current;
        for (int i = 0, shift = 0; i < 2; i++, shift += 8) {
	        current = _currentStream.readUnsignedByte();
	        in += (current << shift);
        }
        return in;
    }
    
    /**
     * Buffer shared by every readString call, so length must not exceed 512.
     */
    static byte[] readStringBytes = new byte[512];
    private final String readString(int length) throws IOException 
    {
	    String s = null;
	    int last = 0;
        // last counts the non-zero bytes, and the string takes that many bytes from the start in
        // the platform charset, so 'NAME' padded with seven zeros yields 'NAME'.
        for (int c = 0; c < length; c++) 
        {
	        readStringBytes[c] = _currentStream.readByte();
	        if (readStringBytes[c] != 0) last++;
        }
        return new String(readStringBytes,0,last);
            
    }

    public String getSupportedFileExtensions() {
        return ".shp";
    }

    /**
     * Case-insensitive, so 'Map.SHP' matches.
     */
    public boolean isFileNameCompatible(String fileName) {
        String name = fileName.toLowerCase();
        return name.endsWith(".shp");
    }

    /**
     * Loads the data at once through getGisData, which also fills the cache, so read errors
     * surface here as IOException.
     */
    public GisReader createNewReader(LxGisLxView view, MapFileSettings settings, MapProjection projection) throws IOException {
        GisEsriShapeReader reader = new GisEsriShapeReader(view);
        reader.setProjection(projection);
        reader.setSettings(settings);
        reader.getGisData();
        return reader;
    }

}
