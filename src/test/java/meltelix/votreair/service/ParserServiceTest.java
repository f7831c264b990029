/*
 * Feeds ParserService XML replies and checks how it updates the matching point in EAPoint.points.
 * A full plot sets the indicators and makes the point valid, and a latitude of -999 makes it
 * invalid. A malformed or null reply leaves the point unchanged.
 */
package meltelix.votreair.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

import meltelix.votreair.model.EAPoint;

public class ParserServiceTest {

	/**
	 * The indicator elements of one plot, each with an index, a concentration and a colour code.
	 */
	private static final String INDICATORS = "<iqa><index>60</index><conc>120</conc><color>#f3c700</color></iqa>"
			+ "<no2><index>60</index><conc>120</conc><color>#f3c700</color></no2>"
			+ "<o3><index>20</index><conc>48</conc><color>#84c573</color></o3>"
			+ "<pm10><index>30</index><conc>24</conc><color>#c0d247</color></pm10>";

	@Test
	public void replySetsIndicatorsAndValidity() {
		final EAPoint point = new EAPoint(48.85, 2.35);
		// The plot's id 0 selects point 0, the slot that the constructor fills before recording.
		new ParserService().parse("<plots><plot><id>0</id><lat>48.85</lat>" + INDICATORS + "</plot></plots>", EAPoint.points);
		assertTrue(point.isValid());
		assertEquals(60, point.getIqa().getValue());
		assertEquals(120, point.getIqa().getConcentration());
		assertEquals("#f3c700", point.getIqa().getColorCode());
		assertEquals(20, point.getO3().getValue());
		assertEquals(30, point.getPm10().getValue());
	}

	@Test
	public void latitudeMinus999MarksThePointInvalid() {
		final EAPoint point = new EAPoint(45.76, 4.84);
		// The -999 plot carries no indicators, so getIqa stays null.
		new ParserService().parse("<plots><plot><id>0</id><lat>-999</lat></plot></plots>", EAPoint.points);
		assertFalse(point.isValid());
		assertNull(point.getIqa());
	}

	@Test
	public void malformedOrMissingReplyLeavesThePointUnanswered() {
		final EAPoint point = new EAPoint(48.85, 2.35);
		// This reply breaks off inside an element; neither it nor a null reply may set the point
		// valid or give it indicators.
		new ParserService().parse("<plots><plot><id>0</id><lat>48.85", EAPoint.points);
		new ParserService().parse(null, EAPoint.points);
		assertFalse(point.isValid());
		assertNull(point.getIqa());
	}

	@Test
	public void firstPointRecordedBeforeAnyOtherIsAnswered() {
		// Clears the shared static list and, in finally, resets recording, so the tests that run
		// after this one find an empty list with recording off.
		EAPoint.points.clear();
		EAPoint.isRecording = true;
		try {
			final EAPoint point = new EAPoint(48.85, 2.35);
			// Uses the point's own id, so the plot matches it whatever id the constructor gave.
			new ParserService().parse("<plots><plot><id>" + point.getId() + "</id><lat>48.85</lat>" + INDICATORS + "</plot></plots>", EAPoint.points);
			assertTrue(point.isValid());
		} finally {
			EAPoint.isRecording = false;
			EAPoint.points.clear();
		}
	}
}
