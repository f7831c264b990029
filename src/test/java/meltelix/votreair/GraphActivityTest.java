/*
 * Records two points, then, for each pollutant filter, draws the bar graph and the mean sign and
 * checks their pixel colours and heights against the points' values for that pollutant. Leaving
 * for the map and destroying it must clear the data service's listener.
 */
package meltelix.votreair;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.location.LocationManager;
import android.view.View;
import android.view.ViewGroup;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowInstrumentation;

import meltelix.votreair.model.EAPoint;
import meltelix.votreair.service.DataService;
import meltelix.votreair.view.GraphView;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class GraphActivityTest {

	@Test
	public void barsAndMeanSignFollowTheChosenPollutant() throws Exception {
		final PositionActivity position = Phone.openPosition(Phone.LAT, Phone.LON);
		Phone.nextPost();
		final GraphActivity graph = Phone.startRecording(position);
		// 0.2 degrees north of the start, giving a second bar beside the first.
		Phone.fix(LocationManager.GPS_PROVIDER, Phone.LAT + 0.2, Phone.LON);
		Phone.nextPost();
		final View bars = ((ViewGroup) graph.findViewById(R.id.barGraphLayout)).getChildAt(0);
		final View mean = ((ViewGroup) graph.findViewById(R.id.meanLayout)).getChildAt(0);
		for (int filter = 0; filter < 4; filter++) {
			Phone.choose(graph, filter);
			// Draws the bars on a 60 by 200 bitmap; bar i is sampled at its centre, (i + 0.5) *
			// BAR_WIDTH.
			final Bitmap bitmap = Phone.draw(bars, 60, 200);
			float sum = 0;
			for (int i = 0; i < EAPoint.points.size(); i++) {
				final int value = EAPoint.indicatorForType(EAPoint.points.get(i)).getValue();
				sum += value;
				// On HVGA a bar stands on y = 170 and rises 1.2 pixels per index point
				final int x = (int) ((i + 0.5f) * GraphView.BAR_WIDTH), top = (int) (170 - Math.min(100, value) * 1.2f);
				// Two pixels below a bar's top lie inside the bar, and two above it lie outside.
				// Values are capped at 100, so a value of 120 puts the top at 170 - 100 * 1.2 =
				// 50.
				assertEquals(Color.parseColor(EAPoint.colorForValue(value)), bitmap.getPixel(x, top + 2));
				assertEquals(Color.TRANSPARENT, bitmap.getPixel(x, top - 2));
			}
			final float meanValue = sum / EAPoint.points.size();
			// The mean sign sits 45.33 pixels higher and 3 more above its own height; for a mean
			// of 50 its top is (int) (170 - 45.33 - 60 - 3) = 61, and x 6 is sampled 4 pixels
			// below that.
			final int signTop = (int) (170 - 45.33f - Math.min(100, meanValue) * 1.2f - 3);
			// The mean is truncated before its band is looked up, so 50.5 counts as 50, which is
			// in band 1.
			assertEquals(Color.parseColor(EAPoint.colorForValue((int) meanValue)),
					Phone.draw(mean, 60, 200).getPixel(6, signTop + 4));
		}
		graph.findViewById(R.id.planButton).performClick();
		final Activity map = Phone.next(graph);
		assertTrue(map instanceof CustomMapActivity);
		// Back from the map lets it go
		ShadowInstrumentation.getInstrumentation().callActivityOnDestroy(map);
		assertNull(DataService.instance().listener);
	}
}
