/*
 * Walks from the Position screen through the recording and Graph screens to the map, presses the
 * info button on each and checks that it opens AboutActivity. On the last About screen it checks
 * the loaded page, which buttons show, and that Back finishes the screen.
 */
package meltelix.votreair;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;
import android.webkit.WebView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class AboutActivityTest {

	@Test
	public void infoButtonOfEveryScreenOpensTheBundledPage() throws Exception {
		final PositionActivity position = Phone.openPosition(Phone.LAT, Phone.LON);
		position.findViewById(R.id.tabButton2).performClick();
		final Activity recording = Phone.next(position);
		// Child 1 of the content view's first child is the start button, which has no id; pressing
		// it begins recording and asks for the Graph screen.
		Phone.child(recording, 0, 1).performClick();
		final Activity graph = Phone.next(recording);
		graph.findViewById(R.id.planButton).performClick();
		Activity about = null;
		// Phone.next(graph) opens the map that the plan button asked for, and about keeps only the
		// last screen opened, so the checks below run on the About screen reached from the map.
		for (Activity screen : new Activity[] { position, recording, graph, Phone.next(graph) }) {
			screen.findViewById(R.id.infoBtn).performClick();
			about = Phone.next(screen);
			assertTrue(about instanceof AboutActivity);
		}
		final WebView web = about.findViewById(R.id.webView);
		assertEquals("file:///android_asset/about.html", shadowOf(web).getLastLoadedUrl());
		// Opening the asset throws if about.html is not bundled, so the URL check above cannot
		// pass for a page that does not exist.
		about.getAssets().open("about.html").close();
		assertEquals(View.GONE, about.findViewById(R.id.infoBtn).getVisibility());
		assertEquals(View.VISIBLE, about.findViewById(R.id.backBtn).getVisibility());
		about.findViewById(R.id.backBtn).performClick();
		assertTrue(about.isFinishing());
	}
}
