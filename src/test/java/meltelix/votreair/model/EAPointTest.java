/*
 * Checks EAPoint's band helpers and how its constructor files new points in the shared static
 * list, before and during recording.
 */
package meltelix.votreair.model;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import org.junit.Test;

public class EAPointTest {

	@Test
	public void bandsOfTwentyFiveIndexPoints() {
		// Band edges: 25 and below is band 0 (negatives included), each further 25 is one more
		// band, and above 100 is band 4.
		final int[] values = { -5, 25, 26, 50, 51, 75, 76, 100, 101 };
		final int[] bands = { 0, 0, 1, 1, 2, 2, 3, 3, 4 };
		final String[] colors = { "#84c573", "#c0d247", "#f3c700", "#f7a301", "#f5507b" };
		final String[] labels = { "très faible", "faible", "moyen", "élevé", "très élevé" };
		for (int i = 0; i < values.length; i++) {
			assertEquals(bands[i], EAPoint.positionForValue(values[i]));
			assertEquals(colors[bands[i]], EAPoint.colorForValue(values[i]));
			assertEquals(labels[bands[i]], EAPoint.labelForValue(values[i]));
		}
	}

	@Test
	public void slotZeroUntilRecordingThenIdsFollowTheList() {
		// Before recording, a new point replaces the one in slot 0 instead of being appended.
		new EAPoint(48.85, 2.35);
		final EAPoint newest = new EAPoint(48.86, 2.36);
		assertEquals(1, EAPoint.points.size());
		assertSame(newest, EAPoint.points.get(0));
		assertEquals(0, newest.getId());

		EAPoint.isRecording = true;
		for (int id = 1; id <= 2; id++) {
			final EAPoint point = new EAPoint(48.86, 2.36);
			assertEquals(id, point.getId());
			assertSame(point, EAPoint.points.get(id));
		}
	}
}
