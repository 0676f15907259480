/*
 * Adds an Authorization header to each outgoing request, first refreshing the token if the
 * provider reports it stale.
 */
package no.renrolor.innlogging.library

import no.renrolor.innlogging.library.infrastructure.AuthTokenProvider
import okhttp3.Interceptor
import okhttp3.Response

// The Interceptor is called instead we do a client.request construction
class AccessTokenInterceptor(private val authTokenProvider: AuthTokenProvider) : Interceptor {
    override fun intercept(chain: Interceptor.Chain): Response {
        // Locking on the interceptor lets only one call refresh at a time, so concurrent requests
        // wait instead of each starting a refresh.
        synchronized(this) {
            refreshTokenBlockingIfStale(authTokenProvider)
        }

        val authHeader = authTokenProvider.getAuthHeader()

        return if (authHeader == null) {
            // With no header available, the request goes out unchanged.
            chain.proceed(chain.request())
        } else {
            val request = chain.request().createRequestWithAuth(authHeader)
            chain.proceed(request)
        }
    }
}
