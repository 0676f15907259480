package no.renrolor.mobil.app.util

import io.reactivex.exceptions.UndeliverableException
import io.reactivex.plugins.RxJavaPlugins
import timber.log.Timber
import java.io.IOException
import java.net.SocketException

object ErrorUtil {

    /**
     * Errors that RxJava can no longer deliver (the subscriber is gone) are logged instead of
     * crashing the app; network and interruption errors are expected then. Other errors go to the
     * thread's uncaught-exception handler as before.
     */
    fun setRxGlobalExceptionHandling() {
        RxJavaPlugins.setErrorHandler { throwable ->
            val error = if (throwable is UndeliverableException) throwable.cause ?: throwable else throwable
            when (error) {
                is IOException, is SocketException, is InterruptedException -> {
                    Timber.w(error, "Undeliverable Rx error")
                }
                else -> {
                    if (throwable is UndeliverableException) {
                        Timber.e(error, "Undeliverable Rx error")
                    } else {
                        val thread = Thread.currentThread()
                        thread.uncaughtExceptionHandler?.uncaughtException(thread, error)
                    }
                }
            }
        }
    }
}
