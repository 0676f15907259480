package no.renrolor.innlogging.library.magic

import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow

/**
 * The events of magic (local network) and QR login, for the UI to collect.
 */
class MagicAndQrLoginFlowProvider {
    /** The name of a discovered login host, null when none. */
    val magicLoginHostDiscoveredFlow = MutableStateFlow<String?>(null)
    val magicOrQrLoginCompleteFlow = MutableSharedFlow<Unit>(extraBufferCapacity = 1)
    val onMagicOrQrError = MutableSharedFlow<Exception>(extraBufferCapacity = 1)
    val nextStepFlow = MutableSharedFlow<NextStep>(extraBufferCapacity = 1)
    val onWebViewAborted = MutableSharedFlow<Unit>(extraBufferCapacity = 1)
}

/**
 * A further step in the web view before the TV login completes.
 */
data class NextStep(val url: String, val abortUrl: String)

class VerifyUrlNotValidException : Exception("The verification url is not valid")
