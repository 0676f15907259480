package no.renrolor.mobil.app.util

import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Build
import timber.log.Timber

object NrkMediaDeepLinkUtil {

    /**
     * Opens TV and radio addresses, and app links (any scheme but http and https), in an app
     * installed for them. Returns true when an app took the link; false when the link is of
     * another kind or no app (other than a browser) handles it, so the caller opens it itself.
     */
    fun openMedia(context: Context, url: String): Boolean {
        val uri = runCatching { Uri.parse(url.trim()) }.getOrNull() ?: return false
        val scheme = uri.scheme?.lowercase() ?: return false
        val isWebLink = scheme == "http" || scheme == "https"
        if (isWebLink && !UrlUtil.isTvUrl(url) && !UrlUtil.isRadioUrl(url)) {
            return false
        }

        val intent = Intent(Intent.ACTION_VIEW, uri).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        if (isWebLink) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                intent.addFlags(Intent.FLAG_ACTIVITY_REQUIRE_NON_BROWSER)
            } else {
                val apps = nonBrowserPackages(context, intent)
                if (apps.isEmpty()) return false
                if (apps.size == 1) intent.setPackage(apps.first())
            }
        }
        return try {
            context.startActivity(intent)
            true
        } catch (e: ActivityNotFoundException) {
            Timber.d("No app opens $url")
            false
        }
    }

    private fun nonBrowserPackages(context: Context, intent: Intent): Set<String> {
        val pm = context.packageManager
        val browserIntent = Intent(Intent.ACTION_VIEW, Uri.fromParts("http", "", null))
            .addCategory(Intent.CATEGORY_BROWSABLE)
        val browsers = pm.queryIntentActivities(browserIntent, 0).map { it.activityInfo.packageName }.toSet()
        return pm.queryIntentActivities(intent, 0).map { it.activityInfo.packageName }.toSet() - browsers
    }
}
