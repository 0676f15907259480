/*
 * A WebViewClient base that handles SSL errors and injects a script variable at the start of each
 * page. On an SSL error it proceeds at once if SharedPrefService records an earlier acceptance.
 * Otherwise it shows a dialog. Continue stores that acceptance and proceeds, Cancel cancels, and
 * dismissing the dialog without a choice shows it again. Because the flag is stored, one
 * acceptance makes every later SSL error proceed without a prompt.
 */
package no.renrolor.mobil.app.view.article.browser

import android.content.Context
import android.graphics.Bitmap
import android.net.http.SslError
import android.view.WindowManager
import android.webkit.SslErrorHandler
import android.webkit.WebView
import android.webkit.WebViewClient
import androidx.appcompat.app.AlertDialog
import no.renrolor.mobil.app.R
import no.renrolor.mobil.app.logging.model.NonFatal
import no.renrolor.mobil.app.service.SharedPrefService
import timber.log.Timber

abstract class NrkWebViewClient(private val sharedPrefService: SharedPrefService) : WebViewClient() {

    override fun onReceivedSslError(view: WebView, sslErrorHandler: SslErrorHandler, error: SslError) {
        // The error is logged as a NonFatal even when the stored flag lets it proceed.
        Timber.e(NonFatal("SSL error: $error", null))

        if (sharedPrefService.userHasAcceptedInvalidSslCert()) {
            sslErrorHandler.proceed()
            return
        }

        val context = view.context
        showSslAlertDialog(context, sslErrorHandler, error)
    }

    override fun onPageStarted(view: WebView?, url: String?, favicon: Bitmap?) {
        if (view != null) {
            // The channel name comes from the isTablet boolean resource, which is chosen by device
            // configuration.
            val linkPulse = getLinkPulseJs(view.resources.getBoolean(R.bool.isTablet))
            view.loadUrl(linkPulse)
        }
    }

    private fun getLinkPulseJs(isTablet: Boolean): String {
        // On a tablet this yields "javascript:var LPMeta = {'channel': 'tablet_android_app'};",
        // which defines LPMeta in the page that is loading.
        return String.format("javascript:var LPMeta = {'channel': '%s'};",
                if (isTablet) "tablet_android_app" else "mobile_android_app")
    }

    private fun showSslAlertDialog(context: Context, handler: SslErrorHandler, error: SslError) {
        try {
            // Every branch ends with proceed, cancel or another dialog, so the handler is
            // eventually answered unless the dialog stays open.
            AlertDialog.Builder(context)
                    .setTitle(context.getString(R.string.ssl_alert_security_warning_title))
                    .setMessage(getSslErrorMessage(context, error))
                    .setPositiveButton(context.getString(R.string.ssl_alert_security_warning_button_continue)) { _, _ ->
                        /*
                         * Set the user has accepted an SSL cert flag so we can skip
                         * intercepting the navigation from now on
                         */
                        sharedPrefService.setUserHasAcceptedInvalidSslCert()
                        handler.proceed()
                    }
                    .setOnCancelListener {
                        /*
                         * Show the dialog again when it is cancelled without a choice
                         */
                        showSslAlertDialog(context, handler, error)
                    }
                    .setNegativeButton(context.getString(R.string.ssl_alert_security_warning_button_cancel)) { _, _ ->
                        handler.cancel()
                    }
                    .create()
                    .show()
        } catch (e: WindowManager.BadTokenException) {
            // Unable to show SSL alert dialog because window token was not valid
            Timber.d("Window token not valid - unable to show SSL alert dialog")
            // Cancelling here still answers the pending SSL error when no dialog can be shown.
            handler.cancel()
        }
    }

    private fun getSslErrorMessage(context: Context, error: SslError): String {
        // The start text survives only for primary errors not listed below, because each listed
        // case replaces it.
        var message = context.getString(R.string.ssl_alert_security_warning_message_start)

        // For SSL_EXPIRED the message becomes the expired text followed by the end text.
        when (error.primaryError) {
            SslError.SSL_NOTYETVALID -> message = context.getString(R.string.ssl_alert_security_warning_message_not_yet_valid)
            SslError.SSL_EXPIRED -> message = context.getString(R.string.ssl_alert_security_warning_message_expired)
            SslError.SSL_IDMISMATCH -> message = context.getString(R.string.ssl_alert_security_warning_message_id_dismatch)
            SslError.SSL_UNTRUSTED -> message = context.getString(R.string.ssl_alert_security_warning_message_untrusted)
            SslError.SSL_DATE_INVALID -> message = context.getString(R.string.ssl_alert_security_warning_message_date_invalid)
        }

        // The end text is appended in every case.
        message += context.getString(R.string.ssl_alert_security_warning_message_end)
        return message
    }
}
