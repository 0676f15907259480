package no.renrolor.mobil.commons.location;

import android.location.Location;

/**
 * Receives the position that LocationHelper.updateLocation finds, on the main thread.
 */
public interface LocationResult {

	void gotLocation(Location location);
}
