/*
 * Subtype of TokenUpdateException that carries the causing exception, so callers can catch this
 * case separately.
 */
package no.renrolor.innlogging.core

class TokenUpdateNetworkException(throwable: Exception) : TokenUpdateException(throwable)
