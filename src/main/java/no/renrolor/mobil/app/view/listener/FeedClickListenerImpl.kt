/*
 * Handles feed share and plug clicks by logging an analytics event under the given category. It
 * then shares the content or opens the article.
 */
package no.renrolor.mobil.app.view.listener

import android.content.Context
import no.renrolor.mobil.app.logging.MultiLogger
import no.renrolor.mobil.app.util.NrkMediaDeepLinkUtil
import no.renrolor.mobil.app.view.util.NavigationUtil

class FeedClickListenerImpl(
    private val context: Context,
    private val gaCategory: String,
    private val multiLogger: MultiLogger
) : FeedClickListener {

    override fun onShareClick(subject: String?, url: String?) {
        // The share is logged only when a URL exists, but sharing runs either way.
        url?.let { multiLogger.logEvent(gaCategory, "Share article", it) }
        NavigationUtil.shareContent(subject, url, context)
    }

    override fun onPlugClick(articleId: String?, url: String?, deeplinkUrl: String?, categoryTitle: String) {
        multiLogger.logEvent(gaCategory, "Open article from category", categoryTitle)
        // If the deep link was opened in another app, the in-app article screen is skipped.
        if (urlOpensExternalApp(deeplinkUrl)) return
        NavigationUtil.launchArticleActivity(context, articleId, url)
    }

    /**
     * A null deep link or a false result from openMedia both lead to the in-app article.
     */
    private fun urlOpensExternalApp(url: String?) = url?.let { NrkMediaDeepLinkUtil.openMedia(context, it) } ?: false
}
