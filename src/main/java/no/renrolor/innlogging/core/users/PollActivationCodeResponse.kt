/*
 * Pairs an overall poll status with per-activation entries, and offers checks for whether any
 * activation has reached a given status.
 */
package no.renrolor.innlogging.core.users

data class PollActivationCodeResponse(
    val status: PollStatus,
    val activations: List<Activation>,
) {
    /**
     * Each check looks only at the activations list, never at the top-level status, and returns
     * false when that list is empty.
     */
    fun hasActivationWithReadyStatus(): Boolean = activations.any { it.status == PollStatus.READY }
    fun hasEEAActivationInProgressStatus(): Boolean = activations.any { it.status == PollStatus.IN_PROGRESS }
    fun hasEEACancelledStatus(): Boolean = activations.any { it.status == PollStatus.ABORTED }
}
