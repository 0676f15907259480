/*
 * Builds the login address for the authorization endpoint and opens it in a Custom Tab. Each call
 * creates a fresh nonce and code verifier, merges ACR values, and asks the login URI handler for
 * the start URI. The tab opens only if the weakly held context still exists. The dependencies are
 * injected through Koin, and the session is read once, when the builder is constructed.
 */
package no.renrolor.innlogging.androidservice.ui

import android.app.Activity
import android.content.Context
import android.content.Intent.FLAG_ACTIVITY_NEW_TASK
import android.content.Intent.FLAG_ACTIVITY_NO_HISTORY

import androidx.browser.customtabs.CustomTabsIntent
import androidx.browser.customtabs.CustomTabsIntent.SHARE_STATE_OFF

import java.lang.ref.WeakReference

import no.renrolor.innlogging.androidservice.LoginUriHandler
import no.renrolor.innlogging.core.NrkSession
import no.renrolor.innlogging.library.LoginService
import no.renrolor.innlogging.library.model.AcrValue
import no.renrolor.innlogging.library.model.AcrValues
import no.renrolor.innlogging.library.model.NrkConfig
import no.renrolor.innlogging.library.nonce.NonceProvider
import no.renrolor.innlogging.library.verify.CodeVerifierProvider

import org.koin.core.component.KoinComponent
import org.koin.core.component.get
import org.koin.core.component.inject

class CustomTabsBuilder : KoinComponent {
    private val nonceProvider: NonceProvider by inject()
    private val codeVerifierProvider: CodeVerifierProvider by inject()
    private val loginUriHandler: LoginUriHandler by inject()
    private val config: NrkConfig by inject()
    /**
     * Resolved eagerly at construction, so a session that changes later is not seen by this
     * instance.
     */
    private val nrkSession: NrkSession? = get<LoginService>().nrkSession

    /**
     * Returns without launching, and without any signal, if the context has already been
     * collected.
     */
    suspend fun launchCustomTabsLoginIntent(additionalUrlParameters: AdditionalUrlParameters, additionalAcrValues: AcrValues = AcrValues(), weakRefContext: WeakReference<Context>) {
        val nonce = nonceProvider.createNonce()
        val codeVerifier = codeVerifierProvider.createCodeVerifier()

        // Order is config values, then the session value (its id may be null), then AddProfile,
        // then each additional value in turn.
        var acrValues = config
                .acrValues
                .copyAndAdd(AcrValue.NrkSession(nrkSession?.id)).copyAndAdd(AcrValue.AddProfile)

        additionalAcrValues.values.forEach {
            acrValues = acrValues.copyAndAdd(it)
        }

        val callbackUri = config.callbackUri.toString()
        // Only the nonce's current value and the verifier's challenge go into the URI; the
        // verifier itself stays with its provider.
        val startLoginUri = loginUriHandler.getAuthLoginUri(callbackUri, nonce.current, codeVerifier.challenge, acrValues, additionalUrlParameters)

        val customTabsIntent = CustomTabsIntent.Builder()
                .setUrlBarHidingEnabled(true)
                .setShowTitle(false)
                .setBookmarksButtonEnabled(false)
                .setDownloadButtonEnabled(false)
                .setShareState(SHARE_STATE_OFF)
                .build()

        weakRefContext.get()?.let {
            // Starting an activity from a non-Activity context requires NEW_TASK; NO_HISTORY keeps
            // the tab out of the back stack.
            if (it !is Activity) {
                customTabsIntent.intent.flags = FLAG_ACTIVITY_NEW_TASK or FLAG_ACTIVITY_NO_HISTORY
            }

            customTabsIntent.launchUrl(it, startLoginUri)
        }
    }
}
