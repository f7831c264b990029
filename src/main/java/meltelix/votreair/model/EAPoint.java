/*
 * A geolocated air sample with four indicators, plus static state shared across the app: the point
 * list, the recording flag, the last point and the selected view type. Each constructor call
 * registers the new point. While recording it is appended with a sequential id. Otherwise it takes
 * list slot 0 with id 0. Static helpers map an index value to one of five bands for position,
 * colour and label. toNameValuePairs gives the form fields that are posted to the server, and the
 * parser writes the indicators back by using the id as the list index.
 */
package meltelix.votreair.model;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;

import org.apache.http.message.BasicNameValuePair;

public final class EAPoint {
	
	public static enum ViewType {
		GLOBAL, O3, NO2, PM10
	};
	
	/**
	 * Most recently constructed point, set whether or not recording is on.
	 */
	private static EAPoint last;
	/**
	 * Ids start at 1 while recording, or at 0 when recording begins with no point; non-recorded
	 * points all use id 0, matching list slot 0.
	 */
	private static int SEQ = 1;
	
	/**
	 * While recording, each id equals its list index: a point created on an empty list gets id 0
	 * at index 0, and one created after slot 0 is filled gets id 1 at index 1.
	 */
	public static final ArrayList<EAPoint> points = new ArrayList<EAPoint>();
	public static boolean isRecording = false;
	/**
	 * Minute-precision timestamp for the datetime form field, for example yyyyMMddHHmm gives
	 * twelve digits.
	 */
	private static final SimpleDateFormat _FORMAT = new SimpleDateFormat("yyyyMMddHHmm", Locale.FRANCE);
	/**
	 * Selects which indicator indicatorForType returns.
	 */
	public static ViewType viewType = ViewType.GLOBAL;

	private final int id;
	private final double lat;
	private final double lon;
	private final Date dateTime = new Date();
	
	private EAIndicator iqa;
	private EAIndicator no2;
	private EAIndicator o3;
	private EAIndicator pm10;
	private boolean valid;
	
	public static EAPoint last() {
		return last;
	}
	
	/**
	 * Bands are ≤25→0, 26–50→1, 51–75→2, 76–100→3 and >100→4. For example, 60 gives 2 and any
	 * negative value gives 0.
	 */
	public static int positionForValue(final int val) {
		int result = 0;
		if (val <= 25) {
			result = 0;
		} else if (val > 25 && val <= 50) {
			result = 1;
		} else if (val > 50 && val <= 75) {
			result = 2;
		} else if (val > 75 && val <= 100) {
			result = 3;
		} else if (val > 100) {
			result = 4;
		}

		return result;
	}
	
	/**
	 * Uses the same five bands as positionForValue, so 60 falls in the third band and gives
	 * "#f3c700".
	 */
	public static String colorForValue(final int val) {
		String result = "#84c573";
		if (val <= 25) {
			result = "#84c573"; // expel_tres_faible
		} else if (val > 25 && val <= 50) {
			result = "#c0d247";  // expel_faible
		} else if (val > 50 && val <= 75) {
			result = "#f3c700";  // expel_moyen
		} else if (val > 75 && val <= 100) {
			result = "#f7a301";  // expel_eleve
		} else if (val > 100) {
			result = "#f5507b";  // expel_tres_eleve
		}

		return result;
	}
	
	/**
	 * Uses the same five bands and returns French labels, so 101 gives "très élevé".
	 */
	public static String labelForValue(final int value) {
		String result = "très faible";
		if (value <= 25) {
			result = "très faible"; // expel_tres_faible
		} else if (value > 25 && value <= 50) {
			result = "faible";  // expel_faible
		} else if (value > 50 && value <= 75) {
			result = "moyen";  // expel_moyen
		} else if (value > 75 && value <= 100) {
			result = "élevé";  // expel_eleve
		} else if (value > 100) {
			result = "très élevé";  // expel_tres_eleve
		}
		return result;
	}
	
	/**
	 * Can return null when the parser has not yet set the indicator for the chosen view.
	 */
	public static EAIndicator indicatorForType(final EAPoint pPoint) {
		EAIndicator ind = null;
		switch (viewType) {
		case GLOBAL:
			ind = pPoint.getIqa();
			break;
		case O3:
			ind = pPoint.getO3();
			break;
		case NO2:
			ind = pPoint.getNo2();
			break;
		case PM10:
			ind = pPoint.getPm10();
			break;
		default:
			ind = pPoint.getIqa();
		}
		
		return ind;
	}
	
	/**
	 * Trace: with recording on and an empty list, SEQ is reset to 0, the point gets id 0 and is
	 * added at index 0, and SEQ becomes 1. With recording off, the point gets id 0 and replaces
	 * slot 0, or is added as slot 0 if the list is empty.
	 */
	public EAPoint(final double pLat, final double pLon) {
		if (isRecording && points.isEmpty()) {
			SEQ = 0;
		}
		id = isRecording ? SEQ++ : 0;
		lat = pLat;
		lon = pLon;
		last = this;
		if (isRecording) {
			points.add(last);
		} else {
			if (points.size() > 0) {
				points.set(0, last);
			} else {
				points.add(last);
			}
		}
	}
	
	/**
	 * Keys are indexed by id, so point 3 yields plots[3][id], plots[3][datetime], plots[3][lat]
	 * and plots[3][lon].
	 */
	public ArrayList<BasicNameValuePair> toNameValuePairs() {
		ArrayList<BasicNameValuePair> result = new ArrayList<BasicNameValuePair>();
		
		result.add(new BasicNameValuePair(String.format("plots[%s][id]", id), "" + id));
		result.add(new BasicNameValuePair(String.format("plots[%s][datetime]", id), _FORMAT.format(dateTime)));
		result.add(new BasicNameValuePair(String.format("plots[%s][lat]", id), "" + lat));
		result.add(new BasicNameValuePair(String.format("plots[%s][lon]", id), "" + lon));

		return result;
	}

	public EAIndicator getIqa() {
		return iqa;
	}

	public void setIqa(final EAIndicator iqa) {
		this.iqa = iqa;
	}

	public EAIndicator getNo2() {
		return no2;
	}

	public void setNo2(final EAIndicator no2) {
		this.no2 = no2;
	}

	public EAIndicator getO3() {
		return o3;
	}

	public void setO3(final EAIndicator o3) {
		this.o3 = o3;
	}

	public EAIndicator getPm10() {
		return pm10;
	}

	public void setPm10(final EAIndicator pm10) {
		this.pm10 = pm10;
	}

	public int getId() {
		return id;
	}

	public double getLat() {
		return lat;
	}

	public double getLon() {
		return lon;
	}
	
	public Date getDateTime() {
		return dateTime;
	}

	/**
	 * True only when the parser has set the flag and all four indicators are present.
	 */
	public boolean isValid() {
		return valid && iqa != null && pm10 != null && no2 != null && o3 != null;
	}

	public void setValid(boolean valid) {
		this.valid = valid;
	}

	@Override
	public String toString() {
		return "EAPoint [id=" + id + ", lat=" + lat + ", lon=" + lon + ", dateTime=" + dateTime + ", iqa=" + iqa + ", no2=" + no2 + ", o3=" + o3 + ", pm10=" + pm10 + "]";
	}
}
