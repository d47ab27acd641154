/*
 * Modal dialog that lets the user georeference an image. The image is drawn in a scrollable view:
 * a left double-click places marker 1 and a right double-click places marker 2, both in unzoomed
 * image pixels, while longitude and latitude panels take the geographic position of each point.
 * Edits go to a new ImageMapLocation built from the caller's. dispose(true) validates and
 * completes that object, dispose(false) drops it, and getImageMapLocation returns the outcome.
 * initialize ends with setVisible(true) on a modal dialog, so each constructor returns only after
 * the dialog closes.
 */
package ca.syberia.atlas.mapping;

import ca.syberia.atlas.ErrorDisplay;
import ca.syberia.atlas.GUIHelper;
import ca.syberia.atlas.LatitudePanel;
import ca.syberia.atlas.LocJDialog;
import ca.syberia.atlas.LongitudePanel;
import ca.syberia.atlas.MultiBorderLayout;
import ca.syberia.atlas.PrefGridLayout;

import com.gardaria.jloox.LxAbstractView;
import com.gardaria.jloox.LxComponent;
import com.gardaria.jloox.LxGraph;
import com.gardaria.jloox.LxGroup;
import com.gardaria.jloox.LxImage;
import com.gardaria.jloox.LxLine;
import com.gardaria.jloox.LxText;

import java.awt.Container;
import java.awt.Dialog;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.Point;
import java.awt.event.InputEvent;
import java.awt.event.MouseEvent;
import java.awt.geom.Point2D;

import javax.swing.ImageIcon;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;

public class MapImageLocationWindow extends LocJDialog 
{

	private LxAbstractView view = null;
	private LxGraph graph = new LxGraph();
	private JScrollPane scrollPane = new JScrollPane();
	private String imageFile = null;
	private LxImage image = null;
	/**
	 * Object edited by clicks and by dispose(true); it is null after dispose(false).
	 */
	private ImageMapLocation mapLocation = new ImageMapLocation();
	
	// point 1
	private LongitudePanel point1Long = new LongitudePanel(60, true);
	private LatitudePanel point1Lat = new LatitudePanel(60, true);
	
	// point 2
	private LongitudePanel point2Long = new LongitudePanel(60, true);
	private LatitudePanel point2Lat = new LatitudePanel(60, true);
	
	/**
	 * Crosshair markers shown at the chosen pixels. They are placed from the initial location and
	 * moved by double-clicks.
	 */
	private LxComponent firstMarker = null;
	private LxComponent secondMarker = null;

	public MapImageLocationWindow(String imageFile, ImageMapLocation location) 
	{
		initialize(imageFile, location);
	}
	
	public MapImageLocationWindow(String imageFile, ImageMapLocation location, Dialog owner)
	{
		super(owner);
		initialize(imageFile, location);
	}
	
	public MapImageLocationWindow(String imageFile, ImageMapLocation location, Frame owner)
	{
		super(owner);
		initialize(imageFile, location);
	}
	
	private void initialize(String imageFile, ImageMapLocation location)
	{
		setModal(true);
		this.imageFile = imageFile;
		// The caller's object is passed to a new ImageMapLocation, and that new object is the one
		// edited.
		mapLocation = new ImageMapLocation(location);
		initDialog();
		// Markers and coordinate panels are filled from the caller's location, not from the new
		// object.
		setSettings(location);
		centerDialog();
		validate();
		// Blocks here until the modal dialog closes, so all setup has to come before this call.
		setVisible(true);
	}
	
	private void initDialog()
	{
		Container mainPane = getContentPane();
		mainPane.setLayout(new MultiBorderLayout());
		
		setResizable(true); 
		setTitle("Set geophysical location for " + imageFile);
		
		setSize(640, 480);
		mainPane.add(scrollPane, "Center");
	
		// ImageIcon loads the image fully, so its width and height are known below when the view
		// is sized.
		ImageIcon imageRef = new ImageIcon(imageFile);
		image = new LxImage(imageRef.getImage());
		graph.add(image);
		image.setLocation(0 , 0);
		
		firstMarker = getMarker("1");
		secondMarker = getMarker("2");
		graph.add(firstMarker);
		graph.add(secondMarker);
		
		view = graph.addView();
		ImageMapMouseListener infoListener = new ImageMapMouseListener(view, scrollPane);
		view.addMouseListener(infoListener);
		view.addMouseMotionListener(infoListener);
		
		// The view is sized to the image's natural pixels at zoom 1, so view coordinates equal
		// image pixels until the user zooms.
		Dimension imageDim = new Dimension(imageRef.getIconWidth(), imageRef.getIconHeight());
		view.setPreferredSize(imageDim);
		view.setSize(view.getPreferredSize());
		view.setZoomFactor(1);
	
		scrollPane.setViewportView(view);
		
		mainPane.add(createButtonPanel(), "South");
		mainPane.add(createLongLatPanel(), "South");

		mainPane.validate();
	}
	
	private JPanel createButtonPanel()
	{
		JPanel buttons = new JPanel(new FlowLayout());
		buttons.add(GUIHelper.createButton("Ok", "Click to accept values", true, new OkButtonAction())); 
		buttons.add(GUIHelper.createButton("Cancel", "Click to cancel", true, new CancelButtonAction())); 
		return buttons;
	}
	
	private JPanel createLongLatPanel()
	{
		JPanel locationPanel = new JPanel(new FlowLayout());
		JPanel longLat = new JPanel(new PrefGridLayout(0, 2, 5, 5, 2)); 
		
		longLat.add(new JLabel("<html><b><font size=3>Point 1</font></b></html>"));
		longLat.add(new JLabel(""));
		
		GUIHelper.createChoice("Longitude:", point1Long, "Enter longitude for point 1", longLat);
		GUIHelper.createChoice("Latitude:", point1Lat, "Enter latitude for point 1", longLat);
		
		locationPanel.add(longLat); 
		
		longLat = new JPanel(new PrefGridLayout(0, 2, 5, 5, 2)); 
		longLat.add(new JLabel("<html><b><font size=3>Point 2</font></b></html>"));
		longLat.add(new JLabel(""));

		GUIHelper.createChoice("Longitude:", point2Long, "Enter longitude for point 2", longLat);
		GUIHelper.createChoice("Latitude:", point2Lat, "Enter latitude for point 2", longLat);
		
		locationPanel.add(longLat); 
		
		return locationPanel;
	}
	
	private class ImageMapMouseListener extends MapMouseListener
	{
		public ImageMapMouseListener(LxAbstractView view, JScrollPane scrollPane)
		{
			super(view, scrollPane);
		}
		
		public void mouseClicked(MouseEvent e)
		{
			// A click already handled by another listener is ignored entirely.
			if (e.isConsumed()) return;
			
			// convert the click into unzoomed image coordinates
			Point loc = e.getPoint(); 
			// The point is divided by the zoom factor to get image pixels: at zoom 2 a click at
			// (300,150) stores (150,75).
			loc.setLocation(loc.x / MapImageLocationWindow.this.view.getZoomFactor(), loc.y / MapImageLocationWindow.this.view.getZoomFactor());
			
			// double click with the left button sets the first point
			if (e.getModifiers() == InputEvent.BUTTON1_MASK && 
					e.getClickCount() == 2)
			{
				MapImageLocationWindow.this.mapLocation.setPoint1(loc);
				MapImageLocationWindow.this.firstMarker.setCenter(loc);
				MapImageLocationWindow.this.view.repaint();
				// The event is marked handled before it goes on to the superclass handler below.
				e.consume();
			}
			
			// double click with the right button sets the second point
			if (e.getModifiers() == InputEvent.BUTTON3_MASK && 
					e.getClickCount() == 2)
			{
				MapImageLocationWindow.this.mapLocation.setPoint2(loc);
				MapImageLocationWindow.this.secondMarker.setCenter(loc);
				MapImageLocationWindow.this.view.repaint();
				e.consume();
			}
			
			super.mouseClicked(e);
		}
	}
	
	private LxComponent getMarker(String name)
	{
		LxGroup marker = new LxGroup();
		// Two 20-pixel lines crossing at the origin form the crosshair that setCenter moves onto
		// the chosen pixel.
		marker.add(new LxLine(-10, 0, 10, 0));
		marker.add(new LxLine(0, 10, 0, -10));
		
		LxText text = new LxText(name);
		text.setSize(5, 7);
		marker.add(text);
		text.setLocation(5, 0);
		
		// Because the marker is not zoomable, it keeps its size while the image zooms.
		marker.setZoomable(false);
		
		return marker;
	}

	private void setSettings(ImageMapLocation location)
	{
		// With no location nothing is pre-filled, and the markers stay where getMarker left them.
		if (location == null) return;
		if (location.getPoint1() != null)
		{
			firstMarker.setCenter(location.getPoint1());
		}
		
		if (location.getPoint2() != null)
		{
			secondMarker.setCenter(location.getPoint2());
		} 
		
		// X holds longitude and Y holds latitude, the same order dispose uses when it writes the
		// values back.
		if (location.getLongLatPoint1() != null)
		{
			point1Long.setValue(location.getLongLatPoint1().getX());
			point1Lat.setValue(location.getLongLatPoint1().getY());
		}
		
		if (location.getLongLatPoint2() != null)
		{
			point2Long.setValue(location.getLongLatPoint2().getX());
			point2Lat.setValue(location.getLongLatPoint2().getY());
		}
	}

	public void dispose(boolean keepSettings)
	{
		// Any failure below shows an error and returns before the view cleanup and super.dispose
		// run.
		if (keepSettings)
		{
			try {mapLocation.setLongLatPoint1(new Point2D.Double(point1Long.getValue(), point1Lat.getValue()));}
			catch (Exception e)
			{
				ErrorDisplay.display
				("Invalid coordinates for point 1.", "Invalid coordinate");
				return;
			} 
			try {mapLocation.setLongLatPoint2(new Point2D.Double(point2Long.getValue(), point2Lat.getValue()));
			// The image size is recorded inside the point 2 block, so a failure there is also
			// reported as a point 2 problem.
			mapLocation.setSize(image.getSize());}
			catch (Exception e)
			{
				ErrorDisplay.display
				("Invalid coordinates for point 2.", "Invalid coordinate");
				return;
			}
			// sanityCheck runs last, after both points and the size have been set.
			try {mapLocation.sanityCheck();}
			catch (Exception e)
			{
				ErrorDisplay.display(e);
				return;
			}
		}
		else
		{
			// After a cancel, getImageMapLocation returns null.
			mapLocation = null;
		}
		// Image, view and graph resources are released only once the outcome is settled.
		image.getImage().flush();
		view.cleanUp();
		graph.cleanUp();
		super.dispose(keepSettings);
	}
	
	public ImageMapLocation getImageMapLocation()
	{
		return mapLocation;
	}

}
