package no.renrolor.mobil.app.services;

import android.util.Log;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

import no.renrolor.mobil.commons.constants.CommonsConstants;
import no.renrolor.mobil.commons.http.HttpHelper;

/**
 * Talks to the push server about this device's news pushes.
 */
public class GCMService {

	private static final String TAG = "GCMService";

	/**
	 * Asks the push server, on a background thread, to send no more news to the registration
	 * pushId. Without a pushId there is no registration to stop.
	 */
	public void stopNewsPush(final String pushId) {
		if (pushId == null) {
			Log.d(TAG, "no push registration to stop");
			return;
		}
		try {
			final String url = CommonsConstants.HOST + "/push/unregister?id="
					+ URLEncoder.encode(pushId, "UTF-8");
			new Thread() {
				public void run() {
					HttpHelper.doHttpGetDiscardResponse(url, "Android");
				}
			}.start();
		} catch (UnsupportedEncodingException e) {
			Log.e(TAG, "UnsupportedEncodingException", e);
		}
	}
}
