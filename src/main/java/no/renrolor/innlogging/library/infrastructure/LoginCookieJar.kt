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

    @Synchronized
    override fun saveFromResponse(url: HttpUrl, cookies: List<Cookie>) {
        // New cookies replace stored ones with the same name, domain and path; expired ones are dropped.
        val now = System.currentTimeMillis()
        val kept = cookieStore[url.host].orEmpty().filter { old ->
            cookies.none { it.name == old.name && it.domain == old.domain && it.path == old.path }
        }
        cookieStore.put(url.host, (kept + cookies).filter { it.expiresAt > now })
    }

    @Synchronized
    override fun loadForRequest(url: HttpUrl): List<Cookie> {
        val cookies = cookieStore[url.host]
        // Returns a copy, so callers cannot change the store.
        return cookies?.filter { it.expiresAt > System.currentTimeMillis() }?.toMutableList() ?: mutableListOf()
    }
}
