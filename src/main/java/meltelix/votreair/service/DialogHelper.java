package meltelix.votreair.service;

import android.app.Activity;
import android.app.AlertDialog;

import meltelix.votreair.R;
import meltelix.votreair.model.EAPoint;

/**
 * Warns, one alert at a time, while the newest point has no valid air data.
 */
public final class DialogHelper {

	private static AlertDialog dialog;

	/**
	 * Call on each new point. Does nothing before the first point, and never opens a second alert
	 * while one is still showing.
	 */
	public static void showDialog(final Activity activity) {
		final EAPoint last = EAPoint.last();
		if (last == null) {
			return;
		}
		if (last.isValid()) {
			// Valid data again: take the alert away
			if (dialog != null) {
				dialog.dismiss();
				dialog = null;
			}
		} else if (dialog == null || !dialog.isShowing()) {
			dialog = new AlertDialog.Builder(activity).setTitle("Exp'Air")
					.setMessage(activity.getString(R.string.invalid_point)).show();
		}
	}
}
