/*
 * Builds callback URIs for login-related flows and reads the code and state back from a returned
 * URI. Most builders parse a callback string, optionally add a caller path segment, then add one
 * fixed marker segment. The child-profiles and abort builders instead add a state query value,
 * which getQueryParams reads back as the matching LoginQueryParams flag.
 */
package no.renrolor.innlogging.core.util

import android.net.Uri
import no.renrolor.innlogging.library.model.NrkConfig

internal object LoginUriHelper {
    private const val LOGOUT_PARAM = "logout"
    private const val CONSENT_PARAM = "consent"
    private const val RESIDENCY_PARAM = "residency"
    private const val CODE_PARAM = "code"
    private const val STATE_PARAM = "state"

    /**
     * These state values must stay identical to the strings checked in LoginQueryParams, or the
     * matching flag never turns true.
     */
    const val CHILD_ONBOARDING_LOGIN_STATE = "childOnboardingLogin"
    const val CHILD_ONBOARDING_ADD_PARAM = "complete_child_profile"
    const val CHILD_PROFILES_DONE_STATE = "childProfilesDone"
    const val START_RESIDENCY_CONFIRMATION_STATE = "startResidencyConfirmationFlow"
    const val DEEP_LINK_PARAM = "deep_link"
    const val RESOLVE_DEEPLINK_STATE = "resolveDeepLink"
    const val ABORT_STATE = "abort"
    const val NEWS_REGION_PARAM = "news_region"
    const val NEWS_REGION_LOGIN_STATE = "newsRegionLoginState"
    const val CONSENT_REQUIREMENTS_PARAM = "consent_requirements"
    const val ADD_LATER = "AddLater"

    /**
     * A missing code becomes an empty string while a missing state stays null, so callers can't
     * tell an absent code from an empty one.
     */
    fun getQueryParams(uri: Uri): LoginQueryParams =
        LoginQueryParams(
            code = uri.getQueryParameter(CODE_PARAM) ?: "",
            state = uri.getQueryParameter(STATE_PARAM),
        )

    /**
     * With a null or empty path the builder adds nothing, so the result equals the given URI.
     */
    fun localCallbackUri(
        uri: Uri,
        path: String?,
    ): Uri =
        uri.buildUpon().apply {
            if (!path.isNullOrEmpty()) {
                appendPath(path)
            }
        }.build()

    /**
     * The optional path goes before the marker segment, so path "a" yields a URI ending in
     * /a/logout; appendPath encodes each segment, so a slash inside path stays within one segment.
     */
    fun logoutCallbackUri(
        callbackUri: String,
        path: String? = null,
    ) = Uri.parse(callbackUri).buildUpon().apply {
        if (!path.isNullOrEmpty()) {
            appendPath(path)
        }
        appendPath(LOGOUT_PARAM)
    }.build()

    fun consentCallbackUri(
        callbackUri: String,
        path: String? = null,
    ) = Uri.parse(callbackUri).buildUpon().apply {
        if (!path.isNullOrEmpty()) {
            appendPath(path)
        }
        appendPath(CONSENT_PARAM)
    }.build()

    fun childOnboardingAddCallbackUri(
        callbackUri: String,
        path: String? = null,
    ) = Uri.parse(callbackUri).buildUpon().apply {
        if (!path.isNullOrEmpty()) {
            appendPath(path)
        }
        appendPath(CHILD_ONBOARDING_ADD_PARAM)
    }.build()

    fun childProfilesCallbackUri(
        callbackUri: String,
        path: String? = null,
    ) = Uri.parse(callbackUri).buildUpon().apply {
        if (!path.isNullOrEmpty()) {
            appendPath(path)
        }
        // Unlike the segment-based builders, this marks the URI with state=childProfilesDone,
        // which getQueryParams later reads as isChildProfilesDone.
        appendQueryParameter(STATE_PARAM, CHILD_PROFILES_DONE_STATE)
    }.build()

    fun consentRequirementCallbackUri(
        callbackUri: String,
        path: String? = null,
    ) = Uri.parse(callbackUri).buildUpon().apply {
        if (!path.isNullOrEmpty()) {
            appendPath(path)
        }
        appendPath(CONSENT_REQUIREMENTS_PARAM)
    }.build()

    fun newsRegionCallbackUri(
        callbackUri: String,
        path: String? = null,
    ) = Uri.parse(callbackUri).buildUpon().apply {
        if (!path.isNullOrEmpty()) {
            appendPath(path)
        }
        appendPath(NEWS_REGION_PARAM)
    }.build()

    fun deepLinkCallbackUri(
        callbackUri: String,
        path: String? = null,
    ) = Uri.parse(callbackUri).buildUpon().apply {
        if (!path.isNullOrEmpty()) {
            appendPath(path)
        }
        appendPath(DEEP_LINK_PARAM)
    }.build()

    fun completeResidencyCallbackUri(
        callbackUri: String,
        path: String? = null,
    ) = Uri.parse(callbackUri).buildUpon().apply {
        if (!path.isNullOrEmpty()) {
            appendPath(path)
        }
        appendPath(RESIDENCY_PARAM)
    }.build()

    fun abortCallbackUri(
        callbackUri: Uri,
        path: String? = null,
    ): Uri =
        Uri.parse(callbackUri.toString()).buildUpon().apply {
            if (!path.isNullOrEmpty()) {
                appendPath(path)
            }
            appendQueryParameter(STATE_PARAM, ABORT_STATE)
        }.build()

    fun getDefaultCloseUrl(nrkConfig: NrkConfig): String {
        // The URL is joined by plain string concatenation with no parsing or encoding, so the
        // result is exactly baseUrl followed by this fixed path.
        return nrkConfig.loginConfiguration.baseUrl + "/app/webview/close/android/LoginActivity"
    }
}
