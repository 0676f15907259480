package no.renrolor.mobil.app.services;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v4.app.NotificationCompat;
import android.util.Log;

import com.fasterxml.jackson.core.JsonParseException;
import com.fasterxml.jackson.databind.JsonMappingException;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.parse.ParsePushBroadcastReceiver;

import java.io.IOException;

import no.renrolor.mobil.app.model.Story;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Handles Parse pushes. News stories are shown through StoryNotifier, and the morning package is
 * fetched in full by MorningPackService.
 */
public class NrkNoParsePushBroadcastReceiver extends ParsePushBroadcastReceiver {

	/**
	 * Returning null stops the Parse base receiver from posting its own notification. All
	 * notifications come from StoryNotifier.
	 */
	@Override
	protected NotificationCompat.Builder getNotification(Context context, Intent intent) {
		return null;
	}
	
	@Override
	public void onPushReceive(Context context, Intent intent) {

		// The base onPushReceive is not called: Parse 1.17 builds its own notification there from
		// getNotification and fails on its null. All notifications come from StoryNotifier.

		Log.d("KLOVNA", "onPushReceive");	
		
		Log.d("PUSH_LOG","NrkNoParsePushBroadcastReceiver onReceive");

		SharedPreferences appPrefs = context.getSharedPreferences("MyAppPrefs", Context.MODE_PRIVATE);

		Log.d(getClass().getName(), "onReceive: " + intent);

		String jsonString = "";

		// The payload sits in the "com.parse.Data" extra. Without extras, the parsing below fails
		// and the failure is only logged.
		Bundle bundle = intent.getExtras();
		if (bundle != null) {
			jsonString = bundle.getString("com.parse.Data");
		}


		try {

			JSONObject json = new JSONObject(jsonString);

			// the "news" field in the json contains a json formatted Story
			jsonString = json.getString("news");

			Story story = new ObjectMapper().readValue(jsonString, Story.class);
			if (story != null) {
				Log.d(getClass().getName(), "content: " + story.toString());

				// The id "morning_news" marks a trigger only. The full package is downloaded by
				// the service rather than taken from the push.
				boolean isMorningPackage = story.id != null
						&& story.id.equals("morning_news");

				Log.d(getClass().getName(), "isMorningPackage: "
						+ isMorningPackage);
				if (isMorningPackage) {
					Log.d("PUSH_LOG","NrkNoParsePushBroadcastReceiver start MorningPackService");
					context.startService(MorningPackService.startIntent(
							context, intent));

				} else {

					// Ordinary news is shown only when the "GCMpush" preference is true. It
					// defaults to false.
					boolean isPushActivated = appPrefs.getBoolean("GCMpush",
							false);
					if (isPushActivated) {
						Log.d("PUSH_LOG","NrkNoParsePushBroadcastReceiver showNotification news");
						// alert is true, so news pushes use the default sound, vibration and
						// lights. The notifier downloads the story's picture, which the main
						// thread may not, so it runs on a thread of its own.
						final PendingResult pendingResult = goAsync();
						new Thread() {
							public void run() {
								try {
									new StoryNotifier(context, true, intent)
											.showNotification(story);
								} finally {
									pendingResult.finish();
								}
							}
						}.start();
					} else {
						Log.d(getClass().getName(), "push not active");
					}
				}

			} else {
				Log.d(getClass().getName(), "no content in push message");
			}

		} catch (JSONException ex) {
			Log.e(getClass().getName(), "failed to parse push message", ex);
		} catch (JsonMappingException ex) {
			Log.e(getClass().getName(), "failed to parse push message", ex);
		} catch (JsonParseException ex) {
			Log.e(getClass().getName(), "failed to parse push message", ex);
		} catch (IOException ex) {
			Log.e(getClass().getName(), "failed to parse push message", ex);
		}

	}
	
	@Override
	protected void onPushOpen(Context context, Intent intent) {
		super.onPushOpen(context, intent);		
		Log.d("KLOVNA", "onPushOpen 2");
	}
}
