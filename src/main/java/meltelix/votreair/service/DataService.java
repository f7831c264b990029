/*
 * Process-wide singleton whose constructor starts one background thread running an endless loop.
 * On each pass the loop gets the current position as a new EAPoint, which registers itself in
 * EAPoint.points. If a position exists, it posts the whole list through RESTService and parses the
 * reply back into the same list. It then notifies the single listener and sleeps. Assigning the
 * listener field replaces any previous listener.
 */
package meltelix.votreair.service;

import android.util.Log;

import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

import meltelix.votreair.model.EAPoint;

public final class DataService {
	
	public static final boolean DEBUG = false;
	public static final boolean FAKE_POS = false;
	
	/**
	 * Pause between passes in milliseconds: 60 s in normal runs and 5 s when DEBUG is on.
	 */
	private static final int DELAY_PROD = 60 * 1000;
	
	private static final int DELAY = 5 * 1000;
	
	/**
	 * Created at class initialisation, so the first use of DataService starts the worker thread.
	 */
	private static final DataService _INSTANCE = new DataService();
	private static final String _TAG = DataService.class.getSimpleName();
	
	public interface DataServiceListener {
		void update();
	}
	
	private final class _Worker implements Runnable {
		private final ParserService parserService;
		
		public _Worker() {
			parserService = new ParserService();
		}
		
		@Override
		public void run() {
			while (true) {
				try {
					Log.d(_TAG, "REST update on the way");
					// The call builds a new point, which adds to the list while recording or
					// overwrites slot 0 otherwise.
					EAPoint lp = LocationService.instance().getLastLocation();
					if (lp != null) {
						final String response = _restService.sendUpdate(EAPoint.points);
						parserService.parse(response, EAPoint.points);
					}
					if (listener != null) {
						listener.update();
					}
					// An interrupt is only logged, and the loop carries on with the next pass.
					Thread.sleep(DataService.DEBUG ? DELAY : DELAY_PROD);
				} catch (final InterruptedException pEx) {
					Log.e(_TAG, "Worker thread interrupted");
				}
			}
		}
	}
	
	public static DataService instance() {
		return _INSTANCE;
	}
	
	public DataServiceListener listener;
	private final RESTService _restService = new RESTService();
	private final Executor service;
	
	/**
	 * Stops updates to a listener, unless a newer one has already taken its place.
	 */
	public void removeListener(final DataServiceListener pListener) {
		if (listener == pListener) {
			listener = null;
		}
	}
	
	private DataService() {
		Log.i(DataService.class.toString(), "Starting data service");
		service = Executors.newSingleThreadExecutor();
		service.execute(new _Worker());
	}
	
}
