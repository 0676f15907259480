/*
 * Routes the user to other screens and apps by building Android intents and starting them at once
 * on the given context. Links and plugs are first passed to NrkMediaDeepLinkUtil.openMedia, and
 * only a false result lets them continue to ArticleActivity or a browser. The remaining helpers
 * fire single intents for email, sharing, notification settings, fullscreen images and returning
 * to MainActivity. No state is kept between calls.
 */
package no.renrolor.mobil.app.view.util

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.net.Uri
import no.renrolor.mobil.app.R
import no.renrolor.mobil.app.util.NrkMediaDeepLinkUtil
import no.renrolor.mobil.app.util.UrlUtil
import no.renrolor.mobil.app.view.MainActivity
import no.renrolor.mobil.app.view.article.browser.ArticleActivity
import no.renrolor.mobil.app.view.fullscreenimage.FullscreenImageActivity
import timber.log.Timber

object NavigationUtil {

    fun sendEmail(context: Context, url: String) {
        val emailIntent = Intent(Intent.ACTION_VIEW)
        emailIntent.data = Uri.parse(url)
        context.startActivity(emailIntent)
    }

    /**
     * FLAG_ACTIVITY_CLEAR_TOP finishes the activities above an existing MainActivity in the task
     * instead of stacking another copy on top.
     */
    fun clearTop(context: Context) {
        val intent = Intent(context, MainActivity::class.java)
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
        context.startActivity(intent)
    }

    fun shareContent(subject: String?, text: String?, context: Context) {
        val shareIntent = Intent(Intent.ACTION_SEND)
        shareIntent.type = "text/plain"
        // A null subject or text becomes an empty string, so both extras are always present.
        shareIntent.putExtra(Intent.EXTRA_SUBJECT, subject ?: "")
        shareIntent.putExtra(Intent.EXTRA_TEXT, text ?: "")
        val chooser = Intent.createChooser(shareIntent, context.resources.getString(R.string.share_via))
        // Outside an activity (sharing from a notification) the chooser needs a task of its own.
        if (context !is Activity) chooser.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        context.startActivity(chooser)
    }

    fun launchUrl(url: String, context: Context?) {
        // A null context turns the whole call into a no-op.
        context?.apply {
            Timber.d("Open url: $url")
            // If openMedia returns true the link is handled and nothing else runs; otherwise
            // UrlUtil decides between the browser and the article screen.
            if (!NrkMediaDeepLinkUtil.openMedia(this, url)) {
                if (!UrlUtil.isSupportedUrl(url)) {
                    sendUserToExternalBrowser(this, url)
                } else {
                    launchArticleActivity(this, UrlUtil.getDelegoId(url), url)
                }
            }
        }
    }

    fun sendUserToExternalBrowser(context: Context, urlString: String) {
        // Fall back to http:// when the url carries no scheme
        val editedUrl = if (urlString.startsWith("http://") || urlString.startsWith("https://")) {
            urlString
        } else {
            "http://$urlString"
        }

        with(Intent(Intent.ACTION_VIEW)) {
            data = Uri.parse(editedUrl)
            context.startActivity(this)
        }
    }

    /**
     * Unlike sendUserToExternalBrowser, the url is parsed exactly as given, with no scheme added.
     */
    fun openExternalBrowser(context: Context, urlString: String) {
        with(Intent(Intent.ACTION_VIEW)) {
            data = Uri.parse(urlString)
            context.startActivity(this)
        }
    }

    fun navigateToNotificationSettings(context: Context) {
        val intent = Intent()
        intent.action = "android.settings.APP_NOTIFICATION_SETTINGS"
        // NEW_TASK allows this to start from a context that is not an Activity.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        intent.putExtra("android.provider.extra.APP_PACKAGE", context.packageName)
        context.startActivity(intent)
    }

    fun Context.onPlugClick(articleId: String?, url: String?, deeplinkUrl: String?) {
        // deeplinkUrl is tried before url, and the article opens only when neither is opened; each
        // check may itself launch the link.
        if (!urlOpensExternalApp(deeplinkUrl) && !urlOpensExternalApp(url)) {
            launchArticleActivity(this, articleId, url)
        }
    }

    fun Context.urlOpensExternalApp(deeplinkUrl: String?): Boolean {
        // A null url yields false without calling openMedia, so onPlugClick falls through to the
        // article.
        return if (deeplinkUrl == null) {
            false
        } else {
            NrkMediaDeepLinkUtil.openMedia(this, deeplinkUrl)
        }
    }

    fun launchFullscreenImage(context: Context, imageUrl: String, credit: String?, contentDescription: String?) {
        val intent = Intent(context, FullscreenImageActivity::class.java)
        intent.putExtra("IMAGE_URL", imageUrl)
        intent.putExtra("CREDIT", credit)
        intent.putExtra("CONTENT_DESCRIPTION", contentDescription)
        context.startActivity(intent)
    }

    /**
     * Both parameters default to null and are put as extras even when null.
     */
    fun launchArticleActivity(context: Context, articleId: String? = null, url: String? = null) {
        val intent = Intent(context, ArticleActivity::class.java)
        intent.putExtra("URL", url)
        intent.putExtra("ARTICLE_ID", articleId)
        context.startActivity(intent)
    }
}
