/*
 * Holds one process-wide Google Analytics tracker, created by init and fetched with get, which
 * sends event hits and non-fatal exception hits and also acts as crash reporter. Its constructor
 * wraps whatever uncaught-exception handler was installed before, so crashes are reported and then
 * passed on to that handler. Crash reports and reportException share one parser, giving
 * descriptions of the form "{thread name} stack trace".
 */
package no.renrolor.mobil.app.services;

import android.content.Context;
import android.util.Log;

import com.google.android.gms.analytics.ExceptionParser;
import com.google.android.gms.analytics.ExceptionReporter;
import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;

public class AnalyticsReporter {

	/**
	 * Null until init runs, so get returns null if called before init.
	 */
	private static AnalyticsReporter INSTANCE;

	private final GoogleAnalytics analytics;
	private final Tracker tracker;
	private final ExceptionParser exceptionParser;

	private AnalyticsReporter(Context context, int googleId) {
		this.analytics = GoogleAnalytics.getInstance(context);
		this.tracker = analytics.newTracker(googleId);
		ExceptionReporter exceptionReporter = new ExceptionReporter(
				this.tracker, Thread.getDefaultUncaughtExceptionHandler(), context);

		this.exceptionParser = new ExceptionParser() {
			@Override
			public String getDescription(String threadName, Throwable throwable) {
				return "{" + threadName + "} "
						+ Log.getStackTraceString(throwable);
			}
		};

		exceptionReporter.setExceptionParser(this.exceptionParser);
		Thread.setDefaultUncaughtExceptionHandler(exceptionReporter);
	}

	/**
	 * Only the first call builds the reporter. Later calls, even with another context or id, are
	 * ignored, which also keeps the exception handler from being wrapped twice.
	 */
	public synchronized static void init(Context context, int resGoogleId) {
		if (INSTANCE == null) {
			INSTANCE = new AnalyticsReporter(context, resGoogleId);
		}
	}

	public synchronized static AnalyticsReporter get() {
		return INSTANCE;
	}

	public void reportEvent(String category, String action) {
		reportEvent(category, action, null, null);
	}

	public void reportEvent(String category, String action, String label) {
		reportEvent(category, action, label, null);
	}

	/**
	 * Label and value are optional; null leaves them off the hit rather than sending empty ones.
	 */
	public void reportEvent(String category, String action, String label,
			Long value) {
		HitBuilders.EventBuilder eventBuilder = new HitBuilders.EventBuilder()
				.setCategory(category).setAction(action);

		if (label != null) {
			eventBuilder.setLabel(label);
		}

		if (value != null) {
			eventBuilder.setValue(value);
		}

		this.tracker.send(eventBuilder.build());
	}

	public void reportException(Throwable t) {
		String desc = exceptionParser.getDescription(Thread.currentThread()
				.getName(), t);
		HitBuilders.ExceptionBuilder exceptionBuilder = new HitBuilders.ExceptionBuilder()
				.setFatal(false).setDescription(desc);

		this.tracker.send(exceptionBuilder.build());
	}

	/**
	 * Sends hits queued locally right away instead of waiting for the library's regular dispatch.
	 */
	public void dispatchNow() {
		this.analytics.dispatchLocalHits();
	}
}
