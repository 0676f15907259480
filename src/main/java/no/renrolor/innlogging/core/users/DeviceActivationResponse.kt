/*
 * Holds what comes back when a device activation starts: a user code, verification URLs, polling
 * interval, expiry and optional post data.
 */
package no.renrolor.innlogging.core.users

data class DeviceActivationResponse(
    val userCode: String,
    val correlationId: String,
    val verificationUrl: String,
    val verificationUrlComplete: String,
    val interval: Int,
    val expiresIn: Int,
    val pollUrl: String,
    val postData: ActivationPostData?,
    val verificationApiUrl: String,
)
