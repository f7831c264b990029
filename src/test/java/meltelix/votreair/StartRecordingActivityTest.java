/*
 * Once recording starts, each later GPS location becomes a new point whose id equals its index in
 * EAPoint.points, and it carries that location's latitude and valid air data.
 */
package meltelix.votreair;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.location.LocationManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import meltelix.votreair.model.EAPoint;

@RunWith(RobolectricTestRunner.class)
public class StartRecordingActivityTest {

	@Test
	public void startButtonAppendsLaterFixesAsNewPoints() throws Exception {
		final PositionActivity position = Phone.openPosition(Phone.LAT, Phone.LON);
		Phone.nextPost();
		Phone.startRecording(position);
		assertTrue(EAPoint.isRecording);
		for (int id = 1; id <= 2; id++) {
			// 0.01 degrees further north at each step, and each of these points is expected to
			// come back valid.
			Phone.fix(LocationManager.GPS_PROVIDER, Phone.LAT + id / 100.0, Phone.LON);
			Phone.nextPost();
			final EAPoint point = EAPoint.points.get(id);
			assertEquals(id, point.getId());
			assertEquals(Phone.LAT + id / 100.0, point.getLat(), 0);
			assertTrue(point.isValid());
		}
		// Point 0 from before recording, plus the two recorded points.
		assertEquals(3, EAPoint.points.size());
	}
}
