package no.renrolor.innlogging.library.infrastructure

import no.renrolor.innlogging.core.tokens.Tokens

/**
 * Gives HTTP clients the current Authorization header and refreshes the tokens on demand.
 */
interface AuthTokenProvider {
    fun getAuthHeader(): String?

    fun isAccessTokenStale(): Boolean?

    suspend fun refreshToken(): Tokens?
}
