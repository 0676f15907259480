package no.renrolor.innlogging.library

import kotlinx.coroutines.runBlocking
import no.renrolor.innlogging.library.infrastructure.AuthTokenProvider
import okhttp3.Authenticator
import okhttp3.Request
import okhttp3.Response
import okhttp3.Route
import timber.log.Timber

// The Authenticator is called when we receive a 401 Response
class AccessTokenAuthenticator(private val authTokenProvider: AuthTokenProvider) : Authenticator {
    /**
     * OkHttp calls this on a 401. Returning null stops retrying and passes the 401 to the caller.
     */
    override fun authenticate(route: Route?, response: Response): Request? {
        synchronized(this) {
            if (shouldCancelAuthenticator(response)) {
                Timber.e("Authenticator retried three times at $route on ${response.request.url}")
                return null
            }

            // A request sent without this header skips the comparison and goes straight to a
            // refresh.
            val currentTokenStringFromRequest = response.request.header("Authorization")
            if (currentTokenStringFromRequest != null) {
                val newTokenString = authTokenProvider.getAuthHeader()

                // Another request may already have refreshed the token, so reuse the newer header
                if (newTokenString != null && currentTokenStringFromRequest != newTokenString) {
                    Timber.d("Use the new header. Route: '$route'")
                    return response.request.createRequestWithAuth(newTokenString)
                }
            }
        }

        // Reached when the request already carries the provider's current header, or the provider
        // has none.
        return tryRefreshTokenAndCreateNewRequest(route, response)
    }

    private fun tryRefreshTokenAndCreateNewRequest(route: Route?, response: Response): Request? {
        // In case this is the first request with 401, we can try to refresh the token. If success,
        // we try again.
        val tokenResponse = runBlocking { authTokenProvider.refreshToken() }
        Timber.d("Need to refresh header of $response. Route: $route")

        // A failed refresh or a missing token returns null, which ends the retry chain.
        return if (tokenResponse?.accessToken != null) {
            val authHeader: String = "Bearer ${tokenResponse.accessToken}"
            response.request.createRequestWithAuth(authHeader)
        } else {
            null
        }
    }

    /** Check if the response already has two prior responses. */
    private fun shouldCancelAuthenticator(response: Response): Boolean {
        var result: Response = response
        var responseCount = 0

        // Walks at most two links back. For example, a third consecutive 401 has two prior
        // responses, so this returns true.
        while (responseCount < 2) {
            result = result.priorResponse ?: return false
            responseCount++
        }

        return true
    }
}
