package no.renrolor.mobil.app.util;

import android.content.Context;
import android.util.Log;

import com.parse.Parse;
import com.parse.ParseException;
import com.parse.ParsePush;
import com.parse.SaveCallback;

import no.renrolor.mobil.app.R;

/**
 * Subscribes and unsubscribes this installation to the Parse push channels of the news alert and
 * of the morning package. Parse is set up on first use with the application id and server of the
 * string resources.
 */
public class ParseHelper {

	private static final String TAG = "ParseHelper";

	public static final String CHANNEL_NEWS = "news";
	public static final String CHANNEL_MORNING = "morning_news";

	public ParseHelper(Context context) {
		Context appContext = context.getApplicationContext();
		// Parse only logs a warning when it is set up a second time.
		Parse.initialize(new Parse.Configuration.Builder(appContext)
				.applicationId(appContext.getString(R.string.parse_application_id))
				.server(appContext.getString(R.string.parse_server_url))
				.build());
	}

	public void registerMorningNotification() {
		subscribe(CHANNEL_MORNING);
	}

	public void unregisterMorningNotification() {
		unsubscribe(CHANNEL_MORNING);
	}

	public void registerNewsNotification() {
		subscribe(CHANNEL_NEWS);
	}

	public void unregisterNewsNotification() {
		unsubscribe(CHANNEL_NEWS);
	}

	private void subscribe(final String channel) {
		ParsePush.subscribeInBackground(channel, new SaveCallback() {
			@Override
			public void done(ParseException e) {
				if (e == null) {
					Log.d(TAG, "subscribed to " + channel);
				} else {
					Log.e(TAG, "failed to subscribe to " + channel, e);
				}
			}
		});
	}

	private void unsubscribe(final String channel) {
		ParsePush.unsubscribeInBackground(channel, new SaveCallback() {
			@Override
			public void done(ParseException e) {
				if (e == null) {
					Log.d(TAG, "unsubscribed from " + channel);
				} else {
					Log.e(TAG, "failed to unsubscribe from " + channel, e);
				}
			}
		});
	}
}
