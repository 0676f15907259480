/*
 * Receives a location fix for the tips screen and hands its latitude and longitude to
 * TipsViewActivity. A text description with the coordinates and a looked-up address is built, but
 * it is only logged.
 */
package no.renrolor.mobil.app.services;

import android.app.Activity;
import android.location.Location;
import android.util.Log;

import no.renrolor.mobil.app.activity.TipsViewActivity;
import no.renrolor.mobil.commons.enums.FylkesEnum;
import no.renrolor.mobil.commons.location.LocationResult;

public class TipsLocationResultImpl implements LocationResult {

	private static final String TAG = "TipsLocationResultImpl";
	
    private TipsViewActivity activity;
    
    /**
     * Fails fast with IllegalArgumentException unless the activity is a TipsViewActivity, so
     * gotLocation can rely on the cast.
     */
    public TipsLocationResultImpl(Activity act) {
        if (!(act instanceof TipsViewActivity)) {
            throw new IllegalArgumentException("Activity m\u00e5 v\u00e6re av typen TipsViewActivity!");
        }
        this.activity = (TipsViewActivity) act;
    }

    @Override
    public void gotLocation(Location location) {
        Log.i(TAG, "GOT LOCATION :)");

        String locationDescription = "Tipser ble posisjoner og befinner seg i n\u00e6rheten av koordinatene " + location.getLatitude()
				+ " \u00d8, " + location.getLongitude() + "N";

        // The lookup result is appended as is, so a null result shows as "null" in the log line.
        String adresse = FylkesEnum.lookupAddresForAddress(activity, location);

        locationDescription += " og adresse " + adresse + "(grovt posisjonert)";
        Log.i(TAG, locationDescription);

        // These two setters are the only effect on the screen; the description above is used
        // nowhere else.
        activity.setLatitude(location.getLatitude());
        activity.setLongitude(location.getLongitude());

    }

}
