/*
 * Stateless URL helpers for WebView navigation: redirect detection, a Referer header from history,
 * header and external-browser decisions, and query stripping, each delegating URL classification
 * to UrlUtil.
 */
package no.renrolor.mobil.app.view.util

import android.net.Uri
import android.webkit.WebView
import no.renrolor.mobil.app.util.UrlUtil
import timber.log.Timber
import java.util.HashMap

object ArticleUtil {

    fun isArticleRedirect(previousUrl: String?, newUrl: String): Boolean {
        // A null previousUrl makes Uri.parse throw NullPointerException, which is caught and
        // reported as not a redirect.
        try {
            val lastUrl = Uri.parse(previousUrl).buildUpon().clearQuery().build()
            val thisUrl = Uri.parse(newUrl).buildUpon().clearQuery().build()

            // Query strings are cleared first, so only the rest of each URL reaches
            // isEqualDelegoIds.
            return UrlUtil.isNrkNoUrl(newUrl) && UrlUtil.isEqualDelegoIds(lastUrl.toString(), thisUrl.toString())
        } catch (e: NullPointerException) {
            Timber.d("Attempted to check for article redirect with null url")
            return false
        }
    }

    fun getHeadersFromWebViewBackForwardList(webView: WebView): HashMap<String, String> {
        val hashMap = HashMap<String, String>()

        val record = webView.copyBackForwardList()

        if (record.size > 0) {
            // With three history entries this reads index 2, the newest; an empty history uses the
            // fixed referer below.
            val backItem = record.getItemAtIndex(record.size - 1)
            hashMap["Referer"] = backItem.url
        } else {
            hashMap["Referer"] = "http://no.renrolor.mobil.app"
        }
        return hashMap
    }

    // Headers are added for NRK, P3 and NRK Beta pages, but never for TV or login pages
    fun shouldAppendHeaders(url: String): Boolean {
        return (UrlUtil.isNrkNoUrl(url) || UrlUtil.isP3Url(url) || UrlUtil.isNrkBetaUrl(url)) &&
            !UrlUtil.isTvUrl(url) && !UrlUtil.isLoginUrl(url)
    }

    fun shouldOpenExternalWebView(url: String): Boolean {
        return !UrlUtil.isSupportedUrl(url)
    }

    fun removeQueryParams(url: String): Uri {
        val uri = Uri.parse(url)

        return if (uri.isOpaque) {
            uri
        } else {
            uri.buildUpon().clearQuery().build()
        }
    }
}
