/*
 * Holds cookies in memory, and each request gets all of them, whatever its url.
 */
package no.renrolor.mobil.app.model

import okhttp3.Cookie
import okhttp3.CookieJar
import okhttp3.HttpUrl

/**
 * Cookie jar som holder sesjonen i minne.
 */
class LoginCookieJar : CookieJar {

	var cookies = mutableSetOf<Cookie>()
		private set

	fun clearCookies() {
		cookies.clear()
	}

	override fun saveFromResponse(url: HttpUrl, cookies: List<Cookie>) {
		// Drops stored cookies with the same name, domain and path as an incoming one, so addAll
		// replaces them.
		this.cookies.removeAll { old -> cookies.any { it.name == old.name && it.domain == old.domain && it.path == old.path } }
		this.cookies.addAll(cookies)
	}

	override fun loadForRequest(url: HttpUrl): List<Cookie> {
		return cookies.toMutableList()
	}
}
