package android.support.v4.app;

import android.app.Notification;
import android.app.PendingIntent;
import android.content.Context;
import android.graphics.Bitmap;

/**
 * Stand-in for the old Android support library's NotificationCompat (com.android.support:support-compat),
 * which Parse 1.17.3 names in ParsePushBroadcastReceiver.getNotification. That library's resources clash
 * with AndroidX core's in this build, so it is not on the class path. Only the members Parse calls are
 * here; they build the notification with the platform's Notification.Builder.
 */
public class NotificationCompat {

	public abstract static class Style {
		abstract void apply(Notification.Builder builder);
	}

	public static class BigTextStyle extends Style {
		private CharSequence bigText;

		public BigTextStyle() {
		}

		public BigTextStyle bigText(CharSequence cs) {
			bigText = cs;
			return this;
		}

		@Override
		void apply(Notification.Builder builder) {
			builder.setStyle(new Notification.BigTextStyle().bigText(bigText));
		}
	}

	public static class Builder {
		private final Notification.Builder builder;

		public Builder(Context context, String channelId) {
			builder = new Notification.Builder(context, channelId);
		}

		public Builder setSmallIcon(int icon) {
			builder.setSmallIcon(icon);
			return this;
		}

		public Builder setContentTitle(CharSequence title) {
			builder.setContentTitle(title);
			return this;
		}

		public Builder setContentText(CharSequence text) {
			builder.setContentText(text);
			return this;
		}

		public Builder setTicker(CharSequence tickerText) {
			builder.setTicker(tickerText);
			return this;
		}

		public Builder setContentIntent(PendingIntent intent) {
			builder.setContentIntent(intent);
			return this;
		}

		public Builder setDeleteIntent(PendingIntent intent) {
			builder.setDeleteIntent(intent);
			return this;
		}

		public Builder setAutoCancel(boolean autoCancel) {
			builder.setAutoCancel(autoCancel);
			return this;
		}

		public Builder setDefaults(int defaults) {
			builder.setDefaults(defaults);
			return this;
		}

		public Builder setLargeIcon(Bitmap icon) {
			builder.setLargeIcon(icon);
			return this;
		}

		public Builder setStyle(Style style) {
			if (style != null) {
				style.apply(builder);
			}
			return this;
		}

		public Notification build() {
			return builder.build();
		}
	}
}
