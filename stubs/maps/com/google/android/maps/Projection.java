// Stand-in for the Google Maps add-on (com.google.android.maps), which a phone supplies and no registry serves.
package com.google.android.maps;

import android.graphics.Point;

/** Places GeoPoints in a MapView's pixels, in Web Mercator around the view's centre and zoom. */
public class Projection {

	private static final double TILE_SIZE = 256;

	private final MapView mapView;

	Projection(MapView mapView) {
		this.mapView = mapView;
	}

	public Point toPixels(GeoPoint in, Point out) {
		if (out == null) {
			out = new Point();
		}
		double world = TILE_SIZE * Math.pow(2, mapView.zoom);
		out.x = (int) Math.round((x(in) - x(mapView.center)) * world) + mapView.getWidth() / 2;
		out.y = (int) Math.round((y(in) - y(mapView.center)) * world) + mapView.getHeight() / 2;
		return out;
	}

	/** Mercator x of a point, from 0 to 1 across the world. */
	private static double x(GeoPoint p) {
		return (p.longitudeE6 / 1E6 + 180) / 360;
	}

	/** Mercator y of a point, from 0 at the north edge to 1 at the south edge. */
	private static double y(GeoPoint p) {
		double lat = Math.toRadians(p.latitudeE6 / 1E6);
		return (1 - Math.log(Math.tan(lat) + 1 / Math.cos(lat)) / Math.PI) / 2;
	}
}
