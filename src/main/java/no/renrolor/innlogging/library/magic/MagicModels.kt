package no.renrolor.innlogging.library.magic

/**
 * The magic login messages (their Moshi adapters are in this package).
 */
data class ActivationCodeResponse(
    val requiresResidencyVerification: Boolean,
    val activationData: ActivationData,
)

data class ActivationData(
    val activationCode: String,
    val activatorIdentifier: String,
    val activatorChallenge: String,
)

data class Activator(
    val identifier: String,
    val verifier: String,
)

data class CodePollData(
    val activationCode: String,
    val activators: List<Activator>?,
)
