// Stand-in for the Google Maps add-on (com.google.android.maps), which a phone supplies and no registry serves.
package com.google.android.maps;

import android.graphics.Canvas;

/** Something drawn over a MapView; draws nothing itself. */
public abstract class Overlay {

	public void draw(Canvas canvas, MapView mapView, boolean shadow) {
	}
}
