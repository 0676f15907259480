/*
 * Each method turns one DeepLinkApi call into a LoginResult: the block builds a Success from the
 * API's answer, and tryCatchRetrofit routes any caught error to onError, which wraps it in a
 * Failure. The only state is the injected API, so the methods need no call order.
 */
package no.renrolor.innlogging.library.deeplink

import android.net.Uri
import no.renrolor.innlogging.core.util.tryCatchRetrofit
import no.renrolor.innlogging.library.model.Failure
import no.renrolor.innlogging.library.model.LoginResult
import no.renrolor.innlogging.library.model.Success

class DeepLinkHandler(private val deepLinkApi: DeepLinkApi) {

    /**
     * Both URIs go to the API as strings, and the url field of the reply is parsed back into a
     * Uri.
     */
    suspend fun resolve(url: Uri, exitUrl: Uri): LoginResult<Uri> =
        tryCatchRetrofit(
            errorMessage = "Error resolving deep link",
            block = {
                Success(Uri.parse(deepLinkApi.resolve(url.toString(), exitUrl.toString()).url))
            },
            onError = { Failure(it) },
        )

    /**
     * The profileId also goes into the error message, so a failure names the profile it was for.
     */
    suspend fun getEditProfileInfoDeepLink(profileId: String, isChildProfile: Boolean): LoginResult<DeepLink> =
        tryCatchRetrofit(
            errorMessage = "Error getting deeplink for edit profileinfo, profileId: $profileId",
            block = {
                val input = EditProfileDeeplinkInput(
                    profileId = profileId,
                    isChildProfile = isChildProfile,
                )
                val deepLink = deepLinkApi.getEditProfileDeepLink(input)
                Success(deepLink)
            },
            onError = { Failure(it) },
        )

    /**
     * Takes no input and returns the API's DeepLink unchanged inside Success.
     */
    suspend fun getAddChildProfileDeepLink(): LoginResult<DeepLink> =
        tryCatchRetrofit(
            errorMessage = "Error getting deeplink for edit profileinfo",
            block = {
                val addChildProfileDeepLink = deepLinkApi.getAddChildProfileDeepLink()
                Success(addChildProfileDeepLink)
            },
            onError = { Failure(it) },
        )
}
