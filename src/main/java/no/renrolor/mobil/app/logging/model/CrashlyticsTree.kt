/*
 * Sends each Timber log call to Crashlytics as a line shaped "priority/tag: message", where a null
 * tag prints as null, and records any attached Throwable as an exception.
 */
package no.renrolor.mobil.app.logging.model

import android.util.Log
import com.google.firebase.crashlytics.FirebaseCrashlytics
import timber.log.Timber

class CrashlyticsTree : Timber.Tree() {
    override fun log(priority: Int, tag: String?, message: String, t: Throwable?) {
        val crashlytics = FirebaseCrashlytics.getInstance()
        crashlytics.log( "${priorityLetter(priority)}/$tag: $message")

        t?.let {
            crashlytics.recordException(it)
        }
    }

    /**
     * Unknown priorities fall through to their number, so priority 9 gives the prefix 9.
     */
    private fun priorityLetter(priority: Int): String = when (priority) {
        Log.VERBOSE -> "V"
        Log.DEBUG -> "D"
        Log.INFO -> "I"
        Log.WARN -> "W"
        Log.ERROR -> "E"
        Log.ASSERT -> "A"
        else -> priority.toString()
    }
}
