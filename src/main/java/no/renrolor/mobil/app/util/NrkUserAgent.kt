package no.renrolor.mobil.app.util

import android.content.Context
import android.os.Build
import no.renrolor.mobil.app.R

object NrkUserAgent {

    /**
     * "<app name>/<version> (Android <release>; <manufacturer> <model>)", sent as the User-Agent of
     * the app's requests.
     */
    fun generateNrkUserAgent(context: Context): String {
        val appName = context.getString(R.string.app_name)
        val versionName = try {
            context.packageManager.getPackageInfo(context.packageName, 0).versionName
        } catch (e: Exception) {
            null
        } ?: "unknown"
        return "$appName/$versionName (Android ${Build.VERSION.RELEASE}; ${Build.MANUFACTURER} ${Build.MODEL})"
    }
}
