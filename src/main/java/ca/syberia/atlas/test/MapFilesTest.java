/*
 * Loads small map files made in a temporary folder through the map window's file list and
 * surface (the readers a user's File > Load Map File picks by extension) and checks that each one
 * is drawn: a shapefile with its dBASE table, an Arc/Info export, and a GIF placed by two
 * reference points. Also checks that the bundled default data settings are found, that a station
 * framed without map files stays in place when a file is loaded, and that reading a DTED tile
 * leaves the projection clamping nothing. A shape after a null record must get its own table row,
 * and a DTED tile must be drawn in place when its two grid counts differ. A map window printed
 * scaled down must land inside the page's imageable area.
 */
package ca.syberia.atlas.test;

import ca.syberia.atlas.MainWindow;
import ca.syberia.atlas.Settings;
import ca.syberia.atlas.mapping.GisEsriShapeReader;
import ca.syberia.atlas.mapping.GisImageReader;
import ca.syberia.atlas.mapping.ImageMapLocation;
import ca.syberia.atlas.mapping.LxIdentityMapProjection;
import ca.syberia.atlas.mapping.MapFileList;
import ca.syberia.atlas.mapping.MapFileReaderList;
import ca.syberia.atlas.mapping.MapFileSettings;
import ca.syberia.atlas.mapping.MapWindow;
import ca.syberia.atlas.mapping.MapProjection;
import ca.syberia.atlas.mapping.MapSurface;
import ca.syberia.atlas.mapping.MercatorMapProjection;
import ca.syberia.atlas.mapping.ShapeRecord;
import ca.syberia.atlas.mapping.StereoMapProjection;
import ca.syberia.atlas.mapping.WidgetSettingsListSet;

import com.gardaria.gis.LxGisComponent;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics2D;
import java.awt.Point;
import java.awt.geom.Point2D;
import java.awt.geom.Rectangle2D;
import java.awt.image.BufferedImage;
import java.awt.print.PageFormat;
import java.awt.print.Paper;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.FileWriter;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.Arrays;

import javax.imageio.ImageIO;
import javax.swing.JFrame;

import junit.framework.TestCase;

public class MapFilesTest extends TestCase {

	/** Keeps a main window open, so that disposing a test's map window, the last one, does not exit. */
	private static final MainWindow KEEPER = new MainWindow("MapFilesTest");

	private File dir;

	protected void setUp() throws Exception {
		dir = File.createTempFile("maps", "");
		dir.delete();
		dir.mkdir();
	}

	protected void tearDown() {
		File[] files = dir.listFiles();
		for (int i = 0; i < files.length; i++)
			files[i].delete();
		dir.delete();
	}

	/** Shows the surface at 200 by 200 in a frame, framed on the given longitude and latitude box. */
	private JFrame show(MapSurface surface, Rectangle2D bounds) {
		JFrame frame = new JFrame();
		surface.setPreferredSize(new Dimension(200, 200));
		frame.getContentPane().add(surface);
		frame.pack();
		frame.setVisible(true);
		surface.resetMap();
		surface.setViewGeoBounds(bounds);
		surface.resetZoom();
		return frame;
	}

	/** Draws the file on a shown 200 by 200 surface framed on longitude -20..20, latitude -20..20. */
	private BufferedImage draw(String file) throws IOException {
		MapFileList list = new MapFileList(new MapFileReaderList());
		MapSurface surface = new MapSurface(list);
		list.addFile(file);
		JFrame frame = show(surface, new Rectangle2D.Double(-20, -20, 40, 40));
		try {
			surface.validate();
			return surface.getImage(200, 200);
		} finally {
			frame.dispose();
		}
	}

	private int count(BufferedImage image, Color color) {
		int n = 0;
		for (int y = 0; y < image.getHeight(); y++)
			for (int x = 0; x < image.getWidth(); x++)
				if ((image.getRGB(x, y) & 0xffffff) == (color.getRGB() & 0xffffff))
					n++;
		return n;
	}

	private int countGrey(BufferedImage image) {
		int n = 0;
		for (int y = 0; y < image.getHeight(); y++) {
			for (int x = 0; x < image.getWidth(); x++) {
				Color c = new Color(image.getRGB(x, y));
				if (c.getRed() == c.getGreen() && c.getGreen() == c.getBlue() && c.getRed() < 250)
					n++;
			}
		}
		return n;
	}

	private static final Color SEA = new Color(200, 255, 255);

	public void testShapeFileIsDrawn() throws IOException {
		// one polygon (-10..10, -10..10) and one line along the equator from -18 to 18
		ByteBuffer polygon = ByteBuffer.allocate(48 + 5 * 16).order(ByteOrder.LITTLE_ENDIAN);
		polygon.putInt(5).putDouble(-10).putDouble(-10).putDouble(10).putDouble(10).putInt(1).putInt(5).putInt(0);
		double[] xy = {-10, -10, 10, -10, 10, 10, -10, 10, -10, -10};
		for (int i = 0; i < xy.length; i++)
			polygon.putDouble(xy[i]);
		File shp = writeShapes("coast.shp", 5, new double[] { -18, -15, 18, 10 }, new ByteBuffer[] { polygon, line() });
		writeNames("coast.dbf", "LAND      ", "SHORE     ");

		BufferedImage image = draw(shp.getPath());
		// land is filled white, the sea is the view's background, lines are grey
		assertTrue(count(image, Color.white) > 1000);
		assertTrue(count(image, SEA) > 1000);
		assertTrue(countGrey(image) > 100);
	}

	/** A shape after a null record gets its own row of the dBASE table. */
	public void testShapeAfterNullRecordGetsItsRow() throws IOException {
		// a null record is its shape type 0 alone
		File shp = writeShapes("roads.shp", 3, new double[] { -18, -15, 18, -15 }, new ByteBuffer[] { ByteBuffer.allocate(4), line() });
		writeNames("roads.dbf", "REMOVED   ", "HIGHWAY   ");

		GisEsriShapeReader reader = new GisEsriShapeReader();
		reader.setProjection(new LxIdentityMapProjection());
		reader.setSettings(new MapFileSettings(shp.getPath()));
		LxGisComponent road = (LxGisComponent) reader.getGisData().getObjects(0, 0).nextElement();
		assertEquals("HIGHWAY", ((ShapeRecord) road.getID()).get("NAME").toString().trim());
	}

	/** A line from -18,-15 to 18,-15. */
	private static ByteBuffer line() {
		ByteBuffer line = ByteBuffer.allocate(48 + 2 * 16).order(ByteOrder.LITTLE_ENDIAN);
		line.putInt(3).putDouble(-18).putDouble(-15).putDouble(18).putDouble(-15).putInt(1).putInt(2).putInt(0);
		line.putDouble(-18).putDouble(-15).putDouble(18).putDouble(-15);
		return line;
	}

	/** A shapefile of one shape type and bounding box, with the records given numbered from 1. */
	private File writeShapes(String name, int type, double[] bounds, ByteBuffer[] records) throws IOException {
		int length = 100;
		for (int i = 0; i < records.length; i++)
			length += 8 + records[i].capacity();
		File shp = new File(dir, name);
		DataOutputStream out = new DataOutputStream(new FileOutputStream(shp));
		ByteBuffer header = ByteBuffer.allocate(100);
		header.putInt(9994).position(24);
		header.putInt(length / 2);
		header.order(ByteOrder.LITTLE_ENDIAN).putInt(1000).putInt(type);
		for (int i = 0; i < bounds.length; i++)
			header.putDouble(bounds[i]);
		out.write(header.array());
		for (int i = 0; i < records.length; i++) {
			out.writeInt(i + 1);
			out.writeInt(records[i].capacity() / 2);
			out.write(records[i].array());
		}
		out.close();
		return shp;
	}

	/** A dBASE table with one NAME column 10 characters wide, and a row for each name given. */
	private void writeNames(String fileName, String first, String second) throws IOException {
		ByteBuffer dbf = ByteBuffer.allocate(32 + 32 + 1 + 2 * 11 + 1).order(ByteOrder.LITTLE_ENDIAN);
		dbf.put((byte) 3).put(new byte[3]).putInt(2).putShort((short) 65).putShort((short) 11).position(32);
		dbf.put("NAME".getBytes()).position(43);
		dbf.put((byte) 'C').position(48);
		dbf.put((byte) 10).position(64);
		dbf.put((byte) 13).put((" " + first).getBytes()).put((" " + second).getBytes()).put((byte) 0x1a);
		FileOutputStream dbfOut = new FileOutputStream(new File(dir, fileName));
		dbfOut.write(dbf.array());
		dbfOut.close();
	}

	/** An arc from -15,-15 through 0,15 to 15,-15. */
	private String arcInfoFile() throws IOException {
		File e00 = new File(dir, "faults.e00");
		FileWriter out = new FileWriter(e00);
		out.write("EXP  0 FAULTS.E00\n"
				+ "ARC  2\n"
				+ "         1         1         1         2         0         0         3\n"
				+ "-1.5000000E+01-1.5000000E+01 0.0000000E+00 1.5000000E+01\n"
				+ " 1.5000000E+01-1.5000000E+01\n"
				+ "        -1         0         0         0         0         0         0\n"
				+ "EOS\n");
		out.close();
		return e00.getPath();
	}

	public void testArcInfoFileIsDrawn() throws IOException {
		BufferedImage image = draw(arcInfoFile());
		assertTrue(count(image, SEA) > 200 * 200 / 2);
		assertTrue(count(image, SEA) < 200 * 200 - 100);
		// the arc is a line in its group's grey
		assertTrue(countGrey(image) > 100);
	}

	/** A Mercator map without map files frames a station; loading a file keeps it where it is. */
	public void testLoadingAFileKeepsTheStationInView() throws IOException {
		MapFileList list = new MapFileList(new MapFileReaderList());
		MapSurface surface = new MapSurface(list);
		surface.setProjection(new MercatorMapProjection());
		JFrame frame = show(surface, new Rectangle2D.Double(-124, 48, 2, 2));
		try {
			Point2D station = onScreen(surface, -123, 49);
			assertTrue(station.getX() > 0 && station.getX() < 200);
			assertTrue(station.getY() > 0 && station.getY() < 200);
			list.addFile(arcInfoFile());
			double zoom = surface.getZoomFactor();
			Point position = surface.getViewPosition();
			surface.resetMap();
			surface.setZoomFactor(zoom);
			surface.setViewPosition(position);
			assertEquals(station, onScreen(surface, -123, 49));
		} finally {
			frame.dispose();
		}
	}

	private Point2D onScreen(MapSurface surface, double lon, double lat) {
		MapProjection projection = surface.getProjection();
		Point2D p = projection.projectViewToScreen(projection.projectToView(lon, lat));
		return new Point2D.Double(p.getX() - surface.getViewPosition().x, p.getY() - surface.getViewPosition().y);
	}

	/** Stations keep their places under Stereographic after a DTED tile is read with it. */
	public void testDtedFileLeavesStationsUnclamped() throws IOException {
		// two by two posts, 900 arc seconds apart
		File dt0 = writeDted("w124_n48.dt0", "UHL11240000W0480000N90009000                   00020002",
			new short[][] { { 100, 200 }, { 100, 200 } });
		MapFileList list = new MapFileList(new MapFileReaderList());
		MapSurface surface = new MapSurface(list);
		list.addFile(dt0.getPath());
		surface.setProjection(new StereoMapProjection());
		surface.resetMap();
		MapProjection projection = surface.getProjection();
		assertFalse(projection.project(-123, 49).equals(projection.project(-123.5, 49)));
	}

	/** A DTED tile: the header, then each line of posts behind its 170 marker and before a zero checksum. */
	private File writeDted(String name, String header, short[][] lines) throws IOException {
		File dt0 = new File(dir, name);
		DataOutputStream out = new DataOutputStream(new FileOutputStream(dt0));
		out.writeBytes(header);
		for (int line = 0; line < lines.length; line++) {
			out.writeByte(170);
			out.write(new byte[7]);
			for (int post = 0; post < lines[line].length; post++)
				out.writeShort(lines[line][post]);
			out.writeInt(0);
		}
		out.close();
		return dt0;
	}

	/** A tile with fewer longitude lines than latitude points: land to the west, sea to the east. */
	public void testDtedTileIsDrawnInPlace() throws IOException {
		// four longitude lines 900 arc seconds apart, each with eight posts 450 arc seconds apart
		short[][] lines = new short[4][8];
		Arrays.fill(lines[0], (short) 1000);
		Arrays.fill(lines[1], (short) 1000);
		File dt0 = writeDted("e010_n50.dt0", "UHL10100000E0500000N90004500                   00040008", lines);
		MapFileList list = new MapFileList(new MapFileReaderList());
		MapSurface surface = new MapSurface(list);
		list.addFile(dt0.getPath());
		JFrame frame = show(surface, new Rectangle2D.Double(9.75, 49.75, 1.5, 1.5));
		try {
			surface.validate();
			BufferedImage image = surface.getImage(200, 200);
			Point2D land = onScreen(surface, 10.2, 50.5);
			Point2D sea = onScreen(surface, 10.6, 50.5);
			// the highest land is drawn light, the sea cyan
			assertTrue(new Color(image.getRGB((int) land.getX(), (int) land.getY())).getRed() > 220);
			assertEquals(Color.cyan.getRGB(), image.getRGB((int) sea.getX(), (int) sea.getY()));
		} finally {
			frame.dispose();
		}
	}

	public void testGeoreferencedImageIsDrawn() throws IOException {
		BufferedImage red = new BufferedImage(20, 10, BufferedImage.TYPE_INT_RGB);
		Graphics2D g = red.createGraphics();
		g.setColor(Color.red);
		g.fillRect(0, 0, 20, 10);
		File gif = new File(dir, "red.gif");
		ImageIO.write(red, "gif", gif);
		ImageMapLocation location = new ImageMapLocation();
		location.setPoint1(new Point2D.Double(0, 0));
		location.setLongLatPoint1(new Point2D.Double(-10, 5));
		location.setPoint2(new Point2D.Double(20, 10));
		location.setLongLatPoint2(new Point2D.Double(10, -5));
		location.setSize(new java.awt.Dimension(20, 10));
		GisImageReader.saveLocationInfo(location, gif.getPath());

		BufferedImage image = draw(gif.getPath());
		Color centre = new Color(image.getRGB(100, 100));
		assertTrue(centre.getRed() > centre.getGreen() + 50);
	}

	public void testDefaultDataSettingsAreFound() {
		WidgetSettingsListSet set = new WidgetSettingsListSet(new Settings());
		assertEquals("Default", set.getActiveSettings().getName());
	}

	/** The layout is wider than 300, so it is scaled down into the area at (100, 100). */
	public void testPrintedMapStaysInImageableArea() throws Exception {
		MapWindow window = new MapWindow(new SeismicEventTestData().getSeismicEvent1(), null);
		try {
			Paper paper = new Paper();
			paper.setImageableArea(100, 100, 300, 300);
			PageFormat format = new PageFormat();
			format.setPaper(paper);
			BufferedImage page = new BufferedImage(500, 500, BufferedImage.TYPE_INT_RGB);
			Graphics2D g = page.createGraphics();
			g.setColor(Color.white);
			g.fillRect(0, 0, 500, 500);
			g.setColor(Color.black);
			window.print(g, format, 0);
			assertTrue(count(page, Color.white) < 500 * 500 - 300 * 100);
			for (int y = 0; y < 500; y++)
				for (int x = 0; x < 500; x++)
					if (x < 100 || y < 100 || x >= 400 || y >= 400)
						assertEquals(x + "," + y, Color.white.getRGB(), page.getRGB(x, y));
		} finally {
			window.dispose();
		}
	}
}
