package no.renrolor.innlogging.core.navigation

import android.os.Parcelable
import kotlinx.parcelize.Parcelize
import no.renrolor.innlogging.androidservice.ui.AdditionalUrlParameters
import no.renrolor.innlogging.core.NrkSession
import no.renrolor.innlogging.library.LoginService
import no.renrolor.innlogging.library.model.AcrValues
import no.renrolor.innlogging.library.storage.AccountManagerStorage
import org.koin.core.component.KoinComponent
import org.koin.core.component.KoinScopeComponent

/**
 * Parcelize writes only primary-constructor properties, so callbackPath and each subclass's fields
 * survive a parcel round trip. The two values below are not written and are looked up again
 * whenever an instance is rebuilt.
 */
sealed class LoginNavigation(
    open val callbackPath: String? = null
) : Parcelable, KoinComponent {
    /**
     * Resolved once, at construction, from Koin: the object's own scope if it is a
     * KoinScopeComponent, otherwise the root scope. Koin must already be started before any
     * instance is created, including one restored from a parcel.
     */
    val nrkSession : NrkSession = (if (this is KoinScopeComponent) scope else getKoin().scopeRegistry.rootScope)
        .get<LoginService>().nrkSession
    /**
     * A snapshot taken at construction. Later changes in AccountManagerStorage do not reach
     * existing instances, and because it is declared outside the data-class constructors it takes
     * no part in equals, hashCode or copy.
     */
    val refreshToken : String? = (if (this is KoinScopeComponent) scope else getKoin().scopeRegistry.rootScope)
        .get<AccountManagerStorage>().refreshToken
    @Parcelize
    data class WebViewUrl(
        val webViewUrl: String,
        val abortUrl: String? = null,
        override val callbackPath: String? = null
    ) : LoginNavigation(callbackPath)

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

    @Parcelize
    data class AddChildProfileOnboarding(
        val profileAvatar: String,
        val profileColor: String,
        override val callbackPath: String? = null
    ) : LoginNavigation(callbackPath)
}
