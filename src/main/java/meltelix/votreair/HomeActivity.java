package meltelix.votreair;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import meltelix.votreair.service.DisplayHelper;
import meltelix.votreair.service.LocationService;

/**
 * Entry screen; checks the screen resolution and starts location tracking.
 */
public class HomeActivity extends Activity {

	@Override
	public void onCreate(Bundle savedInstanceState) {
		// Set a transition animation
		super.onCreate(savedInstanceState);
		overridePendingTransition(R.anim.fadeout, R.anim.fadein);

		// Request full screen mode
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);

		// Load utility service
		DisplayHelper.init(this);

		// Load the layout
		if (checkScreenSize()) {
			// Load layout
			setContentView(R.layout.home);
			// Load GPS service
			LocationService.instance().startLocationService(this);
			// Set a transition animation
			overridePendingTransition(R.anim.fadeout, R.anim.fadein);
		} else {
			// On unsupported resolutions no layout is loaded and location tracking never starts.
			new AlertDialog.Builder(this).setTitle("Exp'Air")
					.setMessage(getString(R.string.size_alert)).show();
		}
	}

	public void onClickNoButton(View v) {
		// Quit the application
		System.exit(0);
	}

	public void onClickYesButton(View v) {

		// Show waiting progress dialog
		ProgressDialog progressDialog = ProgressDialog.show(this, "",
				getString(R.string.seeking_location));

		// Execute seeking job
		new SeekLocationTask().execute(progressDialog);
	}

	// PRIVATE METHODS

	private boolean checkScreenSize() {
		DisplayHelper.Resolution r = DisplayHelper.instance().getResolution();
		// Only these three resolutions are accepted; all others get the size alert.
		return r == DisplayHelper.Resolution.HVGA || r == DisplayHelper.Resolution.WVGA800
				|| r == DisplayHelper.Resolution.WVGA854;
	}

	private class SeekLocationTask extends
			AsyncTask<ProgressDialog, Void, ProgressDialog> {

		@Override
		protected ProgressDialog doInBackground(ProgressDialog... params) {

			// Test the location has been found every 1 sec
			do {
				try {
					// Polls once a second with no time limit, so without a location fix the task
					// never finishes.
					Thread.sleep(1000);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
			} while (LocationService.instance().getLastLocation() == null);

			// Returns the dialog so onPostExecute, on the UI thread, can dismiss it.
			return params[0];
		}

		@Override
		protected void onPostExecute(ProgressDialog result) {
			// Stop progress dialog
			if (result != null)
				result.dismiss();
			// Switch to position view
			Intent i = new Intent("expair.POS");
			startActivity(i);
		}
	}

}
