/*
 * Records app startup by constructing two loggers, one with the platform id and one with the
 * Google Analytics profile id, and invoking each one's startup method in that order.
 */
package no.renrolor.mobil.commons.logging;

import android.app.Activity;
import android.provider.Settings;
import android.webkit.WebView;

public class StartupLogger {
	public static void log(Activity activity, String platformId, String googleAnalyticsProfileId) {
		Settings.Secure.getString(activity.getContentResolver(), Settings.Secure.ANDROID_ID); 
		WebView webView = new WebView(activity.getApplicationContext());

		webView.getSettings().getUserAgentString();

		new TNSGallupAppLogger(platformId, activity).logStartup();
		new GoogleAnalyticsLogger(activity, googleAnalyticsProfileId).doGoogleAnalyticsStartupTracking();
	}

}
