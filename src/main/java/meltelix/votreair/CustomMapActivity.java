package meltelix.votreair;

import java.util.List;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageButton;
import android.widget.LinearLayout;

import com.google.android.maps.GeoPoint;
import com.google.android.maps.MapActivity;
import com.google.android.maps.MapView;
import com.google.android.maps.Overlay;

import meltelix.votreair.model.EAPoint;
import meltelix.votreair.service.DataService;
import meltelix.votreair.service.DialogHelper;
import meltelix.votreair.view.PinOverlay;

/**
 * Registers itself as the single DataService listener, replacing whichever screen registered
 * before.
 */
public class CustomMapActivity extends MapActivity implements DataService.DataServiceListener {

	private MapView mapView;
	private ImageButton globalBtn, pm10Btn, no2Btn, o3Btn;

	/** Called when the activity is first created. */
	@Override
	public void onCreate(Bundle savedInstanceState) {

		// Request full screen mode
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);

		// Load the layout
		setContentView(R.layout.map);

		// Set button graph selected
		ImageButton button2 = (ImageButton) findViewById(R.id.tabButton2);
		button2.setSelected(true);
		// Get the map and activate the zooming
		mapView = (MapView) findViewById(R.id.mapView);
		mapView.setBuiltInZoomControls(true);

		// Listen to notified updates about data received from the sensor
		DataService.instance().listener = this;

		// Clean overlay pins
		List<Overlay> mapOverlays = mapView.getOverlays();
		// Cleared first so that recreating the activity does not stack a second pin per point.
		mapOverlays.clear();

		// Draw Overlays
		for (EAPoint p : EAPoint.points) {
			// One pin per stored point; update() below adds the last point's pin.
			if (p != EAPoint.last()) {
				PinOverlay po = new PinOverlay(p);
				mapOverlays.add(po);
			}
		}

		// Invalid the map to redraw overlays
		mapView.invalidate();

		// Find button by id
		globalBtn = (ImageButton) findViewById(R.id.globalButton);
		// These fields must be set before unselectButtons runs, or it dereferences null.
		pm10Btn = (ImageButton) findViewById(R.id.PM10Button);
		no2Btn = (ImageButton) findViewById(R.id.NO2Button);
		o3Btn = (ImageButton) findViewById(R.id.O3Button);

		// Select only the button of the current view type
		unselectButtons();

		// Make the plan button selected
		ImageButton planBtn = (ImageButton) findViewById(R.id.planButton);
		planBtn.setSelected(true);

		// Correct the margin top for button layout
		LinearLayout bl = (LinearLayout) findViewById(R.id.buttonsLayout);
		LinearLayout.LayoutParams mlp = (LinearLayout.LayoutParams) bl.getLayoutParams();
		// Top margin of 20 raw pixels, not scaled by screen density.
		mlp.setMargins(0, 20, 0, 0);
		bl.invalidate();

		// Update the map
		update();

		// Set a transition animation
		overridePendingTransition(R.anim.fadeout, R.anim.fadein);
	}

	@Override
	protected void onDestroy() {
		DataService.instance().removeListener(this);
		super.onDestroy();
	}

	@Override
	public boolean isRouteDisplayed() {
		// No route is drawn, so MapActivity is told none is shown.
		return false;
	}

	public void clickedGraphButton(View v) {
		// Make the button graph selected
		ImageButton planBtn = (ImageButton) findViewById(R.id.planButton);
		ImageButton graphBtn = (ImageButton) findViewById(R.id.graphButton);
		planBtn.setSelected(false);
		graphBtn.setSelected(true);

		// Switch to graph view
		Intent i = new Intent("expair.GRAPH");
		startActivity(i);
	}

	public void clickedPlanButton(View v) {
	}

	public void onClickAboutButton(View v) {
		// Switch to about view
		Intent i = new Intent("expair.ABOUT");
		startActivity(i);
	}

	// Implement the update method of the data listener interface
	@Override
	public void update() {

		// update is called from the data service and may run off the UI thread; map changes must
		// happen on the UI thread.
		runOnUiThread(new Runnable() {

			@Override
			public void run() {
				DialogHelper.showDialog(CustomMapActivity.this);
				// Add a new overlay
				EAPoint p = EAPoint.last();
				// Adds a pin for the last point; onCreate leaves that pin to this call.
				PinOverlay po = new PinOverlay(p);
				// Zoom 21 centres close on the latest reading.
				mapView.getController().setZoom(21);
				// GeoPoint takes microdegrees: 48.8566 degrees becomes 48856600.
				mapView.getController().animateTo(
						new GeoPoint((int) (p.getLat() * 1E6), (int) (p
								.getLon() * 1E6)));
				List<Overlay> mapOverlays = mapView.getOverlays();
				mapOverlays.add(po);
				mapView.invalidate();
			}
		});
	}

	public void onChoice1(View view) {
		// Switch to position view
		Intent i = new Intent("expair.POS");
		startActivity(i);
	}

	public void onChoice2(View view) {
	}

	public void clickedGlobalButton(View v) {
		// The view type is static, so the choice also applies on the graph screen.
		EAPoint.viewType = EAPoint.ViewType.GLOBAL;
		unselectButtons();
		mapView.invalidate();
	}

	public void clickedO3Button(View v) {
		EAPoint.viewType = EAPoint.ViewType.O3;
		unselectButtons();
		mapView.invalidate();
	}

	public void clickedNO2Button(View v) {
		EAPoint.viewType = EAPoint.ViewType.NO2;
		unselectButtons();
		mapView.invalidate();
	}

	public void clickedPM10Button(View v) {
		EAPoint.viewType = EAPoint.ViewType.PM10;
		unselectButtons();
		mapView.invalidate();
	}

	private void unselectButtons() {
		globalBtn.setSelected(false);
		o3Btn.setSelected(false);
		pm10Btn.setSelected(false);
		no2Btn.setSelected(false);

		// Exactly one filter button ends up selected, matching the shared EAPoint.viewType.
		switch (EAPoint.viewType) {
		case GLOBAL:
			globalBtn.setSelected(true);
			break;
		case O3:
			o3Btn.setSelected(true);
			break;
		case NO2:
			no2Btn.setSelected(true);
			break;
		case PM10:
			pm10Btn.setSelected(true);
			break;

		default:
			break;
		}
	}
}
