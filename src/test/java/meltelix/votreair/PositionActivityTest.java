/*
 * Checks the Position screen. Each of the four panels shows its indicator of the newest point,
 * with a left margin set by that value's band. A location outside the server's area hides the
 * panels and shows the invalid-point alert, and a location back inside takes the alert away and
 * shows the panels again. A second test checks that the plus button toggles the background and the
 * second panel.
 */
package meltelix.votreair;

import static android.location.LocationManager.GPS_PROVIDER;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import meltelix.votreair.model.EAIndicator;
import meltelix.votreair.model.EAPoint;
import meltelix.votreair.view.PanelView;

@RunWith(RobolectricTestRunner.class)
public class PositionActivityTest {

	/**
	 * Panel containers in the order Global, O3, NO2, PM10, matching the indicators checked against
	 * them.
	 */
	private static final int[] PANELS = { R.id.fl1, R.id.fl2, R.id.fl3, R.id.fl4 };

	@Test
	public void panelsShowTheNewestPointInItsBands() throws Exception {
		final PositionActivity position = Phone.openPosition(Phone.LAT, Phone.LON);
		Phone.nextPost();
		final EAPoint point = EAPoint.last();
		final EAIndicator[] indicators = { point.getIqa(), point.getO3(), point.getNo2(), point.getPm10() };
		for (int i = 0; i < 4; i++) {
			final PanelView panel = panel(position, i);
			assertEquals(View.VISIBLE, panel.getVisibility());
			assertSame(indicators[i], panel.getIndicator());
			final int band = EAPoint.positionForValue(indicators[i].getValue());
			// Each band moves a panel 47 pixels right of 41.33, truncated: band 0 gives 41 and
			// band 2 gives (int) 135.33 = 135.
			assertEquals((int) (41.33f + band * 47f), ((LinearLayout.LayoutParams) panel.getLayoutParams()).leftMargin);
		}

		// Outside the air-data server's area the newest point is invalid
		Phone.fix(GPS_PROVIDER, 45.76, 4.84);
		Phone.nextPost();
		// DialogHelper keeps this same alert and dismisses it once the newest point is valid, and
		// the check after the return to Paris relies on that.
		final AlertDialog alert = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals(position.getString(R.string.invalid_point), shadowOf(alert).getMessage());
		assertTrue(alert.isShowing());
		for (int i = 0; i < 4; i++) {
			assertEquals(View.INVISIBLE, panel(position, i).getVisibility());
		}

		// Back at the start position, the next answer is valid again.
		Phone.fix(GPS_PROVIDER, Phone.LAT, Phone.LON);
		Phone.nextPost();
		assertFalse(alert.isShowing());
		for (int i = 0; i < 4; i++) {
			assertEquals(View.VISIBLE, panel(position, i).getVisibility());
		}
	}

	@Test
	public void plusButtonSwapsBackgroundAndSecondPanel() throws Exception {
		final PositionActivity position = Phone.openPosition(Phone.LAT, Phone.LON);
		final View layout = position.findViewById(R.id.positionLayout);
		final View plus = ((ViewGroup) position.findViewById(R.id.linearLayout1)).getChildAt(0);
		// The first press gives background_open and hides the second panel; the second press
		// restores both.
		plus.performClick();
		assertEquals(R.drawable.background_open, shadowOf(layout.getBackground()).getCreatedFromResId());
		assertEquals(View.INVISIBLE, position.findViewById(R.id.fl2).getVisibility());
		plus.performClick();
		assertEquals(R.drawable.background_close, shadowOf(layout.getBackground()).getCreatedFromResId());
		assertEquals(View.VISIBLE, position.findViewById(R.id.fl2).getVisibility());
	}

	private static PanelView panel(PositionActivity position, int i) {
		// Each container holds its PanelView as child 0.
		return (PanelView) ((ViewGroup) position.findViewById(PANELS[i])).getChildAt(0);
	}
}
