package no.renrolor.innlogging.core.users

/**
 * One activation of a device code, as polled from the poll url.
 */
data class Activation(
    val status: PollStatus,
    val subjectId: String,
)

/**
 * The body posted to the poll url while waiting for the device code to be activated.
 */
data class ActivationPostData(
    val activationCode: String,
    val correlationId: String?,
)
