/*
 * Checks the launcher screen. At the expected screen size it shows its layout with no dialog and
 * registers the location service for GPS and network updates. Its No button ends the process with
 * status 0, and a location from either provider becomes the newest stored point.
 */
package meltelix.votreair;

import static android.location.LocationManager.GPS_PROVIDER;
import static android.location.LocationManager.NETWORK_PROVIDER;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.security.Permission;

import android.app.Activity;
import android.location.LocationManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import meltelix.votreair.model.EAPoint;
import meltelix.votreair.service.LocationService;

@RunWith(RobolectricTestRunner.class)
public class HomeActivityTest {

	@Test
	public void homeScreenRequestsGpsAndNetworkUpdates() throws Exception {
		final Activity home = Phone.launch();
		assertTrue(home instanceof HomeActivity);
		assertNotNull(home.findViewById(R.id.relativeLayout1));
		assertNull(ShadowDialog.getLatestDialog());
		final LocationManager manager = home.getSystemService(LocationManager.class);
		// The same LocationService instance must listen to both providers, so a location from
		// either one reaches it.
		assertTrue(shadowOf(manager).getLocationUpdateListeners(GPS_PROVIDER).contains(LocationService.instance()));
		assertTrue(shadowOf(manager).getLocationUpdateListeners(NETWORK_PROVIDER).contains(LocationService.instance()));
	}

	@Test
	@SuppressWarnings("removal")
	public void noButtonQuitsTheApp() throws Exception {
		final Activity home = Phone.launch();
		final int[] status = { -1 };
		// Every permission check passes, but System.exit becomes a SecurityException that records
		// the exit code, so the JVM running the tests keeps going.
		System.setSecurityManager(new SecurityManager() {
			@Override
			public void checkPermission(Permission permission) {
			}

			@Override
			public void checkExit(int code) {
				status[0] = code;
				throw new SecurityException("exit");
			}
		});
		try {
			// Child 1 is the No button; SecurityException is a RuntimeException, so the catch
			// below takes it.
			Phone.child(home, 0, 1).performClick();
		} catch (RuntimeException exit) {
			// the exit, stopped so that the test run goes on
		} finally {
			// Removed in finally, so later tests run without this manager even if the click never
			// exits.
			System.setSecurityManager(null);
		}
		// status stays -1 if exit was never called.
		assertEquals(0, status[0]);
	}

	@Test
	public void gpsAndNetworkFixesBecomeTheNewestPoint() throws Exception {
		Phone.launch();
		Phone.fix(GPS_PROVIDER, 48.85, 2.35);
		EAPoint point = LocationService.instance().getLastLocation();
		assertSame(point, EAPoint.last());
		assertEquals(48.85, point.getLat(), 0);
		assertEquals(2.35, point.getLon(), 0);
		// A network location that comes after a GPS one replaces it as the newest point, so the
		// provider does not matter, only the order.
		Phone.fix(NETWORK_PROVIDER, 48.9, 2.4);
		point = LocationService.instance().getLastLocation();
		assertSame(point, EAPoint.last());
		assertEquals(48.9, point.getLat(), 0);
		assertEquals(2.4, point.getLon(), 0);
	}
}
