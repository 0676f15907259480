package no.renrolor.mobil.app.util

import android.net.Uri

/**
 * Tells the app's own web addresses apart and reads ids out of them. Article addresses end in a
 * delego id, "<digits>.<digits>", e.g. ".../nyheter/some-title-1.15076979" has id "1.15076979".
 */
object UrlUtil {

    // The main site; www., m. and other subdomains of it count too, except those below.
    private const val NRK_NO_HOST = "renrolor.no"
    private const val P3_HOST = "p3.$NRK_NO_HOST"
    private const val NRK_BETA_HOST = "beta.$NRK_NO_HOST"
    private const val TV_HOST = "tv.$NRK_NO_HOST"
    private const val RADIO_HOST = "radio.$NRK_NO_HOST"
    private const val LOGIN_HOST = "innlogging.$NRK_NO_HOST"

    // The path that asks the app to subscribe the user to sport news.
    private val SUBSCRIBE_TO_SPORT_PATH = listOf("sport", "abonner")

    private val DELEGO_ID = Regex("(\\d+\\.\\d+)$")

    private fun host(url: String?): String? =
        url?.let { runCatching { Uri.parse(it.trim()).host?.lowercase() }.getOrNull() }

    private fun isHostOrSubdomain(host: String?, domain: String): Boolean =
        host != null && (host == domain || host.endsWith(".$domain"))

    private fun isHost(url: String?, domain: String): Boolean {
        val host = host(url)?.removePrefix("www.")
        return isHostOrSubdomain(host, domain)
    }

    fun isTvUrl(url: String?): Boolean = isHost(url, TV_HOST)

    fun isRadioUrl(url: String?): Boolean = isHost(url, RADIO_HOST)

    fun isP3Url(url: String?): Boolean = isHost(url, P3_HOST)

    fun isNrkBetaUrl(url: String?): Boolean = isHost(url, NRK_BETA_HOST)

    fun isLoginUrl(url: String?): Boolean = isHost(url, LOGIN_HOST)

    /**
     * The main site or one of its subdomains, other than P3, beta, TV, radio and login.
     */
    fun isNrkNoUrl(url: String?): Boolean =
        isHost(url, NRK_NO_HOST) &&
            !isP3Url(url) && !isNrkBetaUrl(url) && !isTvUrl(url) && !isRadioUrl(url) && !isLoginUrl(url)

    /**
     * Pages the app shows itself: the main site, P3 and beta, but not TV, radio or login pages.
     */
    fun isSupportedUrl(url: String?): Boolean =
        (isNrkNoUrl(url) || isP3Url(url) || isNrkBetaUrl(url)) && !isTvUrl(url) && !isLoginUrl(url)

    /**
     * The id at the end of the address's path, or null.
     */
    fun getDelegoId(url: String?): String? {
        val path = url?.let { runCatching { Uri.parse(it.trim()).path }.getOrNull() } ?: return null
        return DELEGO_ID.find(path.trimEnd('/'))?.groupValues?.get(1)
    }

    /**
     * True when both addresses carry a delego id and the ids are the same.
     */
    fun isEqualDelegoIds(firstUrl: String?, secondUrl: String?): Boolean {
        val firstId = getDelegoId(firstUrl) ?: return false
        return firstId == getDelegoId(secondUrl)
    }

    /**
     * The id of the story (subject page) an address points at; the same form as a delego id.
     */
    fun getPanoramaIdFromUrl(url: String?): String? = getDelegoId(url)

    /**
     * The first path segment of an article address on the main site, e.g. "nyheter" or "sport";
     * null for other addresses and for the front page.
     */
    fun getCategoryFromUrl(url: String?): String? {
        if (!isNrkNoUrl(url)) return null
        val segments = runCatching { Uri.parse(url!!.trim()).pathSegments }.getOrNull() ?: return null
        // A single segment is the article itself, not a category.
        if (segments.size < 2) return null
        return segments.first().takeIf { it.isNotBlank() }
    }

    fun isDoSubscribeUserToSportUrl(url: String?): Boolean {
        if (!isNrkNoUrl(url)) return false
        val segments = runCatching { Uri.parse(url!!.trim()).pathSegments }.getOrNull() ?: return false
        return segments.map { it.lowercase() } == SUBSCRIBE_TO_SPORT_PATH
    }
}
