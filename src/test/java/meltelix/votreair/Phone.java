package meltelix.votreair;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.io.IOException;
import java.util.Map;
import java.util.function.BooleanSupplier;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import airdata.AirDataServer;

/**
 * Does the phone's part under Robolectric: starts the screens that the app's intents ask for, feeds location fixes
 * and lets the data worker's minute of sleep pass.
 */
final class Phone {

	/** The centre of Paris, inside the air-data stand-in's box. */
	static final double LAT = 48.8566, LON = 2.3522;
	/** The filter buttons, in the order of EAPoint.ViewType. */
	static final int[] FILTERS = { R.id.globalButton, R.id.O3Button, R.id.NO2Button, R.id.PM10Button };

	/** Starts the launcher activity of the manifest, with the air-data stand-in running. */
	static Activity launch() throws IOException {
		// Started before the launcher activity, so the app's posts find it running.
		AirDataServer.start();
		return start(RuntimeEnvironment.getApplication().getPackageManager()
				.getLaunchIntentForPackage("meltelix.votreair"));
	}

	/** Starts the activity that an intent resolves to, as the system does. */
	static Activity start(Intent intent) {
		final ResolveInfo info = RuntimeEnvironment.getApplication().getPackageManager()
				.resolveActivity(intent, PackageManager.MATCH_DEFAULT_ONLY);
		assertNotNull("nothing resolves " + intent, info);
		try {
			// setup() takes the screen through create, start, resume and visible, as a shown
			// screen.
			return Robolectric.buildActivity(Class.forName(info.activityInfo.name).asSubclass(Activity.class), intent)
					.setup().get();
		} catch (ClassNotFoundException e) {
			throw new AssertionError(e);
		}
	}

	/** Opens the screen that a screen asked for. */
	static Activity next(Activity from) {
		// This takes the intent off the queue, so opening that screen again needs another click.
		final Intent intent = shadowOf(from).getNextStartedActivity();
		assertNotNull("no screen was asked for", intent);
		return start(intent);
	}

	/** The child at the given places under a screen's content view, for buttons without an id. */
	static View child(Activity activity, int... path) {
		View view = activity.findViewById(android.R.id.content);
		for (int i : path) {
			view = ((ViewGroup) view).getChildAt(i);
		}
		return view;
	}

	/** Chooses the filter button of the given pollutant, which alone stays selected. */
	static void choose(Activity screen, int filter) {
		screen.findViewById(FILTERS[filter]).performClick();
		for (int i = 0; i < FILTERS.length; i++) {
			// The chosen button must be selected, and every other one not.
			assertEquals(i == filter, screen.findViewById(FILTERS[i]).isSelected());
		}
	}

	/** What a view draws on a bitmap of the given size. */
	static Bitmap draw(View view, int width, int height) {
		final Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
		view.draw(new Canvas(bitmap));
		return bitmap;
	}

	/** A fix from the given provider, as the device delivers it. */
	static void fix(String provider, double lat, double lon) {
		final Location location = new Location(provider);
		location.setLatitude(lat);
		location.setLongitude(lon);
		location.setTime(System.currentTimeMillis());
		shadowOf(RuntimeEnvironment.getApplication().getSystemService(LocationManager.class)).simulateLocation(location);
		// Runs the listeners posted to the main looper before returning.
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** From the launcher with a GPS fix at (lat, lon), Yes opens the Position screen. */
	static PositionActivity openPosition(double lat, double lon) throws Exception {
		final Activity home = launch();
		fix(LocationManager.GPS_PROVIDER, lat, lon);
		child(home, 0, 0).performClick();
		// Peek, not get, so that next() can still take the intent.
		until(() -> shadowOf(home).peekNextStartedActivity() != null);
		return (PositionActivity) next(home);
	}

	/** From the Position screen, tab 2 and the start button begin recording and open the Graph screen. */
	static GraphActivity startRecording(PositionActivity position) {
		position.findViewById(R.id.tabButton2).performClick();
		final Activity recording = next(position);
		child(recording, 0, 1).performClick();
		return (GraphActivity) next(recording);
	}

	/** Waits for the post that the data worker makes as soon as it starts. */
	static void firstPost() throws InterruptedException {
		// Waits for both: a post has begun and the worker sleeps again, so the reply has been
		// handled.
		until(() -> posts() > 0 && sleepingWorker() != null);
	}

	/** Lets the data worker's minute of sleep pass, and waits until its next post is answered and shown. */
	static void nextPost() throws InterruptedException {
		// The count is taken before the interrupt, so that a new post can be told from the old
		// one. The interrupt cuts the minute short.
		until(() -> sleepingWorker() != null);
		final int posts = posts();
		sleepingWorker().interrupt();
		until(() -> posts() > posts && sleepingWorker() != null);
	}

	/** Runs the main looper until the condition holds, for at most 20 seconds. */
	static void until(BooleanSupplier condition) throws InterruptedException {
		// Bounded at 20 seconds, so that a condition that never holds fails with "timed out" and
		// does not hang.
		final long end = System.currentTimeMillis() + 20000;
		do {
			assertTrue("timed out", System.currentTimeMillis() < end);
			// The sleep lets the worker thread run. The idle then runs what it posted to the main
			// thread.
			Thread.sleep(10);
			shadowOf(Looper.getMainLooper()).idle();
		} while (!condition.getAsBoolean());
		// One more idle runs what was posted while the condition was being checked.
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** The posts that the data worker began during this test. */
	private static int posts() {
		// Depends on that exact message under the DataService tag. ShadowLog starts empty in each
		// test.
		return (int) ShadowLog.getLogsForTag("DataService").stream()
				.filter(log -> log.msg.equals("REST update on the way")).count();
	}

	/** The data worker's thread while it sleeps between posts, else null. */
	private static Thread sleepingWorker() {
		for (Map.Entry<Thread, StackTraceElement[]> thread : Thread.getAllStackTraces().entrySet()) {
			final StackTraceElement[] stack = thread.getValue();
			for (StackTraceElement frame : stack) {
				// Any frame from the worker class marks the thread, but only while its top frame
				// is a sleep method.
				if (frame.getClassName().endsWith("DataService$_Worker") && stack[0].getMethodName().startsWith("sleep")) {
					return thread.getKey();
				}
			}
		}
		return null;
	}
}
