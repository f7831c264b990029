/*
 * Eager singleton that receives position fixes from the GPS and network providers and keeps the
 * most recent one. getLastLocation turns that fix into a new EAPoint. Before any fix has arrived,
 * it falls back to the providers' last known locations through the manager stored by
 * startLocationService, so that method must have run first.
 */
package meltelix.votreair.service;

import android.content.Context;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.util.Log;

import meltelix.votreair.model.EAPoint;

public final class LocationService implements LocationListener {
	
	private static final LocationService _INSTANCE = new LocationService();
	
	public static LocationService instance() {
		return _INSTANCE;
	}
	
	private LocationManager locationManager;
	private Location _lastLocation;
	
	private LocationService() { }
	
	public void startLocationService(Context context) {
		Log.i(LocationService.class.toString(), "Starting location updates");
		locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
		// A zero time and zero distance ask for every update. Because both providers feed the same
		// callback, the stored fix is whichever provider reported last.
		locationManager.requestLocationUpdates(LocationManager.GPS_PROVIDER, 0, 0, this);
		locationManager.requestLocationUpdates(LocationManager.NETWORK_PROVIDER, 0, 0, this);
	}
	
	public void stopLocationService(Context context) {
		Log.i(LocationService.class.toString(), "Stopping location updates");
		// Looks up the manager from the given context instead of the stored field.
		LocationManager locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
		locationManager.removeUpdates(this);
	}
	
	public EAPoint getLastLocation() {
		EAPoint result = null;
		if (_lastLocation != null) {
			// Each call constructs a new point, and that point registers itself in EAPoint.points.
			result = new EAPoint(_lastLocation.getLatitude(), _lastLocation.getLongitude());
		} else {
			// Uses the GPS provider's last known fix when it has one, and otherwise the network
			// provider's.
			final Location l = locationManager.getLastKnownLocation(LocationManager.GPS_PROVIDER) != null ? locationManager.getLastKnownLocation(LocationManager.GPS_PROVIDER)
					: locationManager.getLastKnownLocation(LocationManager.NETWORK_PROVIDER);
			if (l != null) {
				result = new EAPoint(l.getLatitude(), l.getLongitude());
			}
		}
		
		return result;
	}
	
	@Override
	public void onLocationChanged(final Location location) {
		Log.i(LocationService.class.toString(), "Got new location");
		_lastLocation = location;
	}

	@Override
	public void onProviderDisabled(String provider) {
	}

	@Override
	public void onProviderEnabled(String provider) {
	}

	@Override
	public void onStatusChanged(final String provider, final int status, final Bundle extras) {
	}
	
}
