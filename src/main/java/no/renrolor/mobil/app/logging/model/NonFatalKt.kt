/*
 * Timber extension that logs a NonFatal, built from the given message and cause, at error level.
 */
@file:JvmName("NonFatalKt")

package no.renrolor.mobil.app.logging.model

import timber.log.Timber

fun Timber.Forest.nonFatal(message: String, cause: Throwable? = null) {
    e(NonFatal(message, cause))
}
