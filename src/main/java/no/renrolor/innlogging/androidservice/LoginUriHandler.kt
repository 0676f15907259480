/*
 * Builds the Uris that open the app's login and account web flows. Each public method asks
 * LoginServiceApi for a call object and reads the URL of the request it describes, then passes
 * that URL string to parseAndAddParams. That step appends caller extras, an optional new-look flag
 * and a default display=touch. Results for sensitive pages also go through
 * getPasswordProtectedUrl, which in the child-app flavor wraps the target inside a password page
 * URL. The exit and callback URLs are built once from the config base URL and handed to the API as
 * the flow's return targets; the class holds no other state.
 */
package no.renrolor.innlogging.androidservice

import android.net.Uri
import java.net.URLEncoder
import no.renrolor.innlogging.androidservice.ui.AdditionalUrlParameters
import no.renrolor.innlogging.core.util.LoginUriHelper
import no.renrolor.innlogging.library.model.AcrValue
import no.renrolor.innlogging.library.model.AcrValues
import no.renrolor.innlogging.library.model.NrkConfig
import no.renrolor.innlogging.library.model.Requirement
import no.renrolor.innlogging.library.model.Requirements
import no.renrolor.innlogging.library.repository.login.LoginServiceApi

class LoginUriHandler(
    private val api: LoginServiceApi,
    private val config: NrkConfig
) {
    /**
     * Query key that parseAndAddParams looks for in both the parsed URL and the extras before it
     * adds its touch default.
     */
    private val displayKey = "display"

    // Urls used as callbacks in the different web flows used in this app
    val consentCallbackUrl = "${config.loginConfiguration.baseUrl}/sso/consent/callback/android"
    val logoutExitUrl = "${config.loginConfiguration.baseUrl}/sso/logout/callback/android"
    val ssoLoggedInExitUrl = "${config.loginConfiguration.baseUrl}/sso/loggedin/callback/android"
    val residencyCallbackUrl = "${config.loginConfiguration.baseUrl}/sso/residency/callback/android"
    val newsRegionExitUrl = "${config.loginConfiguration.baseUrl}/sso/newsregion/callback/android"
    val deeplinkCallbackUrl = "${config.loginConfiguration.baseUrl}/sso/deeplink/callback/android"

    val childOnboardingAddCallback =
        "${config.loginConfiguration.baseUrl}/sso/complete_child_profile/callback/android"

    val childProfilesCallback = "${config.loginConfiguration.baseUrl}/sso/child_profiles/callback/android"

    val consentRequirementsCallback = "${config.loginConfiguration.baseUrl}/sso/consent_requirements/callback/android"

    /**
     * Unlike the callbacks above, this exit URL has no /sso prefix and no android suffix.
     */
    val magicLoginCompleteExitUrl = "${config.loginConfiguration.baseUrl}/nextstepcomplete"

    /**
     * Uses the same companion constant that addCloseWebViewExitUrl writes, URL-encoded, as a bare
     * encodedExitUrl path.
     */
    val closeWebViewExitUrl = "${config.loginConfiguration.baseUrl}/$CLOSE_WEB_VIEW_CALLBACK_PATH"

    /**
     * Client id, scope and device name come from config, and acrValues is sent as its
     * valuesString. The result has display=touch unless the URL or the extras already set display.
     */
    fun getAuthUri(
        callbackUri: String,
        nonce: String,
        codeChallenge: String,
        acrValues: AcrValues,
        additionalUrlParameters: AdditionalUrlParameters?
    ): Uri {
        val url = api.getAuth(
            clientId = config.clientIdAndSecret.clientId,
            redirectUri = callbackUri,
            scope = config.loginScope.scope,
            nonce = nonce,
            codeChallenge = codeChallenge,
            acr_values = acrValues.valuesString,
            deviceModel = config.deviceName
        ).request().url.toString()

        return parseAndAddParams(url, additionalUrlParameters)
    }

    fun getAuthLoginUri(
        callbackUri: String,
        nonce: String,
        codeChallenge: String,
        acrValues: AcrValues,
        additionalUrlParameters: AdditionalUrlParameters?
    ): Uri {
        val uri = getAuthUri(
            callbackUri = callbackUri,
            nonce = nonce,
            codeChallenge = codeChallenge,
            acrValues = acrValues,
            additionalUrlParameters = additionalUrlParameters
        ).toString()
        // The edit works on plain substrings, so it removes only an exact "&prompt=login" or
        // "&display=touch" that follows another parameter. For "...?a=1&display=touch" the result
        // is "...?a=1", while a leading "?display=touch" stays. The touch default that
        // parseAndAddParams added is removed again here.
        return Uri.parse(uri.replace("&prompt=login", "").replace("&display=touch", ""))
    }

    /**
     * debugFlag is sent as the API's idpFlag, and the logout page returns to logoutExitUrl. The
     * caller's extras are applied before any password wrapping.
     */
    fun getLogoutUrl(
        nrkSessionId: String?,
        debugFlag: String? = null,
        additionalUrlParameters: AdditionalUrlParameters = AdditionalUrlParameters()
    ) = getPasswordProtectedUrl(
        parseAndAddParams(
            api.getLogout(
                exitUrl = logoutExitUrl,
                nrkSessionId = nrkSessionId,
                idpFlag = debugFlag
            )
                .request().url.toString(),
            additionalUrlParameters
        )
    )

    /**
     * The config's product name is sent along so the logged-in page can return to
     * ssoLoggedInExitUrl.
     */
    fun getSSOLoggedInUrl(
        nrkSessionId: String?,
        debugFlag: String? = null
    ): Uri {
        return parseAndAddParams(
            api.getSSOLoggedIn(
                exitUrl = ssoLoggedInExitUrl,
                productName = config.productNameForSSO,
                idpFlag = debugFlag,
                nrkSessionId = nrkSessionId
            ).request().url.toString()
        )
    }

    fun getClaimResidencyUrl(
        nrkSessionId: String?,
        debugFlag: String? = null
    ): Uri {
        return parseAndAddParams(
            api.getNorwegianResidencyAuthorization(
                exitUrl = residencyCallbackUrl,
                idpFlag = debugFlag,
                nrkSessionId = nrkSessionId
            ).request().url.toString()
        )
    }

    /**
     * Goes through the password wrap like the other profile-editing pages.
     */
    fun getChildProfiles(
        nrkSessionId: String?,
        debugFlag: String? = null
    ) =
        getPasswordProtectedUrl(
            parseAndAddParams(
                api.getChildProfiles(
                    exitUrl = childProfilesCallback,
                    idpFlag = debugFlag,
                    nrkSessionId = nrkSessionId
                ).request().url.toString()
            )
        )

    fun getLoginAndClaimResidencyUrl(
        nonce: String,
        codeChallenge: String,
        callbackUri: String,
        nrkSessionId: String?,
        debugFlag: String? = null
    ): Uri {
        // Config acr values are merged with the skip-confirmation flag and a PORTABILITY
        // requirement, then the session id is added. The fixed state string goes through the auth
        // redirect back to callbackUri.
        val acrValues = config.acrValues
            .merge(listOf(AcrValue.DontShowLoginConfirmation, AcrValue.Requirements(listOf(Requirement.PORTABILITY))))
            .copyAndAdd(AcrValue.NrkSession(nrkSessionId))
        // Open auth url which will handle both login and redirect for residency page.
        val url = api.getAuth(
            clientId = config.clientIdAndSecret.clientId,
            redirectUri = callbackUri,
            scope = config.loginScope.scope,
            state = "startResidencyConfirmationFlow",
            nonce = nonce,
            codeChallenge = codeChallenge,
            acr_values = acrValues.valuesString,
            idpFlag = debugFlag,
            deviceModel = config.deviceName
        )
            .request().url.toString()
        // No extras are passed, so only the new-look flag and display default are applied.
        return parseAndAddParams(url)
    }

    fun getChildOnboardingLoginUrl(
        nonce: String,
        codeChallenge: String,
        callbackUri: String,
        nrkSessionId: String?,
        debugFlag: String? = null
    ): Uri {
        // Same shape as the residency login, but only IntroChildProfiles is merged and a different
        // fixed state is used.
        val acrValues = config.acrValues
            .merge(listOf(AcrValue.IntroChildProfiles))
            .copyAndAdd(AcrValue.NrkSession(nrkSessionId))

        // Open auth url which will handle both login and redirect only to add child
        val url = api.getAuth(
            clientId = config.clientIdAndSecret.clientId,
            redirectUri = callbackUri,
            scope = config.loginScope.scope,
            state = "childOnboardingLogin",
            nonce = nonce,
            codeChallenge = codeChallenge,
            acr_values = acrValues.valuesString,
            idpFlag = debugFlag,
            deviceModel = config.deviceName
        )
            .request().url.toString()
        return parseAndAddParams(url)
    }

    /**
     * debugFlag is passed by position, so it binds to the fourth parameter of
     * api.getAddChildProfile. The result is password-wrapped, unlike the onboarding variant below.
     */
    fun getAddChildProfile(
        nrkSessionId: String?,
        avatar: String? = null,
        color: String? = null,
        debugFlag: String? = null
    ) = getPasswordProtectedUrl(
        parseAndAddParams(
            api.getAddChildProfile(
                avatar = avatar,
                color = color,
                exitUrl = childOnboardingAddCallback,
                debugFlag,
                nrkSessionId = nrkSessionId
            ).request().url.toString()
        )
    )

    /**
     * Same request as getAddChildProfile but through the onboarding endpoint and without the
     * password wrap. Both return to childOnboardingAddCallback.
     */
    fun getAddChildProfileOnboarding(
        nrkSessionId: String?,
        avatar: String? = null,
        color: String? = null,
        debugFlag: String? = null
    ): Uri {
        return parseAndAddParams(
            api.getAddChildProfileOnboarding(
                avatar = avatar,
                color = color,
                exitUrl = childOnboardingAddCallback,
                debugFlag,
                nrkSessionId = nrkSessionId
            ).request().url.toString()
        )
    }

    fun getEditUserUrl(
        nrkSessionId: String?,
        additionalUrlParameters: AdditionalUrlParameters = AdditionalUrlParameters()
    ) = getPasswordProtectedUrl(
        parseAndAddParams(
            url = api.getEdit(
                nrkSessionId = nrkSessionId
            ).request().url.toString(),
            additionalUrlParameters = additionalUrlParameters
        )
    )

    fun getEditChildProfileUrl(
        nrkSessionId: String?,
        profileId: String
    ) = getPasswordProtectedUrl(
        parseAndAddParams(
            api.getEditChild(profileId, nrkSessionId).request().url.toString()
        )
    )

    /**
     * Arguments are passed by position: session id, newsRegionExitUrl, and a fixed true for the
     * API's third parameter.
     */
    fun getNewsRegionUrl(
        nrkSessionId: String?
    ): Uri {
        return parseAndAddParams(
            api.getNewsRegion(
                nrkSessionId,
                newsRegionExitUrl,
                true
            ).request().url.toString()
        )
    }

    // Handle login before invoking an action in a web url
    fun doLoginBeforeUrlAction(
        nonce: String,
        codeChallenge: String,
        callbackUri: String,
        nrkSessionId: String?,
        state: String,
        debugFlag: String? = null
    ): Uri {
        // The caller supplies the state, so one login path can resume different actions once the
        // redirect reaches callbackUri.
        val acrValues = config.acrValues
            .merge(listOf(AcrValue.DontShowLoginConfirmation))
            .copyAndAdd(AcrValue.NrkSession(nrkSessionId))
        // Open auth url which will handle login, the given state tells which action to continue with
        val url = api.getAuth(
            clientId = config.clientIdAndSecret.clientId,
            redirectUri = callbackUri,
            scope = config.loginScope.scope,
            state = state,
            nonce = nonce,
            codeChallenge = codeChallenge,
            acr_values = acrValues.valuesString,
            idpFlag = debugFlag,
            deviceModel = config.deviceName
        )
            .request().url.toString()
        return parseAndAddParams(url)
    }

    fun getConsentUrl(
        userHash: String,
        nrkSessionId: String?
    ) = parseAndAddParams(
        api.getConsent(userHash, consentCallbackUrl, nrkSessionId).request().url.toString()
    )

    /**
     * Only requirements.values is sent, with consentRequirementsCallback as the return target.
     */
    fun applyConsentUrl(
        requirements: Requirements,
        additionalUrlParameters: AdditionalUrlParameters = AdditionalUrlParameters()
    ) = parseAndAddParams(
        api.applyConsent(requirements.values, consentRequirementsCallback).request().url.toString(),
        additionalUrlParameters
    )

    fun addCloseWebViewExitUrl(
        url: String,
        additionalUrlParameters: AdditionalUrlParameters = AdditionalUrlParameters()
    ): Uri {
        val uri = Uri.parse(url)
        val uriBuilder = uri.buildUpon()
        uri.getQueryParameter("encodedExitUrl") ?: uriBuilder.appendQueryParameter(
            "encodedExitUrl",
            URLEncoder.encode(CLOSE_WEB_VIEW_CALLBACK_PATH, "utf-8")
        )
        return parseAndAddParams(uriBuilder.build().toString(), additionalUrlParameters)
    }

    // If this is the child-app flavor the user must enter a childapp password before being allowed
    // to edit sensitive information
    private fun getPasswordProtectedUrl(uri: Uri) =
        if (config.isChildApp()) {
            parseAndAddParams(api.password(uri.toString(), abortCallbackUri = LoginUriHelper.abortCallbackUri(config.callbackUri).toString()).request().url.toString())
        } else
            uri

    /**
     * Steps run in order: caller extras, then new-look, then the display default.
     * appendQueryParameter adds rather than replaces, so an extra whose key is already in url
     * appears twice.
     */
    fun parseAndAddParams(
        url: String,
        additionalUrlParameters: AdditionalUrlParameters? = null
    ): Uri {
        val uri = Uri.parse(url)
        val uriBuilder = uri.buildUpon()
        additionalUrlParameters?.parameters?.forEach {
            uriBuilder.appendQueryParameter(it.key, it.value)
        }

        if (config.newLook) {
            uriBuilder.appendQueryParameter("new-look", "true")
        }
        uri.getQueryParameter(displayKey) ?: run {
            // Param additionalUrlParameters may override displayKey value
            if (additionalUrlParameters?.parameters?.containsKey(displayKey) != true)
            // If display is not set by the url then set to touch
                uriBuilder.appendQueryParameter(displayKey, "touch")
        }
        return uriBuilder.build()
    }

    companion object {
        /**
         * Relative path shared by closeWebViewExitUrl and the encodedExitUrl value that
         * addCloseWebViewExitUrl appends.
         */
        const val CLOSE_WEB_VIEW_CALLBACK_PATH = "androidclosewebview"
    }
}
