// Stand-in for the Google Maps add-on (com.google.android.maps), which a phone supplies and no registry serves.
// It stands in for the map renderer: it draws no tiles, only its overlays, in order.
package com.google.android.maps;

import java.util.ArrayList;
import java.util.List;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.View;

/** A map centred on a GeoPoint at a zoom level, with overlays. */
public class MapView extends View {

	private final List<Overlay> overlays = new ArrayList<Overlay>();
	private final MapController controller = new MapController(this);
	private final Projection projection = new Projection(this);
	int zoom = 1;
	GeoPoint center = new GeoPoint(0, 0);

	public MapView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/** The built-in zoom controls are the renderer's; this stand-in shows none. */
	public void setBuiltInZoomControls(boolean on) {
	}

	public List<Overlay> getOverlays() {
		return overlays;
	}

	public MapController getController() {
		return controller;
	}

	public Projection getProjection() {
		return projection;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		for (Overlay overlay : overlays) {
			// Only the shadow-false pass runs; the real MapView runs a shadow-true pass first.
			overlay.draw(canvas, this, false);
		}
	}
}
