// Stand-in for the Google Maps add-on (com.google.android.maps), which a phone supplies and no registry serves.
package com.google.android.maps;

import android.app.Activity;

/** An activity that shows a MapView. */
public abstract class MapActivity extends Activity {

	protected abstract boolean isRouteDisplayed();
}
