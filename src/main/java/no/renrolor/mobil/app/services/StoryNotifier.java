/*
 * Builds and posts the notification for a pushed or fetched story. showNotification checks for
 * null, then createStoryNotification assembles the title, big text, an optional downloaded
 * picture, one wearable page per sub-story, and a tap intent that opens MainActivity on the story
 * link. The notification is posted under an id taken from the story. Picture downloads block, so
 * calls must come from off the main thread, as they do from the push receiver's own thread and
 * from MorningPackService.
 */
package no.renrolor.mobil.app.services;

import android.app.Notification;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Typeface;
import android.net.Uri;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;
import android.util.Log;

import androidx.core.app.NotificationCompat;
import androidx.core.app.NotificationManagerCompat;

import com.squareup.picasso.Picasso;

import java.io.IOException;

import no.renrolor.mobil.app.R;
import no.renrolor.mobil.app.model.Story;
import no.renrolor.mobil.app.view.MainActivity;

public class StoryNotifier {

	private final Context context;
	private final String GROUP_KEY = "story_notifier";
	/**
	 * True adds the default sound, vibration and lights; news pushes pass true and the morning
	 * package passes false.
	 */
	private final boolean alert;

	/**
	 * The intent of the push that led here; its extras are copied into the tap intent. It may be
	 * null.
	 */
	private Intent parseIntent;
	
	public StoryNotifier(Context context, boolean alert, Intent parseIntent) {
		this.context = context;
		this.alert = alert;
		this.parseIntent = parseIntent;
	}

	public void showNotification(Story story) {
		if (story == null) {
			Log.e("PUSH_LOG","StoryNotifier story null");
		} else {
			Log.d("PUSH_LOG","StoryNotifier showNotification");
			createStoryNotification(story);
			Log.d("PUSH_LOG","StoryNotifier showNotification END");
		}

	}

	private void createStoryNotification(final Story story) {
		
		// Breaking news gets a red bold title; other stories get plain text.
		boolean isImportantMessage = story.isBreakingNews();
		
		Log.d("PUSH_LOG", "story: " + story);
		
		NotificationCompat.BigTextStyle bigText = new NotificationCompat.BigTextStyle();
		bigText.bigText(story.contents);

		PendingIntent readMorePendingIntent = createReadMoreIntent(story);

		final NotificationCompat.Builder notificationBuilder = new NotificationCompat.Builder(
				context)
				.setSmallIcon(R.drawable.notification)
				.setContentTitle(isImportantMessage ? redBoldText(story.title) : story.title)
				.setContentText(story.contents)
				.setContentIntent(readMorePendingIntent).setAutoCancel(true)
				.setStyle(bigText);
		
		// Null when the story has no image URL or the download fails, in which case no large icon
		// and no background page are set.
		final Bitmap imageBitmap = loadImage(story.image );

		if (imageBitmap != null) {
			notificationBuilder.setLargeIcon(imageBitmap);
		}
		if (alert) {
			notificationBuilder.setDefaults(Notification.DEFAULT_ALL);
		}

		final NotificationCompat.WearableExtender wearableExtender = new NotificationCompat.WearableExtender();
		
		// Each sub-story becomes one extra wearable page with a bold title, full text and its own
		// picture, in list order; the background page is added last. subStories must not be null.
		for (Story subStory : story.subStories) {
			NotificationCompat.BigTextStyle subBigText = new NotificationCompat.BigTextStyle();
			subBigText.bigText(subStory.contents);

			Bitmap subImage = loadImage(subStory.image);

			Notification pageNotification = new NotificationCompat.Builder(
					context).setContentTitle(bold(subStory.title))
					.setContentText(subStory.contents)
					.setStyle(subBigText).setLargeIcon(subImage).build();

			wearableExtender.addPage(pageNotification);
		}
		
		if (imageBitmap != null) {
			Notification p = new NotificationCompat.Builder(context)
					.extend(new NotificationCompat.WearableExtender()
							.setBackground(imageBitmap)
							.setHintShowBackgroundOnly(true)).build();
			wearableExtender.addPage(p);
		}

		notificationBuilder.extend(wearableExtender);

		NotificationManagerCompat notificationManager = NotificationManagerCompat
				.from(context);

		// Posting with an id that is already shown replaces that notification instead of adding
		// another one.
		int notificationId = story.generateNotificationId();

		Log.d("PUSH_LOG", "show notificationId: " + notificationId);
		notificationManager.notify(notificationId, notificationBuilder.build());
	}
	
	/**
	 * Spans cover the whole string in bold black; s must not be null.
	 */
	private CharSequence bold(String s) {
		Spannable sb = new SpannableString(s);
		sb.setSpan(new StyleSpan(Typeface.BOLD), 0, s.length(),
				Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
		sb.setSpan(new ForegroundColorSpan(android.graphics.Color.BLACK), 0, s.length(),
				Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
		
		
		return sb;
	}

	/**
	 * Same whole-string spans as bold, but red, used for breaking news titles.
	 */
	private CharSequence redBoldText(String s) {
		Spannable sb = new SpannableString(s);
		sb.setSpan(new ForegroundColorSpan(android.graphics.Color.RED), 0, s.length(),
				Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
		sb.setSpan(new StyleSpan(Typeface.BOLD), 0, s.length(),
				Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
		
		return sb;
	}

	/**
	 * Picasso's get() downloads synchronously and throws if called on the main thread. The picture
	 * is scaled and center-cropped to fill 640 by 400, and a null URL returns null.
	 */
	private Bitmap loadImage(final String urlString) {
		try {
			Bitmap imageBitmap = null;
			if (urlString != null) {
				imageBitmap = Picasso.with(context).load(Uri.parse(urlString))
						.resize(640, 400).centerCrop().get();
			}
			return imageBitmap;
		} catch (IOException ex) {
			// A failed download leaves the notification without this image.
			Log.e("PUSH_LOG", "Failed to load image " + urlString, ex);
			return null;
		}
	}

	private PendingIntent createReadMoreIntent(Story story) {
		Intent resultIntent = new Intent(context,
				MainActivity.class);

		// The push extras are forwarded so MainActivity receives the original payload.
		if (parseIntent != null && parseIntent.getExtras() != null) {
			resultIntent.putExtras(parseIntent.getExtras());
		}
		
		// Used when the story has no link.
		String url = "http://m.broadcaster.example";
		if (story.link != null) {
			url = story.link;
		}

		// NEW_TASK is required to start an activity from a non-activity context, and CLEAR_TASK
		// starts MainActivity on a fresh task.
		resultIntent
				.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);

        // The link travels as the intent data under this custom action, so the receiving activity
        // reads it from getData.
        resultIntent.setData(new Uri.Builder().encodedPath(url).build());
        resultIntent.setAction("no.renrolor.mobil.app.LINK");

		// With FLAG_CANCEL_CURRENT, any existing PendingIntent matching this one is cancelled
		// before the new one is created.
		return PendingIntent.getActivity(context,
				0, resultIntent, PendingIntent.FLAG_CANCEL_CURRENT);
	}
}
