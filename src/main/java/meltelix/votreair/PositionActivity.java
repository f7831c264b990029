package meltelix.votreair;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import meltelix.votreair.model.EAIndicator;
import meltelix.votreair.model.EAPoint;
import meltelix.votreair.service.DataService;
import meltelix.votreair.service.DialogHelper;
import meltelix.votreair.service.DisplayHelper;
import meltelix.votreair.view.PanelView;

/**
 * Shows the four indicator panels for the latest point and slides each panel to its value's
 * position.
 */
public class PositionActivity extends Activity implements DataService.DataServiceListener {

	// Constants
	private final float factor = DisplayHelper.instance().dpFactor();

	// Panel views
	private PanelView p1, p2, p3, p4;

	// Linear layouts
	private LinearLayout fl1, fl2, fl3, fl4;

	// Private objects
	private static final float offset = 41.33f;
	/**
	 * Tracks whether the open background is shown; toggled on each plus-button press.
	 */
	private boolean opened = false;

	/** Called when the activity is first created. */
	@Override
	public void onCreate(Bundle savedInstanceState) {

		// Request full screen mode
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);

		// Listen to notified data update from the sensor
		DataService.instance().listener = this;

		// Load the layout
		setContentView(R.layout.main);

		// Set views
		p1 = new PanelView(this, new EAIndicator("", 0, 0));
		// Panels start with placeholder indicators until the first valid point arrives.
		p2 = new PanelView(this, new EAIndicator("", 0, 0));
		p3 = new PanelView(this, new EAIndicator("", 0, 0));
		p4 = new PanelView(this, new EAIndicator("", 0, 0));

		// Add view p1
		fl1 = (LinearLayout) findViewById(R.id.fl1);
		LinearLayout.LayoutParams lp1 = new LinearLayout.LayoutParams(80, 80);
		// 41 matches the offset used in animateIndicator for position 0.
		lp1.leftMargin = 41;
		// The width of 80 is replaced by fill parent for the first two panels only.
		lp1.width = LinearLayout.LayoutParams.FILL_PARENT;
		p1.setLayoutParams(lp1);
		fl1.addView(p1);

		// Add view p2
		fl2 = (LinearLayout) findViewById(R.id.fl2);
		LinearLayout.LayoutParams lp2 = new LinearLayout.LayoutParams(80, 80);
		lp2.leftMargin = 41;
		lp2.width = LinearLayout.LayoutParams.FILL_PARENT;
		p2.setLayoutParams(lp2);
		fl2.addView(p2);

		// Add view p3
		fl3 = (LinearLayout) findViewById(R.id.fl3);
		LinearLayout.LayoutParams lp3 = new LinearLayout.LayoutParams(80, 80);
		lp3.leftMargin = 41;
		p3.setLayoutParams(lp3);
		fl3.addView(p3);

		// Add view p4
		fl4 = (LinearLayout) findViewById(R.id.fl4);
		LinearLayout.LayoutParams lp4 = new LinearLayout.LayoutParams(80, 80);
		lp4.leftMargin = 41;
		p4.setLayoutParams(lp4);
		fl4.addView(p4);
		
		
		// Set button 1 selected
		ImageButton button1 = (ImageButton) findViewById(R.id.tabButton1);
		button1.setSelected(true);
		
		// Update the panels if data has been already received
		update();

		// Set a transition animation
		overridePendingTransition(R.anim.fadeout, R.anim.fadein);
	}

	@Override
	protected void onDestroy() {
		DataService.instance().removeListener(this);
		super.onDestroy();
	}

	// LISTENER METHODS

	public void onChoice1(View view) {
		// Do nothing since we are in the position view
	}

	public void onChoice2(View view) {

		// Choose whether we are recording or not
		if (EAPoint.isRecording) {
			// Switch to graph view
			Intent i = new Intent("expair.GRAPH");
			startActivity(i);
		} else {
			// Switch to recording view
			Intent i = new Intent("expair.RECORDING");
			startActivity(i);
		}
	}

	public void onClickAboutButton(View v) {
		// Switch to about view
		Intent i = new Intent("expair.ABOUT");
		startActivity(i);
	}

	public void onClickPlusButton(View v) {

		// Background
		RelativeLayout rl = (RelativeLayout) findViewById(R.id.positionLayout);

		// The second panel is hidden while the open background is shown.
		if (opened) {
			// Use closed background
			rl.setBackgroundResource(R.drawable.background_close);
			// Show the second panel
			fl2.setVisibility(View.VISIBLE);
		} else {
			// Use open background
			rl.setBackgroundResource(R.drawable.background_open);
			// Hide the second panel
			fl2.setVisibility(View.INVISIBLE);
		}

		opened = !opened;

		// Remove background padding
		rl.setPadding(0, 0, 0, 0);
	}
	
	
	// Implement the update method of the data listener interface
	@Override
	public void update() {

		runOnUiThread(new Runnable() {

			@Override
			public void run() {

				EAPoint lastPoint = null;

				DialogHelper.showDialog(PositionActivity.this);
				
				// With no points yet, panels keep whatever state they had.
				if (EAPoint.points.size() > 0) {
					// Get the last point
					lastPoint = EAPoint.points.get(EAPoint.points.size() - 1);

					// An invalid last point hides all four panels and leaves their indicators
					// unchanged.
					if (lastPoint.isValid()) {
						// Set VISIBLE
						p1.setVisibility(View.VISIBLE);
						p2.setVisibility(View.VISIBLE);
						p3.setVisibility(View.VISIBLE);
						p4.setVisibility(View.VISIBLE);

						// Set indicators values
						p1.setIndicator(lastPoint.getIqa());
						p2.setIndicator(lastPoint.getO3());
						p3.setIndicator(lastPoint.getNo2());
						p4.setIndicator(lastPoint.getPm10());

						// Animate indicators
						animateIndicator(p1);
						animateIndicator(p2);
						animateIndicator(p3);
						animateIndicator(p4);
					} else {
						// Set INVISIBLE
						p1.setVisibility(View.INVISIBLE);
						p2.setVisibility(View.INVISIBLE);
						p3.setVisibility(View.INVISIBLE);
						p4.setVisibility(View.INVISIBLE);
					}
				}
			}
		});
	}

	private void animateIndicator(PanelView indicator) {

		if (indicator == null || indicator.getIndicator() == null)
			return;

		// Get the good position of the indicator
		int pos = EAPoint.positionForValue(indicator.getIndicator().getValue());

		// Set the margin
		LinearLayout.LayoutParams mlp = (LinearLayout.LayoutParams) indicator
				.getLayoutParams();
		// Each step is 47 units past a 41.33 offset, scaled by the dp factor: position 2 at factor
		// 1.5 gives (41.33 + 94) * 1.5 = 202 pixels.
		mlp.leftMargin = (int) ((offset + (pos * PanelView.WIDTH)) * factor);
		indicator.setLayoutParams(mlp);
	}

}
