/*
 * Runs a point through each projection a user can choose under View > Map Projection, from
 * longitude and latitude to view units and back, as the map window does for stations and for the
 * mouse position in its status bar.
 */
package ca.syberia.atlas.test;

import ca.syberia.atlas.mapping.LambertMapProjection;
import ca.syberia.atlas.mapping.LxIdentityMapProjection;
import ca.syberia.atlas.mapping.MapProjection;
import ca.syberia.atlas.mapping.MercatorMapProjection;
import ca.syberia.atlas.mapping.StereoMapProjection;
import ca.syberia.atlas.mapping.UniTransMercatorMapProjection;

import com.gardaria.gis.jloox.LxGisLxView;

import java.awt.geom.Point2D;

import junit.framework.TestCase;

public class MapProjectionTest extends TestCase {

	public void testProjectionsInvert() {
		LxGisLxView view = new LxGisLxView();
		LambertMapProjection lambert = new LambertMapProjection(view);
		lambert.setCentralLatitude(45);
		StereoMapProjection stereo = new StereoMapProjection(view);
		stereo.setCentralLatitude(60);
		stereo.setCentralLongitude(-100);
		MapProjection[] projections = {new LxIdentityMapProjection(view), new MercatorMapProjection(view),
				new UniTransMercatorMapProjection(view), lambert, stereo};
		double[][] points = {{-75.7, 45.4}, {-123.1, 49.3}, {-100, 60}, {-70.5, 5.25}};
		for (int i = 0; i < projections.length; i++) {
			Point2D previous = null;
			for (int j = 0; j < points.length; j++) {
				Point2D.Double viewPoint = projections[i].projectToView(points[j][0], points[j][1]);
				Point2D.Double back = projections[i].inverseProjectFromView(viewPoint);
				String name = projections[i].getClass().getName() + " " + j;
				assertEquals(name, points[j][0], back.x, 1e-7);
				assertEquals(name, points[j][1], back.y, 1e-7);
				assertFalse(name, viewPoint.equals(previous));
				previous = viewPoint;
			}
		}
	}
}
