package no.renrolor.innlogging.library.logincolor

import no.renrolor.innlogging.core.util.tryCatchRetrofit

/**
 * The login pages' colours; null when they can't be fetched (LoginActivity then uses its defaults).
 */
class LoginColorProvider(private val loginColorApi: LoginColorApi) {
    private var cached: LoginColors? = null

    suspend fun getLoginColors(newLook: Boolean): LoginColors? =
        cached ?: tryCatchRetrofit("Error fetching login colors", {
            loginColorApi.getLoginColors(newLook).also { cached = it }
        }) { null }
}
