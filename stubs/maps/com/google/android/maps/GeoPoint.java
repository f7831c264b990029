// Stand-in for the Google Maps add-on (com.google.android.maps), which a phone supplies and no registry serves.
package com.google.android.maps;

/** A place in microdegrees. */
public class GeoPoint {

	final int latitudeE6;
	final int longitudeE6;

	public GeoPoint(int latitudeE6, int longitudeE6) {
		this.latitudeE6 = latitudeE6;
		this.longitudeE6 = longitudeE6;
	}
}
