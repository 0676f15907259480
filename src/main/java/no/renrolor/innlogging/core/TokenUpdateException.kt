package no.renrolor.innlogging.core

/**
 * Thrown when the tokens could not be updated.
 */
open class TokenUpdateException(throwable: Exception) : Exception(throwable)
