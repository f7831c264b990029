/*
 * Checks tab navigation. Tab 1 opens Position from the recording, Graph and map screens. Tab 2 on
 * Position opens the recording screen before the start button is pressed, and the Graph screen
 * after.
 */
package meltelix.votreair;

import static org.junit.Assert.assertTrue;

import android.app.Activity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class TabsTest {

	@Test
	public void tabOneOpensPositionAndTabTwoRecordingOrGraph() throws Exception {
		final PositionActivity position = Phone.openPosition(Phone.LAT, Phone.LON);
		position.findViewById(R.id.tabButton2).performClick();
		final Activity recording = Phone.next(position);
		assertTrue(recording instanceof StartRecordingActivity);
		recording.findViewById(R.id.tabButton1).performClick();
		assertTrue(Phone.next(recording) instanceof PositionActivity);

		Phone.child(recording, 0, 1).performClick();
		final Activity graph = Phone.next(recording);
		// Once recording has started, tab 2 leads to Graph instead of the recording screen.
		position.findViewById(R.id.tabButton2).performClick();
		assertTrue(Phone.next(position) instanceof GraphActivity);
		graph.findViewById(R.id.tabButton1).performClick();
		assertTrue(Phone.next(graph) instanceof PositionActivity);
		graph.findViewById(R.id.planButton).performClick();
		final Activity map = Phone.next(graph);
		map.findViewById(R.id.tabButton1).performClick();
		assertTrue(Phone.next(map) instanceof PositionActivity);
	}
}
