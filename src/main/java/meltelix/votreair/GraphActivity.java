/*
 * Shows the recorded points as a horizontally scrolling bar graph with a mean-value view below it,
 * filtered by the shared EAPoint.viewType that the four pollutant buttons set. onCreate builds the
 * views, registers the activity as DataService's listener and calls update once, so already stored
 * data is drawn at once. Each later update call posts a redraw to the UI thread. invalidateViews
 * sizes the graph container to fit every point and scrolls to its right end, so the newest bar is
 * in view. onDestroy drops the listener again.
 */
package meltelix.votreair;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.HorizontalScrollView;
import android.widget.ImageButton;
import android.widget.LinearLayout;

import meltelix.votreair.model.EAPoint;
import meltelix.votreair.service.DataService;
import meltelix.votreair.service.DialogHelper;
import meltelix.votreair.view.GraphView;
import meltelix.votreair.view.MeanValueView;

public class GraphActivity extends Activity implements DataService.DataServiceListener {

	// Private objects
	private GraphView gv;
	private MeanValueView mv;
	private ImageButton globalBtn, pm10Btn, no2Btn, o3Btn;
	private LinearLayout body;
	private HorizontalScrollView scroll;

	/** Called when the activity is first created. */
	@Override
	public void onCreate(Bundle savedInstanceState) {

		// Request full screen mode
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);

		// Load the layout
		setContentView(R.layout.graph);
		
		// Set button graph selected
		ImageButton button2 = (ImageButton) findViewById(R.id.tabButton2);
		button2.setSelected(true);

		// Set the graph button selected 
		ImageButton gb = (ImageButton) findViewById(R.id.graphButton);
		gb.setSelected(true);

		// The graph and mean views are built in code and added into containers from the layout.
		gv = new GraphView(this);
		body = (LinearLayout) findViewById(R.id.barGraphLayout);
		body.addView(gv);

		// body points at the mean layout only for this add; it is set back to the bar graph layout
		// before update runs.
		body = (LinearLayout) findViewById(R.id.meanLayout);
		mv = new MeanValueView(this);
		body.addView(mv);

		scroll = (HorizontalScrollView) findViewById(R.id.scrollView);

		// Find button by id
		globalBtn = (ImageButton) findViewById(R.id.globalButton);
		pm10Btn = (ImageButton) findViewById(R.id.PM10Button);
		no2Btn = (ImageButton) findViewById(R.id.NO2Button);
		o3Btn = (ImageButton) findViewById(R.id.O3Button);

		// Select only the button of the current view type
		unselectButtons();

		// Make graph button consistent
		ImageButton graphBtn = (ImageButton) findViewById(R.id.graphButton);
		graphBtn.setSelected(true);
		
		// Listen to notified data update from the sensor
		DataService.instance().listener = this;
		// This must come before update(), because invalidateViews resizes whatever body holds,
		// which would otherwise still be the mean layout.
		body = (LinearLayout) findViewById(R.id.barGraphLayout);
		update();

		// Set a transition animation
		overridePendingTransition(R.anim.fadeout, R.anim.fadein);
	}

	@Override
	protected void onDestroy() {
		// Pairs with the listener assignment in onCreate.
		DataService.instance().removeListener(this);
		super.onDestroy();
	}

	// LISTENER METHODS

	public void onChoice1(View view) {

		// Switch to position view
		Intent i = new Intent("expair.POS");
		startActivity(i);
	}

	public void onChoice2(View view) {
	}

	public void onClickAboutButton(View v) {
		// Switch to about view
		Intent i = new Intent("expair.ABOUT");
		startActivity(i);
	}

	/**
	 * Each filter button writes the shared EAPoint.viewType, which the map screen also reads, then
	 * refreshes the button states and redraws.
	 */
	public void clickedGlobalButton(View v) {
		EAPoint.viewType = EAPoint.ViewType.GLOBAL;
		unselectButtons();
		invalidateViews();
	}

	public void clickedO3Button(View v) {
		EAPoint.viewType = EAPoint.ViewType.O3;
		unselectButtons();
		invalidateViews();
	}

	public void clickedNO2Button(View v) {
		EAPoint.viewType = EAPoint.ViewType.NO2;
		unselectButtons();
		invalidateViews();
	}

	public void clickedPM10Button(View v) {
		EAPoint.viewType = EAPoint.ViewType.PM10;
		unselectButtons();
		invalidateViews();
	}

	public void clickedPlanButton(View v) {
		// Make the button plan selected
		ImageButton planBtn = (ImageButton) findViewById(R.id.planButton);
		ImageButton graphBtn = (ImageButton) findViewById(R.id.graphButton);
		planBtn.setSelected(true);
		graphBtn.setSelected(false);

		// Switch to map view
		Intent i = new Intent("expair.MAP");
		startActivity(i);
	}

	public void clickedGraphButton(View v) {
	}

	// Implement the update method of the data listener interface
	@Override
	public void update() {

		// runOnUiThread lets DataService call update from any thread, since view changes must
		// happen on the UI thread.
		runOnUiThread(new Runnable() {

			@Override
			public void run() {

				DialogHelper.showDialog(GraphActivity.this);
				invalidateViews();
			}
		});

	}

	private void invalidateViews(){
		
		gv.invalidate();
		mv.invalidate();

		// Width is one bar per point plus one pixel; for example, 10 points at a bar width of 30
		// give 301, so the scroll view can reach every bar.
		body.setLayoutParams(new LinearLayout.LayoutParams(
				(int) (EAPoint.points.size() * GraphView.BAR_WIDTH) + 1, (int) GraphView.HEIGHT));
		body.invalidate();

		scroll.invalidate();
		// Scrolls to the right end after resizing, so the latest point stays visible.
		scroll.fullScroll(HorizontalScrollView.FOCUS_RIGHT);
	}
	
	/**
	 * Clears all four filter buttons, then selects the one matching EAPoint.viewType; a value
	 * outside the four cases leaves none selected.
	 */
	private void unselectButtons() {
		globalBtn.setSelected(false);
		o3Btn.setSelected(false);
		pm10Btn.setSelected(false);
		no2Btn.setSelected(false);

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
