/*
 * On a 360 by 640 dp xhdpi screen, the launcher shows only the size alert. Its layout is not set,
 * as relativeLayout1 is absent, and no location listener is registered.
 */
package meltelix.votreair;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.location.LocationManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;

/** A screen of another size, in a JVM of its own since DisplayHelper keeps the first screen it sees. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class SizeAlertTest {

	@Test
	public void otherScreenGetsOnlyTheSizeAlert() throws Exception {
		final Activity home = Phone.launch();
		assertEquals(home.getString(R.string.size_alert), shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage());
		assertNull(home.findViewById(R.id.relativeLayout1));
		assertTrue(shadowOf(home.getSystemService(LocationManager.class)).getLocationUpdateListeners().isEmpty());
	}
}
