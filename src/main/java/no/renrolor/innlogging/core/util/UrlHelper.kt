/*
 * Builds Uri values for login web pages by appending query parameters to a URL string. Each method
 * parses its input afresh and reads only the injected config, so calls can come in any order.
 */
package no.renrolor.innlogging.core.util

import android.net.Uri
import no.renrolor.innlogging.androidservice.ui.AdditionalUrlParameters
import no.renrolor.innlogging.library.model.NrkConfig
import java.net.URLEncoder

class UrlHelper(private val nrkConfig: NrkConfig) {
    private val displayKey = "display"

    fun parseAndAddParams(url: String, additionalUrlParameters: AdditionalUrlParameters? = null): Uri {
        val uri: Uri = Uri.parse(url)
        val builder = uri.buildUpon()
        additionalUrlParameters?.parameters?.forEach {
            builder.appendQueryParameter(it.key, it.value)
        }

        if (nrkConfig.newLook) {
            builder.appendQueryParameter("new-look", "true")
        }

        // Add display=touch unless the url or the additional parameters already set a display value
        if (uri.getQueryParameter(displayKey) == null && !hasDisplayKey(additionalUrlParameters)) {
            builder.appendQueryParameter(displayKey, "touch")
        }
        return builder.build()
    }

    private fun hasDisplayKey(additionalUrlParameters: AdditionalUrlParameters?): Boolean {
        return additionalUrlParameters?.parameters?.containsKey(displayKey) ?: false
    }

    /**
     * If encodedExitUrl is already present, the input string comes back unchanged. Otherwise the
     * encoded exit value is appended.
     */
    fun addCloseWebViewExitUrl(url: String): String {
        val uri = Uri.parse(url)
        if (uri.getQueryParameter("encodedExitUrl") == null) {
            return uri.buildUpon()
                .appendQueryParameter("encodedExitUrl", URLEncoder.encode("androidclosewebview", "utf-8")).build().toString()
        }
        return url
    }
}
