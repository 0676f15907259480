package no.renrolor.innlogging.library.infrastructure

import okhttp3.Cookie
import okhttp3.CookieJar
import okhttp3.HttpUrl

/**
 * Cookie jar for storing cookies from NRK login in-memory.
 */
internal object LoginCookieJar : CookieJar {
    /**
     * Keyed by host and held only in memory, so cookies are gone when the process ends.
     */
    private val cookieStore: HashMap<String, List<Cookie>> = HashMap()

    override fun saveFromResponse(url: HttpUrl, cookies: List<Cookie>) {
        // New cookies are appended to those already stored for the host.
        cookieStore.put(url.host, cookieStore[url.host].orEmpty() + cookies)
    }

    override fun loadForRequest(url: HttpUrl): List<Cookie> {
        val cookies = cookieStore[url.host]
        // Returns a copy, so callers cannot change the store.
        return cookies?.toMutableList() ?: mutableListOf()
    }
}
