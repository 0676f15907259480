package no.renrolor.innlogging.library.model

import android.net.Uri
import android.os.Build
import android.util.Base64

/**
 * The configuration a client app gives the login library.
 */
class NrkConfig(
    loginHttpConfig: HttpConfiguration,
    profileHttpConfig: HttpConfiguration,
    val clientIdAndSecret: ClientIdAndSecret,
    val callbackScheme: CallbackScheme,
    defaultScope: LoginScope,
    val acrValues: AcrValues,
    val applicationName: String,
    val hasSolveMediaConfig: () -> Boolean,
    val cancelOnBackPressSupported: Boolean,
    val deviceId: String?,
    val appUpgradeForced: Boolean,
    val newLook: Boolean = false,
    private val childApp: Boolean = false,
) {
    val loginConfiguration: HttpConfiguration = loginHttpConfig
    val profileConfiguration: HttpConfiguration = profileHttpConfig
    val loginScope: LoginScope = defaultScope

    /**
     * The uri the login pages redirect to: scheme from the app, host "sso", path with the client id
     * (isLoginUri looks for the client id in the path).
     */
    val callbackUri: Uri = Uri.parse("${callbackScheme.scheme}://sso/callback/${clientIdAndSecret.clientId}")

    /**
     * Sent as the device model with the token requests.
     */
    val deviceName: String = deviceId ?: "${Build.MANUFACTURER} ${Build.MODEL}"

    /**
     * The product name shown on the SSO logged-in page.
     */
    val productNameForSSO: String = applicationName

    fun isChildApp(): Boolean = childApp

    data class ClientIdAndSecret(
        val clientId: String,
        val newClientSecret: String,
    ) {
        /**
         * The Basic credentials, base64 of "clientId:secret".
         */
        val secret: String
            get() = Base64.encodeToString("$clientId:$newClientSecret".toByteArray(), Base64.NO_WRAP)

        override fun toString(): String = secret
    }

    data class LoginScope(val scope: String)

    data class CallbackScheme(val scheme: String)
}
