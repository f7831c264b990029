/*
 * Checks that the data worker's first post answers the first point and that the Position screen's
 * first panel shows that point's air index object. After recording starts, a location outside the
 * server's area adds a second point that stays invalid and brings up the invalid-point alert. The
 * first point is answered again with a new indicator object.
 */
package meltelix.votreair;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.location.LocationManager;
import android.view.ViewGroup;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import meltelix.votreair.model.EAIndicator;
import meltelix.votreair.model.EAPoint;
import meltelix.votreair.view.PanelView;

/** In a JVM of its own, so that the data service starts with the first screen that listens. */
@RunWith(RobolectricTestRunner.class)
public class DataServiceTest {

	@Test
	public void everyStoredPointIsPostedAndAnswered() throws Exception {
		final PositionActivity position = Phone.openPosition(Phone.LAT, Phone.LON);
		Phone.firstPost();
		final EAPoint first = EAPoint.points.get(0);
		assertTrue(first.isValid());
		final EAIndicator iqa = first.getIqa();
		assertSame(iqa, ((PanelView) ((ViewGroup) position.findViewById(R.id.fl1)).getChildAt(0)).getIndicator());

		final GraphActivity graph = Phone.startRecording(position);
		Phone.fix(LocationManager.GPS_PROVIDER, 45.76, 4.84);
		Phone.nextPost();
		assertEquals(2, EAPoint.points.size());
		// A different indicator object shows that the post re-sent the first point along with the
		// new one.
		assertNotSame(iqa, first.getIqa());
		assertTrue(first.isValid());
		assertFalse(EAPoint.points.get(1).isValid());
		// This is the message that DialogHelper shows while the newest point is invalid.
		assertEquals(graph.getString(R.string.invalid_point),
				shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage());
	}
}
