// Stand-in for the Google Maps add-on (com.google.android.maps), which a phone supplies and no registry serves.
package com.google.android.maps;

/** Moves a MapView: sets its zoom level and its centre at once, without animation. */
public class MapController {

	private final MapView mapView;

	MapController(MapView mapView) {
		this.mapView = mapView;
	}

	/**
	 * No clamping here, unlike the add-on.
	 */
	public int setZoom(int zoomLevel) {
		mapView.zoom = zoomLevel;
		mapView.invalidate();
		return zoomLevel;
	}

	public void animateTo(GeoPoint point) {
		mapView.center = point;
		mapView.invalidate();
	}
}
