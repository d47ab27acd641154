/*
 * Converts between longitude/latitude, projected world coordinates, view coordinates and screen
 * pixels for one map projection, and holds the geographic bounds and options that a settings panel
 * edits. Subclasses supply project, inverseProject, clone and the underlying LxGisProjection, and
 * everything else here is built on those. Geographic points are meant to pass through
 * normalizeCoord first, which wraps, quadrant-locks and clamps them and records in two flags what
 * it saw since the flags were last reset. Screen conversion goes geographic, then project, then
 * view.worldToView, then zoom, and inverseProjectFromScreen runs those steps backwards, so a view
 * must be set before any view or screen method is called.
 */
package ca.syberia.atlas.mapping;

import ca.syberia.atlas.EqualsHelper;
import ca.syberia.atlas.GUIHelper;
import ca.syberia.atlas.LatitudePanel;
import ca.syberia.atlas.LongitudePanel;
import ca.syberia.atlas.PrefGridLayout;
import ca.syberia.atlas.VerFlowLayout;

import com.gardaria.gis.LxGisIdentityProjection;
import com.gardaria.gis.LxGisImageProjector;
import com.gardaria.gis.LxGisProjection;
import com.gardaria.gis.LxGisWorldBounds;
import com.gardaria.gis.jloox.LxGisLxView;

import java.awt.Image;
import java.awt.geom.Point2D;
import java.awt.geom.Rectangle2D;

import javax.swing.BorderFactory;
import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JPanel;

/**
 * Base class for map projections.
 *
 * Converts geographical (long/lat) coordinates to and from world, view and
 * screen coordinates.  The view supplies the zoom factor and the world/view
 * transformation.
 *
 * The LxGis projections have no concept of a geographical boundary, so the
 * wrapping of longitudes, quadrant locking and bounds enforcement are done
 * here in normalizeCoord.
 */
public abstract class MapProjection
{

   /**
    * View used to get the zoom factor for screen coordinate conversion
    * and to convert between world and view coordinates
    */
   private LxGisLxView view = null;

   /**
    * Name of this projection.  Used to identify it and shown in the gui interface
    */
   private String name = null;



   /**
    * force the projected geographical points to a certain "quadrant"
    * where the geo-points start(imagine the earth globe starting from a particular
    * angle from the center of the compass, rather than having them wrap around
    * in a progressive range of 360 degrees)
    */
   private boolean lockQuadrant =false;
   /**
    * clamp coordinates to the max and min geographical bounds
    */
   private boolean enforceBounds = false ;
   /**
    * Set by normalizeCoord whenever quadrant locking or bounds clamping moves a point; cleared
    * only when setEnforceBounds(true) is called.
    */
   private boolean foundPointsPastEdge = false;

   /**
    * Set by normalizeCoord when bounds are enforced and a point comes through unchanged by locking
    * or clamping; cleared together with foundPointsPastEdge.
    */
   private boolean foundPointsInside = false;

   /**
    * The first point normalized after quadrant locking was enabled.  It is used for
    * quadrant locking
    */
   private Point2D.Double lockPoint = null;

   // bounds are in Longitude/Latitude
   private double minLong = -180;
   private double maxLong = 180;
   private double minLat = -90;
   private double maxLat = 90;

   /**
    * Decides whether projectImage reprojects raster pixels; when false only the image rectangle is
    * transformed, through projectBounds.
    */
   private boolean projectImagePixels = true;


   /**
    * Bounds start as the whole globe, -180..180 longitude and -90..90 latitude; locking and
    * enforcement start off and image projection starts on.
    */
   public MapProjection(String name )
   {
      setName(name);
   }

   /**
    * Copies the settings of another projection.
   */
   public MapProjection(MapProjection clone)
   {
     // The view is shared by reference, so both projections follow the same zoom and transform.
     // The lock point and edge flags are not carried over, and setLockQuadrant(true) starts a
     // fresh lock point. Central longitude lives in the subclass's LxGisProjection and is not
     // copied here.
     setName(clone.getName());
     setView( clone.getView() );
     setLockQuadrant( clone.getLockQuadrant() );
     setEnforceBounds( clone.getEnforceBounds() );
     setBounds(clone.getMinLong()
               , clone.getMaxLong()
               , clone.getMinLat()
               , clone.getMaxLat());
     setProjectImagePixels( clone.getProjectImagePixels() );
   }
   /**
    * Set the bounds for the drawing,
    */
   public void setBounds( double minLong, double maxLong, double minLat, double maxLat)
   {
      // No order or range check is done here; updateSettings validates min <= max and the latitude
      // limits before calling this.
      this.minLong = minLong;
      this.maxLong = maxLong;
      this.minLat = minLat;
      this.maxLat = maxLat;
   }

   public double getMinLong()
   {
      return (minLong);
   }

   public double getMaxLong()
   {
      return (maxLong);
   }

   public double getMinLat()
   {
      return (minLat);
   }

   public double getMaxLat()
   {
      return (maxLat);
   }

   public void setLockQuadrant( boolean lock)
   {
      // Turning the lock on discards the old lock point, so the next coordinate passed to
      // normalizeCoord becomes the reference; turning it off leaves the point in place, unread
      // until the lock is enabled again.
      lockQuadrant = lock;
      if( lock )
      {
         lockPoint = null;
      }
   }

   public boolean getLockQuadrant()
   {
      return( lockQuadrant);
   }

   public void setEnforceBounds( boolean stop )
   {
      // Turning enforcement on restarts both detection flags, so a caller can enable it, normalize
      // a set of points, then read hasFoundPointsPastEdge and hasFoundPointsInside for just that
      // set.
      enforceBounds = stop;
      if( stop)
      {
         foundPointsInside = false;
         foundPointsPastEdge = false;
      }
   }

   public boolean getEnforceBounds()
   {
      return( enforceBounds );
   }

   public boolean hasFoundPointsPastEdge()
   {
      // true if a point was moved by quadrant locking or by the enforced bounds
      return( foundPointsPastEdge);
   }

   public boolean hasFoundPointsInside()
   {
      // true if any point supplied to normalizeCoord was inside the enforced bounds
      return( foundPointsInside);
   }

   /**
    * The unique name used to identify this projection
    */
   public String getName()
   {
      return(name);
   }

   public void setName( String name)
   {
      this.name = name;
   }

   /**
    * The point's x holds longitude and y latitude, as the overloads below show; inverseProject
    * takes world coordinates back to that form.
    */
   public abstract Point2D.Double project( Point2D.Double lonlat );

   public abstract Point2D.Double inverseProject( Point2D.Double coords );

   public Point2D.Double project( double longitude, double latitude )
   {
      return( project(new Point2D.Double(longitude, latitude)) );
   }

   public Point2D.Double inverseProject( double x, double y )
   {
      return( inverseProject(new Point2D.Double(x, y))  );
   }

   /**
    * takes a geographcal coordinate, gives u a new one that is normalized
    * into our desired area(based on min_max centre line) of the world map, in other words,
    * keeps it contained and regions aligned correctly
    */
   public Point2D.Double normalizeCoord( Point2D.Double coord)
   {
      return( normalizeCoord( coord.x, coord.y ) );
   }

   public Point2D.Double normalizeCoord( double longitude, double latitude)
   {
      // Wrapping keeps longitude in a 360-degree window centred on the middle of the longitude
      // bounds. Example: bounds -180..180 give longWrap -180, so 190 becomes -170; bounds 0..360
      // give longWrap 0, so -10 becomes 350. Latitude is never wrapped.
      double longWrap = (this.getMaxLong() + this.getMinLong() )/2 - 180;
      while (longitude < longWrap)
         longitude += 360;
      while (longitude >= (longWrap + 360))
         longitude -= 360;
      // Values after wrapping but before locking or clamping, compared at the end to tell whether
      // the point was left alone.
      double firstLong = longitude, firstLat = latitude;
      if (lockQuadrant)
      {
      	 // The first point seen after the lock was enabled becomes the reference for all later
      	 // points.
      	 if( lockPoint == null )  // ie no point added yet
      	    lockPoint = new Point2D.Double( longitude, latitude );
      	 else
      	 {
            // A point 180 degrees or more from the lock point is moved 360 degrees towards it, so
            // shapes crossing the wrap line stay on one side. Example: lock point 170, incoming
            // -170, diff 340, so longitude becomes 170 + 360 - 340 = 190.
            double diff = Math.abs(lockPoint.getX() - longitude);
            if (diff >= 180)
            {
               foundPointsPastEdge = true;

               if (longitude < lockPoint.getX())
                  longitude = lockPoint.getX() + 360 - diff;
               else
                  longitude = lockPoint.getX() - 360 + diff;
            }
         }
      }
      // Each axis is clamped on its own, so a point may be clamped in both; a longitude pushed
      // past maxLong by quadrant locking is clamped back here.
      if (enforceBounds)
      {
         if (longitude < this.minLong)
         {
            longitude = this.minLong;
            foundPointsPastEdge = true;
         }
         else
         if (longitude > this.maxLong)
         {
            longitude = this.maxLong;
            foundPointsPastEdge = true;
         }
         if (latitude < this.minLat)
         {
            latitude = this.minLat;
            foundPointsPastEdge = true;
         }
         else
         if (latitude > maxLat)
         {
            latitude = maxLat;
            foundPointsPastEdge = true;
         }
         // A point counts as inside only when neither locking nor clamping changed it; wrapping by
         // 360 does not count, since firstLong is taken after it.
         if( firstLong == longitude && firstLat == latitude )
            foundPointsInside = true;
      }
      return( new Point2D.Double( longitude, latitude));
   }



   /**
    * Set the central longitude, in degrees.
    */
   public void setCentralLongitude(double longitude)
   {
      // The LxGisProjection holds the central longitude in radians, so degrees are converted in
      // both directions.
      getLxGisProjection().setCentralLongitude(Math.toRadians(longitude));
   }

   public double getCentralLongitude()
   {
      return Math.toDegrees(getLxGisProjection().getCentralLongitude());
   }



   /**
    * Set the view for the projection.  The view supplies the zoom factor
    * and the conversion between world and view coordinates.
    */
   public void setView( LxGisLxView view )
   {
      this.view = view;
   }

   public LxGisLxView getView( )
   {
      return view;
   }

   /**
    * Convert screen coordinates to the projection units used in the view,
    * to world
    */
   public Point2D.Double inverseProjectScreenToView( Point2D.Double coords)
   {
      return( inverseProjectScreenToView( coords.getX(), coords.getY() ) );
   }

   public Point2D.Double inverseProjectScreenToView( double x, double y)
   {
      // only the zoom factor is applied
      return( new Point2D.Double( x / this.view.getZoomFactor()
                                   , y / this.view.getZoomFactor()
                                   )
              );
   }  // end inverseProjectScreenToView


   /**
    * Convert coordinates in the view(World) units,
    * to screen coords
    */
   public Point2D.Double projectViewToScreen( Point2D.Double coords )
   {
      return( projectViewToScreen( coords.getX(), coords.getY() ) );
   }

   public Point2D.Double projectViewToScreen( double x, double y )
   {
      // only the zoom factor is applied

      return( new Point2D.Double( x * this.view.getZoomFactor()
                                   , y * this.view.getZoomFactor()
                                   )
              );
   }  // end projectViewToScreen

   /**
    * Convert geographical units to view(world) coordinates
    */
   public Point2D.Double projectToView( double longitude, double latitude )
   {
      // Projects first, then lets the view map the world point; the result is copied into a
      // Point2D.Double because worldToView is used through the general Point2D type.
      Point2D.Double world = this.project(longitude, latitude);

      Point2D viewCoords = this.view.worldToView(world.x, world.y);

      return( new Point2D.Double( viewCoords.getX(), viewCoords.getY()) );

   }  // end projectToView

   public Point2D.Double projectToView( Point2D.Double coords )
   {
      return( projectToView( coords.x, coords.y ) );
   }

   /**
    * Convert coordinates in the view(world) units,
    * to geographical units
    */
   public Point2D.Double inverseProjectFromView( double viewX, double viewY)
   {
      // Reverse order of projectToView: the view undoes its transform before the subclass inverse
      // projection turns world coordinates back into longitude and latitude.
      Point2D worldCoord = this.view.viewToWorld(viewX, viewY);

      return( this.inverseProject( worldCoord.getX(), worldCoord.getY() ));
   }

   public Point2D.Double inverseProjectFromView( Point2D.Double coords )
   {
      return( inverseProjectFromView( coords.x, coords.y));
   }

   public Point2D.Double inverseProjectFromScreen( Point2D.Double coords)
   {
      return( inverseProjectFromScreen( coords.x, coords.y ));
   }

   public Point2D.Double inverseProjectFromScreen(double x, double y)
   {
      // Screen pixels are divided by the zoom first, then passed through the view and the inverse
      // projection.
      return(this.inverseProjectFromView( this.inverseProjectScreenToView(x, y)));
   }

   public abstract LxGisProjection getLxGisProjection();

   public JPanel getJPanel()
   {
      // Each call builds a fresh panel filled from the current bounds; subclasses may return a
      // ProjSettings extended with their own options, and updateSettings expects that same panel
      // back.
      return( new ProjSettings() );
   }

   /**
    * Update the settings given the supplied panel which should be the same
    * type as returned by the above method
    * @throws NumberFormatException if the settings arent ok
    */
   public void updateSettings(JPanel panel) throws NumberFormatException
   {
      // The cast assumes the panel came from getJPanel. All checks run before any field changes,
      // so a rejected panel leaves the projection untouched, and reading a panel value can itself
      // throw NumberFormatException. Longitudes are checked only for order, latitudes also for the
      // -90..90 range; central longitude is not applied here.
      ProjSettings projSet = (ProjSettings)panel;
      if( projSet.getMinLong() > projSet.getMaxLong() )
         throw new NumberFormatException("Min Longitude > Max Longitude");
      if( projSet.getMinLat() > projSet.getMaxLat() )
         throw new NumberFormatException("Min Latitude > Max Latitude");
      if( projSet.getMinLat() < -90.0 || projSet.getMaxLat() > 90.0 )
         throw new NumberFormatException("Latitude must be between 90 South and 90 North");
      setBounds( projSet.getMinLong(), projSet.getMaxLong()
                 , projSet.getMinLat(), projSet.getMaxLat() );
      setProjectImagePixels( projSet.getProjectImage() );
   }

   public String toString()
   {
      // The name is what combo boxes display and what MapProjectionWindow matches when replacing
      // list entries.
      return(getName());
   }

   /**
    * class for showing the bounds
    */
   protected class ProjSettings extends JPanel
   {
      private LongitudePanel centralLong = new LongitudePanel(60, false);
      private LongitudePanel minLong = new LongitudePanel(60, false);
      private LongitudePanel maxLong = new LongitudePanel(60, false);
      private LatitudePanel minLat = new LatitudePanel(60, false);
      private LatitudePanel maxLat = new LatitudePanel(60, false);
      private JPanel optionsPanel = new JPanel( new PrefGridLayout(0,2,5,5,2));
      /**
       * The checkbox takes the outer projection's image setting when the panel is built, so the
       * panel is a snapshot until updateSettings reads it back.
       */
      private JCheckBox projectImage = new JCheckBox("Project Image Maps", getProjectImagePixels());

      public ProjSettings()
      {
         // Bounds rows and the options grid share an etched box, and the image checkbox sits below
         // it outside the border.
         setLayout( new VerFlowLayout( 0 ) );
         JPanel container = new JPanel( new VerFlowLayout( 4 ));
         container.setBorder( BorderFactory.createEtchedBorder() );
         add( container );
         addBoundsPanel( container );
         container.add( optionsPanel );
         add(projectImage);
         projectImage.setToolTipText("Should images be projected?  This may time a long time for large images");

      }

      /**
       * Retrieve the optional options panel for storing your settings
       */
      protected JPanel getOptionsPanel()
      {
         return(optionsPanel);
      }

      protected void addBoundsPanel(JPanel container)
      {
         JPanel panel = new JPanel( new PrefGridLayout( 0,5,5,5,2 ));
         panel.add( new JLabel("Longitude  ") );
         GUIHelper.createChoice("Min:"
                                , minLong
                                , "Minimum longitude to display on map, in degrees"
                                , panel);
         GUIHelper.createChoice("Max:"
                                , maxLong
                                , "Maximum longitude to display on map, in degrees"
                                , panel);
         panel.add( new JLabel("Latitude  ") );

         GUIHelper.createChoice("Min:"
                                , minLat
                                , "Minimum latitude to display on map, in degrees"
                                , panel);
         GUIHelper.createChoice("Max:"
                                , maxLat
                                , "Maximum latitude to display on map, in degrees"
                                , panel);


         // Only the two longitude fields get setEnforceBounds(false); the latitude panels keep
         // their default.
         minLong.setEnforceBounds(false);
         maxLong.setEnforceBounds(false);
         // Fields are filled from the outer projection's current bounds, so the panel opens with
         // the values updateSettings last accepted.
         minLong.setValue( MapProjection.this.getMinLong() );
         maxLong.setValue( MapProjection.this.getMaxLong() );
         minLat.setValue( MapProjection.this.getMinLat() );
         maxLat.setValue( MapProjection.this.getMaxLat() );
         container.add( panel );

      }

      protected void addLongLatPanel()
      {
         // Not called by the constructor; subclasses that use a central longitude call it to add
         // the field to the options grid, reading the current value from the LxGisProjection.
         centralLong.setValue(getCentralLongitude());
         GUIHelper.createChoice("Central Longitude:"
                                , centralLong
                                , "Longitude at center of screen, in degrees"
                                , getOptionsPanel());

      }




      public double getCentralLong()
      {
         return( centralLong.getValue() );
      }

      public double getMinLong() throws NumberFormatException
      {
         return( minLong.getValue() );
      }

      public double getMaxLong() throws NumberFormatException
      {
         return( maxLong.getValue() );
      }

      public double getMinLat() throws NumberFormatException
      {
         return( minLat.getValue() );
      }

      public double getMaxLat() throws NumberFormatException
      {
         return( maxLat.getValue() );
      }

      public boolean getProjectImage()
      {
         return( projectImage.isSelected() );
      }
   }

   public boolean equals(Object obj)
   {
      // Compares name, central longitude, the four bounds and the image flag, doubles within 1e-8;
      // view, quadrant locking and bounds enforcement are ignored. Central longitude is read
      // through getLxGisProjection on both objects.
      if( obj != null && obj instanceof MapProjection)
      {
         MapProjection copy = (MapProjection)obj;
         if( !EqualsHelper.equalsCheckingNull( getName(), copy.getName() ) )
            return(false);
         if( !EqualsHelper.equalDoubles( getCentralLongitude()
                                        , copy.getCentralLongitude(), 0.00000001) )
            return(false);
         if( !EqualsHelper.equalDoubles( getMinLong(), copy.getMinLong(), 0.00000001) )
            return(false);
         if( !EqualsHelper.equalDoubles( getMaxLong(), copy.getMaxLong(), 0.00000001) )
            return(false);
         if( !EqualsHelper.equalDoubles( getMinLat(), copy.getMinLat(), 0.00000001) )
            return(false);
         if( !EqualsHelper.equalDoubles( getMaxLat(), copy.getMaxLat(), 0.00000001) )
            return(false);
         if( getProjectImagePixels() != copy.getProjectImagePixels() )
            return(false);
         return(true);
      }
      return(false);
   }

   /**
    * @return subclasses should produce a settable copy
    * of themselves, using the copy constructor
    * MapProjection(MapProjection clone);
    */
   public abstract Object clone();

   public boolean getProjectImagePixels()
   {
      return( projectImagePixels );
   }

   public void setProjectImagePixels(boolean project)
   {
      projectImagePixels = project;
   }


   /**
    * Projects an image covering the given geographical bounds.
    * newBounds is set to the bounds of the projected image.
    * @return the projected image, or the original one if it is not projected
    */
   public Image projectImage( Image image, Rectangle2D bounds, Rectangle2D newBounds )
   {
      // Pixels are reprojected only when enabled and the projection is not an identity centred on
      // zero; comparing the radian value with 0 is the same as comparing degrees.
      if( getProjectImagePixels()
          && (getLxGisProjection() instanceof LxGisIdentityProjection == false
              || getLxGisProjection().getCentralLongitude() != 0) ) // an identity projection
              // centred on 0 needs no reprojection
      {
         LxGisImageProjector ip = new LxGisImageProjector( image );
         ip.setOriginalProjection( new LxGisIdentityProjection() );
         ip.setProjection( getLxGisProjection() );
         // Corners are normalized with the current lock and bounds settings, so they wrap and
         // clamp like any other point and may set lockPoint and the edge flags, then go to the
         // projector in radians.
         Point2D loc1 = normalizeCoord(bounds.getX(), bounds.getY());
         Point2D loc2 = normalizeCoord(bounds.getMaxX(), bounds.getMaxY());
         // An east corner that wrapped onto or west of the west corner is moved back east by 360.
         double east = loc2.getX();
         if( east <= loc1.getX() && bounds.getMaxX() > bounds.getX() )
            east += 360;
         ip.setCoordinates(Math.toRadians(loc1.getX()), Math.toRadians(loc1.getY()),
                          Math.toRadians(east), Math.toRadians(loc2.getY()));
         image = ip.projectImage();
         LxGisWorldBounds calcBounds = ip.getWorldBounds();

         // newBounds gets the projector's world bounds, so the caller places the warped image by
         // them rather than by the input rectangle.
         newBounds.setRect( calcBounds.getX(), calcBounds.getY(), calcBounds.getWidth(),
                           calcBounds.getHeight() );
      }
      else
      {
        // Unprojected image: only its rectangle is transformed, through the centre and edge
        // midpoints.
        newBounds.setRect( projectBounds( bounds ) );
      }
      return( image );
   }

   /**
    * Produces a new rectangle from our original bounds, although the bounds might
    * be skewed, etc
    * this method is used when it is possible that the projection causes non linear
    * so that corner to corner projection would produce a different bound than
    * the top left corner of the rectangle
    */
   public Rectangle2D.Double projectBounds( Rectangle2D bounds )
   {
      // Samples three points: the centre, the top-edge midpoint and the right-edge midpoint.
      // Example: if they project to (0,0), (0,12) and (22,0), width is max(0,22)=22 and height is
      // max(12,0)=12, giving the rectangle (-22,-12,44,24).
      Point2D newCenter = this.project(bounds.getCenterX(), bounds.getCenterY());
      Point2D vertical = this.project(bounds.getCenterX(), bounds.getMaxY());
      Point2D horizontal = this.project(bounds.getMaxX(), bounds.getCenterY());


      /* The projection can rotate the shape,
          so the new bounds height and width use the FURTHEST away point from the centre
       */
      double width = Math.max(Math.abs(newCenter.getX() - vertical.getX())
                              , Math.abs(newCenter.getX() - horizontal.getX())
                              );
      double height = Math.max(Math.abs(newCenter.getY() - vertical.getY())
                               , Math.abs(newCenter.getY() - horizontal.getY())
                               );

      // Half-sizes are doubled around the projected centre, so the result is symmetric about it
      // even if the projection is not.
      return( new Rectangle2D.Double( newCenter.getX() - width, newCenter.getY() - height
                          , width * 2, height * 2 ) );
   }


}
