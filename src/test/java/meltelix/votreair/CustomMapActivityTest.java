/*
 * Records three points close together, opens the map from the Graph screen and checks that there
 * is one overlay per point and that the map centres on the newest point. For each of the four
 * pollutant filters, it then checks that every pin is drawn in the colour of its point's band.
 * Leaving the map for the graph and destroying the graph must clear the data service's listener.
 */
package meltelix.votreair;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Point;
import android.location.LocationManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowInstrumentation;

import com.google.android.maps.GeoPoint;
import com.google.android.maps.MapView;

import meltelix.votreair.model.EAPoint;
import meltelix.votreair.service.DataService;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class CustomMapActivityTest {

	@Test
	public void pinsStandAtTheirPointsInTheChosenPollutantsColour() throws Exception {
		final PositionActivity position = Phone.openPosition(Phone.LAT, Phone.LON);
		// Waits for an answered post, so point 0 has its air data before recording begins.
		Phone.nextPost();
		final GraphActivity graph = Phone.startRecording(position);
		// Two more locations, each 0.00005 degrees of longitude east of the one before; with the
		// start point this makes three points.
		for (int i = 1; i <= 2; i++) {
			// 75 pixels apart at the map's zoom
			Phone.fix(LocationManager.GPS_PROVIDER, Phone.LAT, Phone.LON + i * 0.00005);
			Phone.nextPost();
		}
		graph.findViewById(R.id.planButton).performClick();
		final CustomMapActivity map = (CustomMapActivity) Phone.next(graph);
		final MapView mapView = map.findViewById(R.id.mapView);
		assertEquals(EAPoint.points.size(), mapView.getOverlays().size());
		// The newest point, projected to pixels, must land at the map view's exact centre.
		final Point centre = pixel(mapView, EAPoint.last());
		assertEquals(mapView.getWidth() / 2, centre.x);
		assertEquals(mapView.getHeight() / 2, centre.y);
		for (int filter = 0; filter < 4; filter++) {
			Phone.choose(map, filter);
			final Bitmap bitmap = Phone.draw(mapView, mapView.getWidth(), mapView.getHeight());
			for (EAPoint point : EAPoint.points) {
				final Point tip = pixel(mapView, point);
				final int value = EAPoint.indicatorForType(point).getValue();
				// The pixel 10 above each point's own pixel lies on its pin, and it must have the
				// colour of the point's band for the chosen filter.
				assertEquals(Color.parseColor(EAPoint.colorForValue(value)), bitmap.getPixel(tip.x, tip.y - 10));
			}
		}
		map.findViewById(R.id.graphButton).performClick();
		final Activity graph2 = Phone.next(map);
		assertTrue(graph2 instanceof GraphActivity);
		// Back from the graph lets it go
		ShadowInstrumentation.getInstrumentation().callActivityOnDestroy(graph2);
		assertNull(DataService.instance().listener);
	}

	/**
	 * Converts degrees to the microdegrees that GeoPoint takes; the int cast truncates toward
	 * zero.
	 */
	private static Point pixel(MapView mapView, EAPoint point) {
		return mapView.getProjection().toPixels(new GeoPoint((int) (point.getLat() * 1E6), (int) (point.getLon() * 1E6)), null);
	}
}
