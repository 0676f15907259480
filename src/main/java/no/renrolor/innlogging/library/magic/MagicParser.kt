package no.renrolor.innlogging.library.magic

import android.net.Uri
import no.renrolor.innlogging.library.model.NrkConfig
import org.json.JSONException
import org.json.JSONObject

/**
 * MagicParser is helper class that parses the magic
 */
class MagicParser(private val loginConfig: NrkConfig) {

    /**
     * Creates a HandShake with needed attributes
     * for Activation Parameter Request
     *
     * @return JSONObject for Activation Parameter Request
     */
    fun createActivationParamRequest(): JSONObject {
        // Only "path" is compared later in isHandshakeValid, so that value must stay in step with
        // the check there; "method" is never checked.
        val request: JSONObject = JSONObject()
        request.put("method", "GET")
        request.put("path", "v1/activationparameters")
        return request
    }

    /**
     * Creates a JSONObject that represents a Verification response
     *
     * @param verificationApiUrl
     * @return A JSONObject in the correct format for verification response
     */
    fun createVerificationResponse(verificationApiUrl: String): JSONObject {
        return JSONObject().apply {
            put("statusCode", 200)
            put("body", JSONObject().apply {
                put("verificationApiUrl", verificationApiUrl)
            })
        }
    }

    /**
     * Given a response, retrieve the verification api url
     * from the response body
     *
     * @param response
     * @return verification api url
     */
    fun getVerificationUrlFromResponse(response: String): String {
        val magicAccountsResponse = JSONObject(response)
        // Throws JSONException when the text is not JSON or "body" or "verificationApiUrl" is
        // missing; nothing here catches it.
        return magicAccountsResponse.getJSONObject("body").getString("verificationApiUrl")
    }

    /**
     * Checks if the verification url given
     * points to the same host as the regular
     * nrk login service api and also has an https scheme
     *
     * @param url
     * @return true if the url is valid, false otherwise
     */
    fun isVerificationUrlValid(url: String): Boolean {
        return try {
            val verificationUrl: Uri = Uri.parse(url)
            val loginUrl: Uri = Uri.parse(loginConfig.loginConfiguration.baseUrl)
            // Scheme and host are compared as exact strings, so the URL must use "https" and
            // exactly the same host as the configured login base URL. Port and path are not
            // compared.
            verificationUrl != null && verificationUrl.scheme == "https" && verificationUrl.host == loginUrl.host
        } catch (e: JSONException) {
            false
        }
    }

    /**
     * Validates if the handshake we receive
     * matches the handshake we sent
     * out ourselves
     *
     * @param handshake
     * @return true if the handshake is valid, false otherwise
     */
    fun isHandshakeValid(handshake: String): Boolean {
        // Any text that is not JSON, or that has no "path" field, gives false rather than an
        // exception.
        return try {
            (JSONObject(handshake).getString("path")) == "v1/activationparameters"
        } catch (e: JSONException) {
            false
        }
    }
}
