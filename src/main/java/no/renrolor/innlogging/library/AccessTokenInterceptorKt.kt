@file:JvmName("AccessTokenInterceptorKt")

package no.renrolor.innlogging.library

import kotlinx.coroutines.runBlocking
import no.renrolor.innlogging.library.infrastructure.AuthTokenProvider
import okhttp3.OkHttpClient
import okhttp3.Request
import org.koin.mp.KoinPlatformTools
import timber.log.Timber

/**
 * Use this extension to add Input nrk Login to your HTTP Request stack.
 *
 * This extension depends on the [AuthTokenProvider] having been properly initialized. The
 * [AuthTokenProvider] must be injectable at the Root scope using Koin.
 */
fun OkHttpClient.Builder.addLogin(): OkHttpClient.Builder {
    // Resolved from the global Koin context. This fails if Koin is not started or has no
    // AuthTokenProvider.
    val authTokenProvider = KoinPlatformTools.defaultContext().get().get<AuthTokenProvider>()
    this.addInterceptor(AccessTokenInterceptor(authTokenProvider))
    this.authenticator(AccessTokenAuthenticator(authTokenProvider))
    return this
}

/** Try to check if the access token is stale and if so refresh it */
internal fun refreshTokenBlockingIfStale(authTokenProvider: AuthTokenProvider) {
    // A null staleness answer counts as not stale.
    if (authTokenProvider.isAccessTokenStale() == true) {
        Timber.d("Refreshing token due to staleness..")
        // The result is ignored. Callers read the updated header from the provider afterwards.
        runBlocking { authTokenProvider.refreshToken() }
    }
}

/** Returns a copy of the request with its Authorization header replaced by [authHeader] */
internal fun Request.createRequestWithAuth(authHeader: String): Request {
    Timber.d("Create request with authHeader")
    // Removing first leaves exactly one Authorization header. addHeader alone would append a
    // second.
    return this.newBuilder().removeHeader("Authorization").addHeader("Authorization", authHeader).build()
}
