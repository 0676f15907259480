/*
 * Sends screen views, events and uncaught crashes to Google Analytics through one Tracker built in
 * the constructor. GaEvent objects arrive through AbstractLogger.doLog, and log dispatches on
 * their type to the private hit builders. logView and doGoogleAnalyticsStartupTracking can also be
 * called directly. Each construction wraps whatever default uncaught-exception handler is
 * installed at that moment.
 */
package no.renrolor.mobil.app.logging.logger

import android.content.Context
import android.util.Log
import com.google.android.gms.analytics.ExceptionReporter
import com.google.android.gms.analytics.GoogleAnalytics
import com.google.android.gms.analytics.HitBuilders
import com.google.android.gms.analytics.StandardExceptionParser
import com.google.android.gms.analytics.Tracker
import no.renrolor.mobil.app.R
import no.renrolor.mobil.app.logging.AbstractLogger
import no.renrolor.mobil.app.logging.model.GaEvent
import no.renrolor.mobil.app.logging.model.GaEventType
import timber.log.Timber

class GoogleAnalyticsLogger(context: Context) : AbstractLogger<GaEvent>() {
    /**
     * The tracking ID comes from string resources and is passed to newTracker in init.
     */
    private val ua = context.getString(R.string.google_analytics_ua)

    private val tracker: Tracker

    init {
        val appName = context.getString(R.string.google_analytics_app_name)
        tracker = GoogleAnalytics.getInstance(context).newTracker(ua)
        val packageName = context.packageName
        tracker.setAppId(packageName)
        tracker.setAnonymizeIp(true)
        tracker.setAppName(appName)
        tracker.setAppVersion("4.0.1")
        tracker.enableAdvertisingIdCollection(false)
        tracker.setAnonymizeIp(true)
        // Must come after tracker is assigned, because the exception reporter captures it.
        setLogGlobalExceptionsToAnalytics(context)
        Timber.d("tracker: appId: %s app name: %s, app version: %s", packageName, appName, "4.0.1")
        Timber.i("GA initiated %s", "YES")
    }

    private fun setLogGlobalExceptionsToAnalytics(context: Context) {
        // The previous default handler is passed in so that ExceptionReporter can still forward
        // the crash to it.
        val exceptionReporter = ExceptionReporter(tracker, Thread.getDefaultUncaughtExceptionHandler(), context)
        exceptionReporter.setExceptionParser(object : StandardExceptionParser(context, emptyList()) {
            // Braces are literal, so a crash on the main thread reads "{main} " followed by the
            // full stack trace.
            override fun getDescription(threadName: String?, t: Throwable): String {
                return "{$threadName} ${Log.getStackTraceString(t)}"
            }
        })

        Thread.setDefaultUncaughtExceptionHandler(exceptionReporter)
    }

    fun doGoogleAnalyticsStartupTracking() {
        logEventWithValue("appstarted", "appstarted", 100L)
    }

    private fun logEventWithValue(category: String, action: String, value: Long) {
        val eventBd = HitBuilders.EventBuilder().setCategory(category).setAction(action).setValue(value)
        tracker.send(eventBd.build())
    }

    private fun logEventNoValue(category: String, action: String, label: String) {
        val eventBd = HitBuilders.EventBuilder().setCategory(category).setAction(action).setLabel(label)
        tracker.send(eventBd.build())
    }

    /**
     * The screen name is set only for this hit and then cleared, so later event hits are not
     * tagged with it.
     */
    fun logView(screenName: String) {
        tracker.setScreenName(screenName)
        tracker.send(HitBuilders.ScreenViewBuilder().build())
        tracker.setScreenName(null)
    }

    /**
     * The !! operators make each type's fields mandatory. VIEW needs screenName, EVENT needs
     * category, action and value, and EVENT_NO_VALUE needs category, action and label.
     */
    override fun log(event: GaEvent) {
        when(event.type) {
            GaEventType.VIEW -> logView(event.screenName!!)
            GaEventType.EVENT -> logEventWithValue(event.category!!, event.action!!, event.value!!)
            GaEventType.EVENT_NO_VALUE -> logEventNoValue(event.category!!, event.action!!, event.label!!)
        }
    }

}
