/*
 * Keeps every listener it registers in a list, so each updateLocation and each delivered fix can
 * unregister them all. The cached position chosen is the newest by fix time across enabled
 * providers. Without location permission, a warning is logged and, unless a cached fix was already
 * handed over, gotLocation is not called.
 */
package no.renrolor.mobil.commons.location;

import android.content.Context;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Looper;
import android.util.Log;

import java.util.ArrayList;
import java.util.List;

/**
 * Finds the device position through the host's location service. updateLocation hands a last
 * known position at once when a provider has one, else it listens on every enabled provider and
 * hands over the first fix. removeUpdates stops listening.
 */
public class LocationHelper {

	private static final String TAG = "LocationHelper";

	private final LocationManager locationManager;
	/**
	 * Filled by updateLocation and emptied only by removeUpdates.
	 */
	private final List<LocationListener> listeners = new ArrayList<LocationListener>();

	public LocationHelper(Context context) {
		locationManager = (LocationManager) context.getApplicationContext()
				.getSystemService(Context.LOCATION_SERVICE);
	}

	public void updateLocation(final LocationResult result) {
		// A new request replaces the previous one by unregistering its listeners first.
		removeUpdates();
		try {
			Location best = null;
			for (String provider : locationManager.getProviders(true)) {
				Location last = locationManager.getLastKnownLocation(provider);
				// Newest wins whatever its accuracy: fixes with times 1000 and 5000 pick the one
				// at 5000.
				if (last != null && (best == null || last.getTime() > best.getTime())) {
					best = last;
				}
			}
			if (best != null) {
				result.gotLocation(best);
				return;
			}
			// With no provider enabled, no listener is registered and gotLocation is never called.
			for (String provider : locationManager.getProviders(true)) {
				LocationListener listener = new LocationListener() {
					@Override
					public void onLocationChanged(Location location) {
						// The first fix from any provider stops all providers before it is
						// reported.
						removeUpdates();
						result.gotLocation(location);
					}

					@Override
					public void onStatusChanged(String provider, int status, Bundle extras) {
					}

					@Override
					public void onProviderEnabled(String provider) {
					}

					@Override
					public void onProviderDisabled(String provider) {
					}
				};
				listeners.add(listener);
				// A minimum time and distance of 0 ask for every update. Callbacks arrive on the
				// main looper.
				locationManager.requestLocationUpdates(provider, 0, 0, listener,
						Looper.getMainLooper());
			}
		} catch (SecurityException e) {
			// Listeners registered before the exception stay registered until removeUpdates.
			Log.w(TAG, "no permission to read the location", e);
		}
	}

	public void removeUpdates() {
		for (LocationListener listener : listeners) {
			locationManager.removeUpdates(listener);
		}
		listeners.clear();
	}
}
