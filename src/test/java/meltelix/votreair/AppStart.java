package meltelix.votreair;

import static org.robolectric.Shadows.shadowOf;

import java.io.FileOutputStream;

import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewGroup;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;

import meltelix.votreair.model.EAIndicator;
import meltelix.votreair.model.EAPoint;
import meltelix.votreair.view.PanelView;

/**
 * The app's start, not a test: under Robolectric, as the phone, on a 320x480 mdpi screen, it starts the manifest's
 * launcher activity and the air-data stand-in, feeds the GPS fix given by -Dlat and -Dlon, presses Yes, waits for
 * the Position screen's first answer, prints each panel and saves a screenshot as target/position.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStart {

	@Test
	public void start() throws Exception {
		// Falls back to Phone.LAT and Phone.LON when -Dlat or -Dlon is not given. A malformed
		// value throws NumberFormatException.
		final PositionActivity position = Phone.openPosition(Double.parseDouble(System.getProperty("lat", "" + Phone.LAT)),
				Double.parseDouble(System.getProperty("lon", "" + Phone.LON)));
		Phone.firstPost();
		// An invalid point has no indicators, so only the alert's message is printed.
		if (EAPoint.last().isValid()) {
			// Names and panels go in the same order, Global first.
			final String[] names = { "Global", "O3", "NO2", "PM10" };
			final int[] panels = { R.id.fl1, R.id.fl2, R.id.fl3, R.id.fl4 };
			for (int i = 0; i < 4; i++) {
				final EAIndicator indicator = ((PanelView) ((ViewGroup) position.findViewById(panels[i])).getChildAt(0))
						.getIndicator();
				System.out.println(names[i] + ": " + indicator.getValue() + " (" + EAPoint.labelForValue(indicator.getValue()) + ")");
			}
		} else {
			System.out.println("Point invalide : " + shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage());
		}
		final View screen = position.getWindow().getDecorView();
		// The target folder must exist, or FileOutputStream throws.
		try (FileOutputStream out = new FileOutputStream("target/position.png")) {
			// PNG is lossless, so the quality of 100 is ignored.
			Phone.draw(screen, screen.getWidth(), screen.getHeight()).compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		System.out.println("Screenshot: target/position.png");
	}
}
