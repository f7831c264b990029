/*
 * With no location known, pressing Yes shows the seeking dialog and opens no screen, even after
 * 1.5 seconds. A GPS location then closes the dialog and opens the Position screen.
 */
package meltelix.votreair;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ProgressDialog;
import android.location.LocationManager;
import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** In a JVM of its own, so that no fix is known yet. */
@RunWith(RobolectricTestRunner.class)
public class SeekLocationTest {

	@Test
	public void yesSeeksUntilAFixThenOpensPosition() throws Exception {
		final Activity home = Phone.launch();
		Phone.child(home, 0, 0).performClick();
		final ProgressDialog progress = (ProgressDialog) ShadowDialog.getLatestDialog();
		assertEquals(home.getString(R.string.seeking_location), shadowOf(progress).getMessage());
		// Lets time pass and runs the main looper, so the checks below see the state after waiting
		// with no location.
		Thread.sleep(1500);
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(progress.isShowing());
		assertNull(shadowOf(home).peekNextStartedActivity());

		Phone.fix(LocationManager.GPS_PROVIDER, Phone.LAT, Phone.LON);
		// Phone.until runs the looper until a screen is asked for, and fails after 20 seconds.
		Phone.until(() -> shadowOf(home).peekNextStartedActivity() != null);
		assertFalse(progress.isShowing());
		assertTrue(Phone.next(home) instanceof PositionActivity);
	}
}
