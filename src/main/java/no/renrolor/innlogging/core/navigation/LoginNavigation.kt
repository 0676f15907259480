/*
 * Carries a LoginNavigation model between activities inside an Intent, nested in its own Bundle,
 * and reads it back on the receiving side, throwing if it is absent. LoginNavigation is a sealed
 * set of parcelable data classes, each naming a login-flow destination and its arguments plus an
 * optional callbackPath. Every instance looks up LoginService and AccountManagerStorage through
 * Koin while it is being built, to capture the current session and refresh token. Those two are
 * body properties, not constructor parameters, so Parcelize does not write them; an instance
 * rebuilt from a parcel reads them again from Koin. Koin must therefore be started before any
 * instance is created.
 */
package no.renrolor.innlogging.core.navigation

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.os.Parcelable
import kotlinx.parcelize.Parcelize
import no.renrolor.innlogging.androidservice.ui.AdditionalUrlParameters
import no.renrolor.innlogging.core.NrkSession
import no.renrolor.innlogging.library.LoginService
import no.renrolor.innlogging.library.model.AcrValues
import no.renrolor.innlogging.library.storage.AccountManagerStorage
import org.koin.core.component.KoinComponent
import org.koin.core.component.KoinScopeComponent
import org.koin.core.annotation.KoinInternalApi

/**
 * Intent extra key under which the wrapping Bundle is stored.
 */
private const val NAVIGATION_BUNDLE_ARGUMENT = "NAVIGATION_BUNDLE_ARGUMENT"
/**
 * Key for the model inside that wrapping Bundle.
 */
private const val NAVIGATION_MODEL_ARGUMENT = "NAVIGATION_MODEL_ARGUMENT"

/**
 * Puts the model in a fresh Bundle and attaches that Bundle as an extra, returning the same Intent
 * so the call can be chained.
 */
fun Intent.withLoginNavigation(navigationModel: LoginNavigation): Intent {
    val navigationBundle = Bundle()
    navigationBundle.putParcelable(NAVIGATION_MODEL_ARGUMENT, navigationModel)
    putExtra(NAVIGATION_BUNDLE_ARGUMENT, navigationBundle)
    return this
}

/**
 * Reads the model from the Intent that started this activity; the caller picks T.
 */
fun <T : LoginNavigation> Activity.unwrapLoginNavigation(): T {
    return this.intent.unwrapLoginNavigation()
}

/**
 * The cast to T is unchecked because of erasure, so asking for the wrong subclass does not fail
 * here but at the caller's first typed use.
 */
fun <T : LoginNavigation> Intent.unwrapLoginNavigation(): T {

    // Null when withLoginNavigation was never applied, which leads to the IllegalStateException
    // below.
    val navigationBundle = getBundleExtra(NAVIGATION_BUNDLE_ARGUMENT)
    @Suppress("UNCHECKED_CAST")
    return (
        navigationBundle
            ?.getParcelable<LoginNavigation>(NAVIGATION_MODEL_ARGUMENT) as T?
        )
        ?: throw IllegalStateException("The intent does not have a LoginNavigation")
}


/**
 * Opt-in is required because scopeRegistry is a Koin internal API.
 */
@OptIn(KoinInternalApi::class)
sealed class LoginNavigation(
    open val callbackPath: String? = null
) : Parcelable, KoinComponent {
    /**
     * Resolved during base-class construction; the scope branch applies only to subclasses that
     * also implement KoinScopeComponent, otherwise the root scope is used, and Koin throws if
     * LoginService is not defined.
     */
    val nrkSession : NrkSession? = (if (this is KoinScopeComponent) scope else getKoin().scopeRegistry.rootScope)
        .get<LoginService>().nrkSession
    /**
     * Looked up the same way; it reflects stored state at the moment this object is built or
     * unparcelled.
     */
    val refreshToken : String? = (if (this is KoinScopeComponent) scope else getKoin().scopeRegistry.rootScope)
        .get<AccountManagerStorage>().refreshToken
    @Parcelize
    data class WebViewUrl(
        val webViewUrl: String,
        val abortUrl: String? = null,
        override val callbackPath: String? = null
    ) : LoginNavigation(callbackPath)

    /**
     * Same fields as WebViewUrl; the distinct type lets receivers tell a deep-link launch apart.
     */
    @Parcelize
    data class WebViewFromDeepLink(
        val webViewUrl: String,
        val abortUrl: String? = null,
        override val callbackPath: String? = null
    ) : LoginNavigation(callbackPath)

    @Parcelize
    data class OpenWebViewAddCloseWebViewExitUrl(
        val webViewUrl: String,
        override val callbackPath: String? = null,
        val additionalUrlParameters : AdditionalUrlParameters = AdditionalUrlParameters()
    ) : LoginNavigation(callbackPath)

    @Parcelize
    data class Consent(
        override val callbackPath: String? = null,
        val consentInfo: String,
        val canPostponeConsent: Boolean
    ) : LoginNavigation(callbackPath)

    /**
     * Requirements travel as plain integers.
     */
    @Parcelize
    data class ApplyConsentRequirements(
        override val callbackPath: String? = null,
        val requirements: List<Int>,
        val additionalUrlParameters: AdditionalUrlParameters = AdditionalUrlParameters()
    ) : LoginNavigation(callbackPath)

    @Parcelize
    data class OpenLogin(
        override val callbackPath: String? = null,
        val additionalAcrValues: AcrValues,
        val additionalUrlParameters: AdditionalUrlParameters = AdditionalUrlParameters()
    ) : LoginNavigation(callbackPath)

    @Parcelize
    data class SSOLoggedIn(
        override val callbackPath: String? = null
    ) : LoginNavigation(callbackPath)

    @Parcelize
    data class LogOut(
        override val callbackPath: String? = null,
        val additionalUrlParameters: AdditionalUrlParameters = AdditionalUrlParameters()
    ) : LoginNavigation(callbackPath)

    @Parcelize
    data class ChildProfiles(
        override val callbackPath: String? = null
    ) : LoginNavigation(callbackPath)

    @Parcelize
    data class ChildOnboarding(
        val profileAvatar: String,
        val profileColor: String,
        override val callbackPath: String? = null
    ) : LoginNavigation(callbackPath)

    @Parcelize
    data class AddChildProfile(
        val profileAvatar: String,
        val profileColor: String,
        override val callbackPath: String? = null
    ) : LoginNavigation(callbackPath)

    @Parcelize
    data class EditChildProfile(
        val profileId: String,
        override val callbackPath: String? = null
    ) : LoginNavigation(callbackPath)

    @Parcelize
    data class ConfirmResidency(
        override val callbackPath: String? = null
    ) : LoginNavigation(callbackPath)

    @Parcelize
    data class EditUser(
        override val callbackPath: String? = null,
        val additionalUrlParameters: AdditionalUrlParameters = AdditionalUrlParameters()
    ) : LoginNavigation(callbackPath)

    @Parcelize
    data class NewsRegion(
        override val callbackPath: String? = null
    ) : LoginNavigation(callbackPath)

    /**
     * Same fields as AddChildProfile and ChildOnboarding; only the type tells receivers which flow
     * to run.
     */
    @Parcelize
    data class AddChildProfileOnboarding(
        val profileAvatar: String,
        val profileColor: String,
        override val callbackPath: String? = null
    ) : LoginNavigation(callbackPath)
}
