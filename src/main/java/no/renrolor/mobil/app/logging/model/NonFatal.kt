/*
 * Exception type that marks a logged problem that did not crash, with an optional cause.
 */
package no.renrolor.mobil.app.logging.model

class NonFatal(message: String, cause: Throwable? = null) : IllegalStateException(message, cause)
