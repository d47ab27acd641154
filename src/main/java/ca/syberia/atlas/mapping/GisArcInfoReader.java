/*
 * Reads Arc/Info export (.e00) files line by line and turns their arcs into projected polylines
 * inside an LxGisData with layers and groups. getGisData first asks the shared cache; on a miss it
 * calls addLayer and then addGroup, which calls readFile and read, and read dispatches on each
 * section header. ARC sections add the arcs the projection reports as having points inside the
 * region of interest. IFO tables attach filter values and names to those arcs by their position,
 * and .BND tables widen the shared bounds fields. buildData then projects those bounds, adds the
 * enabled arcs as polylines and clears every group, so groups must all be added before it runs.
 * The line counter, the _projected scratch point and the bounds are shared by every file this
 * reader loads, and the static name and filter-value tables are shared by all readers.
 */
package ca.syberia.atlas.mapping;

import com.gardaria.gis.LxGisComponent;
import com.gardaria.gis.LxGisData;
import com.gardaria.gis.LxGisGroup;
import com.gardaria.gis.LxGisLayer;
import com.gardaria.gis.LxGisPolyline;
import com.gardaria.gis.LxGisWorldBounds;
import com.gardaria.gis.jloox.LxGisLxView;

import java.awt.Color;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.geom.Point2D;
import java.io.BufferedReader;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.StringTokenizer;
import java.util.Vector;

public class GisArcInfoReader extends GisReader implements ActionListener
{
   final static int CASZ = 1024,
                    HMSZ = 128;
   /**
    * Incremented by every readOneLine call and never reset, so it counts lines across all files
    * this reader has read; decodeDouble prints it when a number fails to parse.
    */
   private int  _currentLine = 0;
   /**
    * Scratch point holding the last value returned by projection.project; each caller copies x and
    * y out before the next projection.
    */
   Point2D.Double _projected = new Point2D.Double();

   /**
    * ArcInfoLayer objects in creation order; a layer's position here equals the index addLayer
    * returned and addGroup expects.
    */
   Vector _tLayers = new Vector();
   
   private LxGisData gisData = null;
   
   /**
    * One file's arcs and attribute tables, together with the display options for the LxGisGroup
    * that buildData fills from them.
    */
   class ArcInfoGroup
	{
		/**
		 * Arcs in the order the ARC sections added them; readIFO matches .AAT record number iel to
		 * the arc at the same position.
		 */
		Vector _tarc = null;
      HashMap _ttable = null;
      LxGisGroup _group=null;
      boolean _tooltips;
      /**
       * _useNames is the .AAT field whose value becomes each arc's name; _arcFilterField is the
       * field whose value feeds filterArcs.
       */
      String  _useNames = null,
              _arcFilterField = null;
      String  _arcFilterValue = null;
      boolean _arcDisplay = true;
      String  _fileName = null;
      
      int getNbArcs()
      {
      	return _tarc.size();
      }
      
      String getFileName()
      {
         return _fileName;
      }
      void addArc(ArcInfoArc a)
		{
			_tarc.add(a);
		}
		void eraseArc(int i)
		{
			_tarc.set(i,null);
      }
      /**
       * An arc is enabled when no filter value is set, when the arc has no filter value, or when
       * its value contains the filter value as a substring. For example, filter "ROAD" keeps an
       * arc valued "MAJOR ROAD" and disables one valued "RIVER". Null slots left by eraseArc are
       * skipped.
       */
      void filterArcs()
      {
         String value = getArcFilterValue();
         int    nba   = getNbArcs();
         
         for(int i=0;i<nba;i++)
         {
            ArcInfoArc a = getArc(i);
            
            if (a != null)
            {
               if (value != null && a.getFilterValue() != null && 
                   a.getFilterValue().indexOf(value) == -1)
               {
                  a.setEnabled(false);
               }
               else
               {
                  a.setEnabled(true);
               }
            }
         }
      }
      /**
       * Vector.clone and HashMap.clone are shallow, so both groups share the same ArcInfoArc and
       * ArcInfoTable objects, and filterArcs on one group changes the enabled flags the other
       * group sees. The other group must not have been cleared yet, because clear sets these
       * fields to null.
       */
      void copyTables(ArcInfoGroup other)
      {
         _tarc   = (Vector)other._tarc.clone();
         _ttable = (HashMap)other._ttable.clone();
      }
      void addTable(String name,ArcInfoTable p)
      {
         _ttable.put(name,p);
      }
      ArcInfoArc getArc(int i)
      {
         return (ArcInfoArc) _tarc.get(i);
      }
      ArcInfoTable getTable(String name)
      {
         return (ArcInfoTable) _ttable.get(name);
      }
      LxGisGroup getGroup()
      {
         return _group;
      }
      void setTooltips(boolean b)
      {
         _tooltips = b;
      }
      void setUseNames(String b)
      {
         _useNames = b;
      }
      void setArcDisplay(boolean b)
      {
         _arcDisplay = b;
      }
      boolean isArcDisplay()
      {
         return _arcDisplay;
      }
      /**
       * Expects "field:value"; for example "TYPE:ROAD" gives field TYPE and value ROAD. Without a
       * colon the second nextToken throws NoSuchElementException.
       */
      void setArcFilter(String f)
      {
         StringTokenizer st = new StringTokenizer(f,":");
         
         _arcFilterField = st.nextToken();
         _arcFilterValue = st.nextToken();
      }
      String getArcFilterField()
      {
         return _arcFilterField;
      }
      String getArcFilterValue()
      {
         return _arcFilterValue;
      }
      boolean hasTooltips()
      {
         return _tooltips;
      }
      String getUseNames()
      {
         return _useNames;
      }
      ArcInfoGroup(LxGisGroup g,String fileName)
		{
			_fileName = fileName;
			_tarc     = new Vector(128);
         _ttable   = new HashMap(32,0.9f);
         _group    = g;

         _useNames = null;
         _tooltips = false;
		}
      /**
       * After this call, getNbArcs, getArc and getTable throw NullPointerException; buildData
       * calls it once it has finished with a group.
       */
      void clear()
      {
         _tarc.clear(); _tarc = null;
         _ttable.clear(); _ttable = null;
      }
   }
   
   /**
    * Every group added to any layer; findGroup also searches it, so a file already read for one
    * layer is shared rather than read again.
    */
   Vector _keepedGroup = new Vector(5,5);
   
   /**
    * Pairs an LxGisLayer with its position in _tLayers and the groups added to it, in the order
    * they were added.
    */
   class ArcInfoLayer
   {
      LxGisLayer  _layer = null;
      int       _index = -1;
      double    _minZoom = 0.0;
      Vector    _tGroup  = null;
      
      ArcInfoLayer(LxGisLayer l)
      {
         _layer  = l;
         _tGroup = new Vector(5,5);
      }
      void setIndex(int index)
      {
         _index = index;
      }
      int getIndex()
      {
         return _index;
      }
      void setMinZoom(double minZoom)
      {
         _minZoom = minZoom;
      }
      double getMinZoom()
      {
         return _minZoom;
      }
      LxGisLayer getLayer()
      {
         return _layer;
      }
      int getNbGroups()
      {
         return _tGroup.size();
      }
      ArcInfoGroup getGroup(int n)
      {
         return (ArcInfoGroup) _tGroup.get(n);
      }
      /**
       * Returns the first group whose file name matches exactly, searching this layer's groups
       * before the groups kept from all layers; returns null when none matches.
       */
      ArcInfoGroup findGroup(String fName)
      {
         int nbg = getNbGroups();
         for(int ig=0;ig<nbg;ig++)
         {
            ArcInfoGroup g = (ArcInfoGroup) _tGroup.get(ig);
            if (g.getFileName().compareTo(fName) == 0)
            {
               return g;
            }
         }
         
         nbg = _keepedGroup.size();
         for(int ig=0;ig<nbg;ig++)
         {
            ArcInfoGroup g = (ArcInfoGroup) _keepedGroup.get(ig);
            if (g.getFileName().compareTo(fName) == 0)
            {
               return g;
            }
         }
         
         return null;
      }
      void addGroup(ArcInfoGroup ag)
      {
         _tGroup.add(ag);
         _keepedGroup.add(ag);
      }
   }
   
   /**
    * Filled from .BND records by readIFO, in unprojected coordinates until buildData replaces them
    * with projected ones. The value -1.0 in _maxx marks "not yet set".
    */
   double	_maxx = -1.0,
            _maxy = -1.0,
            _minx = -1.0,
            _miny = -1.0;

	/**
	* Returns the LxGisData extracted from an Arc Info export file
	*/
	
	public LxGisData getGisData() throws IOException
	{
		// The data is built at most once per reader. Later calls go straight to the cloning below.
		if (gisData==null)
		{
			// First search cache for instance already in memory
			
			gisData = MapGisDataCache.instance().getData(getSettings(),getProjection());
			
			if (gisData==null) // Not in cache
			{
				// The whole file becomes layer 0 with one black group, thickness 0.1, tooltips on,
				// no arc filter, and the file name passed as the name field.
				String name = getSettings().getFileName();
				int layer = addLayer(name, 0.0);
				addGroup(layer, name,Color.black, (float)0.1, true, null,name);
				gisData = buildData();
				MapGisDataCache.instance().addEntry(this); // Store in cache for possible reuse
			}
		}
    try
    {
		  // Each caller gets its own clone with the settings applied, so the cached gisData is not
		  // changed by applySettings. Any exception from cloning or from applying the settings
		  // makes this method return null.
		  LxGisData newData = cloneGisData(gisData);
		  applySettings(newData);
      
      return newData;
    }
    catch (Exception e)
    {
      return null;
    }
	}

	/**
	 * Does nothing; readFile calls it with null after each file.
	 */
	public void actionPerformed(ActionEvent e)
	{
   }
   /**
    * Turns the accumulated bounds into world bounds as origin, width and height. For example, min
    * (-130,40) and max (-120,50) give width 10 and height 10.
    */
   public LxGisData    buildData()
   {
      LxGisWorldBounds.Double b = new LxGisWorldBounds.Double(_minx,_miny,_maxx-_minx,_maxy-_miny);
      
      // With a projection, both corners are projected with quadrant locking and bound enforcement
      // switched off, and the results overwrite the bounds fields. The bounds are then flipped, so
      // y becomes the top edge and the height is negative: projected y 100 with height 50 becomes
      // y 150 with height -50.
      if (projection != null)
      {
			projection.setLockQuadrant(false);
			projection.setEnforceBounds(false);
			_projected=projection.project(_minx,_miny);
         _minx = _projected.x;
         _miny = _projected.y;
			_projected=projection.project(_maxx,_maxy);
         _maxx = _projected.x;
         _maxy = _projected.y;

         b = new LxGisWorldBounds.Double(_minx,_miny,_maxx-_minx,_maxy-_miny);
         LxGisPolyline poly = new LxGisPolyline.Double(b);
         // Flip the projected bounds vertically
         b = new LxGisWorldBounds.Double(poly.getX(), poly.getY()+poly.getHeight(), poly.getWidth(), -poly.getHeight());        
      }
      
      LxGisData data = new LxGisData(7,b,1,1,64);

      int nl = _tLayers.size();
      for(int il = 0; il < nl; il++)
      {
         ArcInfoLayer al = (ArcInfoLayer)_tLayers.get(il);
         int numLayer = data.addLayer(al.getLayer());
         
         int lg = al.getNbGroups();
         for(int ig=0;ig<lg;ig++)
         {
            ArcInfoGroup ag = al.getGroup(ig);
            
            // Filtering runs before the arcs are copied, so disabled arcs never become polylines.
            ag.filterArcs();
            
            int numGroup = al.getLayer().addGroup(ag.getGroup());
         
            // The group is added to the layer even when arc display is off; it simply receives no
            // polylines.
            if (ag.isArcDisplay())
            {
               int l=ag.getNbArcs();
      		   for(int ia=0;ia<l;ia++)
      		   {
      				ArcInfoArc arc  = ag.getArc(ia);
                  if (arc != null && arc.isEnabled())
                  {
         				LxGisPolyline gpol = new LxGisPolyline.Double(arc._xi,arc._yi,2);
         				data.addObject((LxGisComponent)gpol,numLayer,numGroup);
                     // The ID is the name from the static name table, or null when no name field
                     // was set for this arc.
                     gpol.setID(arc.getName());
                  }
      			}
            }
            // Frees the group's arcs and tables once they are copied into the data, so a later
            // copyTables from this group would fail.
            ag.clear();
         }
      }
      
      LxGisData.freeMemoryNow(null);
      return data;
   }
   /**
    * Layers are created with an empty name and carry the given name as their "name" property; the
    * returned index is what addGroup expects.
    */
   public int  addLayer(String layerName,double minZoom)
	{
      ArcInfoLayer al = new ArcInfoLayer(new LxGisLayer("",3));
      al.getLayer().setProperty("name",layerName);
      al.setMinZoom(minZoom);
      al.setIndex(_tLayers.size());
      _tLayers.add(al);
      
      return al.getIndex();
   }
	/**
	 * Reuses the arcs and tables of any group already read from the same file, and reads the file
	 * only when there is none. Because findGroup runs before the new group is registered, it
	 * cannot find the group it is about to create.
	 */
	public void addGroup(int layer,String filename,Color color,float lineThickness,boolean toolTips, String arcFilter, String nameField) throws IOException
	{
        ArcInfoLayer al = (ArcInfoLayer)_tLayers.get(layer);
        if (al == null) return;
        
        ArcInfoGroup other = al.findGroup(filename);
        
		LxGisGroup g = new LxGisGroup();
      ArcInfoGroup ag = new ArcInfoGroup(g,filename);

   	g.setColor(color);
   	g.setLineThickness(lineThickness);
		ag.setTooltips(toolTips);
        if (arcFilter != null)
        {
            ag.setArcFilter(arcFilter);
        }
        if (nameField != null)
        {
            ag.setUseNames(nameField);
        }
                
        // The group is registered in the layer and in _keepedGroup before its contents are loaded.
        al.addGroup(ag);
        if (other != null)
        {
            ag.copyTables(other);
        }
        else
        {
            readFile(ag,filename);
        }
    }

   public int getNumLayers()
   {
      return _tLayers.size();
   }


	/**
	 * Reads the whole file through read with readLinks true, so arcs are stored; the platform
	 * default charset and a 4096-character buffer are used.
	 */
	public void readFile(ArcInfoGroup al,String fileName) throws java.io.IOException
	  {
      LxGisData.freeMemoryNow(null);
      FileInputStream          in = new FileInputStream(fileName);
      BufferedReader r = new BufferedReader( new InputStreamReader(in), 4096 );

      try
      {
         read(al,r,true);
      }
      finally
      {
         r.close();
      }
      
      LxGisData.freeMemoryNow(null);
      actionPerformed(null);
   }

	public GisArcInfoReader()
	  {
   }
	public GisArcInfoReader(LxGisLxView v)
	  {
		this();
		setView(v);
	}
	
	/**
	Helper routine used to get a cleaner error message .
	**/
	void Error(String m)
	  {
		System.err.println(m);
	}

	/**
	Turns the given fixed column string into an int.  Note
	that the interface is very much geared towards what this
	class needs.
	**/
	int decodeInt(String m,int start, int len)
	  {
		String x = m.substring(start,start+len);
		int n = Integer.parseInt(x.trim());
		return n;
	}
	/**
	Turns the given fixed column string into a float.  Note
	that the interface is very much geared towards what this
	class needs.
	**/
	float decodeFloat(String m,int start, int len)
	  {
		String x = m.substring(start,start+len);
		return Float.parseFloat(x.trim());
	}
	/**
	Extracts the given fixed column string, clipped to the end
	of the line.  Note that the interface is very much geared
	towards what this class needs.
	**/
	String decodeString(String m,int start, int len)
	  {
      int mx = start+len;
      if (mx > m.length())
      {
         mx = m.length();
      }
      if (mx >= start)
      {
         return m.substring(start,mx);
      }
      else
      {
         return "";
      }
	}
	/**
	Turns the given fixed column string into a double.  Note
	that the interface is very much geared towards what this
	class needs.
	**/
	double decodeDouble(String m,int start, int len)
	  {
      try
      {
   		String x = m.substring(start,start+len);
   		return Double.parseDouble(x.trim());
      }
      catch (Exception e)
      {
         System.out.println("Error at line "+_currentLine);
         System.out.println("String <"+m+"> "+start+" "+len);
         e.printStackTrace();
         
         return 0.0;
      }
	}
		
	public String getSupportedFileExtensions()
	{
		return ".e00";	
	}

	public boolean isFileNameCompatible(String fileName)
	{
		// The match is case-insensitive, so "MAP.E00" is accepted.
		return fileName.toLowerCase().endsWith(".e00");
	}

	/**
	 * Loads the data at once, so the new reader's result is cached before it is returned.
	 */
	public GisReader createNewReader(LxGisLxView view, MapFileSettings settings, MapProjection projection) throws java.io.IOException
	{
		GisArcInfoReader reader = new GisArcInfoReader(view);
		
		reader.setProjection(projection);
		reader.setSettings(settings);
      reader.getGisData();
      
		return reader;
	}

	protected MapGroupSettings createNewGroupSettings(LxGisGroup group)
	{
		MapGroupSettings groupSet = new MapGroupSettings();
		groupSet.setUseLineColor(false);
		groupSet.setFillColor(Color.black);
		return groupSet;
	}

   /**
    * Returns null at end of stream; the line counter is incremented even then.
    */
   String readOneLine(BufferedReader r) throws IOException
   {
      String l = r.readLine();
      _currentLine++;
      return l;
   }
   /**
    * Each arc record begins with a header line whose point count is in columns 60 to 69, and the
    * loop ends at a header whose count is 0. Single precision lines hold two points, with x and y
    * in 14-column fields at 0, 14, 28 and 42. For example, a count of 5 consumes three lines, and
    * the last line holds one point. When readLinks is false the lines are still read, but no
    * arrays are filled.
    */
   void readARCFloat(ArcInfoGroup al,BufferedReader r,boolean readLinks) throws IOException
	 {
		String line; 
      int            pointCount = 1;

		double[] xi = (double[]) null,
               yi = (double[]) null;			
			 
		
      while (pointCount != 0)
    	{
         line = readOneLine(r);
         pointCount=decodeInt(line,60,10);
    	  if (pointCount>0)
    	  {

      			if (readLinks)
             {
         			xi=new double[pointCount];
         			yi=new double[pointCount];
      			}


			// Quadrant locking and bound enforcement stay on only while this arc's points are
			// projected, and are switched off again after the loop.
			projection.setLockQuadrant(true);
	  		projection.setEnforceBounds(true);
			
			// Single precision lines hold up to two points each
			for (int i=0;i<pointCount;)
			  {
                line = readOneLine(r);

                if (readLinks)
				{
   				if (projection!=null)
    				{
       				_projected=projection.project(decodeFloat(line,0,14),decodeFloat(line,14,14));
       				xi[i] = _projected.x;
       				yi[i] = _projected.y;
     				}
      				else
    				{
        				xi[i] = decodeFloat(line,0,14);
        				yi[i] = decodeFloat(line,14,14);
      				}
                }
				i++;
                if (i<pointCount)
                 {
					if (readLinks)
					{
						if (projection!=null)
						  {
						   	_projected=projection.project(decodeFloat(line,28,14),decodeFloat(line,42,14));
						   	xi[i] = _projected.x;
						   	yi[i] = _projected.y;
					     }
					   else
					 	  {
							  xi[i] = decodeFloat(line,28,14);
							  yi[i] = decodeFloat(line,42,14);
					    }
                    }
                    i++;
                   }
              }

 	projection.setLockQuadrant(false);
	projection.setEnforceBounds(false);
    if (readLinks)
    {
        // Only arcs that the projection reports as having points inside are added to the group;
        // the rest get a null slot so that record positions still match arc positions.
        if (projection.hasFoundPointsInside())
    	{
			al.addArc(new ArcInfoArc(xi,yi));
     	}
        else
        {
			al.addArc(null);
        }
    }    
     }
     }
   }
	 
	   /**
	    * Works like readARCFloat, but there is one point per line, with x in columns 0 to 20 and y
	    * in columns 21 to 41; a count of 3 consumes three lines.
	    */
	   void readARCDouble(ArcInfoGroup al,BufferedReader r,boolean readLinks) throws IOException
	 {
		String line; 
      int pointCount = 1;
		 double[] xi = (double[]) null,
               yi = (double[]) null;
		
      while (pointCount != 0)
    	{
    	  line = readOneLine(r);
        pointCount=decodeInt(line,60,10);
    	  if (pointCount>0)
    	  {
      			if (readLinks)
             {
         			xi=new double[pointCount];
         			yi=new double[pointCount];
      			}
					
        projection.setLockQuadrant(true);
	  		projection.setEnforceBounds(true);

				for (int i=0;i<pointCount;i++)
				{
                    line = readOneLine(r);

					if (readLinks)
					{
						if (projection!=null)
						  {
						   	_projected=projection.project(decodeDouble(line,0,21),decodeDouble(line,21,21));
						   	xi[i] = _projected.x;
						   	yi[i] = _projected.y;
						  }
						else
						{
							xi[i] = decodeDouble(line,0,21);
							yi[i] = decodeDouble(line,21,21);
                  		}
                	}
                }
	       		projection.setLockQuadrant(false);
	       		projection.setEnforceBounds(false);
			
               if (readLinks)
               {
                  if (projection.hasFoundPointsInside())
                  {
                	al.addArc(new ArcInfoArc(xi,yi));
          	    }
                  else
                  {
                	al.addArc(null);
                  }
	       	}
         }
		}

     }
	
   /**
    * Skips the section: each header's first ten columns give a count of lines to skip, so "
    * 3" skips three lines, and a value of -1 ends the section.
    */
   void readCNT(ArcInfoGroup al,BufferedReader r, char precision) throws IOException
	 {
		String line; 
		int    covNum = 1,
             count;
          
		while (covNum!=-1)
		  {
			line = readOneLine(r);
          covNum = decodeInt(line,0,10);
			if (covNum!=-1)
			  {
               count=covNum;
              for (int i=0;i<count;i++)
               {line = readOneLine(r);
               }
            }
		}
     }
   /**
    * For each header that is not -1, skips one more line at precision '2' and two more otherwise.
    */
   void readLAB(ArcInfoGroup al,BufferedReader r, char precision) throws IOException
	 {
		String line; 
		int    covNum = 1;
          
		while (covNum!=-1)
		  {
			line = readOneLine(r);
          covNum = decodeInt(line,0,10);
			if (covNum!=-1)
			  {
             if (precision == '2')
             {
               line = readOneLine(r);
			      }
             else
             {
               line = readOneLine(r);
   			line = readOneLine(r);
			      }        
            }
		}
     }
   /**
    * At precision '3' one extra line follows every header, including the -1 terminator. Each body
    * line accounts for two entries, because i also advances inside the loop. For example, a count
    * of 5 reads three lines: i goes 0 to 2, 2 to 4, then 4 to 5.
    */
   void readPAL(ArcInfoGroup ag,BufferedReader r, char precision) throws IOException
	 {
		String line; 
		int    covNum = 1,
             count;
          
		while (covNum!=-1)
		  {
			line = readOneLine(r);
          covNum = decodeInt(line,0,10);
          if (precision=='3') line = readOneLine(r);
			if (covNum!=-1)
			  {
               count = covNum;
               for (int i=0;i<count;i++)
               {
                  line = readOneLine(r);
                  if (i+1 < count) i++;
               }
            }
		}
     }
	/**
	 * Consumes lines until one whose first ten columns parse to -1.
	 */
	void readTOL(ArcInfoGroup al,BufferedReader r, char precision) throws IOException
	 {
		String line; 
		int    covNum = 1;
          
		while (covNum!=-1)
		  {
			line = readOneLine(r);
          covNum = decodeInt(line,0,10);
		}
     }
	/**
	 * Discards the section up to and including the first line starting with "EOL".
	 */
	void readLOG(ArcInfoGroup al,BufferedReader r, char precision) throws IOException
	 {
		String line; 
		int    covNum = 1;
          
		while (!(line = readOneLine(r)).startsWith("EOL"))
      {
		}
     }
	/**
	 * Discards lines up to and including the first line starting with "EOP".
	 */
	void readPRJ(ArcInfoGroup al,BufferedReader r, char precision) throws IOException
	 {
		String line; 
		int    covNum = 1;
          
		while (!(line = readOneLine(r)).startsWith("EOP"))
      {
		}
     }
	/**
	 * Used for the RXP and RPL sections; it discards lines up to and including the first one
	 * starting with the marker.
	 */
	void readUnknown(ArcInfoGroup al,BufferedReader r, char precision) throws IOException
	 {
		String line; 
		int    covNum = 1;
          
		while (!(line = readOneLine(r)).startsWith("JABBERWOCKY"))
      {
		}
     }
	/**
	 * Discards the TX7 section the same way readUnknown does, up to the same marker.
	 */
	void readTX7(ArcInfoGroup al,BufferedReader r, char precision) throws IOException
	 {
		String line; 
		int    covNum = 1;
          
		while (!(line = readOneLine(r)).startsWith("JABBERWOCKY"))
      {
		}
     }
  	/**
  	 * Discards lines up to and including the first line starting with "EOX".
  	 */
  	void readSIN(ArcInfoGroup al,BufferedReader r, char precision) throws IOException
	 {
		String line; 
		int    covNum = 1;
          
		while (!(line = readOneLine(r)).startsWith("EOX"))
      {
		}
     }
	/**
	 * Discards lines up to and including the first line starting with "!!!!".
	 */
	void readADP(ArcInfoGroup al,BufferedReader r, char precision) throws IOException
	 {
		String line; 
		int    covNum = 1;
          
		while (!(line = readOneLine(r)).startsWith("!!!!"))
      {
		}
     }
	/**
	 * Each header holds a count, followed by ((count-1)/12)+1 lines to skip. For example, count 12
	 * skips 1 line and count 25 skips 3. The method stops at a line starting with "EO" or at a
	 * count of -1.
	 */
	void readADI(ArcInfoGroup al,BufferedReader r, char precision) throws IOException
	 {
		String line; 
		int    covNum = 1,
             count;
          
		while (!(line = readOneLine(r)).startsWith("EO"))
		{
         count=decodeInt(line,0,10);
         if (count==-1) return;
         for(int il=0;il< ((count-1)/12)+1;il++)
         {
    			line = readOneLine(r);
         } 
		}
    }

   
	/**
	 * Each table header holds the name from the first '.' up to column 32, trimmed; the number of
	 * fields used in columns 34 to 37; the number of field definition lines in columns 38 to 41;
	 * and the record count in columns 46 to 55. Only the first nbField definitions become fields.
	 * Their widths add up to currentIndex, the width of one record.
	 */
	void readIFO(ArcInfoGroup ag,BufferedReader r, char precision) throws IOException
	 {
		String line; 
		int    covNum   = 1,
     	     nField,
             nbField,
     	     nEl,
             currentIndex,
             len,
             iline;
      String tableName;
    
		LxGisData.freeMemoryNow(null);           
      
      int    filterIndex = -1;
      int    nameIndex = -1;
      
		while (!(line = readOneLine(r)).startsWith("EOI"))
      {
         int dot         = line.indexOf(".");
         
         
         tableName    = line.substring(dot,32).trim();
		   nField       = decodeInt(line,38,4);
		   nbField      = decodeInt(line,34,4);
         
			
			nEl          = decodeInt(line,46,10);
			
			currentIndex = 0;
         
         ArcInfoTable table = new ArcInfoTable(tableName,nEl);
         
         ag.addTable(tableName,table);
         
			for (int ifield=0;ifield<nField;ifield++)
			{
				line = readOneLine(r);
				if (ifield<nbField)
				{
               ArcInfoField f = new ArcInfoField(line, currentIndex);
				   currentIndex = f.getEndIndex();			
               table.add(f);
				}
			}
         // In .AAT tables only the filter and name fields are marked for decoding. Their positions
         // are found once per table; a field that is not present gives -1.
         String filter = ag.getArcFilterField();
         if (tableName.equals(".AAT"))
         {
            if (filter != null)
            {
               table.addFieldInterest(filter);
            }
            if (ag.getUseNames() != null)
            {
               table.addFieldInterest(ag.getUseNames());
            }
             
            if (filter != null) filterIndex  = table.indexOfField(filter);
            if (ag.getUseNames() != null) nameIndex   = table.indexOfField(ag.getUseNames());
         }
            
         // Record lines are padded with spaces to 80 columns and joined until they cover the
         // record width. For example, a 100-column record joins two lines into a 160-character
         // string.
         for(int iel=0;iel<nEl;iel++)
         {
            line=null;
            iline = 0;
            len = 0;
            
            // A record spans as many 80 column lines as needed
            char fullLine[] = new char[80];
            while(len < currentIndex)
            {
               String ltmp = readOneLine(r);
               
               int length = ltmp.length();
               if (length != 80)
               {
                  if (length > 0) ltmp.getChars(0,length,fullLine,0);
                  for(int i=length;i<80;i++)
                  {
                     fullLine[i] = ' ';
                  }
                  
                  ltmp = new String(fullLine,0,80);
               }
               
               iline++;
               len += 80;
               if (len >= currentIndex) len = currentIndex;
               
               if (line==null)
               {
                  line = ltmp;
               }
               else
               {
                  line = line+ltmp;
               }
            }
            
            // The filter value is stored on the arc at the same position as this record. A missing
            // field, or a missing arc position, throws, and the exception is ignored.
            if (filter != null && tableName.equals(".AAT"))
            {
                ArcInfoElem elem = table.decodeElem(line);
                
                try
                {
                    String v      = elem.getField(filterIndex).toString();
                    ArcInfoArc a  = ag.getArc(iel);
                   if (a != null)
                   {
                        a.setFilterValue(v);
                    }
                }
                catch (Exception e) // Field is not present.
                {
                }
            }
            // Names are attached the same way as filter values, by record position, and failures
            // are ignored in the same way.
            if (ag.getUseNames() != null && tableName.equals(".AAT"))
            {
                ArcInfoElem elem = table.decodeElem(line);
                
                try
                {
                    String v      = elem.getField(nameIndex).toString();
                    ArcInfoArc a  = ag.getArc(iel);
                    if (a != null)
                    {
                        a.setName(v);
                    }
                }
                catch (Exception e) // Field is not present.
                {
                }
            }
            

            
            // .BND tables decode every field. The first four fields are read as doubles: minx,
            // miny, maxx, maxy.
            if (tableName.compareTo(".BND") == 0)
            {
               table.decodeAllFields(true);
               ArcInfoElem elem = table.decodeElem(line);
               
               double minx = elem.getDoubleField(0),
                      miny = elem.getDoubleField(1),
                      maxx = elem.getDoubleField(2),
                      maxy = elem.getDoubleField(3);
                      
               // The first .BND record sets the bounds, and later ones only widen them. For
               // example, existing x bounds -130 to -120 combined with a record from -125 to -110
               // give -130 to -110.
               if (_maxx == -1.0)
               {
                  _maxx = maxx;
                  _maxy = maxy;
                  _minx = minx;
                  _miny = miny;
               }
               else
               {
                  _maxx = Math.max(_maxx,maxx);
                  _maxy = Math.max(_maxy,maxy);
                  _minx = Math.min(_minx,minx);
                  _miny = Math.min(_miny,miny);
               }
             
               
            }
            
         }
      }
      
      
		}

   /**
    * Sets the region of interest from the projection's longitude and latitude limits, then handles
    * sections until a line starts with "EOS" or the stream ends. A section header must be exactly
    * 6 characters long, and its character at index 5 is the precision passed to the section
    * reader.
    */
   void read(ArcInfoGroup al,BufferedReader r,boolean readLinks) throws IOException
	  {
		String line;
      
      setRegionOfInterest(projection.getMinLong(),projection.getMinLat(),projection.getMaxLong(),projection.getMaxLat());
      
      // The first line is discarded; the second is taken as the first section header.
      line = readOneLine(r);
      line = readOneLine(r);
      char precision = ' ';
      
      while (!line.startsWith("EOS"))
      {
         // Any header that is not 6 characters long stops reading; whatever arcs and tables were
         // already loaded stay in the group.
         if (line.length() != 6)
         {
            Error("Unrecognized line format <"+line+">");
            return;
         }
         precision = line.charAt(5);
         
         // ARC sections accept only precision '2' (single, read as floats) or '3' (double); any
         // other value stops reading.
         if (line.startsWith("ARC  "))
         {
            if (precision == '2')
            {
               readARCFloat(al, r, readLinks);
            }
            else if (precision == '3')
            {
               readARCDouble(al, r, readLinks);
            }
            else
            {
               Error("Unsupported Arc Info file format precision "+precision);
               return;
            }
         }
         else if (line.startsWith("CNT  "))
         {
   			readCNT(al,r,precision);
         }
         else if (line.startsWith("LAB  "))
         {
   			readLAB(al,r,precision);
         }
         else if (line.startsWith("LOG  "))
         {
   			readLOG(al,r,precision);
         }
         else if (line.startsWith("PAL  "))
         {
   			readPAL(al,r,precision);
         }
         else if (line.startsWith("PRJ  "))
         {
   			readPRJ(al,r,precision);
         }
         else if (line.startsWith("SIN  "))
         {
      		readSIN(al,r,precision);
         }
         else if (line.startsWith("TOL  "))
         {
   			readTOL(al,r,precision);
         }
         else if (line.startsWith("ADP  "))
         {
   			readADP(al,r,precision);
         }
         else if (line.startsWith("ADI  "))
         {
   			readADI(al,r,precision);
         }
         else if (line.startsWith("IFO  "))
         {
   			readIFO(al,r,precision);
         }
         else if (line.startsWith("TX7  "))
         {
            readTX7(al,r,precision);
          }
         else if (line.startsWith("RXP  "))
         {
            readUnknown(al,r,precision);
         }
         else if (line.startsWith("RPL  "))
         {
            readUnknown(al,r,precision);
         }
         else
         {
         	// Unknown headers are only reported; the loop then treats the next line as a header.
         	Error("Unknown Line "+line);
         }
      
         line = readOneLine(r);
         if (line==null) break;
         
      }
		}


	/**
	 * Static, so these tables are shared by every reader and persist between them. Filter values
	 * are stored once each and referenced by position; names are stored once each in
	 * _tableNameValue and _tableName maps each name to its position there.
	 */
	static Vector _tableFilterValue = new Vector(10);
	static Hashtable _tableName = new Hashtable(100000);
	static Vector _tableNameValue = new Vector();
	
   /**
    * Coordinates are stored already projected when a projection was used. The name and the filter
    * value are held as references into the static tables.
    */
   class ArcInfoArc
	{
		double _xi[],_yi[];
      boolean _enabled = true;
      int       _indexFilterValue = -1,
                _indexName = -1;
      
      ArcInfoArc(double xi[],double yi[])
      {
			_xi=xi;
			_yi=yi;
      }
      
      public void setEnabled(boolean enabled)
      {
         _enabled = enabled;
      }
      
      public boolean isEnabled()
      {
         return _enabled;
      }
      
      /**
       * Looks up an equal string in the shared table with a linear search. For example, the first
       * arc given "ROAD" adds it at index 0, and a later arc given "ROAD" reuses index 0.
       */
      public void setFilterValue(String filterValue)
      {
         _indexFilterValue = _tableFilterValue.indexOf(filterValue);
         if (_indexFilterValue == -1)
         {
            _indexFilterValue = _tableFilterValue.size();
            _tableFilterValue.add(filterValue);
         }
      }
      
      public String getFilterValue()
      {
         if (_indexFilterValue == -1)
         {
            return null;
         }
         return (String) _tableFilterValue.get(_indexFilterValue);
      }
      
      /**
       * Each distinct name is stored once in _tableNameValue; _indexName is its position there,
       * found through _tableName.
       */
      public void setName(String name)
      {
         Integer           key = (Integer) _tableName.get(name);

         if (key == null)
         {
           key = new Integer(_tableNameValue.size());
           _tableNameValue.add(name);
           _tableName.put(name,key);
         }
         _indexName = key.intValue();
      }
      
      public String getName()
      {
         if (_indexName == -1)
         {
            return null;
         }
         String            s = (String)_tableNameValue.get(_indexName);
         
         return s;
      }
   }
   
   /**
    * Filled with n nulls at creation, so that decodeElem can set any field position; fields that
    * were not decoded stay null.
    */
   class ArcInfoElem extends Vector
   {
      public ArcInfoElem(int n)
      {
         super(n);
         for(int i=0;i<n;i++)
         {
            add(null);
         }
      }
      public Object getField(int n)
      {
         return get(n);
      }
      /**
       * Unboxes the stored Double. A null field throws NullPointerException and a field of another
       * type throws ClassCastException.
       */
      public double getDoubleField(int n)
      {
         Double d = (Double) get(n);
         return d;
      }
   }

   /**
    * Field definitions are kept in _lf in record order; _lin holds the names of the fields to
    * decode. decodeElem decodes only those fields unless decodeAllFields(true) was called.
    */
   class ArcInfoTable extends Vector
   {
      Vector  _lf,_lin;
      String  _name;
      boolean _allFields;
      
      ArcInfoTable(String name,int ne)
      {
         _name = name;
         _lf  = new Vector(5,5); 
         _lin = new Vector(5,5);
         _allFields = false;
      }
      
      void add(ArcInfoField f)
      {
         _lf.add(f);
      }
      
      void addFieldInterest(String s)
      {
         _lin.add(s);
      }
      
      /**
       * Returns the position in _lf of the first field with that exact name, or -1 when none
       * matches.
       */
      int indexOfField(String s)
      {
         int nf = _lf.size();
         
         for(int i=0;i<nf;i++)
         {
            ArcInfoField f = (ArcInfoField)_lf.get(i);
            if (s.compareTo(f.getName()) == 0)
            {
               return i;
            }
         }
         
         return -1;
      }
      
      void decodeAllFields(boolean b)
      {
         _allFields = b;
      }
      
      ArcInfoElem decodeElem(String l)
      {
         int nf = _lf.size();
         
         ArcInfoElem lElem = new ArcInfoElem(nf);
         
         for(int i=0;i<nf;i++)
         {
            ArcInfoField f = (ArcInfoField)_lf.get(i);
            if (_allFields || _lin.contains(f.getName()))
            {
               Object x = f.decode(l);
               lElem.set(i,x);
            }
         }
         
         return lElem;
      }
   }
   
   /**
    * Parses one field definition line: the name from the first 15 columns, the stored size from
    * columns 16 to 18, and the type from columns 34 and 35. The start offset is the end of the
    * previous field.
    */
   class ArcInfoField
   {
      String  _name;
      int     _type,
              _size,
              _startIndex,
              _endIndex;
      
      /**
       * Types 2, 3 and 5 return the raw, untrimmed substring. Type 4 returns an Integer and type 6
       * a Double (0.0 when the text does not parse). Type 1 returns null, and unknown types are
       * reported and also return null.
       */
      Object  decode(String l)
      {
         Object   v;
         
         switch(_type)
         {
            case 1:
               return null;
            case 2:
               return  decodeString(l, _startIndex, _size);
            case 3:
               return  decodeString(l, _startIndex, _size);
            case 4: // numeric
            {
               int vi = decodeInt(l, _startIndex, _size);
               v      = new Integer(vi);
            }
            break;
            case 5: // binary
               return  decodeString(l, _startIndex, _size);
            case 6: // floating point
            {
               double vd = decodeDouble(l, _startIndex, _size);
               v         = new Double(vd);
            }
            break;
            default:
               Error("Unknown type "+_name+"("+_type+")");
				   v      = null;
         }
         
         return v;
      }
      String getName()
      {
         return _name;
      }
      ArcInfoField(String l,int currentIndex)
      {
         _name = l.substring(0,15).trim();
         
         _type      = decodeInt(l,34,2);
			_size      = decodeInt(l,16,3);
                                
			// Map the stored size to the width of the field in the export file
			switch(_type)
			{
				case 1:
					break;			
				case 2:
					break;	
				case 3:
					break;	
				case 4: // numeric
					switch(_size)
					{
              case 10:
                  _size = 14;
              break;
              case 15:
                  _size = 14;
              break;
              default:
                 Error("Unknown size for numeric field "+_name+"("+_size+")");
            }
            break;
				case 5: // binary
					switch(_size)
					{
						case 2:
							_size      = 6;
                     break;
						case 4:
							_size      = 11;
                     break;
                  default:
                     Error("Unknown size for binary field "+_name+"("+_size+")");
					}
					break;
				case 6: // floating point
					switch(_size)
					{
						case 4:
							_size      = 14;
                     break;
						case 8:
							_size      = 4*6;
                     break;
                  default:
                     Error("Unknown size for floating point field "+_name+"("+_size+")");
					}            
				break;
         }
         
         // Fields lie next to each other, so each field's end index becomes the next field's
         // start. For example, a first field 14 wide spans 0 to 14 and the next starts at 14.
         _startIndex=currentIndex;
         _endIndex   = _startIndex+_size;
         
      }
      
      int getStartIndex()
      {
         return _startIndex;
      }
      int getEndIndex()
      {
         return _endIndex;
      }
   }
}
